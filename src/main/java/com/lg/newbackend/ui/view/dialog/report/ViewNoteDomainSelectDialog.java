/*
 * Lets the user pick tags from a portfolio tree of up to three levels shown in side-by-side lists,
 * with the chosen leaves repeated as removable tags above them. The tree is a copy of the caller's
 * bean whose selection flags are set from a list of keys. Adapters report changes through
 * noteTagItemChangedListener, which spreads the flag to the subtree and rebuilds the tag row. Each
 * show prepares views on a worker thread and fills them on the UI thread. Done sends the selected
 * keys with type 0; Detail sends type 1 with no list.
 */
package com.lg.newbackend.ui.view.dialog.report;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.lg.newbackend.R;
import com.lg.newbackend.bean.note.PortfolioBean;
import com.lg.newbackend.support.helper.observationHelper.PortfolioParser;
import com.lg.newbackend.support.log.LogUtil;
import com.lg.newbackend.support.utility.Utility;
import com.lg.newbackend.ui.adapter.notes.SelectedPortfolioAdapter;
import com.lg.newbackend.ui.adapter.notes.ViewNoteSelectTagFirstAdapter;
import com.lg.newbackend.ui.adapter.notes.ViewNoteSelectTagSecondAdapter;
import com.lg.newbackend.ui.view.notes.Fragment_Notes;
import com.lg.newbackend.ui.view.sign.HomeActivity;
import com.lg.newbackend.ui.view.widget.WrapViewGroup;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

