/*
 * Shows one ViewPager page per transport charge of a transport order, and lets the user change and
 * save the quantity of editable charges. instantiateItem inflates a card, binds it through
 * ViewHolder and bindViewHolder, and adds it to the pager. A charge is shown read-only or
 * editable. In an editable card a text watcher shows the save/dismiss buttons only while the typed
 * value differs from the stored quantity. Save sends a one-row update through the shared
 * RequestManager queue and reports the page position to the QuantityListener. Dismiss either
 * restores the text or removes a locally added charge from the shared list and rebuilds the pages.
 */
package com.quanoria.alystra.cr.adapters;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.VolleyError;
import com.quanoria.alystra.cr.R;
import com.quanoria.alystra.cr.models.TransportCharge;
import com.quanoria.alystra.cr.models.TransportOrder;
import com.quanoria.alystra.cr.volley.base.RequestManager;
import com.quanoria.alystra.cr.volley.bodies.UpdateTransportChargeBody;
import com.quanoria.alystra.cr.volley.requests.UpdateTransportChargeRequest;
import com.quanoria.alystra.cr.volley.responses.SimpleStatusResponse;

import java.util.ArrayList;
import java.util.List;

public class QuantitiesPagerAdapter extends PagerAdapter {

    public static String TAG = "QuantitiesPagerAdapter";

    private Context context;
    private QuantityListener listener;
    /**
     * Holds the list returned by the order itself, not a separate list; removals made by the
     * dismiss button act on that same instance.
     */
    private List<TransportCharge> transportCharges;
    private TransportOrder transportOrder;

