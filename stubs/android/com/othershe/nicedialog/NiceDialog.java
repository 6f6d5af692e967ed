package com.othershe.nicedialog;

/**
 * Stand-in for NiceDialog's NiceDialog: a BaseNiceDialog whose layout and view binding are given
 * by the caller.
 */
public class NiceDialog extends BaseNiceDialog {

    /**
     * Unlike the library, layout and listener are not saved in the fragment's state.
     */
    private int layoutId;
    private ViewConvertListener convertListener;

    public static NiceDialog init() {
        return new NiceDialog();
    }

    @Override
    public int intLayoutId() {
        return layoutId;
    }

    @Override
    public void convertView(ViewHolder holder, BaseNiceDialog dialog) {
        if (convertListener != null) {
            convertListener.convertView(holder, dialog);
        }
    }

    public NiceDialog setLayoutId(int layoutId) {
        this.layoutId = layoutId;
        return this;
    }

    public NiceDialog setConvertListener(ViewConvertListener convertListener) {
        this.convertListener = convertListener;
        return this;
    }
}