@SuppressLint("ValidFragment")
public class ViewNoteDomainSelectDialog extends DialogFragment implements
        SelectedPortfolioAdapter.OnItemClickListener {
    /**
     * Receives the result. If it is null, getListener() takes the notes fragment's listener from
     * HomeActivity.
     */
    private NoteTagSelectListener listener;
    // 以不同缩进显示三级木塞
    private BaseAdapter firstAdapter;
    private ListView firstListView;
    private ListView secondListView;
    private ListView thirdListView;
    // 展示已经选择的木塞
    private View rootView;
    private View divider;
    private View sencondDivider;
    // 木塞GV
    private WrapViewGroup tagWVG;
    /**
     * Draws the tags in tagWVG from selectedSubPortfolioBeanList. It is created in fillData, so
     * refreshGWV relies on fillData having run.
     */
    private SelectedPortfolioAdapter selectedMeasureAdapter;
    /**
     * The same list instance is handed to the adapter, so refreshGWV and onItemClick change it in
     * place rather than replacing it.
     */
    private List<PortfolioBean> selectedSubPortfolioBeanList = new ArrayList<PortfolioBean>();

    private PortfolioBean portfolioBean;
    private Fragment fragment;

    public interface NoteTagItemChangedListener {
        void onChanged(PortfolioBean portfolioBean, boolean isChecked);
    }

    /**
     * Called by the list adapters when an item is ticked or unticked. The subtree is updated
     * first, so the rebuilt tag row reflects the change.
     */
    public NoteTagItemChangedListener noteTagItemChangedListener = new NoteTagItemChangedListener() {
        @Override
        public void onChanged(PortfolioBean portfolioBean, boolean isChecked) {
            // 把选择状态递归到portfoliobean的所有叶子节点
            new PortfolioParser().changeAllSubCheckValue(portfolioBean,
                    isChecked);
            refreshGWV();// 更新WV
        }
    };


    public interface NoteTagSelectListener {
        /**
         * resultType is 0 with the selected keys for Done, and 1 with a null list for Detail.
         */
        void onDone(int resultType, List<String> selectedList);
    }

    /**
     * On recreation only portfolioBean returns, from the saved bundle; fragment and the initial
     * selection are not restored.
     */
    public ViewNoteDomainSelectDialog() {
    }

    public ViewNoteDomainSelectDialog(Fragment fragment, PortfolioBean measureItemBean,
                                      List<String> selectedPortfolioList, NoteTagSelectListener listener) {
        super();
        this.fragment = fragment;
        // The dialog edits a clone, so ticking items changes the caller's bean only as far as
        // clone() shares state. A null bean stays null.
        this.portfolioBean = measureItemBean != null ? measureItemBean.clone() : measureItemBean;
        this.listener = listener;
        // Selection flags are applied once here, so a bean restored from the bundle keeps the
        // flags it was saved with.
        initData(selectedPortfolioList);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("portfolioBean", portfolioBean);
    }

    private void initData(List<String> selectedPortfolioList) {
        // With no key list or no bean, every flag is left as the bean already had it.
        if (selectedPortfolioList != null && portfolioBean != null) {
            // portfoliokey根data数据库中的按状态初始化portfoliobean
            new PortfolioParser().initPortfolioSelectedStatus(portfolioBean, selectedPortfolioList);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // The saved bean replaces the constructed one, keeping the user's unsaved ticks.
            portfolioBean = savedInstanceState.getParcelable("portfolioBean");
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.dialog_title_selectTags);

        rootView = LayoutInflater.from(getActivity()).inflate(
                R.layout.dialog_selecttag, null);
        builder.setView(rootView);

        builder.setPositiveButton(R.string.dialog_button_done,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // 点击对话框中的完成按钮
                        if (getListener() != null) {
                            // The keys are recomputed from the tree at click time, so later ticks
                            // and tag removals are included.
                            getListener().onDone(0, getSelectedMeasureList());
                        }

                    }
                }).setNegativeButton(R.string.dialog_button_cancel,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).setNeutralButton(R.string.dialog_button_detail,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // 查看详情
                        if (getListener() != null) {
                            getListener().onDone(1, null);
                        }
                    }
                });
        Dialog dialog = builder.create();
        // Views are filled only once the dialog is shown, because init() reads them from rootView.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                init();
            }
        });
        return dialog;
    }

    private void init() {
        // A new single-thread executor is made on every show. shutdown() right after submit lets
        // its thread end once the task finishes.
        final ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.submit(new Runnable() {
            @Override
            public void run() {
                divider = rootView.findViewById(R.id.divider);
                sencondDivider = rootView.findViewById(R.id.selected_content_divider);
                tagWVG = (WrapViewGroup) rootView.findViewById(R.id.tagWGV);
                firstListView = (ListView) rootView.findViewById(R.id.firstList);
                secondListView = (ListView) rootView.findViewById(R.id.secondList);
                thirdListView = (ListView) rootView.findViewById(R.id.thirdList);
                // Without a bean, fillData is never posted, so the content layout stays hidden.
                if (portfolioBean == null) {
                    return;
                }
                firstAdapter = new ViewNoteSelectTagFirstAdapter(fragment, portfolioBean, firstListView, secondListView, thirdListView, noteTagItemChangedListener);
                // Setting adapters and visibility has to run on the UI thread, so fillData is
                // posted back to the root view.
                rootView.post(new Runnable() {
                    @Override
                    public void run() {
                        fillData();
                    }
                });
            }
        });
        executor.shutdown();
    }

    /**
     * The first column takes full width with the second list hidden when the tree has no children,
     * or when its first child is a dummy end item or has an empty abbreviation. Otherwise the
     * first column takes half width and the second list starts with the first child's items.
     */
    private void fillData() {
        // 第一个listView构造一级列表项
        firstListView.setAdapter(firstAdapter);
        // 初始化第二个list中的内容
        if (portfolioBean == null || portfolioBean.getSubCount() <= 0 ||
                portfolioBean.getItem(0).isDummyxtremity() ||
                TextUtils.isEmpty(portfolioBean.getItem(0).getAbbreviation())) {
            setViewFullScreen(ViewNoteDomainSelectDialog.this, firstListView);
            secondListView.setVisibility(View.GONE);
        } else {
            setViewHalfScreen(ViewNoteDomainSelectDialog.this, firstListView);
            secondListView.setVisibility(View.VISIBLE);
            // 第二个listVew构造二级列表项
            ViewNoteSelectTagSecondAdapter secondAdapter = new ViewNoteSelectTagSecondAdapter(
                    portfolioBean.getItem(0), secondListView, thirdListView, noteTagItemChangedListener);
            secondListView.setAdapter(secondAdapter);
            secondAdapter.notifyDataSetChanged();
        }
        // 构造已选木塞的适配器
        selectedMeasureAdapter = new SelectedPortfolioAdapter(getActivity(),
                selectedSubPortfolioBeanList, this);
        // Draws any tags already selected by initData or by the restored bean.
        refreshGWV();// 刷新选择的木塞
        // The progress view is swapped for the content only after the adapters are in place.
        rootView.findViewById(R.id.selecttagdialog_pb).setVisibility(View.GONE);
        rootView.findViewById(R.id.selecttagdialog_contentlayout).setVisibility(View.VISIBLE);
    }

    /**
     * 刷新GWV,将所有selected的值的叶子节点保留下来在GWV里面显示为tag，
     * 目前没有中间节点值的tag
     */
    public void refreshGWV() {
        // The tag list is rebuilt from the tree each time. A parent selected without selected
        // children is included as a dummy end item.
        selectedSubPortfolioBeanList.clear();
        // 如果子节点没值，父节点有值，则构造一个dummyxtremity item
        List<PortfolioBean> selectedSubportfolioWithDummy = new PortfolioParser()
                .getSelectedSubportfolioWithDummy(portfolioBean);
        selectedSubPortfolioBeanList.addAll(selectedSubportfolioWithDummy);
        // GV上已经选择的木塞值部分的divider
        divider.setVisibility(selectedSubPortfolioBeanList.size() == 0 ? View.GONE
                : View.VISIBLE);
        // The second divider uses the same test as the first, so both are shown exactly when at
        // least one tag exists.
        sencondDivider.setVisibility(selectedSubPortfolioBeanList.size() != 0 ? View.VISIBLE
                : View.GONE);
        // The adapter is set again so the WrapViewGroup redraws from the updated list.
        tagWVG.setAdapter(selectedMeasureAdapter);
    }

    private List<String> getSelectedMeasureList() {
        // The result reflects the tree's flags, not the tag row.
        return new PortfolioParser().getSelectedAddList(portfolioBean);
    }

    // GW中元素点击事件
    @Override
    public void onItemClick(int position) {
        // Out-of-range positions or missing adapters throw. The exception is only logged, and
        // changes made before it remain.
        try {
            PortfolioBean removeBean = selectedSubPortfolioBeanList
                    .get(position);
            removeBean.setSelected(false);
            // 把选择状态递归到portfoliobean的所有叶子节点
            new PortfolioParser().changeAllSubCheckValue(removeBean, false);
            // The tag is removed directly instead of calling refreshGWV, then the row is redrawn.
            selectedSubPortfolioBeanList.remove(position);
            tagWVG.setAdapter(selectedMeasureAdapter);
            // 对选中的master更新到listView
            int level = removeBean.getLevel();
            // Only the list for the removed item's level is refreshed, for example a level-2 tag
            // refreshes secondListView. Levels outside 1 to 3 refresh none.
            switch (level) {
                case 1:// 删除的是一级item
                    BaseAdapter adapter1 = (BaseAdapter) firstListView
                            .getAdapter();
                    adapter1.notifyDataSetChanged();
                    break;
                case 2:// 删除的是二级item
                    BaseAdapter adapter2 = (BaseAdapter) secondListView
                            .getAdapter();
                    adapter2.notifyDataSetChanged();
                    break;
                case 3:// 删除的是三级item
                    BaseAdapter adapter3 = (BaseAdapter) thirdListView
                            .getAdapter();
                    adapter3.notifyDataSetChanged();
                    break;
            }
        } catch (Exception e) {
            LogUtil.d(e);
        }
    }

    /**
     * The list must sit in a LinearLayout, and the fragment must be attached, since the width
     * comes from its activity's resources.
     */
    public static void setViewFullScreen(Fragment fragment, ListView listView) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) listView
                .getLayoutParams();
        // The integer resource is read as dp and converted to pixels.
        params.width = Utility.dip2px(getFull(fragment));
        listView.setLayoutParams(params);
    }

    public static void setViewHalfScreen(Fragment fragment, ListView listView) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) listView
                .getLayoutParams();
        params.width = Utility.dip2px(getHalf(fragment));
        listView.setLayoutParams(params);
    }

    /**
     * Dialog widths are stored as integer resources in dp; getHalf reads the half-width value the
     * same way.
     */
    public static int getFull(Fragment fragment) {
        return fragment.getActivity().getResources().getInteger(R.integer.domain_full_width);
    }

    public static int getHalf(Fragment fragment) {
        return fragment.getActivity().getResources().getInteger(R.integer.domain_half_width);
    }

    /**
     * Falls back only while no listener was passed in. The host activity is assumed to be
     * HomeActivity.
     */
    public NoteTagSelectListener getListener() {
        if (listener == null) {
            HomeActivity homeActivity = (HomeActivity) getActivity();
            if (homeActivity != null) {
                Fragment_Notes fragmentNotes = homeActivity.getNoteFreagment();
                if (fragmentNotes != null) {
                    listener = fragmentNotes.getListener();
                }
            }
        }
        return listener;
    }

}
