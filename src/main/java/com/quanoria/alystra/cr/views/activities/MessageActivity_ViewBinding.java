/*
 * Connects MessageActivity's three text fields to their views when ButterKnife binds the activity,
 * and later clears them; target is the shared state, and once it is null the binding is spent.
 */
package com.quanoria.alystra.cr.views.activities;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quanoria.alystra.cr.R;

public class MessageActivity_ViewBinding implements Unbinder {
  private MessageActivity target;

  public MessageActivity_ViewBinding(MessageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MessageActivity_ViewBinding(MessageActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws with the quoted field name if the id is absent or the view is
    // not a TextView.
    target.sender = Utils.findRequiredViewAsType(source, R.id.message_tv_sender, "field 'sender'", TextView.class);
    target.dateTime = Utils.findRequiredViewAsType(source, R.id.message_tv_dateTime, "field 'dateTime'", TextView.class);
    target.message = Utils.findRequiredViewAsType(source, R.id.message_tv_message, "field 'message'", TextView.class);
  }

  @Override
  public void unbind() {
    MessageActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sender = null;
    target.dateTime = null;
    target.message = null;
  }
}
