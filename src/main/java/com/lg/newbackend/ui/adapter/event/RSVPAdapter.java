/*
 * Shows RSVP totals in a two-level expandable list of school rows and classroom rows, picking each
 * row's layout from the item's type. School rows toggle their own expansion on click and swap the
 * arrow icon at once. Classroom rows pass their clicks to the host through the item-child click
 * listener. Both kinds of row use the same rule to choose which count to show.
 */
package com.lg.newbackend.ui.adapter.event;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.lg.newbackend.R;
import com.lg.newbackend.bean.event.RSPVClassRoomBean;
import com.lg.newbackend.bean.event.RSPVSchoolBean;

import java.util.List;

public class RSVPAdapter  extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {
    /**
     * Item type codes. Each item's getItemType must return one of these so that convert can cast
     * it to the matching bean.
     */
    public static final int SCHOOL = 1;
    public static final int CLASS_ROOM = 2;
    public RSVPAdapter(List<MultiItemEntity> data) {
        super(data);
        addItemType(SCHOOL, R.layout.item_rsvp_school_layout);
        addItemType(CLASS_ROOM, R.layout.item_rsvp_class_room_layout);
    }

    @Override
    protected void convert(final BaseViewHolder helper, MultiItemEntity item) {
        if (helper.getItemViewType() == SCHOOL) {
            final RSPVSchoolBean schoolBean = (RSPVSchoolBean) item;
            helper.setText(R.id.tv_school_name,schoolBean.getCenterName());
            // When getAllAttended is 0 the total shows the RSVP count, otherwise the attended
            // count; e.g. allAttended 0 and rsvp 12 shows "12". Appending "" turns the int into
            // text, so setText does not treat it as a string resource id.
            if (schoolBean.getAllAttended()==0){
                helper.setText(R.id.tv_all,schoolBean.getRsvp()+"");
            }else {
                helper.setText(R.id.tv_all,schoolBean.getAttended()+"");
            }

            helper.setText(R.id.tv_come,schoolBean.getSum()+"");
            if (schoolBean.isExpanded()){
                ((ImageView) helper.getView(R.id.iv_arrow)).setImageResource(R.drawable.icon_arrow_gray_down);
            }else {
                ((ImageView) helper.getView(R.id.iv_arrow)).setImageResource(R.drawable.icon_arrow_gray_right);

            }

            ((RelativeLayout) helper.getView(R.id.rl_school)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time, because expanding or collapsing rows
                    // above shifts it after binding; false skips the animation.
                    int position = helper.getAdapterPosition();
                    if (schoolBean.isExpanded()) {
                        ((ImageView) helper.getView(R.id.iv_arrow)).setImageResource(R.drawable.icon_arrow_gray_right);
                        collapse(position,false);
                    } else {
                        ((ImageView) helper.getView(R.id.iv_arrow)).setImageResource(R.drawable.icon_arrow_gray_down);

                        expand(position,false);
                    }
                }
            });

        }
        if (helper.getItemViewType() == CLASS_ROOM) {
            final RSPVClassRoomBean classRoomBean = (RSPVClassRoomBean) item;
            helper.setText(R.id.tv_school_name,classRoomBean.getGroupName());
            if (classRoomBean.getAllAttended()==0){
                helper.setText(R.id.tv_all,classRoomBean.getRsvp()+"");

            }else {
                helper.setText(R.id.tv_all,classRoomBean.getAttended()+"");
            }
            helper.setText(R.id.tv_come,classRoomBean.getSum()+"");
            // Registers the classroom row for item-child clicks, which the host's listener
            // handles.
            helper.addOnClickListener(R.id.rl_class_room);

        }


    }
}
