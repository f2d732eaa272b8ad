/*
 * Lists the packages of the transport order passed in the "transportOrder" extra, and shows an
 * empty-state text when the order has none. The toolbar back arrow closes the screen like the back
 * button.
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
import com.quanoria.alystra.cr.adapters.PackagesViewListAdapter;
import com.quanoria.alystra.cr.models.TransportOrder;
import com.quanoria.alystra.cr.utils.Utils;

public class TransportOrderPackagesViewActivity extends AppCompatActivity {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.txtEmptyState)
    TextView txtEmptyState;

    TransportOrder transportOrder;

    PackagesViewListAdapter packagesViewListAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.updateDefaultLanguage(getBaseContext());
        setContentView(R.layout.activity_transport_order_packages_view);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        // Must follow setContentView, because it looks up the views in the inflated layout.
        ButterKnife.bind(this);

        setTitle(getString(R.string.packages));

        // This extra must be present, because the next lines dereference it without a check.
        transportOrder = getIntent().getParcelableExtra("transportOrder");

        // The adapter gets the order's package list itself, not a copy made here.
        packagesViewListAdapter = new PackagesViewListAdapter(this, transportOrder.getOrder().getPackages());
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(packagesViewListAdapter);

        // Visibility is set once here, and nothing in this activity updates it later.
        if (transportOrder.getOrder().getPackages().size()==0)
            txtEmptyState.setVisibility(View.VISIBLE);
        else
            txtEmptyState.setVisibility(View.GONE);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's back arrow arrives as android.R.id.home and is handled like the back
        // button.
        if (item.getItemId() == android.R.id.home) {
            super.onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }


}
