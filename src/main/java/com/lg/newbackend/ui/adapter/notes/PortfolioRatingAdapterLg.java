/*
 * Binds a list of score levels, read through getLevelsName and getLevelsType, to checkable rows
 * and enforces which levels may be selected together. The constructor sorts the caller's list in
 * place by sort index. initData then records the position of the "e" row, the position of the
 * highest numeric value, and maxScore, which getView and the click listener both read. Clicks
 * change the beans' isSelect flags directly and redraw the list. No callback is made, so callers
 * see the choices only through the shared list.
 */
package com.lg.newbackend.ui.adapter.notes;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.lg.newbackend.R;
import com.lg.newbackend.bean.note.ScoreLevelBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class PortfolioRatingAdapterLg extends BaseAdapter {
    private static final String[] TYPE = {"radio", "checkbox", "text"};//radio:单选按钮，text:普通的文字显示，checkbox:多选按钮
    private static final String TAG = "TAG";

    private LayoutInflater inflater;
    private ArrayList<ScoreLevelBean> ratingData;
    private int maxScoreIndex = -1;  //最大条件的值的位置，用于设置选择条件时的校验
    private int minScoreIndex = -1;  //最小条件的值的位置，用于设置选择条件时的校验
    /**
     * Stays 5 when no numeric value exists. isNumberRating counts only values strictly below it,
     * so the top-valued row never counts as a numeric rating.
     */
    private int maxScore = 5;

    public PortfolioRatingAdapterLg(Context context, ArrayList<ScoreLevelBean> ratingData) {
        inflater = LayoutInflater.from(context);
        this.ratingData = ratingData;

        initData();
    }

    private void initData() {
        //对评分条件数据进行排序，最大条件为评分的最大值，最小条件为评分的最小值
        Collections.sort(ratingData, new SortByIndex());
        boolean hasIsSelected = false;
        int i = 0;
        // Positions stored in this loop refer to the sorted order. Example with values
        // "2","1","e": minScoreIndex is 2, maxScoreIndex is 0, and maxScore becomes 2.
        for (; i < ratingData.size(); i++) {
            if (!hasIsSelected && ratingData.get(i).isSelect()) {//记录编辑笔记时是否有选中的评分图标
                hasIsSelected = true;
            }
            try {
                if ("e".equals(ratingData.get(i).getValue().toLowerCase())) {
                    minScoreIndex = i;
                } else if (Integer.parseInt(ratingData.get(i).getValue()) > (maxScoreIndex == -1 ? -1 : Integer.parseInt(ratingData.get(maxScoreIndex).getValue()))) {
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
            // Cannot throw: maxScoreIndex is only set once this value has parsed.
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
        // Child views are found once per inflated row and cached in the tag.
        if (view == null) {
            holderView = new HolderView();
            view = inflater.inflate(R.layout.item_portfolio_rating, viewGroup, false);
            holderView.ratingName = (TextView) view.findViewById(R.id.RatingName);
            holderView.isRating = (CheckBox) view.findViewById(R.id.Rating_radiobutton);
            holderView.templateTip = (TextView) view.findViewById(R.id.template_tip);

            view.setTag(holderView);
        } else {
            holderView = (HolderView) view.getTag();
        }
        ScoreLevelBean ratingInfo = getItem(postion);
        holderView.ratingName.setText(ratingInfo.getLevelsName());
        if (ratingInfo.getLevelsType().equals(TYPE[0])) { //加载单选的评分样式
            holderView.isRating.setBackgroundResource(R.drawable.rating_radio_btn);
        } else if (ratingInfo.getLevelsType().equals(TYPE[1])) { //加载多选的评分样式
            holderView.isRating.setBackgroundResource(R.drawable.rating_check_btn);
        }
        holderView.ratingName.setVisibility(ratingInfo.getLevelsType().equals(TYPE[2]) ? View.GONE : View.VISIBLE);
        holderView.isRating.setVisibility(ratingInfo.getLevelsType().equals(TYPE[2]) ? View.GONE : View.VISIBLE);
        // Reset from the bean on every bind because rows are recycled.
        holderView.isRating.setChecked(ratingInfo.isSelect());

        if (TextUtils.isEmpty(ratingInfo.getTip())) {
            holderView.templateTip.setVisibility(View.GONE);
        } else {
            holderView.templateTip.setVisibility(View.VISIBLE);
            holderView.templateTip.setText(ratingInfo.getTip());
        }

        // With values "1","2","3","e": until "1" or "2" is selected, the "e" row is dimmed and
        // disabled. Once "e" is selected as well, "3" is dimmed, because 3 is not below maxScore.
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
        // Bound again on every call so a recycled row carries its current position.
        convertViewListener(view, postion);
        return view;
    }

    private void convertViewListener(View convertView, final int postion) {
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//点击图标时的处理
                // Clicking a selected row clears it only for the checkbox type. A selected radio
                // or text row stays selected, so a radio choice changes only when another radio is
                // picked.
                if (getItem(postion).isSelect()) {//取消选中时
                    if (getItem(postion).getLevelsType().equals(TYPE[1])) {
                        getItem(postion).setIsSelect(false);
                    }
                } else if (!getItem(postion).isSelect()) {//选中时，且没有受到排斥的情况下
                    if (maxScoreIndex != -1 && minScoreIndex != -1) { //分子和分母都存在的才进行以下的逻辑处理
                        // These are the same rules as the dimming in getView: "e" needs a numeric
                        // rating selected first, and while "e" is selected only numeric rows can
                        // be added. A refused click still falls through to notifyDataSetChanged.
                        if (hasNumRatinged() || postion != minScoreIndex) {//已经有了数字的评级或者不是excellent
                            if (!getItem(minScoreIndex).isSelect() || isNumberRating(ratingData.get(postion))) {
                                setSelected(postion);
                            }
                        }
                    } else {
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
        // True when any selected row has a numeric value below maxScore.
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
            // Non-numeric values such as "e" throw and end in false. With maxScore 3, "2" gives
            // true and "3" gives false.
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
        // A checkbox row sets only itself. A radio row clears all radio rows first, so this path
        // leaves at most one radio selected. A "text" row is left unchanged.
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
    }

    class HolderView {
        TextView ratingName;
        CheckBox isRating;
        TextView templateTip;
    }

    /**
     * 运用定义的比较器，对笔记评分集合进行升序排序
     */
    public static class SortByIndex implements Comparator {
        /**
         * Numeric sort indexes compare by value, so "2" comes before "10". If either index fails
         * to parse, string order applies, where "10" comes before "2".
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
