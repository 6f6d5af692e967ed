/*
 * Binds a ChatInputView to the child views of its layout using Butter Knife. The constructor looks
 * up each view by resource id, stores it in the view's fields and attaches click listeners for
 * send, mic, expand and emoji that call back into the target. unbind() clears those fields and
 * removes the listeners. It may run once only per binding.
 */
package com.lg.newbackend.ui.view.widget.easeui;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lg.newbackend.R;
import com.lg.newbackend.ui.view.widget.easeui.widget.EaseChatExtendMenu;
import com.lg.newbackend.ui.view.widget.easeui.widget.emojicon.EaseEmojiconMenu;

public class ChatInputView_ViewBinding implements Unbinder {
	/**
	 * Set in the constructor and nulled by unbind(), so null means the bindings were already
	 * cleared.
	 */
	private ChatInputView target;

	/**
	 * The clickable views are kept here so unbind() can detach their listeners after the target's
	 * fields are nulled.
	 */
	private View sendView;
	private View micView;
	private View expandView;
	private View emojiconView;

	@UiThread
	public ChatInputView_ViewBinding(ChatInputView target) {
		// The target is its own source, so the lookups search the target's own view tree.
		this(target, target);
	}

	@UiThread
	public ChatInputView_ViewBinding(final ChatInputView target, View source) {
		this.target = target;

		// If the id is missing or the view is not an EditText, the lookup throws
		// IllegalStateException, and the quoted text names the field in that message.
		target.mEditText = Utils.findRequiredViewAsType(source, R.id.edt_msg_content, "field 'mEditText'", EditText.class);

		// One lookup serves both the field and the click handler; castView then checks the type
		// before assignment.
		View view = Utils.findRequiredView(source, R.id.img_send, "field 'mSendView' and method 'onSendClick'");
		target.mSendView = Utils.castView(view, R.id.img_send, "field 'mSendView'", ImageView.class);
		sendView = view;
		// Butter Knife's debouncing listener drops a second click that arrives before the first
		// one has been reset, so a fast double tap sends once.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onSendClick();
			}
		});

		view = Utils.findRequiredView(source, R.id.img_mic, "field 'mMicView' and method 'onMicClick'");
		target.mMicView = Utils.castView(view, R.id.img_mic, "field 'mMicView'", ImageView.class);
		micView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onMicClick();
			}
		});


		view = Utils.findRequiredView(source, R.id.img_expand, "field 'mExpandView' and method 'onToggleMoreClick'");
		target.mExpandView = Utils.castView(view, R.id.img_expand, "field 'mExpandView'", ImageView.class);

		expandView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onToggleMoreClick();
			}
		});

		view = Utils.findRequiredView(source, R.id.img_emojicon, "field 'mEmojiconToggleView' and method 'OnEmojiconClick'");
		target.mEmojiconToggleView = Utils.castView(view, R.id.img_emojicon, "field 'mEmojiconToggleView'", ImageView.class);
		emojiconView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.OnEmojiconClick();
			}
		});

		// These views get no click handler, so no extra reference is kept for unbind().
		target.mExtendMenu = Utils.findRequiredViewAsType(source, R.id.extend_menu, "field 'mExtendMenu'", EaseChatExtendMenu.class);
		target.mEmojiconMenu = Utils.findRequiredViewAsType(source, R.id.emojicon_menu, "field 'mEmojiconMenu'", EaseEmojiconMenu.class);
		target.mExtendMenuContainer = Utils.findRequiredViewAsType(source, R.id.extend_menu_container, "field 'mExtendMenuContainer'", FrameLayout.class);
		target.quickReplyPanel = Utils.findRequiredViewAsType(source, R.id.quickReplyPanel, "field 'quickReplyPanel'", LinearLayout.class);
		target.quick_reply_listview = Utils.findRequiredViewAsType(source, R.id.quick_reply_listview, "field 'quick_reply_listview'", ListView.class);
		// No type is given, so this field receives a plain View.
		target.edit_custom_text_layout = Utils.findRequiredView(source, R.id.edit_custom_text_layout, "field 'edit_custom_text_layout'");
	}

	@Override
	@CallSuper
	public void unbind() {
		ChatInputView target = this.target;
		// A second unbind() fails here rather than touching views that were already released.
		if (target == null) {
		    throw new IllegalStateException("Bindings already cleared.");
		}
		this.target = null;

		target.mEditText = null;
		target.mSendView = null;
		target.mMicView = null;
		target.mExpandView = null;
		target.mEmojiconToggleView = null;
		target.mExtendMenu = null;
		target.mEmojiconMenu = null;
		target.mExtendMenuContainer = null;
		target.quickReplyPanel = null;
		target.quick_reply_listview = null;
		target.edit_custom_text_layout = null;

		// Each anonymous listener captures the target, so removing it stops the views from keeping
		// the ChatInputView reachable.
		sendView.setOnClickListener(null);
		sendView = null;
		micView.setOnClickListener(null);
		micView = null;
		expandView.setOnClickListener(null);
		expandView = null;
		emojiconView.setOnClickListener(null);
		emojiconView = null;
	}
}
