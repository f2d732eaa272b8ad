package com.quanoria.alystra.cr.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.viewpager.widget.PagerAdapter;

import com.quanoria.alystra.cr.models.TransportOrder;
import com.quanoria.alystra.cr.models.User;
import com.quanoria.alystra.cr.models.configuration.MobileAppConfiguration;
import com.quanoria.alystra.cr.viewControllers.TransportOrderOperativeViewController;
import com.quanoria.alystra.cr.views.fragments.MapCapturer;

import java.util.ArrayList;

/**
 * Adapter needed by view pager to contain list of orders
 */

public class TransportOrderPagerAdapter extends PagerAdapter {

    private ArrayList<TransportOrder> transportOrders;
    private TransportOrderOperativeViewController.ClickListener clickListener;
    private Context context;
    private MapCapturer mapCapturer;

    private MobileAppConfiguration mobileAppConfiguration;

    private User user;

    /**
     * The user is loaded once here and shared by every page built later, so pages only show a
     * different user after a new adapter is created.
     */
    public TransportOrderPagerAdapter(Context context, ArrayList<TransportOrder> transportOrders, MobileAppConfiguration mobileAppConfiguration, TransportOrderOperativeViewController.ClickListener clickListener, MapCapturer mapCapturer) {
        this.transportOrders = transportOrders;
        this.clickListener = clickListener;
        this.context = context;
        this.mobileAppConfiguration = mobileAppConfiguration;
        this.mapCapturer = mapCapturer;
        user = new User();
        user.loadUser(context);
    }

    /**
     * Inflate scroll view (the root view of view controller) and added it to container
     * @param container
     * @param position
     * @return added view
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Each page gets a new view controller. The adapter keeps no reference to it, so the root
        // view is the only handle the pager receives.
        final TransportOrderOperativeViewController viewController = new TransportOrderOperativeViewController(clickListener, context, mobileAppConfiguration, user, mapCapturer);
        viewController.createViewHolder(container);
        // Bind transport order to view holder
        viewController.bindViewHolder(transportOrders.get(position));

        // we need to add the root view explicitly to make it visible
        container.addView(viewController.getRootView());
        // The root view itself is the page key that isViewFromObject matches by identity.
        return viewController.getRootView();
    }

    @Override
    public int getCount() {
        return transportOrders.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        try {
            // The cast requires every root view to be a ScrollView. Any failure is only logged,
            // and the view then stays in the container.
            container.removeView((ScrollView)object);
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /** Returning the POSITION_NONE flag tells the view pager that the view is not valid anymore */
    @Override
    public int getItemPosition(Object object) {
        // With this, every notifyDataSetChanged rebuilds all pages, not only the ones whose order
        // changed.
        return POSITION_NONE;
    }

}
