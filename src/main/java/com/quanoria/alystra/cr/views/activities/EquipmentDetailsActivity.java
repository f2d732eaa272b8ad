/*
 * Lists the equipment items of one transport order received through the launching intent, and
 * switches to an empty-state text when the order has none. The intent must carry a parcelable
 * under "transportOrder". onCreate reads it once and hands the order's equipment list to the
 * adapter, which reports taps back through onChargeItemClicked.
 */
package com.quanoria.alystra.cr.views.activities;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quanoria.alystra.cr.R;
import com.quanoria.alystra.cr.adapters.EquipmentItemViewListAdapter;
import com.quanoria.alystra.cr.models.TransportCharge;
import com.quanoria.alystra.cr.models.TransportOrder;
import com.quanoria.alystra.cr.utils.Utils;

public class EquipmentDetailsActivity extends AppCompatActivity implements EquipmentItemViewListAdapter.ChargeItemClickListener {

  @BindView(R.id.equipmentsRecyclerView) RecyclerView recyclerView;
  @BindView(R.id.equipmentsEmptyState) TextView equipmentsEmptyState;

  TransportOrder transportOrder;

  EquipmentItemViewListAdapter chargeItemViewListAdapter;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Utils.updateDefaultLanguage(getBaseContext());
    setContentView(R.layout.activity_transport_order_equipments);
    Toolbar toolbar = findViewById(R.id.equipmentDetailsToolbar);
    setSupportActionBar(toolbar);
    toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
    // Binding must come after setContentView, since the lookups search the inflated layout for
    // recyclerView and equipmentsEmptyState.
    ButterKnife.bind(this);
    setTitle(getString(R.string.equipment_row));
    // A missing "transportOrder" extra yields null here, and the next line then throws.
    transportOrder = getIntent().getParcelableExtra("transportOrder");
    chargeItemViewListAdapter = new EquipmentItemViewListAdapter(this, transportOrder.getOrder().getEquipmentItemTypeBeanBeans(), this);
    recyclerView.setLayoutManager(new LinearLayoutManager(this));
    recyclerView.setItemAnimator(new DefaultItemAnimator());
    recyclerView.setAdapter(chargeItemViewListAdapter);
    // The list stays attached even when it is empty; only the text's visibility changes, VISIBLE
    // for a size of 0 and GONE otherwise.
    if (transportOrder.getOrder().getEquipmentItemTypeBeanBeans().size() == 0) {
      equipmentsEmptyState.setVisibility(View.VISIBLE);
    } else {
      equipmentsEmptyState.setVisibility(View.GONE);
    }
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case android.R.id.home:
        // The toolbar arrow acts as back; after the break the super call still runs, and its
        // result is returned.
        super.onBackPressed();
        break;
    }
    return super.onOptionsItemSelected(item);
  }

  @Override
  public void onChargeItemClicked(TransportCharge transportCharge) {

  }
}
