/*
 * Holds references to the views of one transport order card, plus four nested holders for
 * document, location, quantity and load-material rows. Each holder's constructor calls
 * ButterKnife.bind. It finds the binding class named after the holder's binary class name plus
 * _ViewBinding, and that class assigns every @BindView field from the item view. The outer holder
 * also keeps the TransportOrderBaseViewController passed in at construction and hands it out
 * through getViewController. These classes only declare and bind fields; no view is read or
 * changed in them.
 */
package com.quanoria.alystra.cr.viewControllers;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quanoria.alystra.cr.R;
import com.quanoria.alystra.cr.utils.LimitedRecyclerView;
import com.google.android.flexbox.FlexboxLayout;

/**
 * Card-level RecyclerView holder. Its fields cover the header, status and time, the expandable
 * sections (goods, documents, locations, deviations, activities, notes, instructions, quantities,
 * load materials, subcustomer) and the action views.
 */
public class TransportOrderViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.transporOrder_root)
    ScrollView root;
    @BindView(R.id.blockRoot)
    LinearLayout blockRoot;

    @BindView(R.id.headerColorLayout)
    LinearLayout headerColorLayout;

    @BindView(R.id.flexBoxRoot)
    FlexboxLayout flexBoxRoot;

    //Header
    @BindView(R.id.valOrderHeader)
    TextView valOrderHeader;
    @BindView(R.id.valStatus)
    TextView valStatus;
    @BindView(R.id.val_orderTime)
    TextView val_orderTime;

    @BindView(R.id.ll_quantitiesList)
    LinearLayout ll_quantitiesList;
    @BindView(R.id.ll_loadMaterialsList)
    LinearLayout ll_loadMaterialsList;

    //Expandable products view
    @BindView(R.id.goods_ll_card)
    LinearLayout goodsCard;
    /**
     * The goods section binds a card and this inner block, a header row with count and arrow, a
     * fullscreen icon and one TextView per cargo figure. Its ids mix the goods_ prefix with tv_,
     * ll_ and iv_ prefixes.
     */
    @BindView(R.id.goods_ll_block)
    LinearLayout goodsBlock;
    @BindView(R.id.goods_tv_palletPlaces)
    TextView goods_tv_palletPlaces;
    @BindView(R.id.goods_tv_volume)
    TextView goods_tv_volume;
    @BindView(R.id.goods_tv_weight)
    TextView goods_tv_weight;
    @BindView(R.id.goods_tv_loadMeters)
    TextView goods_tv_loadMeters;
    @BindView(R.id.goods_tv_slu)
    TextView goods_tv_slu;
    @BindView(R.id.goods_tv_specification)
    TextView goods_tv_specification;
    @BindView(R.id.goods_iv_fullscreen)
    ImageView goodsFullscreen;
    @BindView(R.id.tv_goodsCount)
    TextView goodsCount;
    @BindView(R.id.ll_goodsHeaderLayout)
    LinearLayout goodsHeaderLayout;
    @BindView(R.id.tv_goodsHeader)
    TextView goodsHeader;
    @BindView(R.id.goods_tv_natureOfCargo)
    TextView goods_tv_natureOfCargo;
    @BindView(R.id.goods_tv_quantity)
    TextView goods_tv_quantity;
    @BindView(R.id.goods_tv_goodsTypes)
    TextView goods_tv_goodsTypes;
    @BindView(R.id.iv_goodsArrow)
    ImageView goodsArrow;

    //Expandable documents view
    @BindView(R.id.ll_documentsList)
    LinearLayout ll_documentsList;
    /**
     * The expandable sections from here on share a pattern: a header row, a label TextView, an
     * arrow ImageView, sometimes an add ImageView, and a container LinearLayout. Field names do
     * not always match ids; for example, locationsList binds ll_locationsList.
     */
    @BindView(R.id.ll_documentsHeaderLayout)
    LinearLayout documentsHeaderLayout;
    @BindView(R.id.tv_documentsHeader)
    TextView documentsHeader;
    @BindView(R.id.documents_ll_block)
    LinearLayout documentsBlock;
    @BindView(R.id.iv_documentsAdd)
    ImageView documentsAdd;
    @BindView(R.id.iv_documentsArrow)
    ImageView documentsArrow;

    //Expandable locations view
    @BindView(R.id.ll_locationsList)
    LinearLayout locationsList;
    @BindView(R.id.locations_ll_block)
    LinearLayout locationsBlock;
    @BindView(R.id.tv_locationsHeader)
    TextView locationsHeader;
    @BindView(R.id.iv_locationsArrow)
    ImageView locationsArrow;
    @BindView(R.id.ll_locationsHeaderLayout)
    LinearLayout locationsHeaderLayout;
    @BindView(R.id.iv_locationsAdd)
    ImageView locationsAdd;


    //Expandable deviations view
    @BindView(R.id.ll_deviationsBlock)
    LinearLayout deviationsBLock;
    /**
     * deviationsBLock above and activitiesBLock below bind ll_...Block ids, while notes and
     * instructions bind ..._ll_layout ids for their block fields.
     */
    @BindView(R.id.tv_deviationsLabel)
    TextView deviationsLabel;
    @BindView(R.id.iv_deviationsArrow)
    ImageView deviationsArrow;
    @BindView(R.id.ll_deviationsHeader)
    LinearLayout deviationsHeader;
    @BindView(R.id.iv_deviationsAdd)
    ImageView deviationsAdd;
    @BindView(R.id.ll_deviationsView)
    LinearLayout deviationsView;


    //Expandable activities view
    @BindView(R.id.ll_activitiesBlock)
    LinearLayout activitiesBLock;
    @BindView(R.id.tv_activitiesLabel)
    TextView activitiesLabel;
    @BindView(R.id.iv_activitiesArrow)
    ImageView activitiesArrow;
    @BindView(R.id.ll_activitiesHeader)
    LinearLayout activitiesHeader;
    @BindView(R.id.iv_activitiesAdd)
    ImageView activitiesAdd;
    @BindView(R.id.ll_activitiesList)
    LinearLayout activitiesList;
    @BindView(R.id.tv_activitiesCount)
    TextView activitiesCount;


    //Expandable notes view
    @BindView(R.id.notes_ll_layout)
    LinearLayout notesBlock;
    @BindView(R.id.ll_notesHeaderLayout)
    LinearLayout notesHeaderLayout;
    @BindView(R.id.tv_notesHeader)
    TextView notesHeader;
    @BindView(R.id.iv_notesArrow)
    ImageView notesArrow;
    @BindView(R.id.notes_tv_text)
    TextView notes_tv_text;
    @BindView(R.id.notes_iv_edit)
    ImageView notes_iv_edit;


    //Expandable instructions view block
    @BindView(R.id.instructions_ll_layout)
    LinearLayout instructionsBlock;
    @BindView(R.id.ll_instructionsHeaderLayout)
    LinearLayout instructionsHeaderLayout;
    @BindView(R.id.tv_instructionsHeader)
    TextView instructionsHeader;
    @BindView(R.id.iv_instructionsArrow)
    ImageView instructionsArrow;
    @BindView(R.id.instructions_tv_text)
    TextView instructions_tv_text;

    /**
     * Card action views are only stored by this holder; listeners and visibility for them are not
     * set in this class.
     */
    @BindView(R.id.orderCard_ll_newActionLayout)
    LinearLayout orderCard_ll_newActionLayout;

    @BindView(R.id.orderCard_ll_acceptedActionLayout)
    LinearLayout orderCard_ll_acceptedActionLayout;

    @BindView(R.id.orderlist_ll_showDetails_layout)
    LinearLayout showDetails_layout;

    @BindView(R.id.orderlist_ll_hideDetails_layout)
    LinearLayout hideDetails_layout;

    @BindView(R.id.orderCard_iv_more)
    ImageView orderCard_iv_more;
    @BindView(R.id.orderCard_iv_deleteFromGroup)
    ImageView orderCard_iv_deleteFromGroup;

    @BindView(R.id.orderCard_tv_finish)
    TextView orderCard_tv_finish;
    @BindView(R.id.orderCard_tv_start)
    TextView orderCard_tv_start;


    @BindView(R.id.orderCard_tv_accept)
    TextView orderCard_tv_accept;
    @BindView(R.id.orderCard_tv_reject)
    TextView orderCard_tv_reject;

    @BindView(R.id.orderCard_tv_grouped)
    TextView orderCard_tv_grouped;

    @BindView(R.id.quantities_ll_layout)
    LinearLayout quantitiesBlock;
    @BindView(R.id.ll_quantitiesHeaderLayout)
    LinearLayout quantitiesHeaderLayout;
    @BindView(R.id.tv_quantitiesHeader)
    TextView quantitiesHeader;
    @BindView(R.id.iv_quantitiesArrow)
    ImageView quantitiesArrow;
    @BindView(R.id.quantities_iv_fullscreen)
    ImageView quantities_iv_fullscreen;

    @BindView(R.id.loadMaterials_ll_layout)
    LinearLayout loadMaterialsBlock;
    @BindView(R.id.ll_loadMaterialsHeaderLayout)
    LinearLayout loadMaterialsHeaderLayout;
    @BindView(R.id.tv_loadMaterialsHeader)
    TextView loadMaterialsHeader;
    @BindView(R.id.iv_loadMaterialsArrow)
    ImageView loadMaterialsArrow;
    /**
     * progressBar is declared among the load-material fields but binds the plain progressBar id;
     * the subcustomer section has its own subcustomer_pb_progress.
     */
    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    @BindView(R.id.iv_loadMaterialsAdd)
    ImageView loadMaterialsAdd;

    @BindView(R.id.btnViewOrder)
    LinearLayout btnViewOrder;

    @BindView(R.id.btnViewOrderLayout)
    LinearLayout btnViewOrderLayout;

    @BindView(R.id.ll_subcustomerHeader)
    LinearLayout subcustomerHeader;
    @BindView(R.id.tv_subcustomerLabel)
    TextView subcustomerLabel;
    @BindView(R.id.iv_subcustomerArrow)
    ImageView subcustomerArrow;
    @BindView(R.id.iv_subcustomerAdd)
    ImageView subcustomerAdd;
    @BindView(R.id.subcustomer_ll_layout)
    LinearLayout subcustomerBlock;
    @BindView(R.id.ll_subcustomerInputLayout)
    LinearLayout subcustomerInputLayout;
    @BindView(R.id.subcustomer_et_input)
    EditText subcustomer_et_input;
    @BindView(R.id.subcustomer_tv_cancel)
    TextView subcustomer_tv_cancel;
    @BindView(R.id.subcustomer_tv_save)
    TextView subcustomer_tv_save;
    /**
     * Typed as LimitedRecyclerView, so the view at this id must be that class or a subclass of it,
     * or the binding's type check fails.
     */
    @BindView(R.id.subcustomer_rv_recycler)
    LimitedRecyclerView subcustomer_rv_recycler;
    @BindView(R.id.subcustomer_pb_progress)
    ProgressBar subcustomer_pb_progress;


    /**
     * Set once in the constructor and never replaced here; getViewController returns it as is,
     * including null if null was passed.
     */
    private TransportOrderBaseViewController viewController;

    /**
     * itemView must already contain every bound id, because ButterKnife.bind throws if one is
     * missing, so a layout change that drops an id fails when the holder is created. The Unbinder
     * returned by bind is not kept, so these fields stay set for the holder's whole life.
     */
    public TransportOrderViewHolder(View itemView, TransportOrderBaseViewController controller) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        viewController = controller;
    }

    public TransportOrderBaseViewController getViewController() {
        return viewController;
    }

    /**
     * Row holder for a document with root, identity, type and date views. Its fields are filled by
     * TransportOrderViewHolder$DocumentViewHolder_ViewBinding, which ButterKnife finds from this
     * nested class's binary name.
     */
    public static class DocumentViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.documentItem_ll_root)
        LinearLayout documentItem_ll_root;
        @BindView(R.id.documentItem_tv_identity)
        TextView documentItem_tv_identity;
        @BindView(R.id.documentItem_tv_type)
        TextView documentItem_tv_type;
        @BindView(R.id.documentItem_tv_date)
        TextView documentItem_tv_date;

        /**
         * As a static nested class, it can be created without an outer TransportOrderViewHolder,
         * and it keeps no controller.
         */
        public DocumentViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Row holder for a location: name, contact name and phone, call and fullscreen icons, and a
     * map view, all bound by its own _ViewBinding class.
     */
    public static class LocationViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.locationItem_ll_root)
        LinearLayout locationItem_ll_root;
        @BindView(R.id.locationItem_tv_name)
        TextView locationItem_tv_name;
        @BindView(R.id.locationItem_iv_fullscreen)
        ImageView locationItem_iv_fullscreen;
        @BindView(R.id.locationItem_tv_contactName)
        TextView locationItem_tv_contactName;
        @BindView(R.id.locationItem_tv_contactPhone)
        TextView locationItem_tv_contactPhone;
        @BindView(R.id.locationItem_iv_call)
        ImageView locationItem_iv_call;
        /**
         * Declared as ImageView to match the type its binding class requests for this id.
         */
        @BindView(R.id.locationItem_fl_map)
        ImageView locationItem_fl_map;

        public LocationViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Row holder for a quantity with two parallel groups. The uneditable group shows quantity and
     * unit as text; the editable group has an EditText and its own unit label. Dismiss and save
     * actions complete the row.
     */
    public static class QuantityViewHolder extends RecyclerView.ViewHolder {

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

        /**
         * The editable quantity input; quantityItem_tv_quantity above is its TextView counterpart,
         * bound from a different id.
         */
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

        public QuantityViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Row holder for a load material: shipper and consignee number inputs, a quantity input, a
     * type Spinner, a delete icon, and dismiss and save actions.
     */
    public static class LoadMaterialViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.loadMaterialItem_ll_root)
        LinearLayout loadMaterialItem_ll_root;
        @BindView(R.id.loadMaterialItem_et_shipperNumber)
        EditText loadMaterialItem_et_shipperNumber;
        @BindView(R.id.loadMaterialItem_et_consigneeNumber)
        EditText loadMaterialItem_et_consigneeNumber;
        @BindView(R.id.loadMaterialItem_et_quantity)
        EditText loadMaterialItem_et_quantity;
        @BindView(R.id.loadMaterialItem_s_type)
        Spinner loadMaterialItem_s_type;
        @BindView(R.id.loadMaterialItem_ll_buttons)
        LinearLayout loadMaterialItem_ll_buttons;
        @BindView(R.id.loadMaterialItem_iv_delete)
        ImageView loadMaterialItem_iv_delete;
        @BindView(R.id.loadMaterialItem_tv_dismiss)
        TextView loadMaterialItem_tv_dismiss;
        @BindView(R.id.loadMaterialItem_tv_save)
        TextView loadMaterialItem_tv_save;

        /**
         * Binding runs in the constructor, so every field above is set before the constructor
         * returns.
         */
        public LoadMaterialViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
