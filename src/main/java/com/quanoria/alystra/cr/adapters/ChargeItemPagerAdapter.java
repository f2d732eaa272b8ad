/*
 * Shows transport charges as swipeable pages in a ViewPager, one inflated detail card per charge.
 * The constructor reads the mobile app configuration once and keeps a charge only if it is
 * editable or the configuration allows non-editable rows; that filtered list drives both getCount
 * and bindViewHolder. instantiateItem inflates a card, binds its views through ViewHolder and
 * fills them from the charge at that position. Because getItemPosition returns POSITION_NONE, the
 * pager rebuilds pages on notifyDataSetChanged. Taps on a card go to the supplied listener, and
 * the documents button requests the charge's documents and opens the newest one.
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
import androidx.viewpager.widget.PagerAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quanoria.alystra.cr.R;
import com.quanoria.alystra.cr.controllers.JsonPersistentController;
import com.quanoria.alystra.cr.models.TransportCharge;
import com.quanoria.alystra.cr.models.configuration.MobileAppConfiguration;
import com.quanoria.alystra.cr.utils.Utils;
import com.quanoria.alystra.cr.views.activities.DocumentDetailsActivity;
import com.quanoria.alystra.cr.volley.base.RequestManager;
import com.quanoria.alystra.cr.volley.requests.GetDocumentsRequest;
import com.quanoria.alystra.cr.volley.responses.GetDocumentsResponse;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ChargeItemPagerAdapter extends PagerAdapter {
    public static String TAG = ChargeItemPagerAdapter.class.getSimpleName();

    /**
     * Filtered copy built in the constructor; the caller's list itself is not kept, so later
     * changes to it do not reach the pager.
     */
    private List<TransportCharge> transportCharges = new ArrayList<>();
    /**
     * Snapshot loaded once in the constructor; row filtering, price display and document support
     * all read from it, so configuration changes after construction are not seen.
     */
    private MobileAppConfiguration mobileAppConfiguration;
    private Context context;
    private ChargeItemClickListener clickListener;
    /**
     * Combined with each charge's own editable flag to choose the card background; the constructor
     * always overwrites this default.
     */
    private boolean orderEditable = true;

    public interface ChargeItemClickListener {
        void onChargeItemClicked(TransportCharge transportCharge);
    }

    /**
     * Every element of transportCharges is dereferenced during filtering, so the list must be
     * non-null with no null entries. Example: with non-editable rows hidden, charges [editable A,
     * locked B, editable C] give a count of 2, with position 0 showing A and position 1 showing C.
     */
    public ChargeItemPagerAdapter(Context context, List<TransportCharge> transportCharges, boolean orderEditable, ChargeItemClickListener clickListener) {
        this.context = context;
        this.clickListener = clickListener;
        this.orderEditable = orderEditable;
        mobileAppConfiguration = new JsonPersistentController().getMobileAppConfiguration(context);

        for (TransportCharge transportCharge : transportCharges) {
            if (transportCharge.getEditable() || mobileAppConfiguration.getGeneralProperties().getShowNonEditableChargeRows()) {
                this.transportCharges.add(transportCharge);
            }
        }
    }

    @Override
    public int getCount() {
        return transportCharges.size();
    }

    /**
     * The key returned by instantiateItem is the inflated view itself, so an identity comparison
     * matches a page view to its key.
     */
    public boolean isViewFromObject(View view, Object obj) {
        return view == obj;
    }

    public void destroyItem(ViewGroup container, int position, Object object) {
        // The key is the card view added in instantiateItem; the cast relies on the card layout's
        // root being a ViewGroup.
        container.removeView((ViewGroup) object);
    }

    public Object instantiateItem(ViewGroup container, int position) {
        // Inflated without a parent, so the inflater does not apply the XML root's layout params;
        // container.addView below attaches the card.
        View itemView = LayoutInflater.from(context).inflate(R.layout.card_transport_order_charge_view_detail, null, false);

        ChargeItemPagerAdapter.ViewHolder viewHolder = new ChargeItemPagerAdapter.ViewHolder(itemView);
        bindViewHolder(viewHolder, position);

        container.addView(itemView);
        // The returned view doubles as the page key checked by isViewFromObject.
        return itemView;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE marks every page as stale on notifyDataSetChanged, so the pager destroys
        // and recreates them; otherwise existing pages would keep showing their old content.
        return POSITION_NONE;
    }

    /**
     * position must lie in 0..getCount()-1. A null entry returns early and leaves the card with
     * the layout's default content.
     */
    public void bindViewHolder(ViewHolder holder, int position) {
        final TransportCharge transportCharge = transportCharges.get(position);
        if (transportCharge == null) return;

        // Missing text fields show "-" as a placeholder instead of staying empty.
        holder.txtArticleGroup.setText(transportCharge.getArticleGroup() != null ? transportCharge.getArticleGroup() : "-");
        holder.txtArticle.setText(transportCharge.getArticleCode() != null ? transportCharge.getArticleCode() : "-");
        holder.txtSpecification.setText(transportCharge.getSpecification() != null ? transportCharge.getSpecification() : "-");
        holder.txtDescription.setText(transportCharge.getArticleDescription() != null ? transportCharge.getArticleDescription() : "-");

        // Price-matrix charges show the X/Y values with their units in place of a quantity.
        if (transportCharge.getPriceMatrix()) {
            holder.layoutMatrixValues.setVisibility(View.VISIBLE);
            holder.txtQuantity.setVisibility(View.GONE);

            holder.txtMatrixValuesXValue.setText("" + transportCharge.getXValue());
            holder.txtMatrixValuesXUnit.setText(transportCharge.getXSort());

            holder.txtMatrixValuesYValue.setText("" + transportCharge.getYValue());
            holder.txtMatrixValuesYUnit.setText(transportCharge.getYSort());
        } else {
            holder.layoutMatrixValues.setVisibility(View.GONE);

            holder.txtQuantity.setVisibility(View.VISIBLE);
            // A quantity of -1 leaves txtQuantity's text unchanged. Example: quantity 5 with unit
            // "kg" gives "5 kg"; with a null unit it gives "5".
            if (transportCharge.getQuantity() != -1) {
                StringBuilder sb = new StringBuilder();
                sb.append(transportCharge.getQuantity());

                if (transportCharge.getQuantityUnit() != null) {
                    sb.append(" ");
                    sb.append(transportCharge.getQuantityUnit());
                }

                holder.txtQuantity.setText(sb.toString());
            }
        }

        /* Price information settings */
        String showCustomerPrice = mobileAppConfiguration.getGeneralProperties().getShowCustomerPriceInfo();
        String showCarrierPrice = mobileAppConfiguration.getGeneralProperties().getShowCarrierPriceInfo();
        // Both settings are compared with equals, so neither may be null; the whole price block is
        // hidden only when both are "NO_PRICE".
        if (showCustomerPrice.equals("NO_PRICE") && showCarrierPrice.equals("NO_PRICE")) {
            holder.layoutPrices.setVisibility(View.GONE);
        } else {
            holder.layoutPrices.setVisibility(View.VISIBLE);
            // Each price row is shown or hidden independently of the other one.
            holder.layoutCustomerPrice.setVisibility(showCustomerPrice.equals("NO_PRICE") ? View.GONE : View.VISIBLE);

            // A setting other than the two cases below leaves the price text unchanged while its
            // row stays visible. "%.2f" follows the default locale, so the decimal separator
            // depends on the device.
            switch (showCustomerPrice) {
                case "GROSS_PRICE":
                    holder.txtCustomerPrice.setText(String.format("%.2f", transportCharge.getCustomerTotalPrice()));
                    break;
                case "NET_PRICE":
                    // The discount is a fraction: a total of 200.00 with a rate of 0.15 gives 200
                    // × 0.85 = 170.00. The carrier price below uses the same rate.
                    double totalPriceNet = transportCharge.getCustomerTotalPrice() * (1 - transportCharge.getDiscountRate());
                    holder.txtCustomerPrice.setText(String.format("%.2f", totalPriceNet));
                    break;
            }

            holder.layoutCarrierPrice.setVisibility(showCarrierPrice.equals("NO_PRICE") ? View.GONE : View.VISIBLE);

            switch (showCarrierPrice) {
                case "GROSS_PRICE":
                    holder.txtCarrierPrice.setText(String.format("%.2f", transportCharge.getCarrierTotalPrice()));
                    break;
                case "NET_PRICE":
                    double carrierPriceNet = transportCharge.getCarrierTotalPrice() * (1 - transportCharge.getDiscountRate());
                    holder.txtCarrierPrice.setText(String.format("%.2f", carrierPriceNet));
                    break;
            }
        }


        /* Reference information */
        if (transportCharge.getReferenceName() != null && transportCharge.getReferenceValue() != null) {
            // Set only when both name and value are present; otherwise both fields keep the
            // layout's default text.
            holder.txtReferenceType.setText(transportCharge.getReferenceName());
            holder.txtReferenceValue.setText(transportCharge.getReferenceValue());
        }

        // Records whether any of the four free texts is present, so layoutNotes is shown only
        // then.
        boolean notesInformationAvailable = false;
        // Only null hides a note line; an empty string still counts as present and is shown.
        if (transportCharge.getFreeText1() != null) {
            holder.txtNotes1.setVisibility(View.VISIBLE);
            holder.txtNotes1.setText(transportCharge.getFreeText1());
            notesInformationAvailable = true;
        } else holder.txtNotes1.setVisibility(View.GONE);

        if (transportCharge.getFreeText2() != null) {
            holder.txtNotes2.setVisibility(View.VISIBLE);
            holder.txtNotes2.setText(transportCharge.getFreeText2());
            notesInformationAvailable = true;
        } else holder.txtNotes2.setVisibility(View.GONE);

        if (transportCharge.getFreeText3() != null) {
            holder.txtNotes3.setVisibility(View.VISIBLE);
            holder.txtNotes3.setText(transportCharge.getFreeText3());
            notesInformationAvailable = true;
        } else holder.txtNotes3.setVisibility(View.GONE);

        if (transportCharge.getFreeText4() != null) {
            holder.txtNotes4.setVisibility(View.VISIBLE);
            holder.txtNotes4.setText(transportCharge.getFreeText4());
            notesInformationAvailable = true;
        } else holder.txtNotes4.setVisibility(View.GONE);

        holder.layoutNotes.setVisibility(notesInformationAvailable ? View.VISIBLE : View.GONE);

        // The editable background appears only when both the order and this charge are editable.
        if (orderEditable != false && transportCharge.getEditable())
            holder.ll_chargeDetail_root.setBackgroundResource(R.drawable.order_block_item_editable);
        else
            holder.ll_chargeDetail_root.setBackgroundResource(R.drawable.order_block_item_uneditable);

        // 23 dp converted to pixels for the screen density. Setting a background drawable can
        // replace the view's padding with the drawable's own, so the padding is applied after the
        // background.
        int dp23 = Utils.dipToPixel(23, context);
        holder.ll_chargeDetail_root.setPadding(dp23, dp23, dp23, dp23);

        // The listener captures this page's final transportCharge, so each card reports its own
        // charge.
        holder.ll_chargeDetail_root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListener.onChargeItemClicked(transportCharge);
            }
        });


        /* Handle documents */
        if (transportCharge.getDocumentAttached() && mobileAppConfiguration.getGeneralProperties().getDocumentManagementSupport()) {
            // Shown only when the charge has an attachment and document management is enabled;
            // otherwise it is hidden below.
            holder.chargeDetail_b_documents.setVisibility(View.VISIBLE);
            // Each tap queues a new GetDocumentsRequest for the charge's debit row OID, with the
            // type "DEBIT_ROW".
            holder.chargeDetail_b_documents.setOnClickListener(v -> RequestManager.Companion.getInstance().addToRequestQueue(new GetDocumentsRequest(
                    transportCharge.getDebitRowOid(),
                    "DEBIT_ROW",
                    getDocumentsResponse -> {
                        // Continues only on a non-empty document list; otherwise the tap has no
                        // visible effect.
                        if (getDocumentsResponse != null && getDocumentsResponse.getExternalDocuments() != null && getDocumentsResponse.getExternalDocuments().size() > 0) {
                            // Sorts the response's list in place, newest timestamp first, so index
                            // 0 is the latest document. Example: timestamps [earlier, later]
                            // become [later, earlier].
                            Collections.sort(getDocumentsResponse.getExternalDocuments(), (o1, o2) -> o2.getCurrentDateTimeStamp().compareTo(o1.getCurrentDateTimeStamp()));

                            GetDocumentsResponse.Document document = getDocumentsResponse.getExternalDocuments().get(0);

                            if (document != null) {
                                // Launched from the adapter's context; the OID and MIME type
                                // extras identify the document to show.
                                context.startActivity(new Intent(context, DocumentDetailsActivity.class)
                                        .putExtra("documentOid", document.getOid())
                                        .putExtra("documentMimeType", document.getMimeType()));
                            }
                        }
                    },
                    null
            )));
        } else {
            holder.chargeDetail_b_documents.setVisibility(View.GONE);
        }
    }

    public static class ViewHolder {
        // Charge information layout
        @BindView(R.id.ll_chargeDetail_root) LinearLayout ll_chargeDetail_root;
        @BindView(R.id.txtArticleGroup) TextView txtArticleGroup;
        @BindView(R.id.txtArticle) TextView txtArticle;
        @BindView(R.id.txtDescription) TextView txtDescription;
        @BindView(R.id.txtSpecification) TextView txtSpecification;
        @BindView(R.id.txtQuantity) TextView txtQuantity;

        // Price matrix information
        @BindView(R.id.layoutMatrixValues) LinearLayout layoutMatrixValues;
        @BindView(R.id.txtMatrixValuesXValue) TextView txtMatrixValuesXValue;
        @BindView(R.id.txtMatrixValuesXUnit) TextView txtMatrixValuesXUnit;
        @BindView(R.id.txtMatrixValuesYValue) TextView txtMatrixValuesYValue;
        @BindView(R.id.txtMatrixValuesYUnit) TextView txtMatrixValuesYUnit;

        // Price information
        @BindView(R.id.layoutPrices) LinearLayout layoutPrices;
        @BindView(R.id.layoutCustomerPrice) LinearLayout layoutCustomerPrice;
        @BindView(R.id.txtCustomerPrice) TextView txtCustomerPrice;
        @BindView(R.id.layoutCarrierPrice) LinearLayout layoutCarrierPrice;
        @BindView(R.id.txtCarrierPrice) TextView txtCarrierPrice;

        // Reference information
        @BindView(R.id.txtReferenceType) TextView txtReferenceType;
        @BindView(R.id.txtReferenceValue) TextView txtReferenceValue;

        // Notes information
        @BindView(R.id.layoutNotes) LinearLayout layoutNotes;
        @BindView(R.id.txtNotes1) TextView txtNotes1;
        @BindView(R.id.txtNotes2) TextView txtNotes2;
        @BindView(R.id.txtNotes3) TextView txtNotes3;
        @BindView(R.id.txtNotes4) TextView txtNotes4;

        // Documents
        @BindView(R.id.chargeDetail_b_documents) Button chargeDetail_b_documents;

        CardView cardView;


        /**
         * Binding fails at construction if itemView lacks any of the annotated ids.
         */
        public ViewHolder(View itemView) {
            ButterKnife.bind(ChargeItemPagerAdapter.ViewHolder.this, itemView);
        }
    }
}
