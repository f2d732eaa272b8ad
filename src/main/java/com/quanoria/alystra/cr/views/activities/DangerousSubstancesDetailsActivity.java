/*
 * Lists an order's dangerous goods, read from the "transportOrder" intent extra, in a vertical
 * RecyclerView, and shows an empty-state label when there are none. Only the toolbar home button
 * is handled, leaving as if back were pressed. The adapter delivers item taps to this activity
 * through its listener interface.
 */
package com.quanoria.alystra.cr.views.activities;

import android.os.Build;
import android.os.Bundle;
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
import com.quanoria.alystra.cr.adapters.DangerousSubstanceItemViewListAdapter;
import com.quanoria.alystra.cr.models.DangerousSubstance;
import com.quanoria.alystra.cr.models.TransportOrder;
import com.quanoria.alystra.cr.utils.Utils;

public class DangerousSubstancesDetailsActivity extends AppCompatActivity
        implements DangerousSubstanceItemViewListAdapter.DangerousSubstanceItemClickListener {

    /**
     * Created once in onCreate over the order's dangerous goods list.
     */
    DangerousSubstanceItemViewListAdapter dangerousSubstanceItemViewListAdapter;

    @BindView(R.id.dangerousSubstancesRecyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.dangerousSubstancesEmptyState)
    TextView dangerousSubstancesEmptyState;

    /**
     * Must be present in the launching intent, because onCreate reads its dangerous goods right
     * away.
     */
    TransportOrder transportOrder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.updateDefaultLanguage(getBaseContext());
        setContentView(R.layout.activity_transport_order_dangerous_substances);
        Toolbar toolbar = findViewById(R.id.dangerousSubstancesDetailsToolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);

        // Binding must come before the RecyclerView and the empty-state label are configured
        // below.
        ButterKnife.bind(this);
        setTitle(getString(R.string.dangerous_substance));
        // The status bar colour can be set only from API 21; clearing translucency and enabling
        // system bar backgrounds lets it show.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
        }
        transportOrder = getIntent().getParcelableExtra("transportOrder");
        // The activity is passed both as the context and as the click listener.
        dangerousSubstanceItemViewListAdapter = new DangerousSubstanceItemViewListAdapter(
                this, transportOrder.getOrder().getDangerousGoods(), this);
        // The linear manager stacks one substance per row, vertically by default.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(dangerousSubstanceItemViewListAdapter);

        // The label is based on the same list that feeds the adapter and is checked only here.
        if (transportOrder.getOrder().getDangerousGoods().size() == 0) {
            dangerousSubstancesEmptyState.setVisibility(View.VISIBLE);
        } else {
            dangerousSubstancesEmptyState.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home arrow acts like back; super still runs for every item.
        if (item.getItemId() == android.R.id.home) {
            super.onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDangerousSubstanceItemClicked(DangerousSubstance dangerousSubstance) {

    }
}
