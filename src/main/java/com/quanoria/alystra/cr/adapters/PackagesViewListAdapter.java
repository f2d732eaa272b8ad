/*
 * Shows an order's packages as cards, one per OrderPackage in the list given to the constructor,
 * each with a running number, the package id and its shipping mark. The holder's views are bound
 * by ButterKnife in its constructor. onBindViewHolder then fills them from the package at that
 * position.
 */
package com.quanoria.alystra.cr.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quanoria.alystra.cr.R;
import com.quanoria.alystra.cr.models.OrderPackage;

import java.util.List;

public class PackagesViewListAdapter extends RecyclerView.Adapter<PackagesViewListAdapter.ViewHolder> {


    public static String TAG = "PackagesViewListAdapter";

    public static class ViewHolder extends RecyclerView.ViewHolder {

        CardView cardView;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @BindView(R.id.txtSequenceNumber)
        TextView txtSequenceNumber;

        @BindView(R.id.txtPackageId)
        TextView txtPackageId;

        @BindView(R.id.txtShippingMark)
        TextView txtShippingMark;


    }

    Context context;
    List<OrderPackage> packages;

    public PackagesViewListAdapter(Context context, List<OrderPackage> packages) {
        this.packages = packages;
        this.context = context;
    }

    @Override
    public int getItemViewType(int position) {

        // Returning the position gives each row a distinct view type, so RecyclerView never gives
        // a holder to a different position.
        return position;
    }


    // Usually involves inflating a layout from XML and returning the holder
    @Override
    public PackagesViewListAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        Context context = viewGroup.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);

        // Inflate the custom layout
        View itemView = inflater.inflate(R.layout.card_customer_package_view_detail, viewGroup, false);

        // Return a new holder instance
        ViewHolder viewHolder = new ViewHolder(itemView);
        return viewHolder;
    }

    // Involves populating data into the item through holder
    @Override
    public void onBindViewHolder(final PackagesViewListAdapter.ViewHolder holder, int position) {
        // Get the data model based on position
        final OrderPackage orderPackage = packages.get(position);

        // The sequence number counts from one: position 0 shows 1 and position 4 shows 5.
        holder.txtSequenceNumber.setText("" + (position + 1));
        // Prefixing an empty string turns the id into text; a null id or shipping mark leaves that
        // view unchanged.
        if(orderPackage.getId() != null)
            holder.txtPackageId.setText("" + orderPackage.getId());
        if(orderPackage.getShippingMark() != null)
            holder.txtShippingMark.setText("" + orderPackage.getShippingMark());

    }

    // Returns the total count of items in the list
    @Override
    public int getItemCount() {
        // Counts the list passed to the constructor, so that list must not be null.
        return packages.size();
    }
}
