/*
 * Feeds a RecyclerView of transport orders, with each row drawn by a
 * TransportOrderGroupViewController. The adapter holds no view logic of its own.
 * onCreateViewHolder builds a new controller for each holder and returns the holder that
 * controller creates. onBindViewHolder asks that holder for its controller and passes it the order
 * at the position. The user, configuration, click listener and map capturer held here are shared
 * by every controller.
 */
package com.quanoria.alystra.cr.adapters;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.quanoria.alystra.cr.models.TransportOrder;
import com.quanoria.alystra.cr.models.User;
import com.quanoria.alystra.cr.models.configuration.MobileAppConfiguration;
import com.quanoria.alystra.cr.viewControllers.TransportOrderGroupViewController;
import com.quanoria.alystra.cr.viewControllers.TransportOrderOperativeViewController;
import com.quanoria.alystra.cr.viewControllers.TransportOrderViewHolder;
import com.quanoria.alystra.cr.views.fragments.MapCapturer;

import java.util.ArrayList;

public class TransportOrderGroupListAdapter extends RecyclerView.Adapter<TransportOrderViewHolder> {

    private ArrayList<TransportOrder> transportOrders;
    private TransportOrderOperativeViewController.ClickListener clickListener;
    private MobileAppConfiguration mobileAppConfiguration;
    private MapCapturer mapCapturer;

    private User user;

    public TransportOrderGroupListAdapter(Context context,
                                          ArrayList<TransportOrder> transportOrders,
                                          MobileAppConfiguration mobileAppConfiguration,
                                          TransportOrderOperativeViewController.ClickListener clickListener,
                                          MapCapturer mapCapturer
    ) {
        this.transportOrders = transportOrders;
        this.clickListener = clickListener;
        this.mobileAppConfiguration = mobileAppConfiguration;
        this.mapCapturer = mapCapturer;

        // The user is loaded from the context once, at construction, and reused for every row.
        user = new User();
        user.loadUser(context);
    }

    @Override
    public TransportOrderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A fresh controller is made for every holder, and viewType is not consulted.
        return new TransportOrderGroupViewController(clickListener, parent.getContext(), mobileAppConfiguration, user, mapCapturer).createViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(TransportOrderViewHolder holder, int position) {
        // The holder keeps a link back to the controller that made it, so binding goes through
        // that same controller.
        holder.getViewController().bindViewHolder(transportOrders.get(position));
    }

    @Override
    public int getItemViewType(int position) {
        // With one view type per position, holders are never shared between positions.
        return position;
    }

    @Override
    public int getItemCount() {
        return transportOrders.size();
    }
}
