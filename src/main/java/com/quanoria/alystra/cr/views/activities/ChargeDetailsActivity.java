/*
 * Shows the charges of a transport order, passed in the launching intent under "transportOrder",
 * as swipeable pages with an "n/total" counter and an empty-state label. Tapping a page, or the
 * create action in the menu, opens EditChargeRowActivity with request code 2020 in "update" or
 * "new" mode. When that screen returns RESULT_OK, this screen passes RESULT_OK on to its own
 * caller and closes. The user is loaded in onCreate and read again when the menu is prepared and
 * when a page is tapped, so onCreate has to finish first.
 */
package com.quanoria.alystra.cr.views.activities;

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
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quanoria.alystra.cr.R;
import com.quanoria.alystra.cr.adapters.ChargeItemPagerAdapter;
import com.quanoria.alystra.cr.models.TransportCharge;
import com.quanoria.alystra.cr.models.TransportOrder;
import com.quanoria.alystra.cr.models.User;
import com.quanoria.alystra.cr.utils.Utils;

public class ChargeDetailsActivity extends AppCompatActivity
        implements ChargeItemPagerAdapter.ChargeItemClickListener {

    /**
     * Pages over the order's charges; its count supplies the total shown in the counter.
     */
    private ChargeItemPagerAdapter chargeItemPagerAdapter;
    /**
     * Loaded in onCreate; its order-change permission decides both whether the create action is
     * visible and whether a tapped charge opens for editing.
     */
    private User user;
    private Menu menu;

    @BindView(R.id.chargesCounter)
    TextView chargesCounter;
    @BindView(R.id.chargesEmptyState)
    TextView chargesEmptyState;
    @BindView(R.id.chargesPager)
    ViewPager chargesPager;

    /**
     * Read from the intent in onCreate and forwarded unchanged to EditChargeRowActivity; the
     * launching intent must carry this extra, because onCreate dereferences it straight away.
     */
    private TransportOrder transportOrder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.updateDefaultLanguage(getBaseContext());
        setContentView(R.layout.activity_transport_order_charges);
        Toolbar toolbar = findViewById(R.id.chargeDetailsToolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);

        // Fills the @BindView fields, so it must run before the pager, counter and empty-state
        // views are used below.
        ButterKnife.bind(this);
        setTitle(getString(R.string.charge_row));
        // Status bar colouring exists only from API 21; the translucent flag is cleared and the
        // system-bar-background flag set so the colour actually shows.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
        }
        transportOrder = getIntent().getParcelableExtra("transportOrder");
        // This activity is passed as the click listener, so a tap on a page arrives in
        // onChargeItemClicked.
        chargeItemPagerAdapter = new ChargeItemPagerAdapter(ChargeDetailsActivity.this,
                transportOrder.getOrder().getTransportCharges(),
                transportOrder.isEditableTransportOrder(),
                this);

        // A negative margin pulls neighbouring pages 70 pixels closer, so the edges of the
        // previous and next charges show beside the current one.
        chargesPager.setPageMargin(-70);
        chargesPager.setHorizontalFadingEdgeEnabled(true);
        chargesPager.setFadingEdgeLength(50);
        chargesPager.setAdapter(chargeItemPagerAdapter);
        chargesPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Reads the pager's current item rather than the position argument; for example,
                // the second of three pages gives (1 + 1) + "/" + 3 = "2/3".
                chargesCounter.setText(((chargesPager.getCurrentItem() + 1) + "/" + chargeItemPagerAdapter.getCount()));
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        if (transportOrder.getTransportCharges().size() == 0) {
            chargesEmptyState.setVisibility(View.VISIBLE);
        } else {
            chargesEmptyState.setVisibility(View.GONE);
        }
        user = new User();
        user.loadUser(this);

        // onPageSelected does not fire for the initial page, so the counter is set to "1/n" here;
        // with no charges it keeps its layout text and the empty-state label shows instead.
        if (chargeItemPagerAdapter.getCount() > 0) {
            chargesCounter.setText("1" + "/" + chargeItemPagerAdapter.getCount());
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_charge_details, menu);
        this.menu = menu;
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The create action shows only when the user may change orders and the order state is not
        // "OPERATIVE_COMPLETED".
        menu.findItem(R.id.action_create_charge_row).setVisible(user.getAllowedOrderChange() &&
                !"OPERATIVE_COMPLETED".equals(transportOrder.getState()));
        Drawable drawable = menu.findItem(R.id.action_create_charge_row).getIcon();
        if (drawable != null) {
            // mutate gives this icon its own state, so tinting it white does not recolour other
            // users of the same drawable resource.
            drawable.mutate();
            drawable.setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
        }
        drawable = menu.findItem(R.id.action_exit).getIcon();
        if (drawable != null) {
            drawable.mutate();
            drawable.setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar arrow and the exit action both leave as if back were pressed; super is still
        // called for every item afterwards.
        if (item.getItemId() == android.R.id.home || item.getItemId() == R.id.action_exit) {
            super.onBackPressed();
        } else if (item.getItemId() == R.id.action_create_charge_row) {
            addNewCharge();
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onChargeItemClicked(TransportCharge transportCharge) {
        // All three checks must pass; otherwise the tap is ignored and the charge stays read-only.
        if (transportOrder.isEditableTransportOrder() && transportCharge.getEditable() &&
                user.getAllowedOrderChange()) {
            Intent intent = new Intent(this, EditChargeRowActivity.class);
            intent.putExtra("transportOrder", transportOrder);
            intent.putExtra("transportCharge", transportCharge);
            intent.putExtra("chargeEditType", "update");
            // Shares request code 2020 with addNewCharge, so onActivityResult treats an edited and
            // a new charge the same way.
            startActivityForResult(intent, 2020);
        }
    }

    /**
     * Opens the editor in "new" mode with only the order, and no charge, in the intent.
     */
    public void addNewCharge() {
        Intent intent = new Intent(this, EditChargeRowActivity.class);
        intent.putExtra("transportOrder", transportOrder);
        intent.putExtra("chargeEditType", "new");
        startActivityForResult(intent, 2020);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 2020:
                // Only RESULT_OK closes this screen; any other result leaves the current pages
                // shown as they were.
                if (resultCode == RESULT_OK) {
                    setResult(RESULT_OK);
                    finish();
                }
                break;
        }
    }
}
