/*
 * Shows a list of Property objects as cards in a RecyclerView, one card per list entry, with the
 * description, resource type and value. onBindViewHolder puts the value into one of three text
 * views according to its runtime type and blanks the other two. The constructor stores the list,
 * the context and a ChargeItemClickListener, whose only method takes a TransportCharge.
 */
package com.quanoria.alystra.cr.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quanoria.alystra.cr.R;
import com.quanoria.alystra.cr.models.Property;
import com.quanoria.alystra.cr.models.TransportCharge;

import java.util.List;

public class PropertyItemViewListAdapter extends RecyclerView.Adapter<PropertyItemViewListAdapter.ViewHolder> {


    public static String TAG = "LocationItemViewListAdapter";

    /**
     * Views of one property card, bound by ButterKnife in the constructor so they can be used as
     * soon as the holder exists.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        CardView cardView;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @BindView(R.id.ll_propertyDetail_root)
        LinearLayout ll_propertyDetail_root;

        @BindView(R.id.txtPropertyName)
        TextView txtPropertyName;

        @BindView(R.id.txtPropertyRole)
        TextView txtPropertyRole;

        @BindView(R.id.txtPropertyValueTextType)
        TextView txtPropertyValueTextType;

        @BindView(R.id.txtPropertyValueNumericType)
        TextView txtPropertyValueNumericType;

        @BindView(R.id.txtPropertyValueMultipleChoice)
        TextView txtPropertyValueMultipleChoice;

    }

    /**
     * Callback that receives the TransportCharge of a clicked item.
     */
    public interface ChargeItemClickListener
    {
        void onChargeItemClicked(TransportCharge transportCharge);
    }

    Context context;
    List<Property> properties;
    ChargeItemClickListener clickListener;

    public PropertyItemViewListAdapter(Context context, List<Property> properties, ChargeItemClickListener clickListener) {
        this.properties = properties;
        this.context = context;
        this.clickListener = clickListener;
    }

    @Override
    public int getItemViewType(int position) {

        // Each position is its own view type, so holders are never reused across positions.
        return position;
    }


    // Usually involves inflating a layout from XML and returning the holder
    @Override
    public PropertyItemViewListAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        Context context = viewGroup.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);

        // Inflate the custom layout
        View itemView = inflater.inflate(R.layout.card_transport_order_property_view_detail, viewGroup, false);

        // Return a new holder instance
        ViewHolder viewHolder = new ViewHolder(itemView);
        return viewHolder;
    }

    // Involves populating data into the item through holder
    @Override
    public void onBindViewHolder(final PropertyItemViewListAdapter.ViewHolder holder, int position) {
        // Get the data model based on position
        final Property property = properties.get(position);

        // A null entry returns before any view is touched, leaving the card as inflated.
        if(property == null) return;

        holder.txtPropertyName.setText(property.getDescription());

        // Only one of the three value views gets text: a Boolean goes to the multiple-choice view,
        // a Double to the numeric view and a String to the text view. For example, a value of 2.5
        // shows 2.5 in the numeric view and empty strings in the other two. A null value, or a
        // value of any other type, blanks all three.
        holder.txtPropertyValueMultipleChoice.setText(
                (property.getValue() != null && property.getValue() instanceof Boolean) ?
                "" + property.getValue() : ""
        );
        holder.txtPropertyValueNumericType.setText(
                (property.getValue() != null && property.getValue() instanceof Double) ?
                "" + property.getValue() : ""
        );
        holder.txtPropertyValueTextType.setText(
                (property.getValue() != null && property.getValue() instanceof String) ?
                "" + property.getValue() : ""
        );

        // A null resource type is shown as an empty string, so text from an earlier bind does not
        // remain.
        holder.txtPropertyRole.setText(
                property.getPropertyResourceType() != null ?
                        property.getPropertyResourceType() : ""
        );

    }

    // Returns the total count of items in the list
    @Override
    public int getItemCount() {
        // The row count is the current size of the list given to the constructor.
        return properties.size();
    }
}
