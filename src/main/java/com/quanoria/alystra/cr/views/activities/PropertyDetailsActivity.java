/*
 * Lists the property beans of the transport order passed in the intent in a vertical RecyclerView,
 * and shows an empty-state text instead when that list is empty. The toolbar's home arrow leaves
 * the screen, and the activity serves as the adapter's charge click listener.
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
import com.quanoria.alystra.cr.adapters.PropertyItemViewListAdapter;
import com.quanoria.alystra.cr.models.TransportCharge;
import com.quanoria.alystra.cr.models.TransportOrder;
import com.quanoria.alystra.cr.utils.Utils;

public class PropertyDetailsActivity extends AppCompatActivity implements PropertyItemViewListAdapter.ChargeItemClickListener {
    PropertyItemViewListAdapter propertyItemViewListAdapter;

    @BindView(R.id.propertiesEmptyState) TextView propertiesEmptyState;
    @BindView(R.id.propertiesRecyclerView) RecyclerView recyclerView;

    TransportOrder transportOrder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Utils.updateDefaultLanguage(this.getBaseContext());
        setContentView(R.layout.activity_transport_order_properties);
        Toolbar toolbar = findViewById(R.id.propertyDetailsToolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        // Binding after setContentView fills recyclerView and propertiesEmptyState, which are used
        // right below.
        ButterKnife.bind(this);

        setTitle(getString(R.string.property_row));

        // The intent must carry a transportOrder extra whose order has a non-null property bean
        // list, since all three are used directly here and below.
        this.transportOrder = getIntent().getParcelableExtra("transportOrder");
        this.propertyItemViewListAdapter = new PropertyItemViewListAdapter(this, this.transportOrder.getOrder().getPropertyBeans(), this);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        this.recyclerView.setItemAnimator(new DefaultItemAnimator());
        this.recyclerView.setAdapter(this.propertyItemViewListAdapter);

        // empty state view
        if (transportOrder.getOrder().getPropertyBeans().size() == 0) {
            propertiesEmptyState.setVisibility(View.VISIBLE);
        } else {
            propertiesEmptyState.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Back is handled here, but the method still goes on to the super call and returns its
            // result.
            super.onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onChargeItemClicked(TransportCharge transportCharge) {

    }
}
