/*
 * Binds the single RecyclerView of COTemplateVASDetailsActivity from the window's decor view or a
 * given root, failing at once if it is absent. unbind nulls it and may run only once, since a
 * second call throws.
 */
package com.quanoria.alystra.cr.views.activities;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quanoria.alystra.cr.R;

public class COTemplateVASDetailsActivity_ViewBinding implements Unbinder
{
	private COTemplateVASDetailsActivity target;

	public COTemplateVASDetailsActivity_ViewBinding(COTemplateVASDetailsActivity target)
	{
		this(target, target.getWindow().getDecorView());
	}

	public COTemplateVASDetailsActivity_ViewBinding(COTemplateVASDetailsActivity target, View source)
	{
		this.target = target;

		target.recyclerView = Utils.findRequiredViewAsType(source, R.id.templateVasRecyclerView, "field 'recyclerView'", RecyclerView.class);
	}

	@Override
	public void unbind()
	{
		COTemplateVASDetailsActivity target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.recyclerView = null;
	}
}
