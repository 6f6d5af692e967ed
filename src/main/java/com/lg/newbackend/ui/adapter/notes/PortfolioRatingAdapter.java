/*
 * Binds a list of score levels to checkable rows and enforces which levels may be selected
 * together. The constructor runs initData. When Utility.isDemoClass() is true, initData first
 * sorts the caller's list in place. It then records the position of the "e" row, the position of
 * the highest numeric value, and maxScore, which every later check reads. getView dims or disables
 * each row from the current selection. The row click listener applies the same rules, changes
 * isSelect flags through setSelected or setUnSelected, passes the whole list to the RatingCallBack
 * and redraws.
 */
package com.lg.newbackend.ui.adapter.notes;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.lg.newbackend.R;
import com.lg.newbackend.bean.note.ScoreLevelBean;
import com.lg.newbackend.support.utility.Utility;
import com.lg.newbackend.ui.view.plgNewScore.RatingCallBack;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class PortfolioRatingAdapter extends BaseAdapter {
    /**
     * Matched against getType() or getLevelsType(). Index 0 is single choice, where selecting one
     * clears the other radio rows. Index 1 lets several rows be selected. Index 2 hides both the
     * name and the box.
     */
    private static final String[] TYPE = {"radio", "checkbox", "text"};//radio:单选按钮，text:普通的文字显示，checkbox:多选按钮
    private static final String TAG = "PortfolioRatingAdapter";
    private RatingCallBack mRatingCallBack;

    private LayoutInflater inflater;
    private ArrayList<ScoreLevelBean> ratingData;
    private int maxScoreIndex = -1;  //最大条件的值的位置，用于设置选择条件时的校验
    private int minScoreIndex = -1;  //最小条件的值的位置，用于设置选择条件时的校验
    private int currentScroe;
    /**
     * Stays 5 when initData finds no numeric value. isNumberRating counts only values strictly
     * below it, so the top-valued row never counts as a numeric rating.
     */
    private int maxScore = 5;
    private Activity mActivity;

    public PortfolioRatingAdapter(Activity activity, ArrayList<ScoreLevelBean> ratingData, RatingCallBack callBack) {
        inflater = LayoutInflater.from(activity);
        this.ratingData = ratingData;
        this.mActivity = activity;
        this.mRatingCallBack = callBack;

        // Has to run here, before any getView, because the row rules read the indices and maxScore
        // it sets.
        initData();
    }

    private void initData() {
        if (Utility.isDemoClass()) {//对评分条件数据进行排序，最大条件为评分的最大值，最小条件为评分的最小值
            // The indices found below are positions in the sorted list, so the sort has to come
            // first; outside demo classes they are positions in the list as passed in.
            Collections.sort(ratingData, new SortByIndex());
        }
        boolean hasIsSelected = false;
        int i = 0;
        for (; i < ratingData.size(); i++) {
            if (!hasIsSelected && ratingData.get(i).isSelect()) {//记录编辑笔记时是否有选中的评分图标
                hasIsSelected = true;
            }
            // Example with values "1","3","2","e": index 3 becomes minScoreIndex, index 1 becomes
            // maxScoreIndex, and maxScore ends as 3. The "e" match ignores case.
            try {
                if ("e".equals(ratingData.get(i).getValue().toLowerCase())) {
                    minScoreIndex = i;
                } else if ((maxScoreIndex == -1 ? -1 : Integer.parseInt(ratingData.get(maxScoreIndex).getValue())) < Integer.parseInt(ratingData.get(i).getValue())) {
                    maxScoreIndex = i;
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
                Log.e(TAG, "转换maxScoreIndex出错了");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (maxScoreIndex != -1) {
            // Cannot throw: maxScoreIndex is only set after this same value has parsed.
            maxScore = Integer.parseInt(ratingData.get(maxScoreIndex).getValue());
        }
        Log.d(TAG, "maxScoreIndex=" + maxScoreIndex);//输出最大条件的值的位置
        Log.d(TAG, "mixScoreIndex=" + minScoreIndex);//输出最小条件的值的位置
    }

    @Override
    public int getCount() {
        return ratingData.size();
    }

    @Override
    public ScoreLevelBean getItem(int i) {
        return ratingData.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int postion, View view, ViewGroup viewGroup) {
        HolderView holderView;
        // Child views are looked up once per inflated row and cached in the tag, so a recycled row
        // reuses them.
        if (view == null) {
            holderView = new HolderView();
            view = inflater.inflate(R.layout.item_portfolio_rating, viewGroup, false);
            holderView.ratingName = (TextView) view.findViewById(R.id.RatingName);
            holderView.isRating = (CheckBox) view.findViewById(R.id.Rating_radiobutton);
            holderView.templateTip = (TextView) view.findViewById(R.id.template_tip);
            holderView.viewpager = (ViewPager) view.findViewById(R.id.viewpager);
            holderView.rl_change_page = (RelativeLayout) view.findViewById(R.id.rl_change_page);
            holderView.tv_page_number = (TextView) view.findViewById(R.id.tv_page_number);
            holderView.iv_last_page = (ImageView) view.findViewById(R.id.iv_last_page);
            holderView.iv_next_page = (ImageView) view.findViewById(R.id.iv_next_page);

            view.setTag(holderView);
        } else {
            holderView = (HolderView) view.getTag();
        }
        ScoreLevelBean ratingInfo = getItem(postion);
        // Demo classes read getLevelsName and getLevelsType; other classes read getName and
        // getType. setSelected and setUnSelected make the same split.
        if (Utility.isDemoClass()) {//根据项目类型设置评分数据
            holderView.ratingName.setText(ratingInfo.getLevelsName());
            if (ratingInfo.getLevelsType().equals(TYPE[0])) { //加载单选的评分样式
                holderView.isRating.setBackgroundResource(R.drawable.rating_radio_btn);
            } else if (ratingInfo.getLevelsType().equals(TYPE[1])) { //加载多选的评分样式
                holderView.isRating.setBackgroundResource(R.drawable.rating_check_btn);
            }
            holderView.ratingName.setVisibility(ratingInfo.getLevelsType().equals(TYPE[2]) ? View.GONE : View.VISIBLE);
            holderView.isRating.setVisibility(ratingInfo.getLevelsType().equals(TYPE[2]) ? View.GONE : View.VISIBLE);
        } else {
            holderView.ratingName.setText(ratingInfo.getName());
            if (ratingInfo.getType().equals(TYPE[0])) { //加载单选的评分样式
                holderView.isRating.setBackgroundResource(R.drawable.rating_radio_btn);
            } else if (ratingInfo.getType().equals(TYPE[1])) { //加载多选的评分样式
                holderView.isRating.setBackgroundResource(R.drawable.rating_check_btn);
            }
            holderView.ratingName.setVisibility(ratingInfo.getType().equals(TYPE[2]) ? View.GONE : View.VISIBLE);
            holderView.isRating.setVisibility(ratingInfo.getType().equals(TYPE[2]) ? View.GONE : View.VISIBLE);
        }
        // Always reset from the bean, because a recycled row may still show another item's checked
        // state.
        holderView.isRating.setChecked(ratingInfo.isSelect());

        if (TextUtils.isEmpty(ratingInfo.getTip())) {
            holderView.templateTip.setVisibility(View.GONE);
        } else {
            holderView.templateTip.setVisibility(View.VISIBLE);
            holderView.templateTip.setText(ratingInfo.getTip());
        }

        // Example with values "1","2","3","e" and nothing selected: only the "e" row is dimmed to
        // 0.3 and disabled. Once "2" and "e" are both selected, the "3" row is dimmed, because 3
        // is not below maxScore, while "1" stays enabled. If either index is missing, alpha and
        // enabled state are never touched.
        if (maxScoreIndex != -1 && minScoreIndex != -1) {  //仅当大小值都存在的情况下才进行以下逻辑的判断
            if (!hasNumRatinged()) {//若未选则数字的评级
                if (postion == minScoreIndex) {
                    view.setAlpha(0.3f);
                    holderView.isRating.setEnabled(false);
                } else {
                    view.setAlpha(1.0f);
                    holderView.isRating.setEnabled(true);
                }
            } else {//若已选择了数字的评级
                if (getItem(minScoreIndex).isSelect()) {//若已评为excellent
                    if (postion == minScoreIndex || isNumberRating(ratingData.get(postion))) {
                        view.setAlpha(1.0f);
                        holderView.isRating.setEnabled(true);
                    } else {
                        view.setAlpha(0.3f);
                        holderView.isRating.setEnabled(false);
                    }
                } else {//未选择excellent
                    view.setAlpha(1.0f);
                    holderView.isRating.setEnabled(true);
                }
            }
        }
        // Bound again on every call so a recycled row's listener uses this row's position.
        convertViewListener(view, postion);
        return view;
    }

    /**
     * Deselecting always goes through, with no rule checks. Selecting follows the rules that
     * getView displays: "e" needs a numeric rating already chosen, and while "e" is selected only
     * numeric rows can be added. A refused click returns early, so nothing is redrawn or reported.
     */
    private void convertViewListener(View convertView, final int postion) {
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//点击图标时的处理
                if (getItem(postion).isSelect()) {//取消选中时
                    // Cleared here first because setUnSelected changes nothing for a "text" row;
                    // for a radio row it clears the radio rows by type.
                    getItem(postion).setIsSelect(false);
                    setUnSelected(postion);
                } else if (!getItem(postion).isSelect()) {//选中时，且没有受到排斥的情况下
                    if (maxScoreIndex != -1 && minScoreIndex != -1) { //分子和分母都存在的才进行以下的逻辑处理
                        // Example: with "2" selected and "e" not, clicking "e" passes this test
                        // because a numeric rating exists, and passes the next one because "e" is
                        // not yet selected.
                        if (hasNumRatinged() || postion != minScoreIndex) {//已经有了数字的评级或者不是excellent
                            if (!getItem(minScoreIndex).isSelect() || isNumberRating(ratingData.get(postion))) {
                                setSelected(postion);
                            } else {
                                return;
                            }
                        } else {//未评数字 && postion==minScoreIndex
                            return;
                        }
                    } else {
                        // Without both an "e" row and a numeric maximum, any unselected row can be
                        // selected freely.
                        setSelected(postion);
                        notifyDataSetChanged();
                        return;
                    }
                }
                notifyDataSetChanged();
            }
        });
    }

    /**
     * 检测当前是否已经有数字的评级了
     *
     * @return true:已经有数字的评级了 false：没有数字的评级
     */
    private boolean hasNumRatinged() {
        // Returns true as soon as one selected row has a value below maxScore. A selected "e" row
        // or top-valued row does not count.
        for (ScoreLevelBean bean : ratingData) {
            if (bean.isSelect()) {
                if (isNumberRating(bean)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 判断该项是否为数字的评级
     *
     * @param bean
     * @return true:数字的评级  false：非数字的评级
     */
    private boolean isNumberRating(ScoreLevelBean bean) {
        try {
            // Integer.parseInt throws NumberFormatException for null, empty or non-numeric values
            // such as "e", which ends in false. With maxScore 3, "2" gives true and "3" gives
            // false.
            int score = Integer.parseInt(bean.getValue());
            if (score < maxScore) {
                return true;
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 选中时的处理
     *
     * @param postion 选中的评分图标在列表中的位置
     */
    private void setSelected(int postion) {
        if (Utility.isDemoClass()) {//根据项目类型来得到评分数据
            // A checkbox row sets only itself. A radio row first clears every radio row, so after
            // this path at most one radio is selected. A "text" row or any other type changes
            // nothing, yet the callback below still fires.
            if (getItem(postion).getLevelsType().equals(TYPE[1])) { //多选的评分样式
                ratingData.get(postion).setIsSelect(true);
            } else if (getItem(postion).getLevelsType().equals(TYPE[0])) { //单选的评分样式
                for (int i = 0; i < getCount(); i++) {
                    if (getItem(i).getLevelsType().equals(TYPE[0])) {
                        ratingData.get(i).setIsSelect(false);
                    }
                }
                ratingData.get(postion).setIsSelect(true);
            }
        } else {
            if (getItem(postion).getType().equals(TYPE[1])) { //多选的评分样式
                ratingData.get(postion).setIsSelect(true);
            } else if (getItem(postion).getType().equals(TYPE[0])) { //单选的评分样式
                for (int i = 0; i < getCount(); i++) {
                    if (getItem(i).getType().equals(TYPE[0])) {
                        ratingData.get(i).setIsSelect(false);
                    }
                }
                ratingData.get(postion).setIsSelect(true);
            }
        }
        // The callback receives the full list, not only the changed row.
        mRatingCallBack.selectedLevel(ratingData);//图标变化后，回调当前的评分数据
    }


    /**
     * 取消选中时的处理
     *
     * @param postion 取消选中的评分图标在列表中的位置
     */
    private void setUnSelected(int postion) {
        if (Utility.isDemoClass()) {//根据项目类型来得到评分数据
            if (getItem(postion).getLevelsType().equals(TYPE[1])) { //多选的评分样式
                ratingData.get(postion).setIsSelect(false);
            } else if (getItem(postion).getLevelsType().equals(TYPE[0])) { //单选的评分样式
                // Clearing every radio row has the same effect as clearing the one selected radio.
                for (int i = 0; i < getCount(); i++) {
                    if (getItem(i).getLevelsType().equals(TYPE[0])) {
                        ratingData.get(i).setIsSelect(false);
                    }
                }
            }
        } else {
            if (getItem(postion).getType().equals(TYPE[1])) { //多选的评分样式
                ratingData.get(postion).setIsSelect(false);
            } else if (getItem(postion).getType().equals(TYPE[0])) { //单选的评分样式
                // Outside demo classes, deselecting a radio also clears every checkbox row. Demo
                // classes leave checkboxes as they are.
                for (int i = 0; i < getCount(); i++) {
                    if (getItem(i).getType().equals(TYPE[0])) {
                        ratingData.get(i).setIsSelect(false);
                    } else if (getItem(i).getType().equals(TYPE[1])) {
                        ratingData.get(i).setIsSelect(false);
                    }
                }
            }
        }
        mRatingCallBack.selectedLevel(ratingData);
    }

    /**
     * Filled once when a row is inflated and read back from the view tag when the row is recycled.
     */
    class HolderView {
        TextView ratingName;
        CheckBox isRating;
        TextView templateTip;
        private ViewPager viewpager;
        private RelativeLayout rl_change_page;
        private TextView tv_page_number;
        private ImageView iv_last_page;
        private ImageView iv_next_page;
    }

    /**
     * 运用定义的比较器，对笔记评分集合进行升序排序
     */
    public static class SortByIndex implements Comparator {
        /**
         * Raw Comparator, so the casts throw ClassCastException for elements that are not
         * ScoreLevelBean. Numeric sort indexes compare by value, so "2" sorts before "10". If
         * either index fails to parse, the order falls back to string comparison, where "10" sorts
         * before "2".
         */
        public int compare(Object o, Object o1) {
            ScoreLevelBean bean1 = (ScoreLevelBean) o;
            ScoreLevelBean bean2 = (ScoreLevelBean) o1;
            try {
                return Integer.parseInt(bean1.getSortIndex()) - Integer.parseInt(bean2.getSortIndex());
            } catch (Exception e) {
                e.printStackTrace();
                return bean1.getSortIndex().compareTo(bean2.getSortIndex());
            }
        }
    }
}
