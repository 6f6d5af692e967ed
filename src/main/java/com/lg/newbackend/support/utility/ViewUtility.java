/*
 * Static view helpers: typed findViewById lookups on a View or an Activity, and moving an
 * EditText's cursor to the end of its text.
 */
package com.lg.newbackend.support.utility;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

public class ViewUtility {


    public static <T extends View> T findViewById(View v, int id) {
        // Unchecked cast: asking for the wrong view type fails with ClassCastException where the
        // result is assigned.
        return (T) v.findViewById(id);
    }


    public static <T extends View> T findViewById(Activity a, int id) {
        return (T) a.findViewById(id);
    }

    public static void setSelectEnd(EditText et) {
        // Places the cursor after the last character, for example at 3 for "abc".
        int length = et.getText().toString().length();
        if (length >= 0) {
            et.setSelection(length);
        }
    }
}
