/*
 * Connects an OrderHistoryFragment to the views of its inflated layout through Butterknife. The
 * constructor looks up each view by id in the source view and writes it into the matching field of
 * the fragment, and unbind later clears those same fields. Utils.findRequiredViewAsType fails with
 * an exception naming the field when a view is missing or has the wrong type, so the layout must
 * contain all ten ids. The binding holds the fragment until unbind, which may be called only once.
 */
package com.quanoria.alystra.cr.views.fragments;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quanoria.alystra.cr.R;

public class OrderHistoryFragment_ViewBinding implements Unbinder {
    private OrderHistoryFragment target;

    /**
     * The source must be the root of the already inflated layout. Every field is set during
     * construction, so the fragment can use them as soon as this returns.
     */
    public OrderHistoryFragment_ViewBinding(OrderHistoryFragment target, View source) {
        this.target = target;

        target.rootLayout = Utils.findRequiredViewAsType(source, R.id.orderHistory_fl_rootLayout, "field 'rootLayout'", FrameLayout.class);
        target.tv_selectFilter = Utils.findRequiredViewAsType(source, R.id.orderHistory_tv_selectFilter, "field 'tv_selectFilter'", TextView.class);
        target.tv_today = Utils.findRequiredViewAsType(source, R.id.orderHistory_tv_today, "field 'tv_today'", TextView.class);
        target.tv_yesterday = Utils.findRequiredViewAsType(source, R.id.orderHistory_tv_yesterday, "field 'tv_yesterday'", TextView.class);
        target.tv_thisWeek = Utils.findRequiredViewAsType(source, R.id.orderHistory_tv_thisWeek, "field 'tv_thisWeek'", TextView.class);
        target.tv_lastWeek = Utils.findRequiredViewAsType(source, R.id.orderHistory_tv_lastWeek, "field 'tv_lastWeek'", TextView.class);
        target.tv_customDay = Utils.findRequiredViewAsType(source, R.id.orderHistory_tv_customDay, "field 'tv_customDay'", TextView.class);
        target.tv_customDate = Utils.findRequiredViewAsType(source, R.id.orderHistory_tv_customDate, "field 'tv_customDate'", TextView.class);
        target.ll_loading = Utils.findRequiredViewAsType(source, R.id.orderHistory_ll_loading, "field 'll_loading'", LinearLayout.class);
        target.orderList = Utils.findRequiredViewAsType(source, R.id.orderList, "field 'orderList'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        OrderHistoryFragment target = this.target;
        // A second unbind finds the target already cleared and throws, so each binding is
        // single-use.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the fragment's references to the old view tree after its view
        // is destroyed.
        target.rootLayout = null;
        target.tv_selectFilter = null;
        target.tv_today = null;
        target.tv_yesterday = null;
        target.tv_thisWeek = null;
        target.tv_lastWeek = null;
        target.tv_customDay = null;
        target.tv_customDate = null;
        target.ll_loading = null;
        target.orderList = null;
    }
}
