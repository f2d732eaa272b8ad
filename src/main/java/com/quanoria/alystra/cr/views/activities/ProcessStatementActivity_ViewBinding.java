/*
 * Binds and releases the txtSummary view of a ProcessStatementActivity. The one-argument
 * constructor looks the view up under the window's decor view, and the two-argument one looks it
 * up under any given view. unbind nulls both the field and the stored target, so a second unbind
 * throws IllegalStateException.
 */
package com.quanoria.alystra.cr.views.activities;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quanoria.alystra.cr.R;

public class ProcessStatementActivity_ViewBinding implements Unbinder {
    private ProcessStatementActivity target;

    public ProcessStatementActivity_ViewBinding(ProcessStatementActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public ProcessStatementActivity_ViewBinding(ProcessStatementActivity target, View source) {
        this.target = target;

        target.txtSummary = Utils.findRequiredViewAsType(source, R.id.txtSummary, "field 'txtSummary'", TextView.class);
    }

    @Override
    public void unbind() {
        ProcessStatementActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.txtSummary = null;
    }
}
