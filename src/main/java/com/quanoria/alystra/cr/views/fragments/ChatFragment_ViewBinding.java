/*
 * Finds the chat list, input field and send button of ChatFragment by id, stores them in its
 * fields, and sets them back to null on unbind. A missing or wrongly typed view makes the lookup
 * throw, with the field name in the message.
 */
package com.quanoria.alystra.cr.views.fragments;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quanoria.alystra.cr.R;

public class ChatFragment_ViewBinding implements Unbinder {
  private ChatFragment target;

  public ChatFragment_ViewBinding(ChatFragment target, View source) {
    this.target = target;

    target.messageList = Utils.findRequiredViewAsType(source, R.id.chat_rw_messageList, "field 'messageList'", RecyclerView.class);
    target.input = Utils.findRequiredViewAsType(source, R.id.chat_et_input, "field 'input'", EditText.class);
    target.send = Utils.findRequiredViewAsType(source, R.id.chat_iv_send, "field 'send'", ImageView.class);
  }

  @Override
  public void unbind() {
    ChatFragment target = this.target;
    // A second unbind throws, because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.messageList = null;
    target.input = null;
    target.send = null;
  }
}
