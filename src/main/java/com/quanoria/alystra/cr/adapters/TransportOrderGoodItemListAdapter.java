/*
 * Lists the goods rows of a transport order, showing packaging type, package count, weight,
 * volume, loading metres and pallet places for each row. Numbers are formatted to two decimals
 * with Locale.US, so the decimal separator is a dot. When the adapter is built with isUpdateGoods
 * true, each card shows an arrow and a tap hands the row to the Callback. Otherwise the arrow is
 * hidden.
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
import com.quanoria.alystra.cr.models.GoodsRow;

import java.util.ArrayList;
import java.util.Locale;

public class TransportOrderGoodItemListAdapter extends RecyclerView.Adapter<TransportOrderGoodItemListAdapter.ViewHolder> {

    public static String TAG = "TransportOrderGoodItemListAdapter";
    ArrayList<GoodsRow> goodsRows;
    TransportOrderGoodItemListAdapter.Callback callback;
    Context context;
    /**
     * This flag is fixed at construction and decides, for every row, whether the arrow and tap
     * handling are turned on.
     */
    boolean isUpdateGoods;

    public TransportOrderGoodItemListAdapter(Context context, TransportOrderGoodItemListAdapter.Callback callback, ArrayList<GoodsRow> goodsRows, boolean isUpdateGoods) {
        this.goodsRows = goodsRows;
        this.context = context;
        this.isUpdateGoods = isUpdateGoods;
        this.callback = callback;
    }

    @Override
    public TransportOrderGoodItemListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);

        // Inflate the custom layout
        View contactView = inflater.inflate(R.layout.card_customer_goods_row_detail, parent, false);

        // Return a new holder instance
        TransportOrderGoodItemListAdapter.ViewHolder viewHolder = new TransportOrderGoodItemListAdapter.ViewHolder(contactView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(TransportOrderGoodItemListAdapter.ViewHolder viewHolder, final int position) {

        final GoodsRow goodsRow = goodsRows.get(position);

        // Only a non-null packaging id is written; otherwise txtType keeps the text it already
        // had. getPackagingType itself must not return null.
        if(goodsRow.getPackagingType().getId()!=null)
            viewHolder.txtType.setText(goodsRow.getPackagingType().getId());

            // %.2f needs a floating-point value, so a package count of 3.0 shows as "3.00".
            viewHolder.txtQuantity.setText(String.format(Locale.US, "%.2f", goodsRow.getPlannedDimension().getNumberOfPackages())  + "");

        // The unit is appended after a space, so a weight of 12.5 with unit kg shows "12.50 kg".
        viewHolder.txtWeight.setText(String.format(Locale.US, "%.2f", goodsRow.getPlannedDimension().getGrossWeight()) + " " + goodsRow.getPlannedDimension().getWeightUnit());


        viewHolder.txtVolume.setText(String.format(Locale.US, "%.2f",goodsRow.getPlannedDimension().getVolume()) + " " + goodsRow.getPlannedDimension().getVolumeUnit());

        // Loading metres and pallet places are shown without a unit, so 1.234 becomes "1.23".
        viewHolder.txtLoadMeters.setText(String.format(Locale.US, "%.2f", goodsRow.getPlannedDimension().getLoadingMetres()) +"");
        viewHolder.txtPalletPlaces.setText(String.format(Locale.US, "%.2f", goodsRow.getPlannedDimension().getPalletPlaces()) +"");

        // The arrow is shown only when the list allows editing, as a hint that the card can be
        // tapped.
        if (isUpdateGoods){
            viewHolder.arrowImage.setVisibility(View.VISIBLE);
            viewHolder.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // goodsRow is final so the listener captures the row bound in this call.
                    // callback must be non-null whenever isUpdateGoods is true.
                    callback.actionClick(goodsRow);
                }
            });
        }else
            viewHolder.arrowImage.setVisibility(View.GONE);
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so a holder is reused only at the position it was
        // created for.
        return position;
    }

    @Override
    public int getItemCount() {
        return goodsRows.size();
    }

    /**
     * Receives the GoodsRow of a tapped card, and only when isUpdateGoods is set.
     */
    public interface Callback {
        void actionClick(GoodsRow goodsRow);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder{

        @BindView(R.id.cardView)
        CardView cardView;

        @BindView(R.id.txtType)
        TextView txtType;
        @BindView(R.id.txtQuantity)
        TextView txtQuantity;
        @BindView(R.id.txtWeight)
        TextView txtWeight;
        @BindView(R.id.txtVolume)
        TextView txtVolume;
        @BindView(R.id.txtLoadMeters)
        TextView txtLoadMeters;
        @BindView(R.id.txtPalletPlaces)
        TextView txtPalletPlaces;
        @BindView(R.id.arrowImage)
        View arrowImage;

        public ViewHolder(View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);
        }
    }
}
