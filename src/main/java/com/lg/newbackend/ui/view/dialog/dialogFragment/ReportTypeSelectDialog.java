/*
 * Shows a four-column grid of report types for the child selected in the source fragment, and
 * opens the matching report screen. buildLayout first calls initDate, which builds the entries
 * with ids 1 to 10 in array order. It drops some entries by region and by the stage of the
 * account's current room. A tapped entry's id goes to onAddItemClick, which maps it to an activity
 * class, starts that activity for result from the source fragment with the selected child, then
 * dismisses. The close icon sends 12, which only dismisses. fromFragment is set only by the
 * constructors that take it, so a dialog restored through the no-argument constructor dismisses
 * itself in onActivityCreated.
 */
package com.lg.newbackend.ui.view.dialog.dialogFragment;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lg.newbackend.R;
import com.lg.newbackend.bean.V2_5.RoomBean;
import com.lg.newbackend.bean.V2_5.StageBean;
import com.lg.newbackend.bean.report.AddReportType;
import com.lg.newbackend.bean.student.ChildReportBean;
import com.lg.newbackend.global.GlobalApplication;
import com.lg.newbackend.global.RequestOrResultCodeConstant;
import com.lg.newbackend.support.utility.PropertyUtil;
import com.lg.newbackend.ui.adapter.report.AddReportAdapter;
import com.lg.newbackend.ui.view.reports.AbstractReportActivity;
import com.lg.newbackend.ui.view.reports.ActivityActivity;
import com.lg.newbackend.ui.view.reports.DiaperActivity;
import com.lg.newbackend.ui.view.reports.FoodInfantActivity;
import com.lg.newbackend.ui.view.reports.Fragment_Report_Base;
import com.lg.newbackend.ui.view.reports.MoodActivity;
import com.lg.newbackend.ui.view.reports.NapActivity;
import com.lg.newbackend.ui.view.reports.OthersActivity;
import com.lg.newbackend.ui.view.reports.PottyActivity;
import com.lg.newbackend.ui.view.reports.ReminderActivity;
import com.lg.newbackend.ui.view.reports.book.ReadingActivity_;
import com.lg.newbackend.ui.view.reports.song.NewSongActivity_;

import java.util.ArrayList;
import java.util.List;

/**
 * The constructors that take a fragment keep state the framework cannot pass back when it
 * recreates the dialog; onActivityCreated handles that case.
 */
@SuppressLint("ValidFragment")
public class ReportTypeSelectDialog extends CustomUIDialogFragment implements View.OnClickListener {

    /**
     * Supplies the selected child and starts the report screens, so the result comes back to this
     * fragment; it is null when the no-argument constructor is used.
     */
    private Fragment_Report_Base fromFragment;
    private RecyclerView mRecyclerView;
    /**
     * mTypeName and mTypeIcon are parallel arrays, and entry i gets id i + 1, which must match the
     * cases in onAddItemClick.
     */
    private String[] mTypeName = null;
    private List<AddReportType> mTypeList;
    private Drawable[] mTypeIcon = null;
    private int mAge;
    private ChildReportBean mSelectChild;
    private RoomBean mRoomBean;

    public ReportTypeSelectDialog() {
    }

    private AddReportAdapter mAdapter;

    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    /**
     * This keeps a snapshot of the selected child, but onAddItemClick asks the fragment again when
     * it launches a screen.
     */
    public ReportTypeSelectDialog(Fragment_Report_Base fromFragment) {
        this.fromFragment = fromFragment;
        mSelectChild = fromFragment.getSelectedChildBean();
    }

    public ReportTypeSelectDialog(Fragment_Report_Base fromFragment, RoomBean roombean) {
        this.fromFragment = fromFragment;
        mSelectChild = fromFragment.getSelectedChildBean();
        this.mRoomBean = roombean;

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A restore with no source fragment would leave onAddItemClick dereferencing null, so the
        // dialog closes right away.
        if(savedInstanceState!=null&&fromFragment==null){
            dismiss();
        }
    }

