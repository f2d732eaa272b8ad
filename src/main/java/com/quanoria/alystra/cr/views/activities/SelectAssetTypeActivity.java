/*
 * On start the screen reads the order's current type, sets up a single-choice list and requests
 * every asset individual. The response is reduced to one entry per type name, kept twice in
 * matching order: names feeds the list adapter, assetTypes holds the objects returned. A row click
 * looks up assetTypes by the row's position, so both lists must stay in step; before the response
 * there is no adapter and so nothing to click.
 */
package com.quanoria.alystra.cr.views.activities;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quanoria.alystra.cr.R;
import com.quanoria.alystra.cr.models.AssetIndividual;
import com.quanoria.alystra.cr.models.AssetType;
import com.quanoria.alystra.cr.models.ErrorType;
import com.quanoria.alystra.cr.utils.Utils;
import com.quanoria.alystra.cr.utils.ViewUtil;
import com.quanoria.alystra.cr.volley.base.RequestManager;
import com.quanoria.alystra.cr.volley.base.VolleyErrorUtil;
import com.quanoria.alystra.cr.volley.requests.GetAssetIndividualsRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * Lets the driver pick the container type of an asset rental order. The types are those of the
 * known asset individuals; the order's current type ("currentAssetType") is marked. The pick goes
 * back in "selectedAssetType" with RESULT_OK.
 */
public class SelectAssetTypeActivity extends AppCompatActivity {

  @BindView(R.id.selectAssetType_lv_list) ListView list;
  @BindView(R.id.selectAssetType_pb_loading) ProgressBar progressBar;
  @BindView(R.id.selectAssetType_tv_emptyState) TextView emptyState;

  /**
   * Filled only in the response handler, in the same order as the displayed names, so row i maps
   * to assetTypes.get(i).
   */
  private final List<AssetType> assetTypes = new ArrayList<>();
  /**
   * May be null when the caller passes no current type; then no row is pre-checked.
   */
  private String currentAssetType;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Utils.updateDefaultLanguage(getBaseContext());
    setContentView(R.layout.activity_select_asset_type);
    Toolbar toolbar = findViewById(R.id.toolbar);
    setSupportActionBar(toolbar);
    toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
    ButterKnife.bind(this);
    setTitle(getString(R.string.CO_assetType));
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      Window window = getWindow();
      window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
      window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
      window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
    }

    currentAssetType = getIntent().getStringExtra(IntentExtraKeys.CURRENT_ASSET_TYPE);
    // Single-choice mode makes setItemChecked show the radio mark of the
    // simple_list_item_single_choice rows.
    list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
    list.setOnItemClickListener((parent, view, position, id) -> {
      Intent returnIntent = new Intent();
      // The position indexes assetTypes directly; that holds only because both lists are built
      // together in loadAssetTypes.
      returnIntent.putExtra(IntentExtraKeys.SELECTED_ASSET_TYPE, assetTypes.get(position));
      setResult(RESULT_OK, returnIntent);
      finish();
    });
    loadAssetTypes();
  }

  /**
   * An empty search matches every asset individual; each type is listed once.
   */
  private void loadAssetTypes() {
    progressBar.setVisibility(View.VISIBLE);
    RequestManager.Companion.getInstance().addToRequestQueue(new GetAssetIndividualsRequest("",
        response -> {
          progressBar.setVisibility(View.GONE);
          // Cleared first so assetTypes stays parallel to the freshly built names list.
          assetTypes.clear();
          List<String> names = new ArrayList<>();
          if (response.getAssetIndividuals() != null) {
            for (AssetIndividual assetIndividual : response.getAssetIndividuals()) {
              // Individuals without a type are skipped and a repeated name is kept once. Example:
              // types A, B, A give names [A, B] and two AssetType entries, each carrying the oid
              // of the first individual with that name.
              if (assetIndividual.getAssetType() != null && !names.contains(assetIndividual.getAssetType())) {
                names.add(assetIndividual.getAssetType());
                assetTypes.add(new AssetType(assetIndividual.getAssetTypeOid(), assetIndividual.getAssetType()));
              }
            }
          }
          list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice, names));
          // Example: current type B with names [A, B] checks row 1; a type not in the list checks
          // nothing.
          if (currentAssetType != null && names.contains(currentAssetType)) {
            list.setItemChecked(names.indexOf(currentAssetType), true);
          }
          emptyState.setVisibility(names.isEmpty() ? View.VISIBLE : View.GONE);
        },
        error -> {
          progressBar.setVisibility(View.GONE);
          // On failure the list is left as it was and no empty state is shown; only the network
          // case has its own message.
          if (VolleyErrorUtil.Companion.getErrorType(error, VolleyErrorUtil.RequestType.NONE) == ErrorType.NO_NETWORK) {
            ViewUtil.showNoNetworkError(this, list);
          } else {
            ViewUtil.showSnackBar(this, list, getString(R.string.invalid_response), 2);
          }
        }));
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
