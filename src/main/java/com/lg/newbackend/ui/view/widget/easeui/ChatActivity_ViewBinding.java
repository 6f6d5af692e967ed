/*
 * Butter Knife view binding for ChatActivity. The constructor finds four views by id under a root
 * view and writes them into the activity's fields. unbind() nulls those same fields and drops the
 * activity reference.
 */
package com.lg.newbackend.ui.view.widget.easeui;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lg.newbackend.R;
import com.lg.newbackend.ui.view.widget.easeui.widget.EaseMessageListView;

public class ChatActivity_ViewBinding implements Unbinder {
  private ChatActivity target;

  @UiThread
  public ChatActivity_ViewBinding(ChatActivity target) {
    // With no root given, the window's decor view is used, so the ids are searched across the
    // whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChatActivity_ViewBinding(ChatActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type. Its message
    // names the field, as in "field 'mInputView'".
    target.mInputView = Utils.findRequiredViewAsType(source, R.id.input_view, "field 'mInputView'", ChatInputView.class);
    target.mMessageListView = Utils.findRequiredViewAsType(source, R.id.message_list, "field 'mMessageListView'", EaseMessageListView.class);
    target.mLoadingProgressBar = Utils.findRequiredViewAsType(source, R.id.pb_loading_message, "field 'mLoadingProgressBar'", ProgressBar.class);
    target.llProgressBar = Utils.findRequiredViewAsType(source, R.id.ll_progressBar, "field 'llProgressBar'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatActivity target = this.target;
    // A second call to unbind() fails here, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mInputView = null;
    target.mMessageListView = null;
    target.mLoadingProgressBar = null;
    target.llProgressBar = null;
  }
}
