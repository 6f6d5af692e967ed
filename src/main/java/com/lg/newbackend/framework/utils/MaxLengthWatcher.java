package com.lg.newbackend.framework.utils;

import android.content.Context;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Keeps an EditText at most maxLen characters: text typed beyond that is cut off and the cursor
 * stays at the end.
 */
public class MaxLengthWatcher implements TextWatcher {
    private final int maxLen;
    private final EditText editText;

    public MaxLengthWatcher(int maxLen, EditText editText, Context context) {
        this.maxLen = maxLen;
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        Editable editable = editText.getText();
        if (editable.length() > maxLen) {
            editText.setText(editable.subSequence(0, maxLen));
            Editable text = editText.getText();
            Selection.setSelection(text, text.length());
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
