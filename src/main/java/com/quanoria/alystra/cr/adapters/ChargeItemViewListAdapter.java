/*
 * Shows transport charges as cards in a RecyclerView. The constructor reads the mobile app
 * configuration once and copies the given charges into its own list, skipping non-editable charges
 * unless the configuration says to show them. getItemCount and onBindViewHolder work only on that
 * copy, so later changes to the caller's list are not seen. For each row, onBindViewHolder fills
 * in the article texts and either the matrix values or the quantity. It also sets the customer and
 * carrier prices according to the configuration modes, shows any notes, colours the background by
 * editability, and wires two actions: a row click that goes to the listener, and a documents
 * button that fetches the charge's documents and opens the newest one.
 */
package com.quanoria.alystra.cr.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quanoria.alystra.cr.R;
import com.quanoria.alystra.cr.controllers.JsonPersistentController;
import com.quanoria.alystra.cr.models.TransportCharge;
import com.quanoria.alystra.cr.models.configuration.MobileAppConfiguration;
import com.quanoria.alystra.cr.views.activities.DocumentDetailsActivity;
import com.quanoria.alystra.cr.volley.base.RequestManager;
import com.quanoria.alystra.cr.volley.requests.GetDocumentsRequest;
import com.quanoria.alystra.cr.volley.responses.GetDocumentsResponse;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ChargeItemViewListAdapter extends RecyclerView.Adapter<ChargeItemViewListAdapter.ViewHolder> {
    public static String TAG = "LocationItemViewListAdapter";

    /**
     * The filtered copy, filled once in the constructor; positions used by the RecyclerView index
     * into this list, not into the list the caller passed in.
     */
    ArrayList<TransportCharge> transportCharges = new ArrayList<>();
    Context context;
    ChargeItemClickListener clickListener;
    /**
     * Read once at construction, so the row filter and all display modes stay fixed for the life
     * of this adapter.
     */
    MobileAppConfiguration mobileAppConfiguration;


    public ChargeItemViewListAdapter(Context context, List<TransportCharge> allTransportCharges, ChargeItemClickListener clickListener) {
        this.context = context;
        this.clickListener = clickListener;
        mobileAppConfiguration = new JsonPersistentController().getMobileAppConfiguration(context);
        for (TransportCharge transportCharge : allTransportCharges) {
            // An editable charge is always kept; a non-editable one is kept only when
            // getShowNonEditableChargeRows is true. Example: with that flag false and three
            // charges of which one is not editable, the list holds two rows.
            if (transportCharge.getEditable() || mobileAppConfiguration.getGeneralProperties().getShowNonEditableChargeRows()) {
                transportCharges.add(transportCharge);
            }
        }
    }

    @Override
    public ChargeItemViewListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);

        // attachToRoot is false because the RecyclerView adds the card to the parent itself; the
        // parent is passed only so the layout params can be resolved.
        View contactView = inflater.inflate(R.layout.card_transport_order_charge_view_detail, parent, false);
        return new ChargeItemViewListAdapter.ViewHolder(contactView);
    }

    @Override
    public void onBindViewHolder(ChargeItemViewListAdapter.ViewHolder holder, int position) {
        // Get the data model based on position
        final TransportCharge transportCharge = transportCharges.get(position);

        // A null entry returns before anything is set, so the card keeps whatever content it
        // already had.
        if (transportCharge == null) {
            return;
        }

        // Each of the four article texts shows "-" when its value is null, so a missing value
        // never leaves an old value on a reused card.
        holder.txtArticleGroup.setText(transportCharge.getArticleGroup() != null ? transportCharge.getArticleGroup() : "-");
        holder.txtArticle.setText(transportCharge.getArticleCode() != null ? transportCharge.getArticleCode() : "-");
        holder.txtSpecification.setText(transportCharge.getSpecification() != null ? transportCharge.getSpecification() : "-");
        holder.txtDescription.setText(transportCharge.getArticleDescription() != null ? transportCharge.getArticleDescription() : "-");

        // A price-matrix charge shows its X and Y values with their units in place of the
        // quantity. Each branch sets both visibilities, so the two displays never appear together.
        if (transportCharge.getPriceMatrix()) {
            holder.layoutMatrixValues.setVisibility(View.VISIBLE);
            holder.txtQuantity.setVisibility(View.GONE);
            // Concatenating with "" turns the numeric X value into text; the Y value below is
            // converted the same way.
            holder.txtMatrixValuesXValue.setText("" + transportCharge.getXValue());
            holder.txtMatrixValuesXUnit.setText(transportCharge.getXSort());
            holder.txtMatrixValuesYValue.setText("" + transportCharge.getYValue());
            holder.txtMatrixValuesYUnit.setText(transportCharge.getYSort());
        } else {
            holder.layoutMatrixValues.setVisibility(View.GONE);

            holder.txtQuantity.setVisibility(View.VISIBLE);
            // A quantity of -1 leaves the text unchanged. Otherwise, quantity 3 with unit "kg"
            // gives "3 kg", and with a null unit it gives just "3".
            if (transportCharge.getQuantity() != -1) {
                StringBuilder quantity = new StringBuilder().append(transportCharge.getQuantity());
                if (transportCharge.getQuantityUnit() != null) {
                    quantity.append(" ");
                    quantity.append(transportCharge.getQuantityUnit());
                }

                holder.txtQuantity.setText(quantity.toString());
            }
        }

        // Both modes are compared against the strings NO_PRICE, GROSS_PRICE and NET_PRICE. Any
        // other value makes the block visible, but neither switch then sets a price text.
        String showCustomerPrice = mobileAppConfiguration.getGeneralProperties().getShowCustomerPriceInfo();
        String showCarrierPrice = mobileAppConfiguration.getGeneralProperties().getShowCarrierPriceInfo();
        // The whole prices block is hidden only when both modes are NO_PRICE; if either one shows
        // a price, the block is visible and each side is toggled on its own.
        if ((showCustomerPrice.equals("NO_PRICE")) && (showCarrierPrice.equals("NO_PRICE"))) {
            holder.layoutPrices.setVisibility(View.GONE);
        } else {
            holder.layoutPrices.setVisibility(View.VISIBLE);
            holder.layoutCustomerPrice.setVisibility(!showCustomerPrice.equals("NO_PRICE") ? View.VISIBLE : View.GONE);
            switch (showCustomerPrice) {
                case "GROSS_PRICE":
                    // "%.2f" rounds to two decimals and uses the device's default locale, so the
                    // decimal separator can be a comma.
                    holder.txtCustomerPrice.setText(String.format("%.2f", transportCharge.getCustomerTotalPrice()));
                    break;
                case "NET_PRICE":
                    // The net price is the total times (1 - discountRate), so the rate is a
                    // fraction. Example: a total of 200.00 with a rate of 0.1 gives 200 * 0.9 =
                    // 180.00.
                    double customerTotalPriceWithDiscount = transportCharge.getCustomerTotalPrice() * (1 - transportCharge.getDiscountRate());
                    holder.txtCustomerPrice.setText(String.format("%.2f", customerTotalPriceWithDiscount));
                    break;
            }

            holder.layoutCarrierPrice.setVisibility(!showCarrierPrice.equals("NO_PRICE") ? View.VISIBLE : View.GONE);
            switch (showCarrierPrice) {
                case "GROSS_PRICE":
                    holder.txtCarrierPrice.setText(String.format("%.2f", transportCharge.getCarrierTotalPrice()));
                    break;
                case "NET_PRICE":
                    // The carrier net price uses the same discount rate as the customer side.
                    double carrierTotalPriceWithDiscount = transportCharge.getCarrierTotalPrice() * (1 - transportCharge.getDiscountRate());
                    holder.txtCarrierPrice.setText(String.format("%.2f", carrierTotalPriceWithDiscount));
                    break;
            }
        }

        //Reference Values
        if ((transportCharge.getReferenceName() != null) && (transportCharge.getReferenceValue() != null)) {
            // The reference texts are set only when both the name and the value are non-null; if
            // either is null, both views are left as they were.
            holder.txtReferenceType.setText(transportCharge.getReferenceName());
            holder.txtReferenceValue.setText(transportCharge.getReferenceValue());
        }

        //Notes
        boolean hasNotes = false;
        // Each of the four free texts is shown only when it is non-null and hidden otherwise.
        // hasNotes records whether any of them was shown.
        if (transportCharge.getFreeText1() != null) {
            holder.txtNotes1.setText(transportCharge.getFreeText1());
            holder.txtNotes1.setVisibility(View.VISIBLE);
            hasNotes = true;
        } else {
            holder.txtNotes1.setVisibility(View.GONE);
        }
        if (transportCharge.getFreeText2() != null) {
            holder.txtNotes2.setText(transportCharge.getFreeText2());
            holder.txtNotes2.setVisibility(View.VISIBLE);
            hasNotes = true;
        } else {
            holder.txtNotes2.setVisibility(View.GONE);
        }
        if (transportCharge.getFreeText3() != null) {
            holder.txtNotes3.setText(transportCharge.getFreeText3());
            holder.txtNotes3.setVisibility(View.VISIBLE);
            hasNotes = true;
        } else {
            holder.txtNotes3.setVisibility(View.GONE);
        }
        if (transportCharge.getFreeText4() != null) {
            holder.txtNotes4.setText(transportCharge.getFreeText4());
            holder.txtNotes4.setVisibility(View.VISIBLE);
            hasNotes = true;
        } else {
            holder.txtNotes4.setVisibility(View.GONE);
        }
        // The notes container is hidden when all four free texts are null, so an empty notes
        // section never takes up space.
        holder.layoutNotes.setVisibility(hasNotes ? View.VISIBLE : View.GONE);

        if (transportCharge.getEditable()) {
            // Both branches set a colour, so a reused card never keeps the background of its
            // previous charge.
            holder.ll_chargeDetail_root.setBackgroundColor(context.getResources().getColor(R.color.white));
        } else {
            holder.ll_chargeDetail_root.setBackgroundColor(context.getResources().getColor(R.color.charge_row_not_editable));
        }

        holder.ll_chargeDetail_root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The charge captured for this bind is the one passed to the listener that was
                // given in the constructor.
                clickListener.onChargeItemClicked(transportCharge);
            }
        });

        //Documents
        if ((transportCharge.getDocumentAttached()) && mobileAppConfiguration.getGeneralProperties().getDocumentManagementSupport()) {
            // The button is shown only when the charge has a document attached and the
            // configuration enables document management support.
            holder.chargeDetail_b_documents.setVisibility(View.VISIBLE);
            holder.chargeDetail_b_documents.setOnClickListener(view -> {
                // Each tap queues a new request for the documents of this charge's debit row oid,
                // using the type "DEBIT_ROW"; the lambda below handles the response.
                RequestManager.Companion.getInstance().addToRequestQueue(new GetDocumentsRequest(
                        transportCharge.getDebitRowOid(),
                        "DEBIT_ROW",
                        response -> {
                            // A null response, or one with no external documents, opens nothing.
                            if (response == null) {
                                return;
                            }

                            if (response.getExternalDocuments() != null && response.getExternalDocuments().size() > 0) {

                                // Sorts the response's list in place, newest first: the comparator
                                // compares o2 with o1, which reverses the natural timestamp order,
                                // so index 0 is the latest document.
                                Collections.sort(response.getExternalDocuments(),
                                        (o1, o2) -> o2.getCurrentDateTimeStamp().compareTo(o1.getCurrentDateTimeStamp()));
                                GetDocumentsResponse.Document latestDocument = response.getExternalDocuments().get(0);
                                if (latestDocument != null) {
                                    // The activity receives the document oid and MIME type as
                                    // extras under the keys "documentOid" and "documentMimeType".
                                    context.startActivity(new Intent(context, DocumentDetailsActivity.class)
                                            .putExtra("documentOid", latestDocument.getOid())
                                            .putExtra("documentMimeType", latestDocument.getMimeType()));
                                }
                            }
                        }, null));
            });
        } else {
            // Hiding the button on every other bind keeps a reused card from showing a button for
            // a charge that has no document.
            holder.chargeDetail_b_documents.setVisibility(View.GONE);

        }
    }


    @Override
    public int getItemCount() {
        // The count is the size of the filtered copy, which can be smaller than the list given to
        // the constructor.
        return transportCharges.size();
    }

    @Override
    public int getItemViewType(final int position) {
        // Using the position as the view type gives every row its own type, so a holder is only
        // reused for the same position; onCreateViewHolder ignores viewType and inflates the same
        // card for all of them.
        return position;
    }

    /**
     * Implemented by the screen that owns the list; it receives the charge of the card the user
     * tapped.
     */
    public interface ChargeItemClickListener {
        void onChargeItemClicked(TransportCharge transportCharge);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        CardView cardView;

        @BindView(R.id.ll_chargeDetail_root)
        LinearLayout ll_chargeDetail_root;

        @BindView(R.id.txtArticleGroup)
        TextView txtArticleGroup;
        @BindView(R.id.txtArticle)
        TextView txtArticle;
        @BindView(R.id.txtDescription)
        TextView txtDescription;
        @BindView(R.id.txtSpecification)
        TextView txtSpecification;
        @BindView(R.id.txtQuantity)
        TextView txtQuantity;

        @BindView(R.id.layoutMatrixValues)
        LinearLayout layoutMatrixValues;
        @BindView(R.id.txtMatrixValuesXValue)
        TextView txtMatrixValuesXValue;
        @BindView(R.id.txtMatrixValuesXUnit)
        TextView txtMatrixValuesXUnit;
        @BindView(R.id.txtMatrixValuesYValue)
        TextView txtMatrixValuesYValue;
        @BindView(R.id.txtMatrixValuesYUnit)
        TextView txtMatrixValuesYUnit;

        @BindView(R.id.layoutPrices)
        LinearLayout layoutPrices;
        @BindView(R.id.layoutCustomerPrice)
        LinearLayout layoutCustomerPrice;
        @BindView(R.id.txtCustomerPrice)
        TextView txtCustomerPrice;
        @BindView(R.id.layoutCarrierPrice)
        LinearLayout layoutCarrierPrice;
        @BindView(R.id.txtCarrierPrice)
        TextView txtCarrierPrice;

        @BindView(R.id.txtReferenceType)
        TextView txtReferenceType;
        @BindView(R.id.txtReferenceValue)
        TextView txtReferenceValue;

        @BindView(R.id.layoutNotes)
        LinearLayout layoutNotes;
        @BindView(R.id.txtNotes1)
        TextView txtNotes1;
        @BindView(R.id.txtNotes2)
        TextView txtNotes2;
        @BindView(R.id.txtNotes3)
        TextView txtNotes3;
        @BindView(R.id.txtNotes4)
        TextView txtNotes4;

        @BindView(R.id.chargeDetail_b_documents)
        Button chargeDetail_b_documents;

        public ViewHolder(View itemView) {
            super(itemView);
            // Binding happens in the constructor, so every annotated view field is set before
            // onBindViewHolder first uses the holder.
            ButterKnife.bind(this, itemView);
        }
    }
}
