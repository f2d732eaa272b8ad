/*
 * Wires ChangeAddressActivity's views into its fields and hooks five image and button views to the
 * activity's click handlers. The constructor looks up every view in source and throws as soon as
 * one is missing or has an unexpected class, so the layout must contain all of these ids. Each
 * clickable view is kept in a field here so that unbind can detach its listener after nulling the
 * activity's fields. unbind may run once; a second call throws.
 */
package com.quanoria.alystra.cr.views.activities;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quanoria.alystra.cr.R;
import com.google.android.flexbox.FlexboxLayout;

import fr.ganfra.materialspinner.MaterialSpinner;

public class ChangeAddressActivity_ViewBinding implements Unbinder
{
	private ChangeAddressActivity target;

	/**
	 * Only the clickable views are held here. unbind uses them to remove the listeners, which
	 * capture target and would otherwise keep calling into the activity.
	 */
	private View editSearchView;
	private View selectAddressSearchExPointView;
	private View selectAddressSearchInMapView;
	private View updateView;
	private View deleteView;

	/**
	 * Uses the activity's decor view as the root, so it must run after the content view is set, or
	 * every required lookup fails.
	 */
	public ChangeAddressActivity_ViewBinding(ChangeAddressActivity target)
	{
		this(target, target.getWindow().getDecorView());
	}

