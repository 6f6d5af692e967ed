/*
 * Dialog for adding a new custom quick-reply text or editing an existing one. The constructor used
 * sets the mode: type 0 adds, and type 1 edits the given entity. On confirm, the text goes to the
 * presenter of EditQuickReplyActivity. The calling view is held only weakly; when that reference
 * is empty, the view is taken from the host activity.
 */
package com.lg.newbackend.ui.view.communication;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.lg.newbackend.R;
import com.lg.newbackend.bean.communication.CommunicationCustomEntity;
import com.lg.newbackend.support.communication.presenter.EditQuickReplyPrestener;
import com.lg.newbackend.support.communication.viewfeatures.EditQuickReplyView;
import com.lg.newbackend.support.helper.ToastShowHelper;
import com.lg.newbackend.support.utility.Utility;
import com.lg.newbackend.ui.view.dialog.dialogFragment.CustomUIDialogFragment;

import java.lang.ref.WeakReference;

public class AddCustomTextDialog extends CustomUIDialogFragment{
	
	private EditText editText;
	/**
	 * Set to 0 for add and 1 for edit. getTitle and doneListener both switch on this value.
	 */
	private int type = 0;
	private WeakReference<EditQuickReplyView> reference;
	private CommunicationCustomEntity entity;
	private Activity mActivity;

	public AddCustomTextDialog(){
		
	}

	@SuppressLint("ValidFragment")
	public AddCustomTextDialog(EditQuickReplyView view,Activity activity){
		this.mActivity = activity;
		reference = new WeakReference<>(view);
	}
	
	@SuppressLint("ValidFragment")
	public AddCustomTextDialog(EditQuickReplyView view,CommunicationCustomEntity entity,Activity activity) {
		this.mActivity = activity;
		this.reference = new WeakReference<>(view);
		this.entity = entity;
		this.type = 1;
	}

	@Override
	protected void buildLayout(View v) {
		editText = (EditText) v.findViewById(R.id.edit_text);
		getDialog().setOnDismissListener(new DialogInterface.OnDismissListener() {
			
			@Override
			public void onDismiss(DialogInterface dialog) {
				EditQuickReplyView view = getQuickReplyView();
				if (view != null) {
					// Hides the keyboard when the dialog is dismissed. The cast requires the view
					// to be a Context, which in practice is an activity.
					Utility.hideIm((Context) view, editText);
				}
			}
		});
		if(entity != null){
			editText.setText(entity.getContent());
			// Places the cursor after the prefilled text.
			editText.setSelection(entity.getContent().length());
		}
	}

	@Override
	protected String getTitle() {
		switch (type) {
		case 0:
			return getContext().getString(R.string.add_custom);
		case 1:
			return getContext().getString(R.string.edit_custom);
		default:
			return "";
		}
	}

	@Override
	protected void doneListener(DialogInterface dialog) {
		// Text that is blank after trimming is rejected with a toast, and the dialog action stops
		// there.
		if(TextUtils.isEmpty(editText.getText().toString().trim())){
			ToastShowHelper.showToast(getContext().getResources().getString(R.string.content_cannot_be_null), false, false);
			return;
		}
		EditQuickReplyView view = getQuickReplyView();
		if (view == null) {
			return;
		}
		// The cast requires the view to be an EditQuickReplyActivity.
		EditQuickReplyPrestener presenter = ((EditQuickReplyActivity)view).getPresenter();
		switch (type) {
		case 0:	
			presenter.addCustomText(editText.getText().toString());
			break;
		case 1:
			if(entity == null){
				return;
			}
			// When the trimmed text is unchanged, nothing is sent. For example, stored "Hi " and
			// typed "Hi" compare equal.
			if(editText.getText().toString().trim().equals(entity.getContent().trim())){
				return;
			}

			entity.setContent(editText.getText().toString());
			presenter.editCustomText(entity);
		default:
			return;
		}
	}

	private EditQuickReplyView getQuickReplyView() {
		// The no-argument constructor leaves the reference null, so the fallback to the host
		// activity covers that case as well as a cleared reference.
		EditQuickReplyView view = reference != null ? reference.get() : null;
		if (view == null && getActivity() instanceof EditQuickReplyView) {
			view = (EditQuickReplyView) getActivity();
		}
		return view;
	}

	@Override
	protected int getContentViewResId() {
		return R.layout.add_custom_text_content;
	}
	

}
