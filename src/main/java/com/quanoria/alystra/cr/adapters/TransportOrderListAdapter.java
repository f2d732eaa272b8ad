/*
 * Shows the current transport orders in a RecyclerView, delegating each row to a
 * TransportOrderOperativeViewController. onCreateViewHolder makes a new controller for each holder
 * and returns the holder it creates. onBindViewHolder passes the order at the position to that
 * holder's controller. The configuration, click listener, map capturer and the user loaded at
 * construction are shared by all controllers.
 */
package com.quanoria.alystra.cr.adapters;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.quanoria.alystra.cr.models.TransportOrder;
import com.quanoria.alystra.cr.models.User;
import com.quanoria.alystra.cr.models.configuration.MobileAppConfiguration;
import com.quanoria.alystra.cr.viewControllers.TransportOrderOperativeViewController;
import com.quanoria.alystra.cr.viewControllers.TransportOrderViewHolder;
import com.quanoria.alystra.cr.views.fragments.MapCapturer;

import java.util.ArrayList;

public class TransportOrderListAdapter extends RecyclerView.Adapter<TransportOrderViewHolder> {

    private ArrayList<TransportOrder> transportOrders;
    private TransportOrderOperativeViewController.ClickListener clickListener;
    private MobileAppConfiguration mobileAppConfiguration;
    private MapCapturer mapCapturer;

    private User user;

    public TransportOrderListAdapter(Context context,
                                     ArrayList<TransportOrder> transportOrders,
                                     MobileAppConfiguration mobileAppConfiguration,
                                     TransportOrderOperativeViewController.ClickListener clickListener,
                                     MapCapturer mapCapturer
    ) {
        this.transportOrders = transportOrders;
        this.clickListener = clickListener;
        this.mobileAppConfiguration = mobileAppConfiguration;
        this.mapCapturer = mapCapturer;

        // The user is loaded once from the constructor's context and passed to every controller
        // this adapter creates.
        user = new User();
        user.loadUser(context);
    }

    @Override
    public TransportOrderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored, and each call builds a separate controller with the parent's
        // context.
        return new TransportOrderOperativeViewController(clickListener, parent.getContext(), mobileAppConfiguration, user, mapCapturer).createViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(TransportOrderViewHolder holder, int position) {
        // Binding goes through the controller stored in the holder, so the holder must come from
        // onCreateViewHolder above.
        holder.getViewController().bindViewHolder(transportOrders.get(position));
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position gives each row its own view type, so holders are not reused
        // across positions.
        return position;
    }

    @Override
    public int getItemCount() {
        // The count is read from the caller's list, so adding or removing orders changes it at
        // once.
        return transportOrders.size();
    }
}
