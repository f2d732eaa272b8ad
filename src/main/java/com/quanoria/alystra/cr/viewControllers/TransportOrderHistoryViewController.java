/*
 * Renders a completed order card for the history list. Binding labels the card with the order's
 * raw state, hides every action control and starts with details hidden. The full order is fetched
 * only on the first tap on show details. After that the blocks are built from the fetched data and
 * expanded.
 */
package com.quanoria.alystra.cr.viewControllers;

import android.content.Context;
import android.view.View;

import com.quanoria.alystra.cr.R;
import com.quanoria.alystra.cr.models.TransportOrder;
import com.quanoria.alystra.cr.models.User;
import com.quanoria.alystra.cr.models.configuration.MobileAppConfiguration;
import com.quanoria.alystra.cr.volley.base.RequestManager;
import com.quanoria.alystra.cr.volley.requests.GetTransportOrderRequest;
import com.quanoria.alystra.cr.volley.responses.GetTransportOrderResponse;

public class TransportOrderHistoryViewController extends TransportOrderBaseViewController {

    /**
     * Tells whether the full order has been fetched for the order now bound. There is one flag per
     * controller, so each new binding must reset it.
     */
    private boolean orderLoaded = false;

    public TransportOrderHistoryViewController(ClickListener clickListener, Context context, MobileAppConfiguration mobileAppConfiguration, User user) {
        // No map capturer is passed to the base class.
        super(clickListener, context, mobileAppConfiguration, user, null);
    }

    @Override
    public void bindViewHolder(final TransportOrder transportOrder) {

        super.bindViewHolder(transportOrder);

        // The state string is shown as is, unlike the operative card, which maps states to short
        // labels.
        holder.valStatus.setText(transportOrder.getState());
        holder.headerColorLayout.setBackgroundResource(R.drawable.order_header_completed);

        holder.progressBar.setVisibility(View.GONE);
        holder.orderCard_ll_newActionLayout.setVisibility(View.GONE);
        holder.orderCard_ll_acceptedActionLayout.setVisibility(View.GONE);
        holder.orderCard_tv_start.setVisibility(View.GONE);
        holder.orderCard_tv_finish.setVisibility(View.GONE);
        holder.orderCard_iv_more.setVisibility(View.GONE);

        // Details stay hidden because their blocks are only built after the fetch.
        showOrHideDetails(transportOrder.getTransportOrderIdentifier().getTransportOrderOid(), false);
        // bindViewHolder may run again for another order. Without this reset, the card would skip
        // the fetch and reuse blocks built for the previous order.
        orderLoaded = false;

        holder.showDetails_layout.setOnClickListener(v -> {
            // The fetch happens once per bound order. Later taps only re-show the blocks
            // already built.
            if (!orderLoaded) {
                // The fetch uses getOid, not the transportOrderOid used for details. The error
                // listener is null, so a failed request leaves orderLoaded false and the next tap
                // tries again.
                RequestManager.Companion.getInstance().addToRequestQueue(new GetTransportOrderRequest(transportOrder.getTransportOrderIdentifier().getOid(), (GetTransportOrderResponse response) -> {
                    orderLoaded = true;
                    // The fetched order data replaces the bound order's data before setupBlocks
                    // and setupBlockOrder read it.
                    transportOrder.setOrder(response.getTransportOrder().getOrder());
                    setupBlocks(transportOrder);
                    setupBlockOrder(transportOrder);
                    setDetailsVisibility(transportOrder.getTransportOrderIdentifier().getTransportOrderOid(), View.VISIBLE);

                }, null));
            } else {
                setDetailsVisibility(transportOrder.getTransportOrderIdentifier().getTransportOrderOid(), View.VISIBLE);
            }
        });
    }

}
