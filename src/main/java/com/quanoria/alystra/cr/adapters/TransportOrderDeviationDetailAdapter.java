/*
 * Shows a list of transport order deviations in a RecyclerView, one card per entry.
 * onCreateViewHolder inflates the child card layout, and its ViewHolder binds the card's TextViews
 * through ButterKnife. onBindViewHolder then copies one AlystraTransportOrderDeviation into those
 * views, writing "-" wherever a value is absent. The list given to the constructor is kept by
 * reference, and both the item count and binding read it directly.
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
import com.quanoria.alystra.cr.models.AlystraTransportOrderDeviation;
import com.quanoria.alystra.cr.utils.Utils;

import java.util.ArrayList;

public class TransportOrderDeviationDetailAdapter extends RecyclerView.Adapter<TransportOrderDeviationDetailAdapter.ViewHolder> {

    public static String TAG = "TransportOrderDeviationDetailAdapter";
    /**
     * This is the caller's own list, so its size and contents must agree with what the
     * RecyclerView was last told.
     */
    ArrayList<AlystraTransportOrderDeviation> transportOrderDeviations;
    Context context;

    public TransportOrderDeviationDetailAdapter(Context context, ArrayList<AlystraTransportOrderDeviation> transportOrderDeviations) {
        this.transportOrderDeviations = transportOrderDeviations;
        this.context = context;
    }

    @Override
    public TransportOrderDeviationDetailAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The layout is inflated with attachToRoot false because RecyclerView adds the returned
        // view to the parent itself.
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);

        // Inflate the custom layout
        View contactView = inflater.inflate(R.layout.card_customer_order_alystra_transport_order_deviation_child, parent, false);

        // Return a new holder instance
        TransportOrderDeviationDetailAdapter.ViewHolder viewHolder = new TransportOrderDeviationDetailAdapter.ViewHolder(contactView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(TransportOrderDeviationDetailAdapter.ViewHolder viewHolder, final int position) {

        // position must lie between 0 and size minus 1 of the list, or get throws.
        AlystraTransportOrderDeviation transportOrderDeviation = transportOrderDeviations.get(position);
        // Each optional text field follows the same rule: null shows "-", and any other value is
        // shown through string concatenation, so a non-String value is rendered by its toString.
        if (transportOrderDeviation.getDeviationType() != null)
            viewHolder.txtDeviationType.setText(transportOrderDeviation.getDeviationType() + "");
        else
            viewHolder.txtDeviationType.setText("-");

        if (transportOrderDeviation.getDeviationCause() != null)
            viewHolder.txtDeviationCause.setText(transportOrderDeviation.getDeviationCause() + "");
        else
            viewHolder.txtDeviationCause.setText("-");

        if (transportOrderDeviation.getDeviationMeasure() != null)
            viewHolder.txtDeviationMeasure.setText(transportOrderDeviation.getDeviationMeasure() + "");
        else
            viewHolder.txtDeviationMeasure.setText("-");

        if (transportOrderDeviation.getDeviationDesciption() != null)
            viewHolder.deviationDesciption.setText(transportOrderDeviation.getDeviationDesciption() + "");
        else
            viewHolder.deviationDesciption.setText("-");

        // The timestamp is turned into text by Utils.getTimeAndStringFromLongTimestamp, and only a
        // null time falls back to "-".
        if (transportOrderDeviation.getDeviationTime() != null)
            viewHolder.txtDateAndTime.setText(Utils.getTimeAndStringFromLongTimestamp(transportOrderDeviation.getDeviationTime()) + "");
        else
            viewHolder.txtDateAndTime.setText("-");

        // Unlike the fields around it, this one has no fallback, so getTransportOrderIdentifier
        // must return a non-null object for every deviation.
        viewHolder.txtTransportOrderNumber.setText(transportOrderDeviation.getTransportOrderIdentifier().getTransportOrderNumber() + "");


        if (transportOrderDeviation.getStopPlaceName() != null)
            viewHolder.txtStopPlaceName.setText(transportOrderDeviation.getStopPlaceName() + "");
        else
            viewHolder.txtStopPlaceName.setText("-");

        // A unit id of 0 counts as no unit and shows "-", while 17 shows "17".
        if (transportOrderDeviation.getUnitId() != 0)
            viewHolder.txtUnitId.setText(transportOrderDeviation.getUnitId() + "");
        else
            viewHolder.txtUnitId.setText("-");


        String vehicleId = transportOrderDeviation.getVehicleId();
        // Three empty forms are folded into "-": null, "0" and the empty string. For example "0"
        // shows "-", while "V12" is shown as it is.
        if (vehicleId != null && !vehicleId.equals("0") && !vehicleId.equals(""))
            viewHolder.txtVehicleId.setText(vehicleId);
        else
            viewHolder.txtVehicleId.setText("-");


        // getConfirmation is dereferenced without a check, so every deviation must carry a
        // confirmation. Only its stakeholder name and organisation may be null.
        if (transportOrderDeviation.getConfirmation().getStakeholderName() != null)
            viewHolder.txtStakeholderName.setText(transportOrderDeviation.getConfirmation().getStakeholderName() + "");
        else
            viewHolder.txtStakeholderName.setText("-");


        if (transportOrderDeviation.getConfirmation().getStakeholderOrg() != null)
            viewHolder.txtStakeholderOrganization.setText(transportOrderDeviation.getConfirmation().getStakeholderOrg() + "");
        else
            viewHolder.txtStakeholderOrganization.setText("-");
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position gives each row its own view type. onCreateViewHolder is then
        // called for each new position, and a holder is reused only at the position it was made
        // for.
        return position;
    }

    @Override
    public int getItemCount() {
        return transportOrderDeviations.size();
    }

    /**
     * The fields are not private because the binding class assigns them directly.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder{

        @BindView(R.id.txtDeviationType)
        TextView txtDeviationType;
        @BindView(R.id.txtDeviationCause)
        TextView txtDeviationCause;
        @BindView(R.id.txtDeviationMeasure)
        TextView txtDeviationMeasure;
        @BindView(R.id.txtDateAndTime)
        TextView txtDateAndTime;
        @BindView(R.id.deviationDesciption)
        TextView deviationDesciption;
        @BindView(R.id.txtTransportOrderNumber)
        TextView txtTransportOrderNumber;
        @BindView(R.id.txtStopPlaceName)
        TextView txtStopPlaceName;
        @BindView(R.id.txtUnitId)
        TextView txtUnitId;
        @BindView(R.id.txtVehicleId)
        TextView txtVehicleId;
        @BindView(R.id.txtStakeholderName)
        TextView txtStakeholderName;
        @BindView(R.id.txtStakeholderOrganization)
        TextView txtStakeholderOrganization;


        public ViewHolder(View itemView) {
            super(itemView);

            // Every @BindView field is filled before the constructor returns, so the fields are
            // ready when onBindViewHolder first runs.
            ButterKnife.bind(this, itemView);
        }
    }

}
