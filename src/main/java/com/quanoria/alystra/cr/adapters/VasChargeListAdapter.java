/*
 * Shows VAS charges as cards in a RecyclerView, one card per VasCharge, and lets the user ask to
 * change the quantity of charges whose service permits it. Each card's button row is shown only
 * when isAllowEdit finds a matching ValueAddedService that allows quantity changes. Pressing the
 * update button hands that card's charge to the caller's ClickListener. Both lists are kept as
 * passed in, so the caller must notify the adapter after changing them.
 */
package com.quanoria.alystra.cr.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quanoria.alystra.cr.R;
import com.quanoria.alystra.cr.models.ValueAddedService;
import com.quanoria.alystra.cr.models.VasCharge;

import java.util.List;

public class VasChargeListAdapter extends RecyclerView.Adapter<VasChargeListAdapter.ViewHolder> {

    public static String TAG = VasChargeListAdapter.class.getSimpleName();

    List<VasCharge> vasCharges;

    Context context;

    List<ValueAddedService> valueAddedServices;

    ClickListener clickListener;

    public  VasChargeListAdapter(Context context, List<VasCharge> vasCharges, List<ValueAddedService> valueAddedServices, ClickListener clickListener){
        this.vasCharges = vasCharges;
        this.context = context;
        this.valueAddedServices = valueAddedServices;
        this.clickListener = clickListener;
    }

    @Override
    public VasChargeListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        View v = LayoutInflater.from(context).inflate(R.layout.card_customer_vas_detail, parent, false);

        return new VasChargeListAdapter.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(VasChargeListAdapter.ViewHolder holder, int position) {
        final VasCharge vasCharge = vasCharges.get(position);

        // Appending an empty string turns the quantity into text for setText.
        holder.txtQuantity.setText(vasCharge.getQuantity() + "");

        // With a label, the card shows the id, a space and the label, e.g. id 12 and label "L"
        // show "12 L"; without one, only the id is shown.
        if(vasCharge.getVolumeLabel()!=null){
            holder.txtVasId.setText(vasCharge.getIdentifier().getId()+" "+vasCharge.getVolumeLabel());
        }else{
            holder.txtVasId.setText(vasCharge.getIdentifier().getId()+"");
        }

        if(isAllowEdit(vasCharge)){
            holder.layoutButton.setVisibility(View.VISIBLE);
        }else{
            holder.layoutButton.setVisibility(View.GONE);
        }

        // A new listener is set on every bind, so a reused holder's button reports the charge at
        // its current position.
        holder.btnUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickListener.updateVas(vasCharge);
            }
        });
    }

    @Override
    public int getItemCount() {
        return vasCharges.size();
    }

    /**
     * Returning the position gives each row its own view type, so a holder is only ever rebound at
     * the same position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * The first service with the same oid as the charge decides through its quantity-change flag;
     * no matching service, or an empty service list, means not editable.
     */
    public boolean isAllowEdit(VasCharge vasCharge){
        for(int i=0; i<valueAddedServices.size(); i++){
            if(valueAddedServices.get(i).getOid()==vasCharge.getIdentifier().getOid()){
                return valueAddedServices.get(i).isAllowQuantityChange();
            }
        }
        return false;
    }
    public static class ViewHolder extends RecyclerView.ViewHolder  {
        CardView cardView;

        @BindView(R.id.txtVasId)
        TextView txtVasId;

        @BindView(R.id.txtQuantity)
        TextView txtQuantity;

        @BindView(R.id.txtDescription)
        TextView txtDescription;

        @BindView(R.id.layoutButton)
        View layoutButton;

        @BindView(R.id.btnUpdate)
        Button btnUpdate;


        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Receives the charge whose update button was pressed.
     */
    public interface ClickListener{
        public void updateVas(VasCharge vasCharge);
    }
}
