/*
 * Shows the stops of a transport order as cards in a RecyclerView, one card per OrderPort in the
 * list given to the constructor. onBindViewHolder fills the party, address, stop type, notes,
 * planned times and coordinates from the OrderPort at that position. It hides or shows fields and
 * buttons according to the template and multileg flags, which are fixed at construction. Button
 * taps go to the caller's ClickListener together with that card's OrderPort. The constructor
 * stores the list reference itself, so the row count follows that list.
 */
package com.quanoria.alystra.cr.adapters;

import android.content.Context;
import android.text.util.Linkify;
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
import com.quanoria.alystra.cr.models.OrderPort;
import com.quanoria.alystra.cr.utils.Utils;

import java.util.List;
import java.util.regex.Pattern;

public class LocationItemViewListAdapter extends RecyclerView.Adapter<LocationItemViewListAdapter.ViewHolder> {


    public static String TAG = "LocationItemViewListAdapter";

    public static class ViewHolder extends RecyclerView.ViewHolder {

        CardView cardView;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @BindView(R.id.txtPartyName)
        TextView txtPartyName;
        @BindView(R.id.txtAddress)
        TextView txtAddress;
        @BindView(R.id.txtStopType)
        TextView txtStopType;
        @BindView(R.id.txtPlannedArrivalLabel)
        TextView txtPlannedArrivalLabel;
        @BindView(R.id.txtPlannedArrival)
        TextView txtPlannedArrival;
        @BindView(R.id.txtPlannedDepartureLabel)
        TextView txtPlannedDepartureLabel;
        @BindView(R.id.txtPlannedDeparture)
        TextView txtPlannedDeparture;
        @BindView(R.id.txtAdditionInformation)
        TextView txtAdditionInformation;

        @BindView(R.id.txtGeocode)
        TextView txtGeocode;

        @BindView(R.id.locationCard_b_change)
        Button btnUpdate;
        @BindView(R.id.locationCard_b_map)
        Button btnMap;
        @BindView(R.id.locationCard_b_favorites)
        Button btnFavorites;
    }

    /**
     * Callbacks for the card buttons; each one receives the OrderPort of the card whose button was
     * tapped.
     */
    public interface ClickListener
    {
        void changeAddress(OrderPort orderPort);
        void favorites(OrderPort orderPort);
        void showMap(OrderPort orderPort);

    }

    private Context context;
    private List<OrderPort> orderPorts;
    /**
     * When true, the change-address button is hidden even on stops that are not templates.
     */
    private boolean multileg;
    /**
     * When true, the planned times and the update and favorites buttons are hidden on every card.
     */
    private boolean isTemplateStops;
    private ClickListener clickListener;

    public LocationItemViewListAdapter(
            Context context,
            List<OrderPort> orderPorts,
            ClickListener listener,
            boolean isTemplate,
            boolean multileg) {

        this.orderPorts = orderPorts;
        this.context = context;
        this.clickListener = listener;
        this.isTemplateStops = isTemplate;
        this.multileg = multileg;
    }

    /**
     * Returns the position itself, so every row has its own view type and RecyclerView reuses a
     * holder only at the position it was created for.
     */
    @Override
    public int getItemViewType(int position) {

        return position;
    }


