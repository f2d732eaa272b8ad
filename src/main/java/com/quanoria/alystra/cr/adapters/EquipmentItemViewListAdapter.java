/*
 * Shows a list of equipment records in a RecyclerView, one card per record. onCreateViewHolder
 * inflates the detail card layout, and the ViewHolder binds its views through ButterKnife.
 * onBindViewHolder then copies the name, description, dimensions and weights into text views,
 * fills up to five limiting-value slots and hides the slots it does not use. The adapter holds the
 * caller's list and reads it on every bind and count, so edits to that list appear only once the
 * RecyclerView is told to rebind.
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
import com.quanoria.alystra.cr.models.Equipment;
import com.quanoria.alystra.cr.models.EquipmentLimitingValue;
import com.quanoria.alystra.cr.models.TransportCharge;

import java.util.List;

public class EquipmentItemViewListAdapter extends RecyclerView.Adapter<EquipmentItemViewListAdapter.ViewHolder> {
    public static String TAG = "LocationItemViewListAdapter";
    /**
     * List passed in by the caller and held by reference. getItemCount and onBindViewHolder read
     * it directly, so a null list fails on the first count.
     */
    List<Equipment> equipments;
    Context context;
    ChargeItemClickListener clickListener;

    public EquipmentItemViewListAdapter(
            Context context,
            List<Equipment> equipments,
            ChargeItemClickListener clickListener
    ) {
        this.equipments = equipments;
        this.context = context;
        this.clickListener = clickListener;
    }

    public interface ChargeItemClickListener {
        void onChargeItemClicked(TransportCharge transportCharge);
    }

    @Override
    public EquipmentItemViewListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //create a new view in card view
        Context context = parent.getContext();

        // attachToRoot is false because RecyclerView adds the row itself. Passing the parent still
        // lets the layout's own width and height parameters apply.
        View view = LayoutInflater.from(context).inflate(R.layout.card_transport_order_equipment_view_detail, parent, false);

        // The ViewHolder constructor binds every field, so all slot views exist before
        // onBindViewHolder runs.
        return new EquipmentItemViewListAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final EquipmentItemViewListAdapter.ViewHolder holder, final int position) {
        Equipment equipment = equipments.get(position);
        // A null entry returns before any view is touched, so the holder keeps whatever it showed
        // before.
        if (equipment == null) {
            return;
        }
        // A missing name or description shows "-" instead of an empty field.
        holder.txtEquipmentName.setText(equipment.getName() != null ? equipment.getName() : "-");
        holder.txtEquipmentDescription.setText(equipment.getDescription() != null ? equipment.getDescription() : "-");
        // The empty-string prefix turns each value into its String form, so whatever the getter
        // returns is shown with no unit or formatting.
        holder.txtEquipmentLength.setText("" + equipment.getExternalDimensionLength());
        holder.txtEquipmentWidth.setText("" + equipment.getExternalDimensionWidth());
        holder.txtEquipmentHeight.setText("" + equipment.getExternalDimensionHeight());
        holder.txtEquipmentCurbWeight.setText("" + equipment.getCurbWeight());
        holder.txtEquipmentTotalWeight.setText("" + equipment.getTotalWeight());

        // The block is shown only when the list is non-null, non-empty and its first entry is
        // non-null. A list whose first element is null hides all five slots, even if later entries
        // are set.
        if (equipment.getLimitingValues() != null && equipment.getLimitingValues().size() > 0 && equipment.getLimitingValues().get(0) != null) {
            holder.equipmentLimitingValues.setVisibility(View.VISIBLE);

            // Prepare xml control array
            LinearLayout[] valueLayouts = new LinearLayout[]{holder.equipmentLimitingValue1, holder.equipmentLimitingValue2, holder.equipmentLimitingValue3, holder.equipmentLimitingValue4, holder.equipmentLimitingValue5};
            TextView[] valueNames = new TextView[]{holder.txtequipmentLimitingValue1Name, holder.txtequipmentLimitingValue2Name, holder.txtequipmentLimitingValue3Name, holder.txtequipmentLimitingValue4Name, holder.txtequipmentLimitingValue5Name};
            TextView[] valueTypes = new TextView[]{holder.txtequipmentLimitingValue1Type, holder.txtequipmentLimitingValue2Type, holder.txtequipmentLimitingValue3Type, holder.txtequipmentLimitingValue4Type, holder.txtequipmentLimitingValue5Type};
            TextView[] valueFroms = new TextView[]{holder.txtequipmentLimitingValue1From, holder.txtequipmentLimitingValue2From, holder.txtequipmentLimitingValue3From, holder.txtequipmentLimitingValue4From, holder.txtequipmentLimitingValue5From};
            TextView[] valueTos = new TextView[]{holder.txtequipmentLimitingValue1To, holder.txtequipmentLimitingValue2To, holder.txtequipmentLimitingValue3To, holder.txtequipmentLimitingValue4To, holder.txtequipmentLimitingValue5To};

            // Caps the visible slots at the smaller of 5 and the list size. With 3 values, slots 1
            // to 3 are filled and slots 4 and 5 are set GONE. With 8 values, only the first 5
            // appear.
            int valueListLength = 5;
            Integer cargocontrolsLength = equipment.getLimitingValues().size();
            if (cargocontrolsLength < valueListLength) {
                valueListLength = cargocontrolsLength;
            }

            // Fill fields
            for (int i = 0; i < 5; i++) {
                if (i < valueListLength && equipment.getLimitingValues().get(i) != null) {
                    EquipmentLimitingValue limitingValue = (EquipmentLimitingValue)equipment.getLimitingValues().get(i);

                    valueLayouts[i].setVisibility(View.VISIBLE);
                    valueNames[i].setText(limitingValue.getName());
                    valueTypes[i].setText(limitingValue.getType());
                    // From and to are written by concatenation, so the bounds appear in their
                    // default String form.
                    valueFroms[i].setText(""+limitingValue.getFrom());
                    valueTos[i].setText(""+limitingValue.getTo());
                } else {
                    valueLayouts[i].setVisibility(View.GONE);
                }
            }
        } else {
            // Hiding the block in this branch also matters on rebind: a holder that showed values
            // for one item does not carry them over to an item without any.
            holder.equipmentLimitingValues.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return equipments.size();
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ll_equipmentDetail_root)
        LinearLayout ll_equipmentDetail_root;
        @BindView(R.id.txtEquipmentName)
        TextView txtEquipmentName;
        @BindView(R.id.txtEquipmentDescription)
        TextView txtEquipmentDescription;
        @BindView(R.id.txtEquipmentLength)
        TextView txtEquipmentLength;
        @BindView(R.id.txtEquipmentWidth)
        TextView txtEquipmentWidth;
        @BindView(R.id.txtEquipmentHeight)
        TextView txtEquipmentHeight;
        @BindView(R.id.txtEquipmentCurbWeight)
        TextView txtEquipmentCurbWeight;
        @BindView(R.id.txtEquipmentTotalWeight)
        TextView txtEquipmentTotalWeight;
        @BindView(R.id.equipmentLimitingValues)
        LinearLayout equipmentLimitingValues;
        @BindView(R.id.equipmentLimitingValue1)
        LinearLayout equipmentLimitingValue1;
        @BindView(R.id.txtequipmentLimitingValue1Name)
        TextView txtequipmentLimitingValue1Name;
        @BindView(R.id.txtequipmentLimitingValue1Type)
        TextView txtequipmentLimitingValue1Type;
        @BindView(R.id.txtequipmentLimitingValue1From)
        TextView txtequipmentLimitingValue1From;
        @BindView(R.id.txtequipmentLimitingValue1To)
        TextView txtequipmentLimitingValue1To;
        @BindView(R.id.equipmentLimitingValue2)
        LinearLayout equipmentLimitingValue2;
        @BindView(R.id.txtequipmentLimitingValue2Name)
        TextView txtequipmentLimitingValue2Name;
        @BindView(R.id.txtequipmentLimitingValue2Type)
        TextView txtequipmentLimitingValue2Type;
        @BindView(R.id.txtequipmentLimitingValue2From)
        TextView txtequipmentLimitingValue2From;
        @BindView(R.id.txtequipmentLimitingValue2To)
        TextView txtequipmentLimitingValue2To;
        @BindView(R.id.equipmentLimitingValue3)
        LinearLayout equipmentLimitingValue3;
        @BindView(R.id.txtequipmentLimitingValue3Name)
        TextView txtequipmentLimitingValue3Name;
        @BindView(R.id.txtequipmentLimitingValue3Type)
        TextView txtequipmentLimitingValue3Type;
        @BindView(R.id.txtequipmentLimitingValue3From)
        TextView txtequipmentLimitingValue3From;
        @BindView(R.id.txtequipmentLimitingValue3To)
        TextView txtequipmentLimitingValue3To;
        @BindView(R.id.equipmentLimitingValue4)
        LinearLayout equipmentLimitingValue4;
        @BindView(R.id.txtequipmentLimitingValue4Name)
        TextView txtequipmentLimitingValue4Name;
        @BindView(R.id.txtequipmentLimitingValue4Type)
        TextView txtequipmentLimitingValue4Type;
        @BindView(R.id.txtequipmentLimitingValue4From)
        TextView txtequipmentLimitingValue4From;
        @BindView(R.id.txtequipmentLimitingValue4To)
        TextView txtequipmentLimitingValue4To;
        @BindView(R.id.equipmentLimitingValue5)
        LinearLayout equipmentLimitingValue5;
        @BindView(R.id.txtequipmentLimitingValue5Name)
        TextView txtequipmentLimitingValue5Name;
        @BindView(R.id.txtequipmentLimitingValue5Type)
        TextView txtequipmentLimitingValue5Type;
        @BindView(R.id.txtequipmentLimitingValue5From)
        TextView txtequipmentLimitingValue5From;
        @BindView(R.id.txtequipmentLimitingValue5To)
        TextView txtequipmentLimitingValue5To;

        CardView cardView;

        public ViewHolder(View itemView) {
            super(itemView);
            // ButterKnife.bind locates the matching ViewHolder_ViewBinding class and fills every
            // @BindView field from itemView. The returned Unbinder is not kept, so the fields stay
            // bound for the holder's whole life.
            ButterKnife.bind(this, itemView);
        }
    }
}
