/*
 * A search screen: onCreate only prepares the views, and each tap on the search button sends one
 * request through the shared RequestManager queue. The response replaces the list adapter and
 * toggles the empty-state text; an error shows a snackbar instead. The adapter reports a tapped
 * row back through selectExchangePoint, which hands the name to the caller and closes the screen.
 */
package com.quanoria.alystra.cr.views.activities;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quanoria.alystra.cr.R;
import com.quanoria.alystra.cr.adapters.ExchangePointListAdapter;
import com.quanoria.alystra.cr.models.ErrorType;
import com.quanoria.alystra.cr.models.ExchangePoint;
import com.quanoria.alystra.cr.utils.Utils;
import com.quanoria.alystra.cr.utils.ViewUtil;
import com.quanoria.alystra.cr.volley.base.RequestManager;
import com.quanoria.alystra.cr.volley.base.VolleyErrorUtil;
import com.quanoria.alystra.cr.volley.requests.SearchExchangePointRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * Searches exchange points by name. The tapped point's name goes back to the caller in
 * "selectedLocationName" with RESULT_OK.
 */
public class SelectAddressActivity extends AppCompatActivity implements ExchangePointListAdapter.ClickListener {

  @BindView(R.id.selectAddress_et_search) EditText search;
  @BindView(R.id.selectAddress_b_search) Button btnSearch;
  @BindView(R.id.selectAddress_rv_list) RecyclerView recyclerView;
  @BindView(R.id.selectAddress_pb_loading) ProgressBar progressBar;
  @BindView(R.id.selectAddress_tv_emptyState) TextView emptyState;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Utils.updateDefaultLanguage(getBaseContext());
    setContentView(R.layout.activity_select_address);
    Toolbar toolbar = findViewById(R.id.toolbar);
    setSupportActionBar(toolbar);
    toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
    ButterKnife.bind(this);
    setTitle(getString(R.string.exchange_location));
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      Window window = getWindow();
      window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
      window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
      window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
    }

    // Without a layout manager a RecyclerView shows nothing; the adapter itself is only set when a
    // search response arrives.
    recyclerView.setLayoutManager(new LinearLayoutManager(this));
    recyclerView.setItemAnimator(new DefaultItemAnimator());
  }

  /**
   * Called through the binding's DebouncingOnClickListener, not through a listener set in this
   * class.
   */
  @OnClick(R.id.selectAddress_b_search)
  public void searchExchangePoints() {
    Utils.hideKeyboard(this, search);
    progressBar.setVisibility(View.VISIBLE);
    // Hidden while loading so a previous "no results" text does not show beside the spinner.
    emptyState.setVisibility(View.GONE);
    // No type is given, so exchange points of every type are searched.
    RequestManager.Companion.getInstance().addToRequestQueue(new SearchExchangePointRequest(
        null, search.getText().toString(),
        response -> {
          progressBar.setVisibility(View.GONE);
          // A null list is treated as empty: the adapter then gets an empty list and the
          // empty-state text is shown.
          List<ExchangePoint> exchangePoints = response.getExchangePoints() != null ? response.getExchangePoints() : new ArrayList<>();
          // A new adapter per search drops the previous results; this is passed both as context
          // and as the ClickListener that receives taps.
          recyclerView.setAdapter(new ExchangePointListAdapter(this, exchangePoints, this));
          emptyState.setVisibility(exchangePoints.isEmpty() ? View.VISIBLE : View.GONE);
        },
        error -> {
          progressBar.setVisibility(View.GONE);
          // Only a missing network gets its own message; every other error kind falls back to the
          // invalid-response snackbar, and the old list, if any, stays shown.
          if (VolleyErrorUtil.Companion.getErrorType(error, VolleyErrorUtil.RequestType.NONE) == ErrorType.NO_NETWORK) {
            ViewUtil.showNoNetworkError(this, btnSearch);
          } else {
            ViewUtil.showSnackBar(this, btnSearch, getString(R.string.invalid_response), 2);
          }
        }));
  }

  @Override
  public void selectExchangePoint(String name) {
    // Called by the adapter for a tapped row; the name is passed on unchecked, and the result must
    // be set before finish for the caller to receive it.
    Intent returnIntent = new Intent();
    returnIntent.putExtra("selectedLocationName", name);
    setResult(RESULT_OK, returnIntent);
    finish();
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == android.R.id.home) {
      onBackPressed();
      return true;
    }
    return super.onOptionsItemSelected(item);
  }
}
