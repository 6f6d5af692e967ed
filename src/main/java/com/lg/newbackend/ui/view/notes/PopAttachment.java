/*
 * Popup listing a note's attachments: tapping a row downloads that attachment through
 * DownloadPdfHelper and toasts on success, while the cancel text closes the popup. The constructor
 * inflates the view and wires the list first, then sizes the window around that view.
 */
package com.lg.newbackend.ui.view.notes;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lg.newbackend.R;
import com.lg.newbackend.bean.note.NoteAnnexBean;
import com.lg.newbackend.support.helper.DownloadPdfHelper;
import com.lg.newbackend.support.helper.ToastShowHelper;
import com.lg.newbackend.support.utility.Utility;
import com.lg.newbackend.ui.adapter.notes.AttachmentAdapter;

import java.util.List;

/**
 * 附件列表
 */
public class PopAttachment extends PopupWindow {
    private Context context;
    TextView textView;
    ListView listView;
    private View mPopView;
    private Activity mActivity;
    private List<NoteAnnexBean> list;
    private PopAttachment mPopAttachment;

    /**
     * The context must be an Activity, because setPopupWindow casts it. init has to run first,
     * since setPopupWindow uses the view it inflates.
     */
    public PopAttachment(Context context, List list, Activity mActivity) {
        this.context = context;
        this.list = list;
        this.mActivity = mActivity;
        init();
        setPopupWindow();
    }

    private void init() {
        mPopView = LayoutInflater.from(context).inflate(R.layout.pop_attachment, null);
        listView = (ListView) mPopView.findViewById(R.id.list_attachment);
        textView = (TextView) mPopView.findViewById(R.id.tv_cancel);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        AttachmentAdapter adapter = new AttachmentAdapter(context, list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The row position i indexes the same list the adapter shows.
                DownloadPdfHelper.getInstance(new DownloadPdfHelper.LoadCallback() {
                    @Override
                    public void onSuccess(String path) {
                        ToastShowHelper.showToast(R.string.file_down_success, true, true);
                    }
                }).downLoadParameter(mActivity, list.get(i).getPublic_url(), list.get(i));

            }
        });
    }

    //设置Popupwindow
    @SuppressLint("InlinedApi")
    private void setPopupWindow() {
        this.setContentView(mPopView);
//        window大小
        int Width = Utility.getDisplayWidth((Activity) context);
        Log.i("Width", "setPopupWindow: " + Width);
        // Division comes before multiplication, so a width of 1080 gives 216 * 4 = 864.
        this.setWidth(Width / 5 * 4);
//        根据上面的布局自适应高度
        this.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        // Being focusable with a transparent background lets the popup take key input and be
        // dismissed by touches outside it.
        this.setFocusable(true);
        this.setBackgroundDrawable(new ColorDrawable(0x00000000));
        this.setAnimationStyle(R.style.center_pop_anim_style);
        // Consumes every touch on the content and dismisses on a release above the root view's top
        // edge.
        mPopView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                int height = mPopView.getRootView().getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP && y < height) {
                    dismiss();
                }
                return true;
            }
        });
    }


}