    // Usually involves inflating a layout from XML and returning the holder
    @Override
    public LocationItemViewListAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        Context context = viewGroup.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);

        // Inflate the custom layout
        View itemView = inflater.inflate(R.layout.card_transport_order_location_view_detail, viewGroup, false);

        // Return a new holder instance
        ViewHolder viewHolder = new ViewHolder(itemView);
        return viewHolder;
    }

    // Involves populating data into the item through holder
    @Override
    public void onBindViewHolder(final LocationItemViewListAdapter.ViewHolder holder, int position) {
        // Get the data model based on position
        final OrderPort orderPort = orderPorts.get(position);

        Context context = LocationItemViewListAdapter.this.context;
        // A null party name leaves the view with whatever text the layout or an earlier bind gave
        // it.
        if(orderPort.getPartyName() != null) {
            holder.txtPartyName.setText(orderPort.getPartyName());
        }

        String tempText = "";

        // Builds a three-line address: street name and number, then city and post code, then
        // country.
        tempText += orderPort.getStreetName() + " ";
        tempText += orderPort.getStreetNumber();
        tempText += "\n" + orderPort.getCityName() + " " + orderPort.getPostCode();
        tempText += "\n" + orderPort.getCountry();
        if(tempText.length() > 0){
            holder.txtAddress.setText(tempText);
        }

        if(orderPort.getWorkType() != null) {
            // Utils.getStopTypeTranslation turns the work type into display text, using the
            // adapter's stored context.
            String stopType = Utils.getStopTypeTranslation(context, orderPort.getWorkType());
            holder.txtStopType.setText(stopType);
        }

        if(orderPort.getAdditionalAddressInfo() != null){
            holder.txtAdditionInformation.setText(orderPort.getAdditionalAddressInfo());
            // Linkify runs twice on the same view: first for e-mail addresses, then for numbers
            // matching the phone_number_regex string resource, which become tel: links.
            Linkify.addLinks(holder.txtAdditionInformation, Linkify.EMAIL_ADDRESSES);
            Linkify.addLinks(holder.txtAdditionInformation, Pattern.compile(context.getString(R.string.phone_number_regex)), "tel:");
        }

        // Template stops hide the planned arrival and departure rows and the update and favorites
        // buttons. The else branch sets each of these back to visible explicitly.
        if(isTemplateStops) {
            holder.txtPlannedArrivalLabel.setVisibility(View.GONE);
            holder.txtPlannedDepartureLabel.setVisibility(View.GONE);
            holder.txtPlannedArrival.setVisibility(View.GONE);
            holder.txtPlannedDeparture.setVisibility(View.GONE);
            holder.btnUpdate.setVisibility(View.GONE);
            holder.btnFavorites.setVisibility(View.GONE);

        }else {
            holder.txtPlannedArrivalLabel.setVisibility(View.VISIBLE);
            holder.txtPlannedDepartureLabel.setVisibility(View.VISIBLE);
            holder.txtPlannedArrival.setVisibility(View.VISIBLE);
            holder.txtPlannedDeparture.setVisibility(View.VISIBLE);
            // Multileg orders keep the favorites button but hide the change-address button.
            holder.btnUpdate.setVisibility(multileg ? View.GONE : View.VISIBLE);
            holder.btnFavorites.setVisibility(View.VISIBLE);

            // Timestamps are formatted through Utils.getTimeAndStringFromLongTimestamp; a null
            // time leaves the view's existing text.
            if(orderPort.getPlannedArrival() != null) {
                holder.txtPlannedArrival.setText(Utils.getTimeAndStringFromLongTimestamp(orderPort.getPlannedArrival()));
            }

            if(orderPort.getPlannedDeparture() != null) {
                holder.txtPlannedDeparture.setText(Utils.getTimeAndStringFromLongTimestamp(orderPort.getPlannedDeparture()));
            }

            // Each listener captures the final orderPort of this bind, so a tap reports the stop
            // shown on the card at that moment.
            holder.btnUpdate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LocationItemViewListAdapter.this.clickListener.changeAddress(orderPort);
                }
            });

            holder.btnFavorites.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LocationItemViewListAdapter.this.clickListener.favorites(orderPort);
                }
            });
        }
        // Any coordinate system other than NONE (compared ignoring case) is shown as the system, a
        // colon, then X and Y. For example, LAT_LONG with 1.5 and 2.5 gives "LAT_LONG: 1.5, 2.5".
        String coordinateSystem = orderPort.getCoordinateSystem();
        if(!coordinateSystem.equalsIgnoreCase("NONE")){
            String temp2 = orderPort.getCoordinateSystem() + ": ";
            temp2 += orderPort.getX() + ", ";
            temp2 += orderPort.getY();
            holder.txtGeocode.setText(temp2);
        }
        // The map button needs an exact, case-sensitive LAT_LONG match and is hidden for any other
        // system, so "lat_long" gets geocode text but no map button.
        if("LAT_LONG".equals(orderPort.getCoordinateSystem())) {
            holder.btnMap.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LocationItemViewListAdapter.this.clickListener.showMap(orderPort);
                }
            });
            holder.btnMap.setVisibility(View.VISIBLE);
        }else {
            holder.btnMap.setVisibility(View.GONE);
        }
    }

    // Returns the total count of items in the list
    @Override
    public int getItemCount() {
        // The row count is the current size of the list passed to the constructor.
        return orderPorts.size();
    }
}
