/*
 * Looks up the four views of COTemplatesFragment in the inflated layout by id, assigns them to its
 * fields, and clears them again on unbind. findRequiredViewAsType throws when a view is missing or
 * has another type, naming the field in its message. A layout change that drops or retypes one of
 * these ids therefore fails at bind time.
 */
package com.quanoria.alystra.cr.views.fragments;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quanoria.alystra.cr.R;

public class COTemplatesFragment_ViewBinding implements Unbinder {
  private COTemplatesFragment target;

  public COTemplatesFragment_ViewBinding(COTemplatesFragment target, View source) {
    this.target = target;

    target.templatesCounter = Utils.findRequiredViewAsType(source, R.id.templatesCounter, "field 'templatesCounter'", TextView.class);
    target.templatesPager = Utils.findRequiredViewAsType(source, R.id.templatesPager, "field 'templatesPager'", ViewPager.class);
    target.templatesList = Utils.findRequiredViewAsType(source, R.id.templatesList, "field 'templatesList'", RecyclerView.class);
    target.templatesProgress = Utils.findRequiredViewAsType(source, R.id.templatesProgress, "field 'templatesProgress'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    COTemplatesFragment target = this.target;
    // unbind may run only once; a second call throws because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.templatesCounter = null;
    target.templatesPager = null;
    target.templatesList = null;
    target.templatesProgress = null;
  }
}
