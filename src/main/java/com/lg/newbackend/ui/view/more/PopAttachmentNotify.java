/*
 * Popup listing a notification's attachments over NotificationSettingDetailActivity. Tapping an
 * item downloads that attachment through DownloadPdfHelperNotify and shows a toast on success, and
 * the cancel text closes the popup. The constructor runs init before setPopupWindow, because
 * setPopupWindow installs the view that init inflates.
 */
package com.lg.newbackend.ui.view.more;

import android.annotation.SuppressLint;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lg.newbackend.R;
import com.lg.newbackend.bean.pushmessage.MessageMediaBean;
import com.lg.newbackend.support.helper.ToastShowHelper;
import com.lg.newbackend.support.utility.Utility;
import com.lg.newbackend.ui.adapter.more.AttachmentAdapterNotify;

import java.util.ArrayList;

public class PopAttachmentNotify extends PopupWindow {
    TextView textView;
    ListView listView;
    private View mPopView;
    private NotificationSettingDetailActivity context;
    private ArrayList<MessageMediaBean> list;

    public PopAttachmentNotify(NotificationSettingDetailActivity context,ArrayList<MessageMediaBean> list) {
        this.context = context;
        this.list = list;
        init();
        setPopupWindow();
    }

    private void init() {
        mPopView = LayoutInflater.from(context).inflate(R.layout.pop_attachment, null);
        listView = (ListView) mPopView.findViewById(R.id.list_attachment);
        textView = (TextView) mPopView.findViewById(R.id.tv_cancel);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        AttachmentAdapterNotify adapter = new AttachmentAdapterNotify(context, list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Each tap builds the helper with a new callback and passes the tapped bean with
                // its relative path.
                DownloadPdfHelperNotify.getInstance(new DownloadPdfHelperNotify.LoadCallback() {
                    @Override
                    public void onSuccess(String localPath){
                        ToastShowHelper.showToast(R.string.file_down_success,true,true);
                    }
                }).downLoadParameter(context,list.get(position).getRelativePath(),list.get(position));
            }
        });


    }

    @SuppressLint("InlinedApi")
    private void setPopupWindow(){
        this.setContentView(mPopView);
        int width = Utility.getDisplayWidth(context);
        Log.i("Width","setPopupWindow: "+width);
        this.setWidth(width/5*4);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0);
        this.setBackgroundDrawable(dw);
        this.setAnimationStyle(R.style.center_pop_anim_style);

        // Consumes every touch on the popup view. It dismisses only on ACTION_UP when the touch y
        // lies above the root view's top.
        mPopView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                final int top = mPopView.getRootView().getTop();
                int y = (int) event.getY();
                if(event.getAction()==MotionEvent.ACTION_UP){
                    if(y<top){
                        dismiss();
                    }
                }
                return true;
            }
        });
    }

}
