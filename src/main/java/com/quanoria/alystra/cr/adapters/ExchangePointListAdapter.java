/*
 * Lists exchange points in a RecyclerView and reports the name of a tapped row to a ClickListener.
 * Each row shows a name and a description, falling back to "-" when either is null. The row's root
 * layout carries the click handler, set afresh on every bind so it always refers to the entry
 * currently shown.
 */
package com.quanoria.alystra.cr.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quanoria.alystra.cr.R;
import com.quanoria.alystra.cr.models.ExchangePoint;

import java.util.ArrayList;
import java.util.List;

public class ExchangePointListAdapter extends RecyclerView.Adapter<ExchangePointListAdapter.ViewHolder> {
    public static String TAG = "VasChargeListAdapter";
    /**
     * The empty initial list is replaced by the constructor argument, so the caller's list is the
     * one the adapter reads.
     */
    private List<ExchangePoint> exchangePoints = new ArrayList<>();
    private Context context;
    ClickListener clickListener;

    public ExchangePointListAdapter(
            Context context,
            List<ExchangePoint> exchangePoints,
            ClickListener clickListener
    ) {
        this.context = context;
        this.exchangePoints = exchangePoints;
        this.clickListener = clickListener;
    }

    public interface ClickListener {
        void selectExchangePoint(String name);
    }

    @Override
    public ExchangePointListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.exchange_point_list_item, parent, false);

        return new ExchangePointListAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ExchangePointListAdapter.ViewHolder holder, final int position) {
        ExchangePoint exchangePoint = exchangePoints.get(position);
        // The lambda captures this position's ExchangePoint, so a tap passes that entry's name,
        // which may be null, to selectExchangePoint. A null clickListener fails only when a row is
        // tapped, not at bind time.
        holder.ll_root.setOnClickListener(v -> clickListener.selectExchangePoint(exchangePoint.getName()));

        if(exchangePoint.getName() != null) {
            holder.tv_name.setText(exchangePoint.getName());
        } else {
            holder.tv_name.setText("-");
        }

        if(exchangePoint.getDescription() != null) {
            holder.tv_description.setText(exchangePoint.getDescription());
        } else {
            holder.tv_description.setText("-");
        }
    }

    @Override
    public int getItemCount() {
        return exchangePoints.size();
    }

    @Override
    public int getItemViewType(int position) { return position; }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.exchangePointItem_ll_root)
        LinearLayout ll_root;
        @BindView(R.id.exchangePointItem_tv_name)
        TextView tv_name;
        @BindView(R.id.exchangePointItem_tv_description)
        TextView tv_description;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
