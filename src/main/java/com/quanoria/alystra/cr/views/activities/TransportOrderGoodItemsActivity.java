/*
 * Shows the goods rows of one transport order, received in the launching intent, in a
 * RecyclerView, and lets the user open ManageGoodsRowActivity to add a row or edit a tapped one.
 * The adapter is built once around the activity's own goodsRows list. On every onResume the order
 * is reloaded through TransportOrderController and that list is refilled in place, so edits made
 * on the other screen show up on return. Back returns the latest order to the caller as RESULT_OK.
 * An add item in the toolbar menu appears only when the intent allows updating goods.
 */
package com.quanoria.alystra.cr.views.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quanoria.alystra.cr.R;
import com.quanoria.alystra.cr.adapters.TransportOrderGoodItemListAdapter;
import com.quanoria.alystra.cr.controllers.TransportOrderController;
import com.quanoria.alystra.cr.models.GoodsRow;
import com.quanoria.alystra.cr.models.TransportOrder;
import com.quanoria.alystra.cr.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class TransportOrderGoodItemsActivity extends AppCompatActivity implements TransportOrderGoodItemListAdapter.Callback {
    // Bind layout information
    @BindView(R.id.recyclerView)            RecyclerView recyclerView;
    @BindView(R.id.txtEmptyState)           TextView     txtEmptyState;

    // Variables
    TransportOrder transportOrder;
    /**
     * This is the single list instance handed to the adapter; it is only cleared and refilled,
     * never replaced, so notifyDataSetChanged keeps working.
     */
    ArrayList<GoodsRow> goodsRows;

    TransportOrderGoodItemListAdapter transportOrderGoodItemListAdapter;

    /**
     * Defaults to false, so without the extra the add item stays hidden and the adapter is told
     * the rows cannot be updated.
     */
    boolean isUpdateGoods;
    private Menu menu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Utils.updateDefaultLanguage(getBaseContext());

        // Set UI and Bind components
        setContentView(R.layout.activity_transport_order_good_items);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        setTitle(getString(R.string.goods_rows));
        // Must follow setContentView so that ButterKnife finds recyclerView and txtEmptyState in
        // the inflated layout.
        ButterKnife.bind(this);

        // Color the status bar
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
        }

        // Get intent from previous layout
        this.transportOrder = getIntent().getParcelableExtra("transportOrder");

        // Determine if goods can be updated
        if (getIntent().hasExtra("isUpdateGoods")) {
            isUpdateGoods = getIntent().getBooleanExtra("isUpdateGoods", false);
        }

        // Set data for listview
        this.goodsRows = new ArrayList<GoodsRow>();
        setGoodsRows(this.transportOrder.getOrder().getGoodsRows());

        transportOrderGoodItemListAdapter = new TransportOrderGoodItemListAdapter(this, this, this.goodsRows, isUpdateGoods);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(transportOrderGoodItemListAdapter);

        // Same test as the list just filled: 0 rows shows the empty-state text, and 3 rows hides
        // it.
        if (transportOrder.getOrder().getGoodsRows().size() == 0) {
            txtEmptyState.setVisibility(View.VISIBLE);
        } else {
            txtEmptyState.setVisibility(View.GONE);
        }
    }

    /**
     * Clear then addAll keeps the same list object the adapter already holds, rather than
     * assigning a new list the adapter would not see.
     */
    private void setGoodsRows(List<GoodsRow> goodsRowsCopy) {
        this.goodsRows.clear();
        this.goodsRows.addAll(goodsRowsCopy);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            this.onBackPressed();
        } else if (item.getItemId() == R.id.action_goods_new) {
            // Start activity
            Intent intent = new Intent(this, ManageGoodsRowActivity.class);

            // Pass parameters
            intent.putExtra("manageGoodsType", "ADD");
            intent.putExtra("transportOrder", transportOrder);

            // Start activity
            startActivity(intent);
        }
        // Falls through to super even after handling home or add, returning whatever the base
        // class reports.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Adapter callback for a row; unlike the add path, the edit intent also carries the chosen
     * goodsRow.
     */
    @Override
    public void actionClick(GoodsRow goodsRow) {
        // Start activity
        Intent intent = new Intent(this, ManageGoodsRowActivity.class);

        // Pass parameters
        intent.putExtra("manageGoodsType", "EDIT");
        intent.putExtra("goodsRow", goodsRow);
        intent.putExtra("transportOrder", transportOrder);

        // Start activity
        startActivity(intent);
    }

    /**
     * Reloads the order each time the screen returns to the foreground, including on first start
     * right after onCreate.
     */
    @Override
    public void onResume() {
        super.onResume();
        getUpdatedTransportOrder();
    }

    private void getUpdatedTransportOrder() {
        TransportOrderController transportOrderController = new TransportOrderController();
        TransportOrder transportOrderUpdated = transportOrderController.getTransportOrderByOid(this, transportOrder.getTransportOrderIdentifier().getTransportOrderOid());

        // Replace the current transport order with the freshly loaded one
        if (transportOrderUpdated != null && transportOrderUpdated.getTransportOrderIdentifier().getTransportOrderOid() == transportOrder.getTransportOrderIdentifier().getTransportOrderOid()) {
            // Reached only when the reload returns an order with the same oid; on null or a
            // different oid, the old order and rows stay on screen.
            transportOrder = transportOrderUpdated;
            setGoodsRows(transportOrderUpdated.getOrder().getGoodsRows());
            transportOrderGoodItemListAdapter.notifyDataSetChanged();
            txtEmptyState.setVisibility(goodsRows.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Skips super.onBackPressed and finishes directly, so the caller always gets RESULT_OK with
     * the last loaded order.
     */
    @Override
    public void onBackPressed() {
        // Return the current transport order to the caller
        Intent returnIntent = new Intent();
        returnIntent.putExtra("transportOrder", transportOrder);
        setResult(Activity.RESULT_OK, returnIntent);
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the goods list menu
        getMenuInflater().inflate(R.menu.menu_goods_list, menu);
        this.menu = menu;
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // isUpdateGoods sets the visibility here rather than in onCreateOptionsMenu, so it is
        // applied each time the menu is prepared.
        menu.findItem(R.id.action_goods_new).setVisible(isUpdateGoods);
        Drawable drawable = menu.findItem(R.id.action_goods_new).getIcon();
        if (drawable != null) {
            // mutate gives this icon its own state, so the white filter does not tint other uses
            // of the same drawable resource.
            drawable.mutate();
            drawable.setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
        }

        return super.onPrepareOptionsMenu(menu);
    }

}
