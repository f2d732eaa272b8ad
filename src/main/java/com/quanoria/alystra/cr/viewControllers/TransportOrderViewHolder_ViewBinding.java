/*
 * Connects a TransportOrderViewHolder to the widgets of an inflated order layout and later
 * releases them. The constructor takes the holder and a source view, looks up each widget by its
 * resource id under that source and writes it into the matching holder field. Any lookup that
 * fails throws, which leaves construction unfinished. The holder's fields are therefore usable
 * only after the constructor returns. unbind may be called once, after which every field the
 * constructor assigned is null again and this object no longer refers to the holder.
 */
package com.quanoria.alystra.cr.viewControllers;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quanoria.alystra.cr.R;
import com.quanoria.alystra.cr.utils.LimitedRecyclerView;
import com.google.android.flexbox.FlexboxLayout;

/**
 * Implements Unbinder so the owner can release all view references with one call. One instance
 * serves one holder for one binding cycle.
 */
public class TransportOrderViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled. It is non-null from construction until unbind, and the null value also
   * marks that the bindings were already cleared.
   */
  private TransportOrderViewHolder target;

  /**
   * source is the view whose subtree is searched for every id below, so it must already contain
   * the whole order layout. Each lookup is required: a missing id, or a widget whose class does
   * not match the requested one, aborts binding with an IllegalStateException that names the
   * field.
   */
  public TransportOrderViewHolder_ViewBinding(TransportOrderViewHolder target, View source) {
    // Stored before any lookup so unbind can later reach the same holder. If a lookup below
    // throws, the holder keeps only the fields assigned before the failure.
    this.target = target;

    // The resource id and the field name are independent. The id alone selects the widget, and the
    // quoted string only labels the error message if the lookup fails, so renaming a field changes
    // nothing here unless its id changes too.
    target.root = Utils.findRequiredViewAsType(source, R.id.transporOrder_root, "field 'root'", ScrollView.class);
    target.headerColorLayout = Utils.findRequiredViewAsType(source, R.id.headerColorLayout, "field 'headerColorLayout'", LinearLayout.class);
    // The header widgets are bound first. The order of the lookups does not affect the result,
    // because each one is independent and searches the same source view.
    target.valOrderHeader = Utils.findRequiredViewAsType(source, R.id.valOrderHeader, "field 'valOrderHeader'", TextView.class);
    target.val_orderTime = Utils.findRequiredViewAsType(source, R.id.val_orderTime, "field 'val_orderTime'", TextView.class);
    target.valStatus = Utils.findRequiredViewAsType(source, R.id.valStatus, "field 'valStatus'", TextView.class);
    // The explicit type argument here has the same effect as the inferred one on the other lines.
    // The returned widget is checked and cast against the class passed as the last argument.
    target.orderCard_iv_deleteFromGroup = Utils.<ImageView>findRequiredViewAsType(source, R.id.orderCard_iv_deleteFromGroup, "field 'orderCard_iv_deleteFromGroup'", ImageView.class);
    target.orderCard_tv_grouped = Utils.<TextView>findRequiredViewAsType(source, R.id.orderCard_tv_grouped, "field 'orderCard_tv_grouped'", TextView.class);
    // The new-order action layout and the reject and accept text views that follow are bound as
    // separate fields. So are the accepted-order layout and the more, start and finish widgets
    // after it. This lets the holder address a whole container or a single control on its own.
    target.orderCard_ll_newActionLayout = Utils.findRequiredViewAsType(source, R.id.orderCard_ll_newActionLayout, "field 'orderCard_ll_newActionLayout'", LinearLayout.class);
    target.orderCard_tv_reject = Utils.findRequiredViewAsType(source, R.id.orderCard_tv_reject, "field 'orderCard_tv_reject'", TextView.class);
    target.orderCard_tv_accept = Utils.findRequiredViewAsType(source, R.id.orderCard_tv_accept, "field 'orderCard_tv_accept'", TextView.class);
    target.orderCard_ll_acceptedActionLayout = Utils.findRequiredViewAsType(source, R.id.orderCard_ll_acceptedActionLayout, "field 'orderCard_ll_acceptedActionLayout'", LinearLayout.class);
    target.orderCard_iv_more = Utils.findRequiredViewAsType(source, R.id.orderCard_iv_more, "field 'orderCard_iv_more'", ImageView.class);
    target.orderCard_tv_start = Utils.findRequiredViewAsType(source, R.id.orderCard_tv_start, "field 'orderCard_tv_start'", TextView.class);
    target.orderCard_tv_finish = Utils.findRequiredViewAsType(source, R.id.orderCard_tv_finish, "field 'orderCard_tv_finish'", TextView.class);
    // Bound as a LinearLayout rather than as a button class, so the view with this id must be a
    // LinearLayout or a subclass of it. Any other widget type fails the type check.
    target.btnViewOrder = Utils.findRequiredViewAsType(source, R.id.btnViewOrder, "field 'btnViewOrder'", LinearLayout.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    // FlexboxLayout comes from the Google flexbox library. The view with this id must be that
    // class or a subclass of it.
    target.flexBoxRoot = Utils.findRequiredViewAsType(source, R.id.flexBoxRoot, "field 'flexBoxRoot'", FlexboxLayout.class);
    target.blockRoot = Utils.findRequiredViewAsType(source, R.id.blockRoot, "field 'blockRoot'", LinearLayout.class);
    // The sections from here on are each bound as a group: a block container, a header, an arrow
    // image, and then labels, action images or content views. The id prefixes such as ll_, tv_ and
    // iv_ often differ from the field names, so each pairing must be kept exactly as written and
    // not inferred from the pattern.
    target.activitiesBLock = Utils.findRequiredViewAsType(source, R.id.ll_activitiesBlock, "field 'activitiesBLock'", LinearLayout.class);
    target.activitiesHeader = Utils.findRequiredViewAsType(source, R.id.ll_activitiesHeader, "field 'activitiesHeader'", LinearLayout.class);
    target.activitiesLabel = Utils.findRequiredViewAsType(source, R.id.tv_activitiesLabel, "field 'activitiesLabel'", TextView.class);
    target.activitiesCount = Utils.findRequiredViewAsType(source, R.id.tv_activitiesCount, "field 'activitiesCount'", TextView.class);
    target.activitiesArrow = Utils.findRequiredViewAsType(source, R.id.iv_activitiesArrow, "field 'activitiesArrow'", ImageView.class);
    target.activitiesList = Utils.findRequiredViewAsType(source, R.id.ll_activitiesList, "field 'activitiesList'", LinearLayout.class);
    target.activitiesAdd = Utils.findRequiredViewAsType(source, R.id.iv_activitiesAdd, "field 'activitiesAdd'", ImageView.class);
    // The subcustomer group binds the most input widgets. Besides its header parts it binds an
    // input layout holding an EditText, a LimitedRecyclerView, a ProgressBar, and cancel and save
    // text views.
    target.subcustomerBlock = Utils.findRequiredViewAsType(source, R.id.subcustomer_ll_layout, "field 'subcustomerBlock'", LinearLayout.class);
    target.subcustomerHeader = Utils.findRequiredViewAsType(source, R.id.ll_subcustomerHeader, "field 'subcustomerHeader'", LinearLayout.class);
    target.subcustomerArrow = Utils.findRequiredViewAsType(source, R.id.iv_subcustomerArrow, "field 'subcustomerArrow'", ImageView.class);
    target.subcustomerLabel = Utils.findRequiredViewAsType(source, R.id.tv_subcustomerLabel, "field 'subcustomerLabel'", TextView.class);
    target.subcustomerAdd = Utils.findRequiredViewAsType(source, R.id.iv_subcustomerAdd, "field 'subcustomerAdd'", ImageView.class);
    target.subcustomerInputLayout = Utils.findRequiredViewAsType(source, R.id.ll_subcustomerInputLayout, "field 'subcustomerInputLayout'", LinearLayout.class);
    target.subcustomer_et_input = Utils.findRequiredViewAsType(source, R.id.subcustomer_et_input, "field 'subcustomer_et_input'", EditText.class);
    // LimitedRecyclerView is a project class. The view with this id must be that class or a
    // subclass of it, so a view of any other RecyclerView type would fail the type check.
    target.subcustomer_rv_recycler = Utils.findRequiredViewAsType(source, R.id.subcustomer_rv_recycler, "field 'subcustomer_rv_recycler'", LimitedRecyclerView.class);
    target.subcustomer_pb_progress = Utils.findRequiredViewAsType(source, R.id.subcustomer_pb_progress, "field 'subcustomer_pb_progress'", ProgressBar.class);
    target.subcustomer_tv_cancel = Utils.findRequiredViewAsType(source, R.id.subcustomer_tv_cancel, "field 'subcustomer_tv_cancel'", TextView.class);
    target.subcustomer_tv_save = Utils.findRequiredViewAsType(source, R.id.subcustomer_tv_save, "field 'subcustomer_tv_save'", TextView.class);
    // The quantities group has no add image. Instead it binds a fullscreen image next to its list
    // container.
    target.quantitiesBlock = Utils.findRequiredViewAsType(source, R.id.quantities_ll_layout, "field 'quantitiesBlock'", LinearLayout.class);
    target.quantitiesHeaderLayout = Utils.findRequiredViewAsType(source, R.id.ll_quantitiesHeaderLayout, "field 'quantitiesHeaderLayout'", LinearLayout.class);
    target.quantitiesHeader = Utils.findRequiredViewAsType(source, R.id.tv_quantitiesHeader, "field 'quantitiesHeader'", TextView.class);
    target.quantitiesArrow = Utils.findRequiredViewAsType(source, R.id.iv_quantitiesArrow, "field 'quantitiesArrow'", ImageView.class);
    target.quantities_iv_fullscreen = Utils.findRequiredViewAsType(source, R.id.quantities_iv_fullscreen, "field 'quantities_iv_fullscreen'", ImageView.class);
    target.ll_quantitiesList = Utils.findRequiredViewAsType(source, R.id.ll_quantitiesList, "field 'll_quantitiesList'", LinearLayout.class);
    // Notes and instructions bind a single text view for their content instead of a list
    // container. Notes also binds an edit image, while instructions has no action image at all.
    target.notesBlock = Utils.findRequiredViewAsType(source, R.id.notes_ll_layout, "field 'notesBlock'", LinearLayout.class);
    target.notesHeaderLayout = Utils.findRequiredViewAsType(source, R.id.ll_notesHeaderLayout, "field 'notesHeaderLayout'", LinearLayout.class);
    target.notesHeader = Utils.findRequiredViewAsType(source, R.id.tv_notesHeader, "field 'notesHeader'", TextView.class);
    target.notesArrow = Utils.findRequiredViewAsType(source, R.id.iv_notesArrow, "field 'notesArrow'", ImageView.class);
    target.notes_iv_edit = Utils.findRequiredViewAsType(source, R.id.notes_iv_edit, "field 'notes_iv_edit'", ImageView.class);
    target.notes_tv_text = Utils.findRequiredViewAsType(source, R.id.notes_tv_text, "field 'notes_tv_text'", TextView.class);
    target.instructionsBlock = Utils.findRequiredViewAsType(source, R.id.instructions_ll_layout, "field 'instructionsBlock'", LinearLayout.class);
    target.instructionsHeaderLayout = Utils.findRequiredViewAsType(source, R.id.ll_instructionsHeaderLayout, "field 'instructionsHeaderLayout'", LinearLayout.class);
    target.instructionsHeader = Utils.findRequiredViewAsType(source, R.id.tv_instructionsHeader, "field 'instructionsHeader'", TextView.class);
    target.instructionsArrow = Utils.findRequiredViewAsType(source, R.id.iv_instructionsArrow, "field 'instructionsArrow'", ImageView.class);
    target.instructions_tv_text = Utils.findRequiredViewAsType(source, R.id.instructions_tv_text, "field 'instructions_tv_text'", TextView.class);
    // The deviations group binds both a label and an add image. Its content container is named
    // deviationsView rather than a list.
    target.deviationsBLock = Utils.findRequiredViewAsType(source, R.id.ll_deviationsBlock, "field 'deviationsBLock'", LinearLayout.class);
    target.deviationsHeader = Utils.findRequiredViewAsType(source, R.id.ll_deviationsHeader, "field 'deviationsHeader'", LinearLayout.class);
    target.deviationsArrow = Utils.findRequiredViewAsType(source, R.id.iv_deviationsArrow, "field 'deviationsArrow'", ImageView.class);
    target.deviationsLabel = Utils.findRequiredViewAsType(source, R.id.tv_deviationsLabel, "field 'deviationsLabel'", TextView.class);
    target.deviationsAdd = Utils.findRequiredViewAsType(source, R.id.iv_deviationsAdd, "field 'deviationsAdd'", ImageView.class);
    target.deviationsView = Utils.findRequiredViewAsType(source, R.id.ll_deviationsView, "field 'deviationsView'", LinearLayout.class);
    // Documents follows the header, arrow, add image and list pattern. Its list field keeps the
    // ll_ prefix of its id.
    target.documentsBlock = Utils.findRequiredViewAsType(source, R.id.documents_ll_block, "field 'documentsBlock'", LinearLayout.class);
    target.documentsHeaderLayout = Utils.findRequiredViewAsType(source, R.id.ll_documentsHeaderLayout, "field 'documentsHeaderLayout'", LinearLayout.class);
    target.documentsHeader = Utils.findRequiredViewAsType(source, R.id.tv_documentsHeader, "field 'documentsHeader'", TextView.class);
    target.documentsArrow = Utils.findRequiredViewAsType(source, R.id.iv_documentsArrow, "field 'documentsArrow'", ImageView.class);
    target.documentsAdd = Utils.findRequiredViewAsType(source, R.id.iv_documentsAdd, "field 'documentsAdd'", ImageView.class);
    target.ll_documentsList = Utils.findRequiredViewAsType(source, R.id.ll_documentsList, "field 'll_documentsList'", LinearLayout.class);
    // The goods group is the largest. It binds a header with a count, a fullscreen image and a
    // card layout, followed by nine text views for the card values.
    target.goodsBlock = Utils.findRequiredViewAsType(source, R.id.goods_ll_block, "field 'goodsBlock'", LinearLayout.class);
    target.goodsHeaderLayout = Utils.findRequiredViewAsType(source, R.id.ll_goodsHeaderLayout, "field 'goodsHeaderLayout'", LinearLayout.class);
    target.goodsHeader = Utils.findRequiredViewAsType(source, R.id.tv_goodsHeader, "field 'goodsHeader'", TextView.class);
    target.goodsCount = Utils.findRequiredViewAsType(source, R.id.tv_goodsCount, "field 'goodsCount'", TextView.class);
    target.goodsArrow = Utils.findRequiredViewAsType(source, R.id.iv_goodsArrow, "field 'goodsArrow'", ImageView.class);
    target.goodsFullscreen = Utils.findRequiredViewAsType(source, R.id.goods_iv_fullscreen, "field 'goodsFullscreen'", ImageView.class);
    target.goodsCard = Utils.findRequiredViewAsType(source, R.id.goods_ll_card, "field 'goodsCard'", LinearLayout.class);
    // Each of these nine TextViews needs its own id inside the source layout. The field names
    // mirror the ids exactly, including goods_tv_slu, which is used as it stands.
    target.goods_tv_natureOfCargo = Utils.findRequiredViewAsType(source, R.id.goods_tv_natureOfCargo, "field 'goods_tv_natureOfCargo'", TextView.class);
    target.goods_tv_weight = Utils.findRequiredViewAsType(source, R.id.goods_tv_weight, "field 'goods_tv_weight'", TextView.class);
    target.goods_tv_volume = Utils.findRequiredViewAsType(source, R.id.goods_tv_volume, "field 'goods_tv_volume'", TextView.class);
    target.goods_tv_loadMeters = Utils.findRequiredViewAsType(source, R.id.goods_tv_loadMeters, "field 'goods_tv_loadMeters'", TextView.class);
    target.goods_tv_palletPlaces = Utils.findRequiredViewAsType(source, R.id.goods_tv_palletPlaces, "field 'goods_tv_palletPlaces'", TextView.class);
    target.goods_tv_quantity = Utils.findRequiredViewAsType(source, R.id.goods_tv_quantity, "field 'goods_tv_quantity'", TextView.class);
    target.goods_tv_goodsTypes = Utils.findRequiredViewAsType(source, R.id.goods_tv_goodsTypes, "field 'goods_tv_goodsTypes'", TextView.class);
    target.goods_tv_slu = Utils.findRequiredViewAsType(source, R.id.goods_tv_slu, "field 'goods_tv_slu'", TextView.class);
    target.goods_tv_specification = Utils.findRequiredViewAsType(source, R.id.goods_tv_specification, "field 'goods_tv_specification'", TextView.class);
    // Locations and load materials both follow the header, arrow, add image and list pattern. Only
    // the load materials list field keeps the ll_ prefix of its id.
    target.locationsBlock = Utils.findRequiredViewAsType(source, R.id.locations_ll_block, "field 'locationsBlock'", LinearLayout.class);
    target.locationsHeaderLayout = Utils.findRequiredViewAsType(source, R.id.ll_locationsHeaderLayout, "field 'locationsHeaderLayout'", LinearLayout.class);
    target.locationsHeader = Utils.findRequiredViewAsType(source, R.id.tv_locationsHeader, "field 'locationsHeader'", TextView.class);
    target.locationsArrow = Utils.findRequiredViewAsType(source, R.id.iv_locationsArrow, "field 'locationsArrow'", ImageView.class);
    target.locationsAdd = Utils.findRequiredViewAsType(source, R.id.iv_locationsAdd, "field 'locationsAdd'", ImageView.class);
    target.locationsList = Utils.findRequiredViewAsType(source, R.id.ll_locationsList, "field 'locationsList'", LinearLayout.class);
    target.loadMaterialsBlock = Utils.findRequiredViewAsType(source, R.id.loadMaterials_ll_layout, "field 'loadMaterialsBlock'", LinearLayout.class);
    target.loadMaterialsHeaderLayout = Utils.findRequiredViewAsType(source, R.id.ll_loadMaterialsHeaderLayout, "field 'loadMaterialsHeaderLayout'", LinearLayout.class);
    target.loadMaterialsHeader = Utils.findRequiredViewAsType(source, R.id.tv_loadMaterialsHeader, "field 'loadMaterialsHeader'", TextView.class);
    target.loadMaterialsArrow = Utils.findRequiredViewAsType(source, R.id.iv_loadMaterialsArrow, "field 'loadMaterialsArrow'", ImageView.class);
    target.loadMaterialsAdd = Utils.findRequiredViewAsType(source, R.id.iv_loadMaterialsAdd, "field 'loadMaterialsAdd'", ImageView.class);
    target.ll_loadMaterialsList = Utils.findRequiredViewAsType(source, R.id.ll_loadMaterialsList, "field 'll_loadMaterialsList'", LinearLayout.class);
    // btnViewOrderLayout is a separate field from btnViewOrder above, and both ids must be present
    // in the layout for binding to succeed.
    target.btnViewOrderLayout = Utils.findRequiredViewAsType(source, R.id.btnViewOrderLayout, "field 'btnViewOrderLayout'", LinearLayout.class);
    // These two fields use ids with an orderlist_ll_ prefix that the field names drop. The layout
    // under source must therefore include those ids as well, or binding fails at this point.
    target.showDetails_layout = Utils.findRequiredViewAsType(source, R.id.orderlist_ll_showDetails_layout, "field 'showDetails_layout'", LinearLayout.class);
    target.hideDetails_layout = Utils.findRequiredViewAsType(source, R.id.orderlist_ll_hideDetails_layout, "field 'hideDetails_layout'", LinearLayout.class);
  }

  /**
   * Releases every view reference taken by the constructor. It must run after the holder no longer
   * needs its widgets.
   */
  @Override
  public void unbind() {
    // Read into a local first so that the null check and the clearing below act on the same value.
    TransportOrderViewHolder target = this.target;
    // A second call finds null here and throws, so each binding must be unbound exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so this object drops its own reference to the holder even though
    // the holder itself lives on.
    this.target = null;

    // Every field set by the constructor is set back to null in the same order, so the holder no
    // longer keeps those widgets reachable. Any field added to the constructor needs a matching
    // line here, or its reference survives unbind.
    target.root = null;
    target.headerColorLayout = null;
    target.valOrderHeader = null;
    target.val_orderTime = null;
    target.valStatus = null;
    target.orderCard_iv_deleteFromGroup = null;
    target.orderCard_tv_grouped = null;
    target.orderCard_ll_newActionLayout = null;
    target.orderCard_tv_reject = null;
    target.orderCard_tv_accept = null;
    target.orderCard_ll_acceptedActionLayout = null;
    target.orderCard_iv_more = null;
    target.orderCard_tv_start = null;
    target.orderCard_tv_finish = null;
    target.btnViewOrder = null;
    target.progressBar = null;
    target.flexBoxRoot = null;
    target.blockRoot = null;
    target.activitiesBLock = null;
    target.activitiesHeader = null;
    target.activitiesLabel = null;
    target.activitiesCount = null;
    target.activitiesArrow = null;
    target.activitiesList = null;
    target.activitiesAdd = null;
    target.subcustomerBlock = null;
    target.subcustomerHeader = null;
    target.subcustomerArrow = null;
    target.subcustomerLabel = null;
    target.subcustomerAdd = null;
    target.subcustomerInputLayout = null;
    target.subcustomer_et_input = null;
    target.subcustomer_rv_recycler = null;
    target.subcustomer_pb_progress = null;
    target.subcustomer_tv_cancel = null;
    target.subcustomer_tv_save = null;
    // The section fields are cleared in the same group order as they were bound: quantities,
    // notes, instructions, deviations, documents, goods, locations and load materials.
    target.quantitiesBlock = null;
    target.quantitiesHeaderLayout = null;
    target.quantitiesHeader = null;
    target.quantitiesArrow = null;
    target.quantities_iv_fullscreen = null;
    target.ll_quantitiesList = null;
    target.notesBlock = null;
    target.notesHeaderLayout = null;
    target.notesHeader = null;
    target.notesArrow = null;
    target.notes_iv_edit = null;
    target.notes_tv_text = null;
    target.instructionsBlock = null;
    target.instructionsHeaderLayout = null;
    target.instructionsHeader = null;
    target.instructionsArrow = null;
    target.instructions_tv_text = null;
    target.deviationsBLock = null;
    target.deviationsHeader = null;
    target.deviationsArrow = null;
    target.deviationsLabel = null;
    target.deviationsAdd = null;
    target.deviationsView = null;
    target.documentsBlock = null;
    target.documentsHeaderLayout = null;
    target.documentsHeader = null;
    target.documentsArrow = null;
    target.documentsAdd = null;
    target.ll_documentsList = null;
    target.goodsBlock = null;
    target.goodsHeaderLayout = null;
    target.goodsHeader = null;
    target.goodsCount = null;
    target.goodsArrow = null;
    target.goodsFullscreen = null;
    target.goodsCard = null;
    target.goods_tv_natureOfCargo = null;
    target.goods_tv_weight = null;
    target.goods_tv_volume = null;
    target.goods_tv_loadMeters = null;
    target.goods_tv_palletPlaces = null;
    target.goods_tv_quantity = null;
    target.goods_tv_goodsTypes = null;
    target.goods_tv_slu = null;
    target.goods_tv_specification = null;
    target.locationsBlock = null;
    target.locationsHeaderLayout = null;
    target.locationsHeader = null;
    target.locationsArrow = null;
    target.locationsAdd = null;
    target.locationsList = null;
    target.loadMaterialsBlock = null;
    target.loadMaterialsHeaderLayout = null;
    target.loadMaterialsHeader = null;
    target.loadMaterialsArrow = null;
    target.loadMaterialsAdd = null;
    target.ll_loadMaterialsList = null;
    target.btnViewOrderLayout = null;
    target.showDetails_layout = null;
    // After this line, holder code that reads any of these fields gets null until a new binding is
    // created with a source view.
    target.hideDetails_layout = null;
  }
}
