/*
 * Shows a list of dangerous substances as cards in a RecyclerView, one card per list entry.
 * onCreateViewHolder inflates the card layout, and the ViewHolder binds its child views.
 * onBindViewHolder then reads one DangerousSubstance, fills those views, and uses its type code to
 * decide which of the goods and waste sections are shown. The constructor's list is held by
 * reference, and absent values are shown as "-".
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
import com.quanoria.alystra.cr.models.DangerousSubstance;

import java.util.List;

/**
 * Represents a list of dangerous substances
 */
public class DangerousSubstanceItemViewListAdapter extends RecyclerView.Adapter<DangerousSubstanceItemViewListAdapter.ViewHolder> {
    /**
     * These type codes are compared against getDangerousSubstanceType(): DGS selects the goods
     * section, DW the waste section, and BOTH both sections.
     */
    private static final String DGS = "DGS";
    private static final String DW = "DW";
    private static final String BOTH = "BOTH";
    public static String TAG = "LocationItemViewListAdapter";
    Context context;
    List<DangerousSubstance> dangerousSubstances;
    DangerousSubstanceItemClickListener clickListener;

    public DangerousSubstanceItemViewListAdapter(Context context,
                                                 List<DangerousSubstance> dangerousSubstances,
                                                 DangerousSubstanceItemClickListener clickListener) {
        this.dangerousSubstances = dangerousSubstances;
        this.context = context;
        this.clickListener = clickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent,
                                         int viewType) {
        // Inflation uses the parent's context rather than the stored field. Passing the parent
        // with attachToRoot false gives the card the parent's layout params and leaves attaching
        // to RecyclerView.
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);

        // Inflate the custom layout
        View contactView = inflater
                .inflate(R.layout.card_transport_order_dangerous_substance_view_detail, parent, false);

        // Return a new holder instance
        ViewHolder viewHolder = new ViewHolder(contactView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder,
                                 final int position) {
        DangerousSubstance dangerousSubstance = this.dangerousSubstances.get(position);

        // A null entry returns before any view is touched, so the row keeps whatever the holder
        // last displayed.
        if (dangerousSubstance == null) {
            return;
        }
        // common
        String dsType = dangerousSubstance.getDangerousSubstanceType();
        // The type must not be null: a switch on a String throws NullPointerException for null,
        // and the equals calls below dereference it too. Any code other than the three constants
        // shows "-".
        switch (dsType) {
            case DGS : holder.txtSubstanceType.setText(R.string.dangerous_substance_hazardous_goods); break;
            case BOTH : holder.txtSubstanceType.setText(R.string.dangerous_substance_hazardous_both); break;
            case DW : holder.txtSubstanceType.setText(R.string.dangerous_substance_hazardous_waste); break;
            default: holder.txtSubstanceType.setText("-"); break;
        }

        holder.txtSubstanceSpecification.setText(dangerousSubstance.getSubstanceSpecification() != null ? dangerousSubstance.getSubstanceSpecification() : "-");

        // Hazardous goods / both
        if (dangerousSubstance.getDangerousSubstanceType().equals(DGS)
                || dangerousSubstance.getDangerousSubstanceType().equals(BOTH)) {
            // Visibility is set in both branches because holders are reused. For example, BOTH
            // shows this block and the waste block, DW hides this one, and an unknown code hides
            // both.
            holder.ll_substanceGoodsOrBoth.setVisibility(View.VISIBLE);
            // A missing UN number object and a null id both show "-". The ADR class and, below,
            // the waste code and package type follow the same rule.
            holder.txtSubstanceUnNumber.setText(dangerousSubstance.getUnNumber() != null && dangerousSubstance.getUnNumber().getId() != null ? dangerousSubstance.getUnNumber().getId() : "-");
            holder.txtSubstanceADRClass.setText(dangerousSubstance.getAdrClass() != null && dangerousSubstance.getAdrClass().getId() != null ? dangerousSubstance.getAdrClass().getId() : "-");
        } else {
            holder.ll_substanceGoodsOrBoth.setVisibility(View.GONE);
        }
        // Hazardous Wastes / both
        if (dangerousSubstance.getDangerousSubstanceType().equals(DW)
                || dangerousSubstance.getDangerousSubstanceType().equals(BOTH)) {
            holder.ll_substanceWasteOrBoth.setVisibility(View.VISIBLE);
            holder.txtSubstanceWasteCode.setText( dangerousSubstance.getGoodsProduct() != null
                    && dangerousSubstance.getGoodsProduct().getId() != null ? dangerousSubstance.getGoodsProduct().getId() : "-");
        } else {
            holder.ll_substanceWasteOrBoth.setVisibility(View.GONE);
        }
        // Quantity (of substance)
        String strQuantitySubstance = (dangerousSubstance.getQuantityOfSubstance() != -1 ? "" + dangerousSubstance.getQuantityOfSubstance() : "-")
                + (dangerousSubstance.getQuantityOfSubstanceUnit() != null ? " " + dangerousSubstance.getQuantityOfSubstanceUnit() :" -");
        // -1 marks an absent amount and a null unit becomes " -". So an entry with neither reads
        // "- -", and one with only a unit reads "-" followed by a space and the unit.
        holder.txtSubstanceQuantity.setText(strQuantitySubstance);

        // Package type
        holder.txtSubstancePackageType.setText(dangerousSubstance.getPackagingType() != null && dangerousSubstance.getPackagingType().getId() != null ? dangerousSubstance.getPackagingType().getId() : "-");
        // Package quantity uses the same -1 sentinel as the substance quantity.
        holder.txtSubstancePackageQuantity.setText(dangerousSubstance.getPackageQuantity() != -1 ? "" + dangerousSubstance.getPackageQuantity() : "-");
    }

    @Override
    public int getItemCount() {
        // The count comes from the caller's list directly, so the list must not shrink without
        // notifying the adapter.
        return this.dangerousSubstances.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so a holder is only reused for the same position.
        return position;
    }

    /**
     * View holder
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        // required views
        @BindView(R.id.txtSubstanceType)
        TextView txtSubstanceType;
        @BindView(R.id.txtSubstanceSpecification)
        TextView txtSubstanceSpecification;
        // Goods or Both
        @BindView(R.id.ll_substanceGoodsOrBoth)
        LinearLayout ll_substanceGoodsOrBoth;
        @BindView(R.id.txtSubstanceUnNumber)
        TextView txtSubstanceUnNumber;
        @BindView(R.id.txtSubstanceADRClass)
        TextView txtSubstanceADRClass;
        // Waste or Both
        @BindView(R.id.ll_substanceWasteOrBoth)
        LinearLayout ll_substanceWasteOrBoth;
        @BindView(R.id.txtSubstanceWasteCode)
        TextView txtSubstanceWasteCode;
        // Quantity
        @BindView(R.id.txtSubstanceQuantity)
        TextView txtSubstanceQuantity;
        // Package
        @BindView(R.id.txtSubstancePackageType)
        TextView txtSubstancePackageType;
        @BindView(R.id.txtSubstancePackageQuantity)
        TextView txtSubstancePackageQuantity;

        /**
         * Constructor with bind
         * @param itemView
         */
        public ViewHolder(View itemView) {
            super(itemView);
            // Binding writes the @BindView fields directly, which is why they are package-private
            // rather than private. A missing id fails here when the holder is created.
            ButterKnife.bind(this, itemView);
        }
    }

    //
    // HELPER
    //

    public interface DangerousSubstanceItemClickListener {
        void onDangerousSubstanceItemClicked(DangerousSubstance dangerousSubstance);
    }
}
