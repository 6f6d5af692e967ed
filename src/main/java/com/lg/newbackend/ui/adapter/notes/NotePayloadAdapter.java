/*
 * Binds each NotePayloadBean's temporary content to a row of a BaseQuickAdapter list and registers
 * the delete area as a child click, so the host handles deletion through the adapter's child-click
 * listener.
 */
package com.lg.newbackend.ui.adapter.notes;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lg.newbackend.R;
import com.lg.newbackend.bean.note.NotePayloadBean;

import java.util.List;

public class NotePayloadAdapter extends BaseQuickAdapter<NotePayloadBean, BaseViewHolder> {

    public NotePayloadAdapter(int layoutResId, @Nullable List<NotePayloadBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(final BaseViewHolder helper, NotePayloadBean item) {

        helper.setText(R.id.tv_payload, item.getTempContent());
        helper.addOnClickListener(R.id.rl_delete); // 删除
    }
}
