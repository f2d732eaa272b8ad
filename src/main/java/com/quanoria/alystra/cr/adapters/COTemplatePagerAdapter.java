/*
 * Shows each stored customer order template as a page in a ViewPager. The constructor loads
 * detached copies of all COTemplate rows from the default Realm. For each page, instantiateItem
 * builds an OrderTemplateViewController, binds it to that page's template and adds its root view
 * to the container. It returns that same view as the page key, which isViewFromObject and
 * destroyItem rely on.
 */
package com.quanoria.alystra.cr.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.viewpager.widget.PagerAdapter;

import com.quanoria.alystra.cr.models.customerOrderTemplate.COTemplate;
import com.quanoria.alystra.cr.viewControllers.OrderTemplateViewController;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;

public class COTemplatePagerAdapter extends PagerAdapter {

    private List<COTemplate> templates;
    private Context context;

    private OrderTemplateViewController.OrderTemplateCLickListener clickListener;

    @Override
    public int getCount() {
        return templates.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // instantiateItem returns the page's root view as its key, so an identity comparison
        // matches a page to its key.
        return view == o;
    }

    // pages are always recreated when the data set changes
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object in_object) {
        // The cast requires the controller's root view to be a ScrollView, otherwise removing a
        // page throws.
        container.removeView((ScrollView) in_object);
    }


    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A fresh controller per page. Only its root view is kept, and it serves as the page key.
        OrderTemplateViewController orderTemplateViewController = new OrderTemplateViewController(this.clickListener, this.context);

        orderTemplateViewController.createViewHolder(container);
        orderTemplateViewController.bindViewHolder(templates.get(position));

        container.addView(orderTemplateViewController.getRootView());
        return orderTemplateViewController.getRootView();
    }

    public COTemplatePagerAdapter(Context context, OrderTemplateViewController.OrderTemplateCLickListener clickListener){
        this.context    = context;
        this.clickListener = clickListener;

        loadTemplates();
    }

    /**
     * Copies the rows out of Realm before close so pages can read them afterwards. The result
     * replaces the list that getCount and instantiateItem read.
     */
    public void loadTemplates() {
        Realm realm = Realm.getDefaultInstance();
        templates =  realm.copyFromRealm(realm.where(COTemplate.class).findAll());
        realm.close();
        if(templates == null) {
            templates = new ArrayList<>();
        }
    }
}
