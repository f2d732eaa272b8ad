/*
 * Presents transport orders as swipeable pages in a ViewPager, with one
 * TransportOrderGroupViewController per page. instantiateItem builds the controller, creates and
 * binds its view, adds the root view to the container and returns that view as the page key.
 * isViewFromObject compares that key with the page view by identity. destroyItem removes the view
 * again, and getItemPosition makes every page rebuild when the data set changes.
 */
package com.quanoria.alystra.cr.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.viewpager.widget.PagerAdapter;

import com.quanoria.alystra.cr.models.TransportOrder;
import com.quanoria.alystra.cr.models.User;
import com.quanoria.alystra.cr.models.configuration.MobileAppConfiguration;
import com.quanoria.alystra.cr.viewControllers.TransportOrderGroupViewController;
import com.quanoria.alystra.cr.viewControllers.TransportOrderOperativeViewController;
import com.quanoria.alystra.cr.views.fragments.MapCapturer;

import java.util.ArrayList;

public class TransportOrderGroupPagerAdapter extends PagerAdapter {
    private User user;
    private ArrayList<TransportOrder> transportOrders;
    private MobileAppConfiguration mobileAppConfiguration;
    private Context context;
    private TransportOrderOperativeViewController.ClickListener clickListener;
    private MapCapturer mapCapturer;

    public TransportOrderGroupPagerAdapter(
            Context context,
            ArrayList<TransportOrder> transportOrders,
            MobileAppConfiguration mobileAppConfiguration,
            TransportOrderOperativeViewController.ClickListener clickListener,
            MapCapturer mapCapturer
    ) {
        this.transportOrders = transportOrders;
        this.clickListener = clickListener;
        this.context = context;
        this.mobileAppConfiguration = mobileAppConfiguration;
        this.mapCapturer = mapCapturer;

        user = new User();
        user.loadUser(context);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Each page gets its own controller, while the user loaded in the constructor is shared by
        // all of them.
        TransportOrderGroupViewController transportOrderGroupViewController = new TransportOrderGroupViewController(clickListener, context, mobileAppConfiguration, user, mapCapturer);
        // The controller is used in the order create, bind, then read its root view.
        transportOrderGroupViewController.createViewHolder(container);
        transportOrderGroupViewController.bindViewHolder(this.transportOrders.get(position));
        View rootView = transportOrderGroupViewController.getRootView();
        // The pager does not add page views itself. The returned view is also the key later passed
        // to isViewFromObject and destroyItem.
        container.addView(rootView);
        return rootView;
    }

    @Override
    public int getCount() {
        return this.transportOrders.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        try {
            // The page key is cast to ScrollView. Any exception here, including a failed cast, is
            // printed and swallowed.
            container.removeView((ScrollView) object);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE tells the pager that no page keeps its position, so after
        // notifyDataSetChanged every page is destroyed and rebuilt from the current list.
        return POSITION_NONE;
    }
}
