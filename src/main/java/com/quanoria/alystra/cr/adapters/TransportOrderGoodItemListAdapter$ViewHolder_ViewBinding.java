/*
 * Attaches the goods row card's views to TransportOrderGoodItemListAdapter.ViewHolder: the card
 * itself, six TextViews and the arrow view. It detaches them again on unbind. It runs inside
 * ButterKnife.bind, called from the holder's constructor.
 */
package com.quanoria.alystra.cr.adapters;

import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quanoria.alystra.cr.R;

public class TransportOrderGoodItemListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private TransportOrderGoodItemListAdapter.ViewHolder target;

  public TransportOrderGoodItemListAdapter$ViewHolder_ViewBinding(
      TransportOrderGoodItemListAdapter.ViewHolder target, View source) {
    this.target = target;

    // The card is looked up as a CardView because the adapter puts its click listener on it.
    target.cardView = Utils.findRequiredViewAsType(source, R.id.cardView, "field 'cardView'", CardView.class);
    target.txtType = Utils.findRequiredViewAsType(source, R.id.txtType, "field 'txtType'", TextView.class);
    target.txtQuantity = Utils.findRequiredViewAsType(source, R.id.txtQuantity, "field 'txtQuantity'", TextView.class);
    target.txtWeight = Utils.findRequiredViewAsType(source, R.id.txtWeight, "field 'txtWeight'", TextView.class);
    target.txtVolume = Utils.findRequiredViewAsType(source, R.id.txtVolume, "field 'txtVolume'", TextView.class);
    target.txtLoadMeters = Utils.findRequiredViewAsType(source, R.id.txtLoadMeters, "field 'txtLoadMeters'", TextView.class);
    target.txtPalletPlaces = Utils.findRequiredViewAsType(source, R.id.txtPalletPlaces, "field 'txtPalletPlaces'", TextView.class);
    // The arrow is fetched without a type cast, matching its plain View field; the adapter changes
    // only its visibility.
    target.arrowImage = Utils.findRequiredView(source, R.id.arrowImage, "field 'arrowImage'");
  }

  @Override
  public void unbind() {
    TransportOrderGoodItemListAdapter.ViewHolder target = this.target;
    // unbind may run only once; a repeated call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cardView = null;
    target.txtType = null;
    target.txtQuantity = null;
    target.txtWeight = null;
    target.txtVolume = null;
    target.txtLoadMeters = null;
    target.txtPalletPlaces = null;
    target.arrowImage = null;
  }
}