    @Override
    protected void buildLayout(View view) {
        mRecyclerView = view.findViewById(R.id.rv_add_report);

        // initDate must run first, because it fills mTypeList, which the adapter is built on.
        initDate();
        mAdapter = new AddReportAdapter(R.layout.item_addreports, mTypeList);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The stored id is used rather than the position, because filtered entries shift
                // positions: with song and reading removed, position 1 holds nap with id 4.
                AddReportType addReportType = (AddReportType) adapter.getItem(position);
                onAddItemClick(addReportType.getId());
            }
        });
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this.getActivity(), 4);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        mRecyclerView.setAdapter(mAdapter);
        titleRootView.setBackgroundColor(Color.parseColor("#66C2CA"));
        titleTV.setTextColor(Color.argb(255,255,255,255));
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No list entry has id 12, so onAddItemClick only dismisses.
                onAddItemClick(12);
            }
        });
    }

    private void initDate() {

        // The order here fixes the ids: activity 1, song 2, reading 3, nap 4, diaper 5, potty 6,
        // food 7, mood 8, reminder 9, others 10.
        mTypeName = new String[]{
                getResources().getString(R.string.dialog_title_activity),
                getResources().getString(R.string.dialog_title_song),
                getResources().getString(R.string.dialog_title_reading),
                getResources().getString(R.string.dialog_title_nap),
                getResources().getString(R.string.dialog_title_diaper),
                getResources().getString(R.string.dialog_title_potty),
                getResources().getString(R.string.dialog_title_food),
                getResources().getString(R.string.dialog_title_mood),
                getResources().getString(R.string.dialog_title_reminder),
                getResources().getString(R.string.dialog_title_others)
        };
        mTypeIcon = new Drawable[]{

                getResources().getDrawable(R.drawable.icon_baogao_activity_1),
                getResources().getDrawable(R.drawable.icon_baogao_learning_1),
                getResources().getDrawable(R.drawable.icon_baogao_book_1),
                getResources().getDrawable(R.drawable.icon_baogao_sleep_1),
                getResources().getDrawable(R.drawable.icon_baogao_niaobu_1),
                getResources().getDrawable(R.drawable.icon_baogao_toilet_1),
                getResources().getDrawable(R.drawable.icon_baogao_eat_1),
                getResources().getDrawable(R.drawable.icon_baogao_heart_1),
                getResources().getDrawable(R.drawable.icon_baogao_remind_1),
                getResources().getDrawable(R.drawable.icon_baogao_other_1)
        };
        mTypeList = new ArrayList<>();
        for (int i = 0; i < mTypeName.length; i++) {
            AddReportType addReportType = new AddReportType();
            String name = mTypeName[i];
            addReportType.setName(mTypeName[i]);
            addReportType.setIcon(mTypeIcon[i]);

            // The id is set before any filtering, so skipped types leave gaps in the ids instead
            // of renumbering the rest.
            addReportType.setId(i + 1);
            //song 以及reading(book)不需要显示在中国的report中
            if (PropertyUtil.isCn() && (name.equals(getResources().getString(R.string.dialog_title_song)) || name.equals(getResources().getString(R.string.dialog_title_reading)))) {
                continue;
            }
            RoomBean roombean = GlobalApplication.getInstance().getAccountBean().getCurrentRoombean();
            ArrayList<StageBean> groupStages = GlobalApplication.getInstance().getAccountBean().getGroup_stages();
            String currentroom_stage = roombean.getStage();
            String displayName = "";
            // If several stages match, the last one wins; if none match, displayName stays empty
            // and finalkeyP stays false.
            for (StageBean bean : groupStages) {
                if (currentroom_stage.equalsIgnoreCase(bean.getId())) {
                    displayName = bean.getName();

                }
            }
            String finalkey = null;
            boolean finalkeyP = false;

            // Stage name decides whether diaper/potty reports apply to this class
            if (!(TextUtils.isEmpty(displayName))) {
                // The third character of the stage name, when present, decides first. For a name
                // whose third character is '2', 2 <= 3 makes
                // finalkeyP true. Otherwise a first letter of "M" (any case) makes it true.
                String key3 = displayName.length() > 2 ? displayName.substring(2, 3) : "";
                // A name shorter than three characters, or one whose third character is not a
                // digit, falls through to the first-letter test: "Mx" gives key3 "" and first
                // letter "M", so finalkeyP is true.
                if (!key3.isEmpty() && isNumeric(key3)) {
                    Integer key2 = Integer.valueOf(key3);
                    finalkeyP = (key2 <= 3);

                } else {
                    finalkey = displayName.substring(0, 1);
                    finalkeyP = finalkey.equalsIgnoreCase("M");
                }
            }
            // In the China region, a demo class keeps diaper and potty even when the stage test
            // fails; elsewhere the demo flag is not checked.
            if (PropertyUtil.isCn()) {
                if (roombean != null && (finalkeyP == false) && !roombean.isDemoClass()) {
                    if (name.equals(getResources().getString(R.string.dialog_title_potty)) || name.equals(getResources().getString(R.string.dialog_title_diaper))) {
                        continue;
                    }
                }
            } else {
                if (roombean != null && (finalkeyP == false) && (name.equals(getResources().getString(R.string.dialog_title_potty)) || name.equals(getResources().getString(R.string.dialog_title_diaper)))) {
                    continue;
                }

            }
            // Only entries that passed every filter reach the adapter, in their original order.
            mTypeList.add(addReportType);

        }
    }

    @Override
    protected String getTitle() {
        return getString(R.string.dialog_title_addreport);
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.dialog_addreports;
    }

    /**
     * With both buttons disabled, the dialog closes only through a grid item or the close icon.
     */
    @Override
    protected boolean isPositiveEnable() {
        return false;
    }

    @Override
    protected boolean isNegativeEnable() {
        return false;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

    }

    @Override
    protected void doneListener(DialogInterface dialogInterface) {

    }

    /**
     * This turns an entry id into the report activity to open; ids with no case leave c null and
     * do nothing.
     */
    private void onAddItemClick(int id) {
        Class c = null;

        switch (id) {
            case 1:
                c = ActivityActivity.class;
                break;
            case 2:
                c = NewSongActivity_.class;
                break;
            case 3:
                c = ReadingActivity_.class;
                break;
            case 4:
                c = NapActivity.class;
                break;
            case 5:
                c = DiaperActivity.class;
                break;
            case 6:
                c = PottyActivity.class;
                break;
            case 7:
                c = FoodInfantActivity.class;
                break;
            case 8:
                c = MoodActivity.class;
                break;
            case 9:
                c = ReminderActivity.class;
                break;
            case 10:
                c = OthersActivity.class;
                break;
            // 12 only closes the dialog; c stays null, so nothing is launched.
            case 12:
                this.dismiss();
                break;
        }

        if (c != null) {
            Intent intent = new Intent(fromFragment.getActivity(), c);
            // The child is read from the fragment at launch time, not from mSelectChild.
            intent.putExtra(AbstractReportActivity.KEY_CHILDREN, fromFragment.getSelectedChildBean());
            fromFragment.startActivityForResult(intent, RequestOrResultCodeConstant.REQUSETCODE_ADDOREDITREPORT);
            this.dismiss();
        }

    }

    /**
     * Returns true for an empty string, because the loop never runs; the caller rules that out
     * with its isEmpty check.
     */
    public boolean isNumeric(String str) {
        for (int i = 0; i < str.length(); i++) {
            System.out.println(str.charAt(i));
            if (!Character.isDigit(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }

}
