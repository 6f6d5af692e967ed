/*
 * Asks the user to confirm a removal. The caller sets arguments under TITLE, TEXT and TYOEINDEX
 * and supplies a DoneListener. onCreateDialog reads the arguments each time it builds the dialog,
 * and Confirm calls done with the stored type index, so one listener can serve several kinds of
 * removal. Cancel only closes the dialog.
 */
package com.lg.newbackend.ui.view.dialog.dialogFragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;

import com.lg.newbackend.R;

public class RemoveFragment extends DialogFragment {

    public static final String TITLE = "title";
    public static final String TEXT = "contentText";// 描述
    public static final String TYOEINDEX = "typeIndex"; // 删除的类型

    protected AlertDialog alertDialog;

    private DoneListener listener;
    /**
     * These defaults are overwritten in onCreateDialog; getString returns null for a missing key.
     */
    private String title = "";
    private String contentText = "";
    private int typeIndex = 0;

    public interface DoneListener{
        /**
         * type int 类型Index
         */
        public void done( int type );
    }

    @Override
    public Dialog onCreateDialog( Bundle savedInstanceState ) {
        // getArguments must be non-null here. A missing TYOEINDEX reads as 0.
        title = getArguments().getString( TITLE );
        contentText = getArguments().getString( TEXT );
        typeIndex = getArguments().getInt( TYOEINDEX );
        Log.d( "TAG", "title=" + title );

        AlertDialog.Builder builder = new AlertDialog.Builder( getActivity() );
        builder.setTitle( title )
                .setMessage( contentText )
                .setPositiveButton( R.string.dialog_button_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick( DialogInterface dialog, int which ) {
                        // The listener is set through setListener. It is not kept in the arguments,
                        // so after recreation it is null and Confirm only closes the dialog.
                        if ( listener != null ) {
                            listener.done( typeIndex );
                        }
                    }
                } )
                .setNegativeButton( R.string.dialog_button_cancel,null );
        // Kept in the protected field as well as returned.
        alertDialog = builder.create();
        return alertDialog;
    }


    public void setListener( DoneListener listener ) {
        this.listener = listener;
    }



}
