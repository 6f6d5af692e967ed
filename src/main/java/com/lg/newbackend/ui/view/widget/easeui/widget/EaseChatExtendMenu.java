package com.lg.newbackend.ui.view.widget.easeui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * The "more" panel under the chat input, a grid for extra chat actions. The chat screen registers
 * none, so the panel stays empty and hidden.
 */
public class EaseChatExtendMenu extends GridView {

    public EaseChatExtendMenu(Context context) {
        this(context, null);
    }

    public EaseChatExtendMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
