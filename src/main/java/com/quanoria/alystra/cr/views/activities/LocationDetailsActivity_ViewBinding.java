/*
 * Binds the view fields of LocationDetailsActivity to its layout and attaches click handlers that
 * call its favorite, edit, call and email methods, then undoes both in unbind. Each required view
 * is looked up from the given root, and a missing view or a wrong type raises an error naming the
 * field or method it was for. The four clickable views are kept here so unbind can remove their
 * listeners after it nulls the activity's fields.
 */
package com.quanoria.alystra.cr.views.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quanoria.alystra.cr.R;

public class LocationDetailsActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind and used to detect a second unbind.
   */
  private LocationDetailsActivity target;

  /**
   * These four are kept only so unbind can detach their click listeners.
   */
  private View favoriteView;
  private View editView;
  private View callView;
  private View emailView;

  public LocationDetailsActivity_ViewBinding(LocationDetailsActivity target) {
    // The window's decor view is the root, so any view in the activity's layout can be found.
    this(target, target.getWindow().getDecorView());
  }

  public LocationDetailsActivity_ViewBinding(LocationDetailsActivity target, View source) {
    this.target = target;

    target.locationDetails_tv_name = Utils.findRequiredViewAsType(source, R.id.locationDetails_tv_name, "field 'locationDetails_tv_name'", TextView.class);

    // The favorite view is both a field and a click target, so it is looked up once and then cast
    // separately; the description names both uses.
    View view = Utils.findRequiredView(source, R.id.locationDetails_iv_favorite, "field 'locationDetails_iv_favorite' and method 'favorite'");
    target.locationDetails_iv_favorite = Utils.castView(view, R.id.locationDetails_iv_favorite, "field 'locationDetails_iv_favorite'", ImageView.class);
    favoriteView = view;
    // The debouncing listener drops further clicks until the main thread has processed the current
    // one, so a rapid double tap does not run favorite twice and open two dialogs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.favorite();
      }
    });

    target.locationDetails_tv_address = Utils.findRequiredViewAsType(source, R.id.locationDetails_tv_address, "field 'locationDetails_tv_address'", TextView.class);
    target.locationDetails_tv_stopType = Utils.findRequiredViewAsType(source, R.id.locationDetails_tv_stopType, "field 'locationDetails_tv_stopType'", TextView.class);
    target.locationDetails_tv_geocode = Utils.findRequiredViewAsType(source, R.id.locationDetails_tv_geocode, "field 'locationDetails_tv_geocode'", TextView.class);
    target.locationDetails_tv_arrivalDate = Utils.findRequiredViewAsType(source, R.id.locationDetails_tv_arrivalDate, "field 'locationDetails_tv_arrivalDate'", TextView.class);
    target.locationDetails_tv_arrivalTime = Utils.findRequiredViewAsType(source, R.id.locationDetails_tv_arrivalTime, "field 'locationDetails_tv_arrivalTime'", TextView.class);
    target.locationDetails_tv_departureDate = Utils.findRequiredViewAsType(source, R.id.locationDetails_tv_departureDate, "field 'locationDetails_tv_departureDate'", TextView.class);
    target.locationDetails_tv_departureTime = Utils.findRequiredViewAsType(source, R.id.locationDetails_tv_departureTime, "field 'locationDetails_tv_departureTime'", TextView.class);
    target.locationDetails_tv_contactName = Utils.findRequiredViewAsType(source, R.id.locationDetails_tv_contactName, "field 'locationDetails_tv_contactName'", TextView.class);
    target.locationDetails_tv_contactPhone = Utils.findRequiredViewAsType(source, R.id.locationDetails_tv_contactPhone, "field 'locationDetails_tv_contactPhone'", TextView.class);
    target.locationDetails_tv_contactEmail = Utils.findRequiredViewAsType(source, R.id.locationDetails_tv_contactEmail, "field 'locationDetails_tv_contactEmail'", TextView.class);
    target.locationDetails_tv_additionalInformation = Utils.findRequiredViewAsType(source, R.id.locationDetails_tv_additionalInformation, "field 'locationDetails_tv_additionalInformation'", TextView.class);

    // Edit, call and email views are only click targets; the activity has no fields for them.
    view = Utils.findRequiredView(source, R.id.locationDetails_iv_edit, "method 'edit'");
    editView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.edit();
      }
    });

    // Same pattern as edit: a click calls call on the activity.
    view = Utils.findRequiredView(source, R.id.locationDetails_iv_call, "method 'call'");
    callView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.call();
      }
    });

    // Same pattern: a click calls email on the activity.
    view = Utils.findRequiredView(source, R.id.locationDetails_iv_email, "method 'email'");
    emailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.email();
      }
    });
  }

  @Override
  public void unbind() {
    LocationDetailsActivity target = this.target;
    // Clearing target first makes any later unbind call throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Views are released so the activity keeps no references to them after unbind.
    target.locationDetails_tv_name = null;
    target.locationDetails_iv_favorite = null;
    target.locationDetails_tv_address = null;
    target.locationDetails_tv_stopType = null;
    target.locationDetails_tv_geocode = null;
    target.locationDetails_tv_arrivalDate = null;
    target.locationDetails_tv_arrivalTime = null;
    target.locationDetails_tv_departureDate = null;
    target.locationDetails_tv_departureTime = null;
    target.locationDetails_tv_contactName = null;
    target.locationDetails_tv_contactPhone = null;
    target.locationDetails_tv_contactEmail = null;
    target.locationDetails_tv_additionalInformation = null;

    // Removing each listener drops its reference to the activity before the view field is cleared.
    favoriteView.setOnClickListener(null);
    favoriteView = null;
    editView.setOnClickListener(null);
    editView = null;
    callView.setOnClickListener(null);
    callView = null;
    emailView.setOnClickListener(null);
    emailView = null;
  }
}
