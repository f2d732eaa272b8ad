/*
 * Shows past transport orders in a RecyclerView and hands each row to a
 * TransportOrderHistoryViewController. A new controller is created for each holder, and binding
 * passes the order at the position to that holder's controller. The user loaded in the constructor
 * is shared by every controller, and no map capturer is passed on.
 */
package com.quanoria.alystra.cr.adapters;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.quanoria.alystra.cr.models.TransportOrder;
import com.quanoria.alystra.cr.models.User;
import com.quanoria.alystra.cr.models.configuration.MobileAppConfiguration;
import com.quanoria.alystra.cr.viewControllers.TransportOrderBaseViewController;
import com.quanoria.alystra.cr.viewControllers.TransportOrderHistoryViewController;
import com.quanoria.alystra.cr.viewControllers.TransportOrderViewHolder;

import java.util.ArrayList;

public class TransportOrderHistoryListAdapter extends RecyclerView.Adapter<TransportOrderViewHolder> {

    private ArrayList<TransportOrder> transportOrders;
    private TransportOrderBaseViewController.ClickListener clickListener;
    private MobileAppConfiguration mobileAppConfiguration;
    private User user;

    public TransportOrderHistoryListAdapter(Context context, ArrayList<TransportOrder> transportOrders, MobileAppConfiguration mobileAppConfiguration, TransportOrderBaseViewController.ClickListener clickListener) {
        this.transportOrders = transportOrders;
        this.clickListener = clickListener;
        this.mobileAppConfiguration = mobileAppConfiguration;

        // The user is loaded once, here, rather than per row.
        user = new User();
        user.loadUser(context);
    }

    @Override
    public TransportOrderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The listener has the base controller's ClickListener type, so any implementation of that
        // interface can receive taps.
        return new TransportOrderHistoryViewController(clickListener, parent.getContext(), mobileAppConfiguration, user).createViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(TransportOrderViewHolder holder, int position) {
        // position indexes the adapter's list directly and must be below its size.
        holder.getViewController().bindViewHolder(transportOrders.get(position));
    }

    @Override
    public int getItemViewType(int position) {
        // One view type per position means a holder is reused only at its own position.
        return position;
    }

    @Override
    public int getItemCount() {
        return transportOrders.size();
    }
}
