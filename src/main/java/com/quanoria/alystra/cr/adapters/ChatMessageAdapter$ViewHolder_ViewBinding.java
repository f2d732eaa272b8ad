/*
 * Connects the six view fields of a chat message holder, which are the other-sender pane and the
 * own-message pane, each with its author and text, to views inside the inflated row, and nulls
 * them again on unbind. A missing id or a view of the wrong type fails when the holder is built.
 */
package com.quanoria.alystra.cr.adapters;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quanoria.alystra.cr.R;

public class ChatMessageAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; that null is the marker that the bindings were already cleared.
   */
  private ChatMessageAdapter.ViewHolder target;

  public ChatMessageAdapter$ViewHolder_ViewBinding(ChatMessageAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.theirMessage = Utils.findRequiredViewAsType(source, R.id.chatMessage_ll_theirMessage, "field 'theirMessage'", LinearLayout.class);
    target.theirAuthor = Utils.findRequiredViewAsType(source, R.id.chatMessage_tv_theirAuthor, "field 'theirAuthor'", TextView.class);
    target.theirText = Utils.findRequiredViewAsType(source, R.id.chatMessage_tv_theirText, "field 'theirText'", TextView.class);
    target.myMessage = Utils.findRequiredViewAsType(source, R.id.chatMessage_ll_myMessage, "field 'myMessage'", LinearLayout.class);
    target.myAuthor = Utils.findRequiredViewAsType(source, R.id.chatMessage_tv_myAuthor, "field 'myAuthor'", TextView.class);
    target.myText = Utils.findRequiredViewAsType(source, R.id.chatMessage_tv_myText, "field 'myText'", TextView.class);
  }

  @Override
  public void unbind() {
    ChatMessageAdapter.ViewHolder target = this.target;
    // A second unbind throws here instead of nulling the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.theirMessage = null;
    target.theirAuthor = null;
    target.theirText = null;
    target.myMessage = null;
    target.myAuthor = null;
    target.myText = null;
  }
}
