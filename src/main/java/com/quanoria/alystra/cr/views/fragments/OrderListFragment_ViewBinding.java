/*
 * Connects an OrderListFragment to its layout's views through Butterknife. The constructor finds
 * seven required views by id, including the pager, the list, the map container and the group-size
 * views, and assigns them to the fragment's fields. A missing or wrongly typed view makes the
 * lookup throw an exception naming the field.
 */
package com.quanoria.alystra.cr.views.fragments;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quanoria.alystra.cr.R;

public class OrderListFragment_ViewBinding implements Unbinder {
    private OrderListFragment target;

    /**
     * The source must be the inflated root holding all seven ids; the fields are ready as soon as
     * construction returns.
     */
    public OrderListFragment_ViewBinding(OrderListFragment target, View source) {
        this.target = target;

        target.root = Utils.findRequiredViewAsType(source, R.id.orderlist_ll_root, "field 'root'", LinearLayout.class);
        target.ordersCounter = Utils.findRequiredViewAsType(source, R.id.ordersCounter, "field 'ordersCounter'", TextView.class);
        target.ordersPager = Utils.findRequiredViewAsType(source, R.id.ordersPager, "field 'ordersPager'", ViewPager.class);
        target.orderList = Utils.findRequiredViewAsType(source, R.id.orderList, "field 'orderList'", RecyclerView.class);
        target.orderList_fl_map = Utils.findRequiredViewAsType(source, R.id.orderList_fl_map, "field 'orderList_fl_map'", FrameLayout.class);
        target.orderList_ll_groupSizeLayout = Utils.findRequiredViewAsType(source, R.id.orderList_ll_groupSizeLayout, "field 'orderList_ll_groupSizeLayout'", LinearLayout.class);
        target.orderList_tv_groupSize = Utils.findRequiredViewAsType(source, R.id.orderList_tv_groupSize, "field 'orderList_tv_groupSize'", TextView.class);
    }

    @Override
    public void unbind() {
        OrderListFragment target = this.target;
        // Clearing this.target first makes a repeated unbind throw here, so the bindings are
        // released exactly once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.root = null;
        target.ordersCounter = null;
        target.ordersPager = null;
        target.orderList = null;
        target.orderList_fl_map = null;
        target.orderList_ll_groupSizeLayout = null;
        target.orderList_tv_groupSize = null;
    }
}
