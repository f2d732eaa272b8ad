/*
 * Sets up the toolbar, bound views and status bar colour, then hands the deviation list from the
 * intent to a TransportOrderDeviationDetailAdapter in a vertical RecyclerView. Nothing is fetched
 * or changed here; the only interaction is the back arrow, handled like the system back button.
 */
package com.quanoria.alystra.cr.views.activities;

import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quanoria.alystra.cr.R;
import com.quanoria.alystra.cr.adapters.TransportOrderDeviationDetailAdapter;
import com.quanoria.alystra.cr.models.AlystraTransportOrderDeviation;
import com.quanoria.alystra.cr.utils.Utils;

import java.util.ArrayList;

/**
 * Read-only list of the deviations passed in the "transportOrderDeviations" extra. The callers
 * open it only for a downloaded, non-null list.
 */
public class TransportOrderDeviationDetailsActivity extends AppCompatActivity {

  @BindView(R.id.deviationDetails_rv_list) RecyclerView recyclerView;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Utils.updateDefaultLanguage(getBaseContext());
    setContentView(R.layout.activity_transport_order_deviation_details);
    Toolbar toolbar = findViewById(R.id.toolbar);
    setSupportActionBar(toolbar);
    toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
    // Must come after setContentView, since the binding finds recyclerView in the inflated layout;
    // before it the field is null.
    ButterKnife.bind(this);
    setTitle(getString(R.string.summary_deviations));
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      Window window = getWindow();
      window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
      window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
      window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
    }

    // getParcelableArrayListExtra returns null when the extra is absent; the list goes to the
    // adapter as it is, without a check.
    ArrayList<AlystraTransportOrderDeviation> transportOrderDeviations = getIntent().getParcelableArrayListExtra(IntentExtraKeys.TRANSPORT_ORDER_DEVIATIONS);
    // A LinearLayoutManager lays the rows out in one vertical column; without a layout manager
    // nothing is shown.
    recyclerView.setLayoutManager(new LinearLayoutManager(this));
    recyclerView.setItemAnimator(new DefaultItemAnimator());
    recyclerView.setAdapter(new TransportOrderDeviationDetailAdapter(this, transportOrderDeviations));
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // The toolbar navigation icon arrives as android.R.id.home.
    if (item.getItemId() == android.R.id.home) {
      onBackPressed();
      return true;
    }
    return super.onOptionsItemSelected(item);
  }
}
