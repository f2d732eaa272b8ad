/*
 * Lists every COTemplate stored in the default Realm in a RecyclerView. The constructor loads a
 * detached copy of all templates once. Each holder is created by a new OrderTemplateViewController
 * built with the caller's click listener. Binding goes through the controller that the holder
 * returns from getViewController().
 */
package com.quanoria.alystra.cr.adapters;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.quanoria.alystra.cr.models.customerOrderTemplate.COTemplate;
import com.quanoria.alystra.cr.viewControllers.OrderTemplateViewController;
import com.quanoria.alystra.cr.viewControllers.OrderTemplateViewHolder;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

public class OrderTemplateListAdapter extends RecyclerView.Adapter<OrderTemplateViewHolder> {

    private OrderTemplateViewController.OrderTemplateCLickListener clickListener;
    private List<COTemplate> templates;

    public OrderTemplateListAdapter(OrderTemplateViewController.OrderTemplateCLickListener clickListener) {
        this.clickListener = clickListener;
        loadTemplates();
    }

    // Usually involves inflating a layout from XML and returning the holder
    @Override
    public OrderTemplateViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new OrderTemplateViewController(clickListener, viewGroup.getContext()).createViewHolder(viewGroup);
    }

    // Involves populating data into the item through holder
    @Override
    public void onBindViewHolder(final OrderTemplateViewHolder holder, int position) {
        // Get the data model based on position
        holder.getViewController().bindViewHolder(templates.get(position));
    }

    @Override
    public int getItemCount() {
        return templates.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Each position gets its own view type, so a holder is reused only at the position it was
        // made for.
        return position;
    }

    public void loadTemplates() {
        Realm realm = Realm.getDefaultInstance();
        RealmQuery<COTemplate> templateQuery = realm.where(COTemplate.class);

        RealmResults<COTemplate> templateRealmResults = templateQuery.findAll();

        // copyFromRealm detaches the objects, and this must happen first because managed results
        // can no longer be used after realm.close() on the next line.
        templates = realm.copyFromRealm(templateRealmResults);
        realm.close();
        // Falls back to an empty list so that getItemCount and onBindViewHolder always have a list
        // to read.
        if (templates == null)
            templates = new ArrayList<>();
    }
}
