/*
 * Binds SelectAddressActivity's five views and, unlike a plain field binding, also attaches the
 * search button's click handler. The button is remembered in searchView so unbind can detach the
 * listener after nulling every field; target doubles as the already-unbound marker.
 */
package com.quanoria.alystra.cr.views.activities;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quanoria.alystra.cr.R;

public class SelectAddressActivity_ViewBinding implements Unbinder {
  private SelectAddressActivity target;

  private View searchView;

  public SelectAddressActivity_ViewBinding(SelectAddressActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SelectAddressActivity_ViewBinding(final SelectAddressActivity target, View source) {
    this.target = target;

    target.search = Utils.findRequiredViewAsType(source, R.id.selectAddress_et_search, "field 'search'", EditText.class);
    // Looked up once without a type check because the same view serves the btnSearch field and the
    // click handler; castView then checks that it is a Button.
    View view = Utils.findRequiredView(source, R.id.selectAddress_b_search, "field 'btnSearch' and method 'searchExchangePoints'");
    target.btnSearch = Utils.castView(view, R.id.selectAddress_b_search, "field 'btnSearch'", Button.class);
    searchView = view;
    // ButterKnife's debouncing listener drops taps that arrive before the main thread has finished
    // with the previous one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.searchExchangePoints();
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.selectAddress_rv_list, "field 'recyclerView'", RecyclerView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.selectAddress_pb_loading, "field 'progressBar'", ProgressBar.class);
    target.emptyState = Utils.findRequiredViewAsType(source, R.id.selectAddress_tv_emptyState, "field 'emptyState'", TextView.class);
  }

  @Override
  public void unbind() {
    SelectAddressActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.search = null;
    target.btnSearch = null;
    target.recyclerView = null;
    target.progressBar = null;
    target.emptyState = null;

    // Removing the listener drops the reference the anonymous class holds to the activity.
    searchView.setOnClickListener(null);
    searchView = null;
  }
}
