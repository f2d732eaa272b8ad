/*
 * Implements ButterKnife's Unbinder for LocationItemViewListAdapter.ViewHolder. The constructor
 * finds each of the card's text views and buttons in the inflated item view and stores them in the
 * holder's package-private fields. unbind() later sets those fields back to null. The constructor
 * must run before any field is read, and unbind() can run only once per instance.
 */
package com.quanoria.alystra.cr.adapters;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quanoria.alystra.cr.R;

public class LocationItemViewListAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder being filled; it becomes null after unbind(), which is how a second unbind() call
   * is detected.
   */
  private LocationItemViewListAdapter.ViewHolder target;

  public LocationItemViewListAdapter$ViewHolder_ViewBinding(LocationItemViewListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is missing from source or the view is not a TextView;
    // the quoted field name only appears in that error message.
    target.txtPartyName = Utils.findRequiredViewAsType(source, R.id.txtPartyName, "field 'txtPartyName'", TextView.class);
    target.txtAddress = Utils.findRequiredViewAsType(source, R.id.txtAddress, "field 'txtAddress'", TextView.class);
    target.txtStopType = Utils.findRequiredViewAsType(source, R.id.txtStopType, "field 'txtStopType'", TextView.class);
    target.txtPlannedArrivalLabel = Utils.findRequiredViewAsType(source, R.id.txtPlannedArrivalLabel, "field 'txtPlannedArrivalLabel'", TextView.class);
    target.txtPlannedArrival = Utils.findRequiredViewAsType(source, R.id.txtPlannedArrival, "field 'txtPlannedArrival'", TextView.class);
    target.txtPlannedDepartureLabel = Utils.findRequiredViewAsType(source, R.id.txtPlannedDepartureLabel, "field 'txtPlannedDepartureLabel'", TextView.class);
    target.txtPlannedDeparture = Utils.findRequiredViewAsType(source, R.id.txtPlannedDeparture, "field 'txtPlannedDeparture'", TextView.class);
    target.txtAdditionInformation = Utils.findRequiredViewAsType(source, R.id.txtAdditionInformation, "field 'txtAdditionInformation'", TextView.class);
    target.txtGeocode = Utils.findRequiredViewAsType(source, R.id.txtGeocode, "field 'txtGeocode'", TextView.class);
    // The update button is found by the locationCard_b_change id, not by an id that matches the
    // field name.
    target.btnUpdate = Utils.findRequiredViewAsType(source, R.id.locationCard_b_change, "field 'btnUpdate'", Button.class);
    target.btnMap = Utils.findRequiredViewAsType(source, R.id.locationCard_b_map, "field 'btnMap'", Button.class);
    target.btnFavorites = Utils.findRequiredViewAsType(source, R.id.locationCard_b_favorites, "field 'btnFavorites'", Button.class);
  }

  @Override
  public void unbind() {
    LocationItemViewListAdapter.ViewHolder target = this.target;
    // Clearing this.target before the fields makes any later call fail here, instead of nulling an
    // already released holder a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping these references means the holder no longer keeps the card's views reachable after
    // unbinding.
    target.txtPartyName = null;
    target.txtAddress = null;
    target.txtStopType = null;
    target.txtPlannedArrivalLabel = null;
    target.txtPlannedArrival = null;
    target.txtPlannedDepartureLabel = null;
    target.txtPlannedDeparture = null;
    target.txtAdditionInformation = null;
    target.txtGeocode = null;
    target.btnUpdate = null;
    target.btnMap = null;
    target.btnFavorites = null;
  }
}