	public ChangeAddressActivity_ViewBinding(ChangeAddressActivity target, View source)
	{
		this.target = target;

		// Grouped in order: the old address and three spinners, then the edit form, the select
		// form, the contact details and the two buttons.
		target.oldAddress = Utils.findRequiredViewAsType(source, R.id.changeAddress_tv_oldAddress, "field 'oldAddress'", TextView.class);
		// The spinners are only bound here; no selection listener is attached by this class.
		target.changeOptionSpinner = Utils.findRequiredViewAsType(source, R.id.changeAddress_s_changeOption, "field 'changeOptionSpinner'", MaterialSpinner.class);
		target.selectMethodSpinner = Utils.findRequiredViewAsType(source, R.id.changeAddress_s_method, "field 'selectMethodSpinner'", MaterialSpinner.class);
		target.addressSpinner = Utils.findRequiredViewAsType(source, R.id.changeAddress_s_address, "field 'addressSpinner'", MaterialSpinner.class);

		target.editThisAddressLayout = Utils.findRequiredViewAsType(source, R.id.changeAddress_fl_editThisAddressLayout, "field 'editThisAddressLayout'", FlexboxLayout.class);
		target.editName = Utils.findRequiredViewAsType(source, R.id.changeAddress_et_edit_name, "field 'editName'", EditText.class);
		target.editStreetName = Utils.findRequiredViewAsType(source, R.id.changeAddress_et_edit_streetName, "field 'editStreetName'", EditText.class);
		target.editStreetNumber = Utils.findRequiredViewAsType(source, R.id.changeAddress_et_edit_streetNumber, "field 'editStreetNumber'", EditText.class);
		target.editPostCode = Utils.findRequiredViewAsType(source, R.id.changeAddress_et_edit_postCode, "field 'editPostCode'", EditText.class);
		target.editCity = Utils.findRequiredViewAsType(source, R.id.changeAddress_et_edit_city, "field 'editCity'", EditText.class);
		target.editCountry = Utils.findRequiredViewAsType(source, R.id.changeAddress_et_edit_country, "field 'editCountry'", EditText.class);
		// Clickable views are fetched untyped first because the same view needs both the typed
		// field and the listener. The description names the field and the method, so a failed
		// lookup reports both.
		View view = Utils.findRequiredView(source, R.id.changeAddress_iv_edit_search, "field 'editSearch' and method 'editSearch'");
		target.editSearch = Utils.castView(view, R.id.changeAddress_iv_edit_search, "field 'editSearch'", ImageView.class);
		editSearchView = view;
		// DebouncingOnClickListener drops clicks on any debounced view until the main thread has
		// run the re-enable it posts, so a quick double tap runs editSearch once.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0)
			{
				// target here is the constructor parameter, so the handler keeps a reference to
				// the activity until unbind removes the listener.
				target.editSearch();
			}
		});

		target.selectAddressLayout = Utils.findRequiredViewAsType(source, R.id.changeAddress_fl_selectAddressLayout, "field 'selectAddressLayout'", FlexboxLayout.class);
		target.selectAddress_labelExPoint = Utils.findRequiredViewAsType(source, R.id.changeAddress_tv_selectAddress_labelExPoint, "field 'selectAddress_labelExPoint'", TextView.class);
		target.selectAddress_labelName = Utils.findRequiredViewAsType(source, R.id.changeAddress_tv_selectAddress_labelName, "field 'selectAddress_labelName'", TextView.class);
		target.selectAddress_name = Utils.findRequiredViewAsType(source, R.id.changeAddress_et_selectAddressName, "field 'selectAddress_name'", EditText.class);
		// The local view is reused for each clickable view; the copy kept in the matching field is
		// what unbind later detaches.
		view = Utils.findRequiredView(source, R.id.changeAddress_iv_selectAddress_searchExPoint, "field 'selectAddress_searchExPoint' and method 'selectAddressSearchExPoint'");
		target.selectAddress_searchExPoint = Utils.castView(view, R.id.changeAddress_iv_selectAddress_searchExPoint, "field 'selectAddress_searchExPoint'", ImageView.class);
		selectAddressSearchExPointView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0)
			{
				target.selectAddressSearchExPoint();
			}
		});

		// This layout and its ListView are plain bindings with no click handling.
		target.selectAddress_selectExPoint_layout = Utils.findRequiredViewAsType(source, R.id.changeAddress_rl_selectAddress_selectExPoint_layout, "field 'selectAddress_selectExPoint_layout'", RelativeLayout.class);
		target.selectAddress_selectExPoint = Utils.findRequiredViewAsType(source, R.id.changeAddress_lv_selectAddress_selectExPoint, "field 'selectAddress_selectExPoint'", ListView.class);
		view = Utils.findRequiredView(source, R.id.changeAddress_iv_selectAddress_searchInMap, "field 'selectAddress_searchInMap' and method 'selectAddressSearchInMap'");
		target.selectAddress_searchInMap = Utils.castView(view, R.id.changeAddress_iv_selectAddress_searchInMap, "field 'selectAddress_searchInMap'", ImageView.class);
		selectAddressSearchInMapView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0)
			{
				target.selectAddressSearchInMap();
			}
		});

		// The address parts here are TextViews, not EditTexts as in the edit form above.
		target.selectAddress_streetName = Utils.findRequiredViewAsType(source, R.id.changeAddress_tv_selectAddress_streetName, "field 'selectAddress_streetName'", TextView.class);
		target.selectAddress_streetNumber = Utils.findRequiredViewAsType(source, R.id.changeAddress_tv_selectAddress_streetNumber, "field 'selectAddress_streetNumber'", TextView.class);
		target.selectAddress_postCode = Utils.findRequiredViewAsType(source, R.id.changeAddress_tv_selectAddress_postCode, "field 'selectAddress_postCode'", TextView.class);
		target.selectAddress_city = Utils.findRequiredViewAsType(source, R.id.changeAddress_tv_selectAddress_city, "field 'selectAddress_city'", TextView.class);
		target.selectAddress_country = Utils.findRequiredViewAsType(source, R.id.changeAddress_tv_selectAddress_country, "field 'selectAddress_country'", TextView.class);

		target.contactInfoLayout = Utils.findRequiredViewAsType(source, R.id.changeAddress_fl_contactInfoLayout, "field 'contactInfoLayout'", FlexboxLayout.class);
		target.additionalInfo = Utils.findRequiredViewAsType(source, R.id.changeAddress_et_additionalInfo, "field 'additionalInfo'", EditText.class);
		target.contactName = Utils.findRequiredViewAsType(source, R.id.changeAddress_et_contactName, "field 'contactName'", EditText.class);
		target.contactPhone = Utils.findRequiredViewAsType(source, R.id.changeAddress_et_contactPhone, "field 'contactPhone'", EditText.class);
		target.contactEmail = Utils.findRequiredViewAsType(source, R.id.changeAddress_et_contactEmail, "field 'contactEmail'", EditText.class);

		// Each handler calls a no-argument method on the target and ignores the clicked view
		// passed to doClick.
		view = Utils.findRequiredView(source, R.id.changeAddress_b_update, "field 'update' and method 'update'");
		target.update = Utils.castView(view, R.id.changeAddress_b_update, "field 'update'", Button.class);
		updateView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0)
			{
				target.update();
			}
		});

		// Delete goes through the same debounced path, so a rapid second tap does not reach the
		// activity's delete a second time.
		view = Utils.findRequiredView(source, R.id.changeAddress_b_delete, "field 'delete' and method 'delete'");
		target.delete = Utils.castView(view, R.id.changeAddress_b_delete, "field 'delete'", Button.class);
		deleteView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0)
			{
				target.delete();
			}
		});
	}

	@Override
	public void unbind()
	{
		// Copied to a local so that the check and the clearing work on one reference even though
		// the field is nulled next.
		ChangeAddressActivity target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		// Every field set in the constructor is nulled, so the activity must not use these views
		// after unbind.
		target.oldAddress = null;
		target.changeOptionSpinner = null;
		target.selectMethodSpinner = null;
		target.addressSpinner = null;

		target.editThisAddressLayout = null;
		target.editName = null;
		target.editStreetName = null;
		target.editStreetNumber = null;
		target.editPostCode = null;
		target.editCity = null;
		target.editCountry = null;
		// editSearch is nulled with the edit form; its listener is removed separately below.
		target.editSearch = null;

		target.selectAddressLayout = null;
		target.selectAddress_labelExPoint = null;
		target.selectAddress_labelName = null;
		target.selectAddress_name = null;
		target.selectAddress_searchExPoint = null;
		target.selectAddress_selectExPoint_layout = null;
		target.selectAddress_selectExPoint = null;
		target.selectAddress_searchInMap = null;
		target.selectAddress_streetName = null;
		target.selectAddress_streetNumber = null;
		target.selectAddress_postCode = null;
		target.selectAddress_city = null;
		target.selectAddress_country = null;

		target.contactInfoLayout = null;
		target.additionalInfo = null;
		target.contactName = null;
		target.contactPhone = null;
		target.contactEmail = null;

		target.update = null;
		target.delete = null;

		// Listeners are removed only after the activity fields are nulled. Each stored view is
		// then dropped too, so this binding holds no views once unbind returns.
		editSearchView.setOnClickListener(null);
		editSearchView = null;
		selectAddressSearchExPointView.setOnClickListener(null);
		selectAddressSearchExPointView = null;
		selectAddressSearchInMapView.setOnClickListener(null);
		selectAddressSearchInMapView = null;
		updateView.setOnClickListener(null);
		updateView = null;
		deleteView.setOnClickListener(null);
		deleteView = null;
	}
}
