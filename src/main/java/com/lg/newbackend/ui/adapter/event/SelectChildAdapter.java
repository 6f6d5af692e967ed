/*
 * Renders a three-level selection tree of schools, classrooms and children, each row with a
 * three-state check icon. The item type chooses both the layout and the bean class that convert
 * casts to. School and classroom rows expand or collapse when their header is tapped. Taps on any
 * check icon are passed to the host's item-child click listener. convert only reads the select
 * values and never changes them.
 */
package com.lg.newbackend.ui.adapter.event;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.lg.newbackend.R;
import com.lg.newbackend.bean.event.SelectChildChildBean;
import com.lg.newbackend.bean.event.SelectChildClassRoomBean;
import com.lg.newbackend.bean.event.SelectChildSchoolBean;
import com.lg.newbackend.ui.view.events.SelectChildAct;

import java.util.List;

public class SelectChildAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    /**
     * Item type codes for school, classroom and child rows. Each item's getItemType must return
     * the code for its bean class, or the cast in convert throws.
     */
    public static final int TYPE_LEVEL_1 = 1;
    public static final int TYPE_LEVEL_2 = 2;
    public static final int TYPE_LEVEL_3 = 3;

    /**
     * Values returned by getSelect: all selected, partly selected, none selected. A value outside
     * these matches no case and leaves the icon from the row's previous binding.
     */
    public static final int ALL_SELECT = 1;
    public static final int HAS_SELECT = 2;
    public static final int NO_SELECT = 3;


    /**
     * The context, cast to SelectChildAct.
     */
    SelectChildAct selectChildAct = null;

    /**
     * The context must be a SelectChildAct or the cast throws ClassCastException. It is also kept
     * as mContext, which Glide uses for child avatars.
     */
    public SelectChildAdapter(Context context, List<MultiItemEntity> data) {
        super(data);
        mContext = context;
        selectChildAct = (SelectChildAct) context;
        addItemType(TYPE_LEVEL_1,R.layout.item_selectchild_level1_layout);//level1
        addItemType(TYPE_LEVEL_2,R.layout.item_selectchild_level2_layout);//level2
        addItemType(TYPE_LEVEL_3,R.layout.item_selectchild_level3_layout);//level3
    }

    @Override
    protected void convert(final BaseViewHolder helper, MultiItemEntity item) {
        switch (helper.getItemViewType()) {
            case TYPE_LEVEL_1:
                final SelectChildSchoolBean schoolBean = (SelectChildSchoolBean) item;
                // Taps on the check icon reach the host as child clicks, separate from the header
                // tap handled below.
                helper.addOnClickListener(R.id.iv_select_level1);
                helper.setText(R.id.tv_organize,schoolBean.getSchoolName());
                helper.getView(R.id.ll_level1).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is fetched when tapped, not when bound, since expanding
                        // rows above moves it; false turns off the animation.
                        int position = helper.getAdapterPosition();
                        if (schoolBean.isExpanded()) {
                            collapse(position,false);
                        } else {
                            expand(position,false);
                        }
                    }
                });

                // The arrow points down for an expanded school and right otherwise, read from
                // isExpanded at bind time.
                if (schoolBean.isExpanded()) {
                    ((ImageView) helper.getView(R.id.iv_arrow_level1)).setImageResource(R.drawable.icon_arrow_down);
                } else {
                    ((ImageView) helper.getView(R.id.iv_arrow_level1)).setImageResource(R.drawable.icon_arrow_right);
                }

                switch (schoolBean.getSelect()) {
                    case ALL_SELECT:
                        ((ImageView) helper.getView(R.id.iv_select_level1)).setImageResource(R.drawable.icon_all_select);
                        break;
                    case HAS_SELECT:
                        ((ImageView) helper.getView(R.id.iv_select_level1)).setImageResource(R.drawable.icon_has_select);
                        break;
                    case NO_SELECT:
                        ((ImageView) helper.getView(R.id.iv_select_level1)).setImageResource(R.drawable.icon_no_select);
                        break;
                }
                break;
            case TYPE_LEVEL_2:
                // Classroom rows repeat the school logic with their own view ids, so each
                // classroom expands to its children independently of its siblings.
                final SelectChildClassRoomBean classRoomBean = (SelectChildClassRoomBean) item;
                helper.addOnClickListener(R.id.iv_select_level2);
                helper.setText(R.id.tv_class_room,classRoomBean.getClassRoomName());
                helper.getView(R.id.ll_level2).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int position = helper.getAdapterPosition();
                        if (classRoomBean.isExpanded()) {
                            collapse(position,false);
                        } else {
                            expand(position,false);
                        }
                    }
                });

                if (classRoomBean.isExpanded()) {
                    ((ImageView) helper.getView(R.id.iv_arrow_level2)).setImageResource(R.drawable.icon_arrow_down);
                } else {
                    ((ImageView) helper.getView(R.id.iv_arrow_level2)).setImageResource(R.drawable.icon_arrow_right);
                }

                switch (classRoomBean.getSelect()) {
                    case ALL_SELECT:
                        ((ImageView) helper.getView(R.id.iv_select_level2)).setImageResource(R.drawable.icon_all_select);
                        break;
                    case HAS_SELECT:
                        ((ImageView) helper.getView(R.id.iv_select_level2)).setImageResource(R.drawable.icon_has_select);
                        break;
                    case NO_SELECT:
                        ((ImageView) helper.getView(R.id.iv_select_level2)).setImageResource(R.drawable.icon_no_select);
                        break;
                }
                break;
            case TYPE_LEVEL_3:
                // Child rows are leaves, with no expand handler, only the check icon, the name and
                // the avatar.
                SelectChildChildBean childBean = (SelectChildChildBean) item;
                helper.addOnClickListener(R.id.iv_select_level3);
                helper.setText(R.id.tv_student,childBean.getChildName());

                switch (childBean.getSelect()) {
                    case ALL_SELECT:
                        ((ImageView) helper.getView(R.id.iv_select_level3)).setImageResource(R.drawable.icon_all_select);
                        break;
                    case HAS_SELECT:
                        ((ImageView) helper.getView(R.id.iv_select_level3)).setImageResource(R.drawable.icon_has_select);
                        break;
                    case NO_SELECT:
                        ((ImageView) helper.getView(R.id.iv_select_level3)).setImageResource(R.drawable.icon_no_select);
                        break;
                }

                ImageView avatar = (ImageView) helper.getView(R.id.iv_avatar);
                // Logs the avatar URL on every bind of a child row.
                Log.i("SelectChildAdapter", "头像 URL: " + childBean.getAvatorUrl());
                // Glide shows the default avatar while loading and when the load fails.
                Glide.with(mContext).load(childBean.getAvatorUrl())
                        .placeholder(R.drawable.avata_defaults).error(R.drawable.avata_defaults).into(avatar);

                break;
        }

    }
}
