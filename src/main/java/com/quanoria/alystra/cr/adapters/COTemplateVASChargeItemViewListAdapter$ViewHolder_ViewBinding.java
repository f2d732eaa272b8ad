/*
 * Binds the four text views of a VAS charge card to a
 * COTemplateVASChargeItemViewListAdapter.ViewHolder by id, and clears them on unbind. Each lookup
 * fails, naming the quoted field, when the id is missing or the view is not a TextView. unbind
 * clears target first, so a second call throws instead of nulling the fields again.
 */
package com.quanoria.alystra.cr.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quanoria.alystra.cr.R;

public class COTemplateVASChargeItemViewListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private COTemplateVASChargeItemViewListAdapter.ViewHolder target;

  public COTemplateVASChargeItemViewListAdapter$ViewHolder_ViewBinding(
      COTemplateVASChargeItemViewListAdapter.ViewHolder target, View source) {
    this.target = target;

    target.id = Utils.findRequiredViewAsType(source, R.id.coTemplateVas_tv_id, "field 'id'", TextView.class);
    target.externalId = Utils.findRequiredViewAsType(source, R.id.coTemplateVas_tv_externalId, "field 'externalId'", TextView.class);
    target.volumeLabel = Utils.findRequiredViewAsType(source, R.id.coTemplateVas_tv_volumeLabel, "field 'volumeLabel'", TextView.class);
    target.quantity = Utils.findRequiredViewAsType(source, R.id.coTemplateVas_tv_quantity, "field 'quantity'", TextView.class);
  }

  @Override
  public void unbind() {
    COTemplateVASChargeItemViewListAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.id = null;
    target.externalId = null;
    target.volumeLabel = null;
    target.quantity = null;
  }
}
