/*
 * Collects a book's name and author in an AlertDialog with a custom view, and passes them to
 * noMatcheCallBack.addFinish when OK is pressed. The name field starts out with the title given to
 * showDialog. onCreateDialog must call initData before initView, because initView reads bookTitle.
 * Cancel just closes the dialog.
 */
package com.lg.newbackend.ui.view.dialog.dialogFragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.lg.newbackend.R;

public class NoSearchBookFragment extends DialogFragment {

	public static final String BOOKTITLE = "BookTitle";

	// 传入参数
	private String bookTitle;
	// 监听
	private NoMatcheBookFragment.noMatcheCallBack callBack;

	private EditText bookName;
	private EditText bookAuthor;

	/**
	 * A null or empty title becomes "", so the name field starts blank.
	 */
	private void initData() {
		Bundle bundle = getArguments();
		bookTitle = bundle.getString( BOOKTITLE );
		if ( TextUtils.isEmpty( bookTitle ) )
			bookTitle = "";
	}



	private View initView() {
		// Inflated with no parent, because AlertDialog attaches the view through setView.
		View view = LayoutInflater.from( getActivity() ).inflate( R.layout.dialog_add_book, null );
		bookName = (EditText) view.findViewById( R.id.edit_book_name );
		bookAuthor = (EditText) view.findViewById( R.id.edit_author );
		bookName.setText( bookTitle );
		return view;
	}


	@Override
	public Dialog onCreateDialog( Bundle savedInstanceState ) {
		// 获取传入参数
		initData();

		AlertDialog.Builder builder = new AlertDialog.Builder( getActivity() );
		builder.setIcon( R.drawable.ic_dialog_app );
		builder.setTitle( R.string.dialog_title_noSearch_book );
		builder.setView( initView() );
		builder.setPositiveButton( android.R.string.ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick( DialogInterface dialog, int which ) {
				// Both values are trimmed and may be empty; no check is made here. OK does
				// nothing if callBack is not set.
				if ( callBack != null )
					callBack.addFinish( getBookName(),getBookAuthor() );
			}
		} );
		builder.setNegativeButton( android.R.string.cancel,null );
		return builder.create();
	}



	private String getBookName() {
		// Trimmed, so "  abc " becomes "abc".
		return bookName.getText().toString().trim();
	}


	private String getBookAuthor() {
		return bookAuthor.getText().toString().trim();
	}



	/**
	 * 显示弹窗
	 */
	public static void showDialog( Activity activity, String bookTitle, NoMatcheBookFragment.noMatcheCallBack callBack ){
		NoSearchBookFragment fragment = new NoSearchBookFragment();
		Bundle bundle = new Bundle();
		bundle.putString( BOOKTITLE,bookTitle );
		fragment.setArguments( bundle );
		fragment.show( activity.getFragmentManager().beginTransaction(),fragment.getClass().getName() );

		// Set after show, which works because callBack is read only on a click. It is not restored
		// after recreation.
		fragment.setCallBack( callBack );

	}

	/**
	 * 设置监听
	 */
	public void setCallBack( NoMatcheBookFragment.noMatcheCallBack callBack ) {
		this.callBack = callBack;
	}
}
