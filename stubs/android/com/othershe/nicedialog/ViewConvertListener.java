package com.othershe.nicedialog;

/**
 * Stand-in for NiceDialog's ViewConvertListener: binds the views of a NiceDialog's layout once it is
 * inflated.
 */
public abstract class ViewConvertListener {

    public abstract void convertView(ViewHolder holder, BaseNiceDialog dialog);
}
