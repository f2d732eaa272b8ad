/*
 * Lists the VAS charges of a customer order template as detail cards in a RecyclerView. The caller
 * supplies the list, and the adapter keeps that reference and reads it directly in getItemCount
 * and onBindViewHolder. Each card shows the charge's identifier id, external id, volume label and
 * quantity, using "-" for missing text values.
 */
package com.quanoria.alystra.cr.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quanoria.alystra.cr.R;
import com.quanoria.alystra.cr.models.customerOrderTemplate.VasCharge;

import java.util.List;

public class COTemplateVASChargeItemViewListAdapter extends RecyclerView.Adapter<COTemplateVASChargeItemViewListAdapter.ViewHolder>{

    public static String TAG = "COTemplateVASChargeItemViewListAdapter";
    List<VasCharge> vasCharges;

    Context context;

    /**
     * vasCharges must be non-null because getItemCount calls size() on it. Null elements are
     * allowed and are skipped at bind time.
     */
    public COTemplateVASChargeItemViewListAdapter(Context context, List<VasCharge> vasCharges){
       this.vasCharges = vasCharges;
       this.context = context;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.coTemplateVas_tv_id)
        TextView id;

        @BindView(R.id.coTemplateVas_tv_externalId)
        TextView externalId;

        @BindView(R.id.coTemplateVas_tv_volumeLabel)
        TextView volumeLabel;

        @BindView(R.id.coTemplateVas_tv_quantity)
        TextView quantity;


        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

    }

    // one view type per position, so a holder is never reused for another item
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType){

        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);

        int layoutId = R.layout.card_co_template_vas_charge_view_detail;
        View mView = inflater.inflate(layoutId, parent, false);
        ViewHolder viewHolder = new ViewHolder(mView);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position){

        final VasCharge vasCharge = vasCharges.get(position);
        // A null entry returns early and leaves the freshly inflated card with its layout text.
        // Per-position view types keep another charge's values out of it.
        if(vasCharge == null){
            return;
        }

        // Both identifier fields need getIdentifier() to be non-null. If either level is missing,
        // the field shows "-".
        holder.id.setText(vasCharge.getIdentifier()!=null && vasCharge.getIdentifier().getId() != null ? vasCharge.getIdentifier().getId() : "-");
        holder.externalId.setText(vasCharge.getIdentifier()!=null && vasCharge.getIdentifier().getExternalId() != null ? vasCharge.getIdentifier().getExternalId() : "-");

        holder.volumeLabel.setText(vasCharge.getVolumeLabel() !=null ? vasCharge.getVolumeLabel() : "-");

        // Quantity has no "-" fallback: concatenating with "" always yields its text form, so 3
        // becomes "3".
        holder.quantity.setText("" + vasCharge.getQuantity());

    }


    @Override
    public int getItemCount(){
        // Reads the caller's list at call time, so changes to that list show up only after the
        // caller notifies the adapter.
        return vasCharges.size();
    }
}