    public QuantitiesPagerAdapter(Context context, TransportOrder transportOrder, QuantityListener listener) {
        this.context = context;
        this.transportOrder = transportOrder;
        this.transportCharges = transportOrder.getOrder().getTransportCharges();
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // The page count follows the list size, so a charge removed by dismiss shrinks the pager
        // after notifyDataSetChanged.
        return transportCharges.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page key object is the inflated card view itself, because instantiateItem returns
        // the view.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Expects the card's root view to be a LinearLayout; the cast throws ClassCastException
        // otherwise.
        container.removeView((LinearLayout) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflated without a parent; the card is attached to the container further down, after
        // binding.
        View view = LayoutInflater.from(context).inflate(R.layout.card_quantity, null, false);
        QuantitiesPagerAdapter.ViewHolder viewHolder = new QuantitiesPagerAdapter.ViewHolder(view);
        bindViewHolder(viewHolder, position);
        container.addView(view);
        return view;
    }

    @Override
    public int getItemPosition(Object object) {
        // Reporting every page as gone makes the pager destroy and rebuild all pages on
        // notifyDataSetChanged. That keeps each page's captured position in step with the list
        // after a charge is removed.
        return POSITION_NONE;
    }

    public void bindViewHolder(final ViewHolder holder, final int position) {

        // The position indexes straight into transportCharges, and the holder's click handlers
        // below capture this charge and position.
        final TransportCharge transportCharge = transportCharges.get(position);

        // Set views that are common for editable and uneditable view
        holder.quantityItem_tv_articleGroup.setText(transportCharge.getArticleGroup());
        holder.quantityItem_tv_article.setText(transportCharge.getArticle().getId());

        // Read-only only when the charge is flagged not editable and has both an article group and
        // an article code. A charge lacking either one, such as one just added, gets the editable
        // card even when its flag is false.
        if (!transportCharge.getEditable() && transportCharge.getArticleGroup() != null && transportCharge.getArticleCode() != null) {
            // view that is not editable
            holder.quantityItem_ll_editable.setVisibility(View.GONE);
            holder.quantityItem_ll_uneditable.setVisibility(View.VISIBLE);
            holder.quantityItem_ll_root.setBackgroundResource(R.drawable.order_block_item_uneditable);

            // set view that is uneditable
            holder.quantityItem_tv_quantity.setText(transportCharge.getQuantity() + "");
            holder.quantityItem_tv_unitUneditable.setText(transportCharge.getQuantityUnit());

        } else {
            // view that is editable or that has just been added by the user

            holder.quantityItem_ll_editable.setVisibility(View.VISIBLE);
            holder.quantityItem_ll_uneditable.setVisibility(View.GONE);
            holder.quantityItem_ll_root.setBackgroundResource(R.drawable.order_block_item_editable);

            // set view that is editable
            holder.quantityItem_et_quantity.setText(transportCharge.getQuantity() + "");
            holder.quantityItem_et_quantity.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Re-evaluated on every text change, so the buttons appear as soon as the
                    // value differs and disappear when it matches again.
                    updateButtons(holder, transportCharge);
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

            holder.quantityItem_tv_unitEditable.setText(transportCharge.getQuantityUnit());

            // On cancel button click
            holder.quantityItem_tv_dismiss.setOnClickListener((View view) -> {
                // A charge with an article group already exists. Resetting the text to the stored
                // quantity fires the watcher, which hides the buttons because the values now
                // match.
                if (transportCharge.getArticleGroup() != null) {
                    // "rollback" to previous state (outside of the adapter change initial values as it will be changed in backend if succeded)
                    holder.quantityItem_et_quantity.setText(transportCharge.getQuantity() + "");

                } else {
                    // in case that user just added view as editable remove it from views
                    transportCharges.remove(transportCharge);
                    // Triggers a full rebuild of the pages (see getItemPosition), so the removed
                    // charge's page disappears and the remaining positions are renumbered.
                    notifyDataSetChanged();
                }
            });

            // On ok click button save changes
            holder.quantityItem_tv_save.setOnClickListener((View view) -> {
                // Uses the position captured at bind time, which stays valid because every data
                // change rebuilds all pages.
                saveQuantity(holder, transportCharge, position);
            });

        }

    }

    private void updateButtons(ViewHolder holder, TransportCharge transportCharge) {

        // -1 stays as the value when the text does not parse. Empty or invalid input therefore
        // counts as changed: with empty text and a stored 3.0, -1 ≠ 3.0 and the buttons show.
        double newQuantity = -1;

        try {
            newQuantity = Double.parseDouble(holder.quantityItem_et_quantity.getText().toString());
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Compares parsed doubles, not strings, so "5", "5.0" and "5.00" all equal a stored 5.0
        // and keep the buttons hidden.
        if (newQuantity != transportCharge.getQuantity()) {

            // quantity has been updated show save and dismiss button
            holder.quantityItem_ll_buttons.setVisibility(View.VISIBLE);
        } else {
            // quantity has not been updated - hide buttons
            holder.quantityItem_ll_buttons.setVisibility(View.GONE);
        }

    }

    /**
     * Sends a single-row update for this charge. If the text does not parse, nothing is sent.
     */
    private void saveQuantity(ViewHolder holder, TransportCharge transportCharge, final int position) {
        // The request body takes a list of rows, but only this one charge's row is ever added.
        List<UpdateTransportChargeBody.UpdateChargeRow> updateTransportRows = new ArrayList<>();
        UpdateTransportChargeBody.QuantitySpecification quantitySpecification = null;

        try {
            // The quantity comes from the current text and the unit from the charge. If the text
            // does not parse, the method returns before anything is queued, so the buttons stay
            // visible.
            quantitySpecification = new UpdateTransportChargeBody.QuantitySpecification(Double.parseDouble(holder.quantityItem_et_quantity.getText().toString()),
                    transportCharge.getQuantityUnit());

        } catch (NumberFormatException e) {
            e.printStackTrace();
            return;
        }

        // The article is identified by its code and group; the first identifier argument is left
        // null.
        UpdateTransportChargeBody.ArticleIdentifier articleIdentifier = new UpdateTransportChargeBody.ArticleIdentifier(
                null,
                transportCharge.getArticleCode(),
                transportCharge.getArticleGroup());


        // Only the article, the new quantity and the debit row identifier are filled in; the last
        // one is built from the charge's debit row oid and ties the update to that existing row.
        // Every other field is null.
        UpdateTransportChargeBody.UpdateChargeRow updateChargeRow = new UpdateTransportChargeBody.UpdateChargeRow(
                articleIdentifier,
                null,
                quantitySpecification,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                new UpdateTransportChargeBody.DebitRowIdentifier(transportCharge.getDebitRowOid())
        );

        updateTransportRows.add(updateChargeRow);

        // The request is addressed by the order's oid and number and the transport order's oid and
        // number. It runs asynchronously, so one of the two callbacks below fires later.
        RequestManager.Companion.getInstance().addToRequestQueue(new UpdateTransportChargeRequest(
                null,
                transportOrder.getOrder().getOrderIdentifier().getOid(),
                transportOrder.getOrder().getOrderIdentifier().getOrderNumber(),
                transportOrder.getTransportOrderIdentifier().getOid(),
                transportOrder.getTransportOrderIdentifier().getTransportOrderNumber(),
                updateTransportRows,
                null,
                null,
                (SimpleStatusResponse response) -> {
                    // success
                    holder.quantityItem_ll_buttons.setVisibility(View.GONE);

                    // On success the buttons are hidden. The charge's stored quantity is not
                    // changed here, so the next comparison in updateButtons still uses the old
                    // value until the data is reloaded.
                    if (listener != null) {
                        listener.onQuantityUpdated(position);
                    }

                },
                (VolleyError error) -> {
                    // failure
                    if (listener != null) {
                        // Failure reports through the same callback with the same position, so the
                        // listener gets no signal of which outcome occurred; the buttons stay
                        // visible.
                        listener.onQuantityUpdated(position);
                    }

                }
        ));

    }


    /**
     * Receives the pager position of the charge whose save request has completed.
     */
    public interface QuantityListener {
        void onQuantityUpdated(int chargeItemPosition);
    }

    /**
     * Fields are package-private and annotated so that the binding class can assign them by id.
     */
    public static class ViewHolder {

        @BindView(R.id.quantityItem_ll_root)
        LinearLayout quantityItem_ll_root;

        @BindView(R.id.quantityItem_ll_editable)
        LinearLayout quantityItem_ll_editable;

        @BindView(R.id.quantityItem_ll_uneditable)
        LinearLayout quantityItem_ll_uneditable;

        @BindView(R.id.quantityItem_tv_articleGroup)
        TextView quantityItem_tv_articleGroup;

        @BindView(R.id.quantityItem_tv_article)
        TextView quantityItem_tv_article;

        @BindView(R.id.quantityItem_tv_quantity)
        TextView quantityItem_tv_quantity;

        @BindView(R.id.quantityItem_tv_unitUneditable)
        TextView quantityItem_tv_unitUneditable;

        @BindView(R.id.quantityItem_et_quantity)
        EditText quantityItem_et_quantity;

        @BindView(R.id.quantityItem_tv_unitEditable)
        TextView quantityItem_tv_unitEditable;

        @BindView(R.id.quantityItem_ll_buttons)
        LinearLayout quantityItem_ll_buttons;

        @BindView(R.id.quantityItem_tv_dismiss)
        TextView quantityItem_tv_dismiss;

        @BindView(R.id.quantityItem_tv_save)
        TextView quantityItem_tv_save;


        public ViewHolder(View itemView) {
            // Binding in the constructor fills every field before bindViewHolder reads them; a
            // missing view in the card layout fails here.
            ButterKnife.bind(this, itemView);
        }
    }
}
