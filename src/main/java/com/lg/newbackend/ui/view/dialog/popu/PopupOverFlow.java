/*
 * Shows a drop-down popup, as wide as the screen, that lists CenterBean entries in a vertical
 * RecyclerView and lets the user pick one. Tapping a row passes that row's position to the owning
 * ClassesFragment's switchCenter and closes the popup. showOrHideOverflow toggles the popup under
 * an anchor view. Every dismissal, however it happens, is passed on to an optional MenuListener.
 */
package com.lg.newbackend.ui.view.dialog.popu;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lg.newbackend.R;
import com.lg.newbackend.bean.V2_5.CenterBean;
import com.lg.newbackend.ui.adapter.more.PopuAdapter;
import com.lg.newbackend.ui.view.sign.ClassesFragment;

import java.util.List;

public class PopupOverFlow extends PopupWindow implements
        View.OnClickListener, PopupWindow.OnDismissListener {
    private RecyclerView mRecyclerView;
    private PopuAdapter mPopuAdapter;
    private TextView mTextView;

    public PopupOverFlow(Context context, ClassesFragment fragment, List<CenterBean> mDatas, TextView textView) {
        mTextView=textView;
        View view = View.inflate(context, R.layout.common_reading_overflow, null);
        setContentView(view);
        // Zero is the UNSPECIFIED measure spec, so the content is measured at its natural size
        // before the window size is set.
        view.measure(0, 0);
        WindowManager wm=(WindowManager)context
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        // The width comes from the default display's pixel metrics, so the popup spans the full
        // screen width whatever the anchor's width.
        setWidth(metrics.widthPixels);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);// popupwindow获取焦点
        setOutsideTouchable(true);// 点击popupwindow之外的区域可以使其消失
        setBackgroundDrawable(new BitmapDrawable());// 点击空白处使其消失
        mRecyclerView = (RecyclerView) view.findViewById(R.id.rv_popu);
        mPopuAdapter = new PopuAdapter(R.layout.center_spinner_dropdown_item, mDatas);
        // Rows are built from mDatas in list order, so a row's position is also its index in that
        // list.
        mPopuAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                CenterBean centerBean= (CenterBean) adapter.getData().get(position);
                // Only the position is passed on, so the fragment must hold its centers in the
                // same order as mDatas.
                fragment.switchCenter(position);
                dismiss();
            }
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        mRecyclerView.setAdapter(mPopuAdapter);
        setOnDismissListener(this);
    }

    /**
     * Returns true when this call showed the popup and false when it closed it. A new popup opens
     * 18 pixels below the anchor's bottom edge.
     */
    public boolean showOrHideOverflow(View anchor) {
        boolean isShowing = isShowing();
        if (!isShowing) {
            showAsDropDown(anchor, 0, 18);
        } else {
            dismiss();
        }
        return !isShowing;
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }

    /**
     * PopupOverFlow 弹层点击监听器
     */
    public interface MenuListener {
        void onLabelClick(View view);

        void onShareClick(View view);

        void onAddStdPostil(View view);

        void onMandatoryClick(View view);

        void onDismiss();
    }

    private MenuListener l;

    public void setOnMenuClickListener(MenuListener l) {
        this.l = l;
    }


    /**
     * Runs after every dismissal: an item tap, an outside touch, a toggle or onClick. It reaches
     * the listener only if setOnMenuClickListener was called.
     */
    @Override
    public void onDismiss() {
        if (l != null) {
            l.onDismiss();
        }
    }
}
