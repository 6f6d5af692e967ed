/*
 * Tells the user a book search found nothing and offers to add the book. showDialog passes the
 * search key in the arguments and then sets the callback. The add-book button dismisses this
 * dialog and opens NoSearchBookFragment with the same key and callback, which reports the entered
 * name and author through noMatcheCallBack.addFinish. The other button just closes the dialog.
 */
package com.lg.newbackend.ui.view.dialog.dialogFragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

import com.lg.newbackend.R;

public class NoMatcheBookFragment extends DialogFragment {

	public static final String SEARCHKEY = "SearchKey";

	// 传入参数
	private String searchKey;
	// 监听
	private noMatcheCallBack callBack;

	private void initData() {
		Bundle bundle = getArguments();
		searchKey = bundle.getString( SEARCHKEY );
	}


	@Override
	public Dialog onCreateDialog( Bundle savedInstanceState ) {
		// 获取传入参数
		initData();

		// The search key is put into the title resource with String.format; a missing key shows as
		// the text "null".
		String title = String.format( getString( R.string.dialog_title_search_noMatches ),searchKey );

		AlertDialog.Builder builder = new AlertDialog.Builder( getActivity() );
		builder.setIcon( R.drawable.ic_dialog_app );
		builder.setTitle( title );
		builder.setMessage( R.string.msg_book_noMatches );
		builder.setPositiveButton( R.string.dialog_button_addBook, new DialogInterface.OnClickListener() {
			@Override
			public void onClick( DialogInterface dialog, int which ) {
				// This dialog is dismissed first, so the two dialogs are not shown together.
				dismiss();
				gotoAddBook();
			}
		} );
		builder.setNegativeButton( R.string.dialog_button_anotherWord,null );
		return builder.create();
	}


	/**
	 * 去到添加弹窗
	 */
	private void gotoAddBook(){
		NoSearchBookFragment.showDialog( getActivity(),searchKey,callBack );
	}


	/**
	 * 设置监听
	 */
	public void setCallBack( noMatcheCallBack callBack ) {
		this.callBack = callBack;
	}

	/**
	 * 显示弹窗
	 */
	public static void showDialog( Activity activity, String searchKey, noMatcheCallBack callBack ){
		NoMatcheBookFragment fragment = new NoMatcheBookFragment();
		Bundle bundle = new Bundle();
		bundle.putString( SEARCHKEY,searchKey );
		fragment.setArguments( bundle );

		fragment.show( activity.getFragmentManager().beginTransaction(),fragment.getClass().getName() );
		// Setting the callback after show is enough, because it is read only on a click. It is not
		// kept in the arguments, so a recreated instance passes null on to the next dialog.
		fragment.setCallBack( callBack );
	}

	/**
	 * Implemented by the caller. It receives the trimmed name and author entered in
	 * NoSearchBookFragment.
	 */
	public interface noMatcheCallBack{
		void addFinish( String bookName, String bookAuthor );
	}
	
}
