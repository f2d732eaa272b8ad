/*
 * Renders an order card for a group view by reusing the operative card binding and then cutting it
 * down. The inherited bindViewHolder runs first. It calls setupStatusActions and
 * setDetailsVisibility, so the overrides here take their place. The card then gets a
 * remove-from-group icon and always ends collapsed.
 */
package com.quanoria.alystra.cr.viewControllers;

import android.content.Context;
import android.view.View;

import com.quanoria.alystra.cr.models.TransportOrder;
import com.quanoria.alystra.cr.models.User;
import com.quanoria.alystra.cr.models.configuration.MobileAppConfiguration;
import com.quanoria.alystra.cr.views.fragments.MapCapturer;

public class TransportOrderGroupViewController extends TransportOrderOperativeViewController {

    /**
     * Kept here as well because the superclass keeps its copy private. The remove icon needs it.
     */
    private final ClickListener clickListener;

    public TransportOrderGroupViewController(ClickListener clickListener, Context context, MobileAppConfiguration mobileAppConfiguration, User user, MapCapturer mapCapturer) {
        super(clickListener, context, mobileAppConfiguration, user, mapCapturer);
        this.clickListener = clickListener;
    }

    @Override
    public void bindViewHolder(final TransportOrder transportOrder) {

        super.bindViewHolder(transportOrder);

        holder.orderCard_iv_deleteFromGroup.setVisibility(View.VISIBLE);
        // Only the transportOrderOid is passed on, not the whole order.
        holder.orderCard_iv_deleteFromGroup.setOnClickListener(v -> clickListener.actionRemoveOrderFromGroup(transportOrder.getTransportOrderIdentifier().getTransportOrderOid()));

        // This runs after super.bindViewHolder, so any detail state set there is overridden and
        // every grouped card starts collapsed. The override below ignores the oid argument, so 0
        // is enough.
        setDetailsVisibility(0, View.GONE);

    }

    /**
     * All detail blocks get the same visibility, and the show-details toggle gets the opposite
     * one. Exactly one of the two is on screen. The order id argument is not used.
     */
    @Override
    protected void setDetailsVisibility(long transportOrderOid, int visibility) {

        holder.hideDetails_layout.setVisibility(visibility);
        holder.activitiesBLock.setVisibility(visibility);
        holder.subcustomerBlock.setVisibility(visibility);
        holder.quantitiesBlock.setVisibility(visibility);
        holder.notesBlock.setVisibility(visibility);
        holder.instructionsBlock.setVisibility(visibility);
        holder.deviationsBLock.setVisibility(visibility);
        // With document management off the documents block stays hidden.
        holder.documentsBlock.setVisibility(mobileAppConfiguration.getGeneralProperties().getDocumentManagementSupport() ? visibility : View.GONE);
        holder.locationsBlock.setVisibility(visibility);
        holder.goodsBlock.setVisibility(visibility);
        holder.loadMaterialsBlock.setVisibility(visibility);
        holder.btnViewOrderLayout.setVisibility(visibility);

        if (visibility == View.VISIBLE) {
            holder.showDetails_layout.setVisibility(View.GONE);
        } else {
            holder.showDetails_layout.setVisibility(View.VISIBLE);
        }
    }

    private void updatedGrouped(long toOid) {
        holder.orderCard_tv_grouped.setVisibility(View.VISIBLE);
    }

    /**
     * Hides both action layouts and the more icon, and sets none of the operative click handlers.
     * A grouped card therefore has no status or menu actions.
     */
    @Override
    protected void setupStatusActions(TransportOrder transportOrder) {

        holder.orderCard_ll_newActionLayout.setVisibility(View.GONE);
        holder.orderCard_ll_acceptedActionLayout.setVisibility(View.GONE);
        holder.orderCard_iv_more.setVisibility(View.GONE);

    }

}
