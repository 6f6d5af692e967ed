/*
 * Shows a list of score levels as selectable rows. Each row has a radio-style or checkbox-style
 * button, an optional tip and scoring examples, and every selection change passes the whole level
 * list to RatingCallBack.selectedLevel. The constructor runs initData once, which fixes the shared
 * positions of the "e" level and of the highest numeric level; both binding and click handling
 * read those positions to decide which rows are enabled. When a non-empty list of periods is
 * given, rows are grouped under period headers and examples open in a dialog instead of paging
 * inline. Selection state lives in the ScoreLevelBean objects themselves: each accepted click
 * changes them and then redraws every row with notifyDataSetChanged.
 */
package com.lg.newbackend.ui.adapter.plgNewScore;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lg.newbackend.R;
import com.lg.newbackend.bean.note.ScoreLevelBean;
import com.lg.newbackend.framework.utils.DialogUtils;
import com.lg.newbackend.global.GlobalApplication;
import com.lg.newbackend.support.utility.Utility;
import com.lg.newbackend.ui.view.plgNewScore.RatingCallBack;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Pattern;

public class PortfolioRatingRecycleViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = "PortfolioRatingAdapter";
    private FragmentActivity mActivity;
    private RatingCallBack mRatingCallBack;
    private int currentScroe;
    private boolean canScore;
    private String childName;
    private boolean isGaoZhan;

    /**
     * Position in ratingData of the highest numeric level, and below it of the level whose value
     * is "e" in any case. -1 means none was found, which switches off every enabling rule in
     * onBindViewHolder and convertViewListener.
     */
    private int maxScoreIndex = -1;
    private int minScoreIndex = -1;
    /**
     * Value of the highest numeric level once initData finds one; it stays 5 otherwise.
     * isNumberRating counts only values strictly below it, so the top level itself never counts as
     * a numeric rating.
     */
    private int maxScore = 5;

    /**
     * Level type strings compared with getType or getLevelsType. Index 0 rows are single choice,
     * index 1 rows multiple choice, and index 2 rows show neither name nor button.
     */
    private static final String[] TYPE = {"radio", "checkbox","text"};

    private ArrayList<ScoreLevelBean> ratingData;
    private LayoutInflater inflater;
    private RatingCaseAdapter mRatingCaseAdapter;
    private DialogScoreExamplesAdapter mDialogScoreExamplesAdapter;
    /**
     * Backing list of the RatingCaseAdapter made by the latest bind; setExamplesData captures it
     * for its row before a later bind replaces it.
     */
    private List<String> contents = new ArrayList<>();

    /**
     * Periods used when rows are grouped; each entry carries its own levels, period name and
     * examples, and a non-empty list turns grouped mode on.
     */
    private ArrayList<ScoreLevelBean> GaoZhanAllLevels = new ArrayList<>();

    /**
     * The given list is kept by reference, so selection changes made here show up in the caller's
     * list. initData must run after both lists are stored because it reads them.
     */
    public PortfolioRatingRecycleViewAdapter(final FragmentActivity activity, ArrayList<ScoreLevelBean> beanList
            , RatingCallBack callBack,ArrayList<ScoreLevelBean> allLevels
    ) {
        inflater = LayoutInflater.from(activity);
        this.ratingData = beanList;
        this.mActivity = activity;
        mRatingCallBack = callBack;
        this.GaoZhanAllLevels = allLevels;



        initData();
    }

    /**
     * Until this is called canScore is false, so every tap on a row only shows the can_score
     * message.
     */
    public void setCanScoreAndChildName(boolean canScore, String childName){
        this.canScore = canScore;
        this.childName = childName;
    }

    private void initData() {
        if(GaoZhanAllLevels != null && GaoZhanAllLevels.size() >0 ){
            isGaoZhan = true;
        }else{
            isGaoZhan = false;
        }

        // In the demo class rows are reordered by sortIndex first, so the indices found below
        // refer to the sorted order that the adapter displays.
        if(Utility.isDemoClass()){
            Collections.sort(ratingData, new PortfolioRatingRecycleViewAdapter.SortByIndex());
        }
        Log.i(TAG,"ratingData.size() : "+ratingData.size());
        boolean hasIsSelect = false;
        int max = -1;
        // Locate the "e" level (minimum) and the highest numeric level (maximum)
        for (int i = 0; i < ratingData.size(); i++) {
            if(!hasIsSelect && ratingData.get(i).isSelect()){
                hasIsSelect = true;
            }

            try{
                // toLowerCase lets "E" and "e" both mark the minimum level; if several rows match,
                // the last one wins.
                if("e".equals(ratingData.get(i).getValue().toLowerCase())){
                    minScoreIndex = i;
                }

                // Non-numeric values are skipped, and ties keep the first index because only a
                // strictly larger value replaces max. Example: values 1,2,3,4,5,E give
                // maxScoreIndex 4 and minScoreIndex 5.
                if(!isNumber(ratingData.get(i).getValue())){

                }else if(max < Integer.parseInt(ratingData.get(i).getValue())){
                    max = Integer.parseInt(ratingData.get(i).getValue());
                    maxScoreIndex = i;
                }
            }catch (NumberFormatException e){
                e.printStackTrace();
                Log.e(TAG,"转换maxScoreIndex出错了");
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        // maxScore changes only when a numeric level exists, so a list without numbers keeps the
        // default of 5.
        if(maxScoreIndex !=-1){
            maxScore = Integer.parseInt(ratingData.get(maxScoreIndex).getValue());
        }
        Log.d(TAG,"maxScoreIndex="+maxScoreIndex);
        Log.d(TAG,"mixScoreIndex="+minScoreIndex);
    }

    public ScoreLevelBean getItem(int position) {
        return ratingData.get(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = inflater.inflate(R.layout.item_portfolio_rating, viewGroup, false);
        HolderView holderView = new HolderView(view);
        // Every part starts visible; onBindViewHolder then hides what each row's mode and example
        // count don't need.
        holderView.rl_change_page.setVisibility(View.VISIBLE);
        holderView.tv_examples_name.setVisibility(View.VISIBLE);
        holderView.recyclerView.setVisibility(View.VISIBLE);
        holderView.view_line.setVisibility(View.VISIBLE);
        return holderView;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final HolderView holderView = (HolderView) holder;
        final ScoreLevelBean bean = getItem(position);

        // Grouped mode: inline examples are hidden, and the row is placed inside the period that
        // lists its id.
        if(isGaoZhan){

            holderView.recyclerView.setVisibility(View.GONE);
            holderView.tv_examples_name.setVisibility(View.GONE);
            holderView.rl_change_page.setVisibility(View.GONE);

            String curId = bean.getId();
            List<ScoreLevelBean> levelBeans;
            // cur stays 0 if no period contains the id, so the header link then uses period 0's
            // examples.
            int cur = 0;
            boolean findCur = false;

            // Find the period containing this level; show the period title on its first level only
            for (int i=0;i<GaoZhanAllLevels.size();i++){
                levelBeans = GaoZhanAllLevels.get(i).getLevels();
                for(int j = 0; j < levelBeans.size(); j++){
                    if(curId.equalsIgnoreCase(levelBeans.get(j).getId())){
                        holderView.tv_title_level.setText(GaoZhanAllLevels.get(i).getPeriodName());
                        cur = i;
                        findCur = true;
                        break;
                    }
                }
                // Only the first level of a period shows the header, and the divider is drawn only
                // under the period's last level. Example: a period with levels A, B, C shows the
                // header on A, no line on A or B, and the line on C; a single-level period shows
                // both.
                if(findCur){
                    String first = levelBeans.get(0).getId();
                    String last = levelBeans.get(levelBeans.size() - 1).getId();
                    if(curId.equalsIgnoreCase(first)){
                        holderView.rl_title_example.setVisibility(View.VISIBLE);
                        if(!first.equalsIgnoreCase(last)){
                            holderView.view_line.setVisibility(View.GONE);
                        }else{
                            holderView.view_line.setVisibility(View.VISIBLE);
                        }
                    }else if(curId.equalsIgnoreCase(last)){
                        holderView.rl_title_example.setVisibility(View.GONE);
                        holderView.view_line.setVisibility(View.VISIBLE);
                    }else{
                        holderView.rl_title_example.setVisibility(View.GONE);
                        holderView.view_line.setVisibility(View.GONE);
                    }
                    break ;
                }
            }

            // The example link is hidden when the period has no examples, but the click handler is
            // attached either way.
            if(GaoZhanAllLevels.get(cur).getScoreExamples().size() <=0){
                holderView.tv_title_example.setVisibility(View.GONE);
            }else{
                holderView.tv_title_example.setVisibility(View.VISIBLE);
            }
            showExamplesDialog(GaoZhanAllLevels.get(cur), holderView.tv_title_example);
        }else{
            holderView.rl_title_example.setVisibility(View.GONE);
            // Ungrouped mode pages through the level's own examples inline. One example is shown
            // without page controls, several add the controls, and none hides the whole section.
            if (bean.getScoreExamples().size() == 1) {
                holderView.recyclerView.setVisibility(View.VISIBLE);
                holderView.tv_examples_name.setVisibility(View.VISIBLE);
                holderView.rl_change_page.setVisibility(View.GONE);
            } else if (bean.getScoreExamples().size() > 1) {
                holderView.recyclerView.setVisibility(View.VISIBLE);
                holderView.tv_examples_name.setVisibility(View.VISIBLE);
                holderView.rl_change_page.setVisibility(View.VISIBLE);
            } else {
                holderView.recyclerView.setVisibility(View.GONE);
                holderView.tv_examples_name.setVisibility(View.GONE);
                holderView.rl_change_page.setVisibility(View.GONE);
            }

            // examplePosition is stored on the bean, so the page the user moved to survives
            // rebinding and recycling.
            int examplePosition = bean.getExamplePosition();
            if (bean.getScoreExamples().size() > 0 && bean.getScoreExamples().get(examplePosition).getContent().size() > 0) {
                // contents is replaced by a fresh list on each bind and handed to the new
                // RatingCaseAdapter. Paging clears and refills that row's list in place, then calls
                // notifyDataSetChanged.
                contents = new ArrayList<>();
                contents.addAll(bean.getScoreExamples().get(examplePosition).getContent());
                Log.i("chuyibo", "contentsSize : " + contents.size());
                mRatingCaseAdapter = new RatingCaseAdapter(R.layout.item_rating_case, contents, true);
                holderView.recyclerView.setAdapter(mRatingCaseAdapter);

                setExamplesData(mRatingCaseAdapter, bean, holderView);
            }
        }

        // Demo classes read levelsName and levelsType, other classes name and type. Rows of the
        // text type hide both the name and the button.
        if (Utility.isDemoClass()) {
            holderView.ratingName.setText(bean.getLevelsName());
            if (bean.getLevelsType().equals(TYPE[0])) {
                holderView.isRating.setBackgroundResource(R.drawable.rating_radio_btn);
            } else if (bean.getLevelsType().equals(TYPE[1])) {
                holderView.isRating.setBackgroundResource(R.drawable.rating_check_btn);
            }
            holderView.ratingName.setVisibility(bean.getLevelsType().equals(TYPE[2])?View.GONE:View.VISIBLE);
            holderView.isRating.setVisibility(bean.getLevelsType().equals(TYPE[2])?View.GONE:View.VISIBLE);
        } else {
            holderView.ratingName.setText(bean.getName());
            if (bean.getType().equals(TYPE[0])) {
                holderView.isRating.setBackgroundResource(R.drawable.rating_radio_btn);
            } else if (bean.getType().equals(TYPE[1])) {
                holderView.isRating.setBackgroundResource(R.drawable.rating_check_btn);
            }
            holderView.ratingName.setVisibility(bean.getType().equals(TYPE[2])?View.GONE:View.VISIBLE);
            holderView.isRating.setVisibility(bean.getType().equals(TYPE[2])?View.GONE:View.VISIBLE);
        }
        holderView.isRating.setChecked(bean.isSelect());
        if(TextUtils.isEmpty(bean.getTip())){
            holderView.templateTip.setVisibility(View.GONE);
        }else{
            holderView.templateTip.setVisibility(View.VISIBLE);
            holderView.templateTip.setText(bean.getTip());
        }

        // These rules apply only when both an "e" level and a numeric level exist. Until some
        // level below maxScore is chosen, the "e" row is dimmed to 0.3 and disabled. Once "e" is
        // chosen, only "e" and levels below maxScore stay active. Example with levels 1–5 and E:
        // picking 3 enables E, and picking E afterwards dims 5.
        if (maxScoreIndex != -1 && minScoreIndex != -1) {
            if(!hasNumRatinged()){
                if (position == minScoreIndex) {
                    holderView.ll_background.setAlpha((float) 0.3);
                    holderView.isRating.setEnabled(false);
                } else {
                    holderView.ll_background.setAlpha((float) 1);
                    holderView.isRating.setEnabled(true);
                }
            }else{
                if(getItem(minScoreIndex).isSelect()){
                    if (position != minScoreIndex && !isNumberRating(ratingData.get(position))) {
                        holderView.ll_background.setAlpha((float) 0.3);
                        holderView.isRating.setEnabled(false);
                    } else {
                        holderView.ll_background.setAlpha((float) 1);
                        holderView.isRating.setEnabled(true);
                    }
                }else{
                    holderView.ll_background.setAlpha((float) 1);
                    holderView.isRating.setEnabled(true);
                }
            }
        }
        // The listener is attached again on every bind so that it carries the row's current
        // position.
        convertViewListener(holderView.ll_background, position);
    }

    /**
     * Sets the example title, a page label such as "2/3" for examplePosition 1 of three, and arrow
     * opacity: 255 when that direction can move and 153 at either end. rowContents holds the list
     * made for this row in onBindViewHolder, so these handlers keep refilling their own row's list
     * after later binds replace contents.
     */
    private void setExamplesData(RatingCaseAdapter ratingCaseAdapter, ScoreLevelBean bean, HolderView holderView) {
        final List<String> rowContents = contents;
        holderView.tv_examples_name.setText(bean.getScoreExamples().get(bean.getExamplePosition()).getExampleName());
        holderView.tv_page_number.setText((bean.getExamplePosition() + 1) + "/" + bean.getScoreExamples().size());
        holderView.iv_last_page.getDrawable().setAlpha(bean.getExamplePosition() > 0 ? 255 : 153);
        holderView.iv_next_page.getDrawable().setAlpha(bean.getExamplePosition() < bean.getScoreExamples().size() - 1 ? 255 : 153);

        holderView.iv_last_page.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back moves examplePosition down by one, refills the list from that example and
                // redraws only the nested list; reaching position 0 dims the back arrow.
                if (bean.getExamplePosition() > 0) {
                    bean.lessExamplePosition();
                    rowContents.clear();
                    rowContents.addAll(bean.getScoreExamples().get(bean.getExamplePosition()).getContent());
                    ratingCaseAdapter.notifyDataSetChanged();

                    holderView.tv_examples_name.setText(bean.getScoreExamples().get(bean.getExamplePosition()).getExampleName());
                    holderView.tv_page_number.setText((bean.getExamplePosition() + 1) + "/" + bean.getScoreExamples().size());
                    holderView.iv_next_page.getDrawable().setAlpha(255);
                    if (bean.getExamplePosition() == 0) {
                        holderView.iv_last_page.getDrawable().setAlpha(153);
                        holderView.iv_next_page.getDrawable().setAlpha(255);
                    } else {
                        holderView.iv_last_page.getDrawable().setAlpha(255);
                    }
                }
            }
        });

        holderView.iv_next_page.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Forward mirrors the back handler, and reaching the last example dims the next
                // arrow.
                if (bean.getExamplePosition() < bean.getScoreExamples().size() - 1) {
                    bean.addExamplePosition();
                    rowContents.clear();
                    rowContents.addAll(bean.getScoreExamples().get(bean.getExamplePosition()).getContent());
                    ratingCaseAdapter.notifyDataSetChanged();
                    holderView.tv_examples_name.setText(bean.getScoreExamples().get(bean.getExamplePosition()).getExampleName());
                    holderView.tv_page_number.setText((bean.getExamplePosition() + 1) + "/" + bean.getScoreExamples().size());
                    holderView.iv_last_page.getDrawable().setAlpha(255);
                    if (bean.getExamplePosition() == bean.getScoreExamples().size() - 1) {
                        holderView.iv_next_page.getDrawable().setAlpha(153);
                        holderView.iv_last_page.getDrawable().setAlpha(255);
                    } else {
                        holderView.iv_next_page.getDrawable().setAlpha(255);
                    }
                }
            }
        });
    }

    /**
     * Only attaches the click; the dialog is built anew on every tap.
     */
    private void showExamplesDialog(ScoreLevelBean bean, TextView textView) {
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showBackDialogTips(bean);
            }
        });
    }

    /**
     * Builds a title-less dialog that lists the period's examples, with the period name as its
     * title and the level names in parentheses.
     */
    protected void showBackDialogTips(ScoreLevelBean bean) {

        final Dialog dialog = new Dialog(mActivity, R.style.dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_score_examples);
        TextView tv_title = (TextView) dialog.findViewById(R.id.tv_dialog_title);
        TextView tv_levels_name = (TextView) dialog.findViewById(R.id.tv_levels_name);
        RecyclerView recyclerView = (RecyclerView) dialog.findViewById(R.id.recyclerView_examples);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        tv_title.setText(bean.getPeriodName());

        String levelsName = "";
        for(int i=0;i<bean.getLevels().size();i++){
            levelsName += TextUtils.isEmpty(levelsName)?"":", ";
            // Takes the second space-separated word of each level name and joins the words with ",
            // "; names "Level 1" and "Level 2" give "(1, 2)".
            levelsName+= bean.getLevels().get(i).getName().split(" ")[1];
        }

        tv_levels_name.setText("(" + levelsName + ")");
        mDialogScoreExamplesAdapter = new DialogScoreExamplesAdapter(R.layout.item_dialog_score_examples, bean.getScoreExamples(), mActivity);
        recyclerView.setAdapter(mDialogScoreExamplesAdapter);


        Window window = dialog.getWindow();
        if (window != null) {
            // ColorDrawable(0) gives the dialog window a fully transparent background.
            window.setBackgroundDrawable(new ColorDrawable(0));
        }
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    @Override
    public int getItemCount() {
        return ratingData.size();
    }

    class HolderView extends RecyclerView.ViewHolder {
        TextView ratingName;
        CheckBox isRating;
        TextView templateTip;
        public int currentPage = 0;
        private RelativeLayout rl_change_page;
        private TextView tv_page_number;
        private ImageView iv_last_page;
        private ImageView iv_next_page;

        private LinearLayout ll_background;

        private RecyclerView recyclerView;
        private TextView tv_examples_name;

        private RelativeLayout rl_title_example;
        private TextView tv_title_level;
        private TextView tv_title_example;
        private View view_line;

        public HolderView(View itemView) {
            super(itemView);
            ratingName = (TextView) itemView.findViewById(R.id.RatingName);
            isRating = (CheckBox) itemView.findViewById(R.id.Rating_radiobutton);
            templateTip = (TextView) itemView.findViewById(R.id.template_tip);
            rl_change_page = itemView.findViewById(R.id.rl_change_page);
            tv_page_number = itemView.findViewById(R.id.tv_page_number);
            iv_last_page = itemView.findViewById(R.id.iv_last_page);
            iv_next_page = itemView.findViewById(R.id.iv_next_page);
            ll_background = itemView.findViewById(R.id.ll_background);
            tv_examples_name = itemView.findViewById(R.id.tv_examples_name);
            recyclerView = itemView.findViewById(R.id.recyclerView);
            // Each nested example list gets its own vertical LinearLayoutManager and is made
            // non-focusable.
            recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
            recyclerView.setFocusable(false);
            recyclerView.setFocusableInTouchMode(false);
            recyclerView.requestFocus();

            rl_title_example = itemView.findViewById(R.id.rl_title_example);
            tv_title_level = itemView.findViewById(R.id.tv_title_level);
            tv_title_example = itemView.findViewById(R.id.tv_title_example);
            view_line = itemView.findViewById(R.id.view_line);
        }
    }

    /**
     * A selected row is deselected. An unselected row is selected only when the same rules that
     * onBindViewHolder uses for enabling allow it, and all rows are then redrawn.
     */
    private void convertViewListener(View holder, final int postion) {
        holder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!canScore){
                    // Fills the can_score resource string with childName and shows it instead of
                    // changing any selection.
                    String value = String.format(GlobalApplication.getInstance().getApplicationContext().getString(R.string.can_score), childName);
                    DialogUtils.showEasyDialogTips(mActivity, value, true, true);
                    return;
                }
                // For a radio row, setUnSelected clears every radio row, and in non-demo mode
                // every checkbox row as well.
                if (getItem(postion).isSelect()) {
                    getItem(postion).setIsSelect(false);
                    setUnSelected(postion);
                } else if (!getItem(postion).isSelect()) {
                    // Without both reference levels there are no restrictions: the row is selected
                    // and the list redrawn.
                    if (maxScoreIndex == -1 || minScoreIndex == -1) {
                        setSelected(postion);
                        notifyDataSetChanged();
                        return;
                    }

                    // The minimum level can only be picked after a numeric level
                    if(!hasNumRatinged()&&postion==minScoreIndex){
                        return;
                    }

                    // While "e" is chosen, only levels below maxScore can be added. Other taps
                    // return before any redraw, with no message.
                    if(getItem(minScoreIndex).isSelect()){
                        if(!isNumberRating(ratingData.get(postion))){
                            return;
                        }
                    }
                    setSelected(postion);

                }
                notifyDataSetChanged();
            }
        });
    }

    /**
     * True if any selected level has a numeric value below maxScore; this condition unlocks the
     * "e" level.
     */
    private boolean hasNumRatinged() {
        for (ScoreLevelBean bean:ratingData){
            if(bean.isSelect() && isNumberRating(bean)){
                return true;
            }
        }

        return false;
    }

    private void getMaxValue(ArrayList<ScoreLevelBean> levelBeans) {
        int max = -1;
        for (ScoreLevelBean bean : levelBeans) {
            if (isNumber(bean.getValue())) {
                if (Integer.parseInt(bean.getValue()) > max) {
                    max = Integer.parseInt(bean.getValue());
                }
            }
        }
    }

    /**
     * Accepts an optional leading + or - followed by digits. It checks only the form, so a digit
     * string too long for int still throws in Integer.parseInt, which initData catches.
     */
    private boolean isNumber(String str) {
        String regex = "^[-\\+]?[\\d]*$";
        return Pattern.compile(regex).matcher(str).matches();
    }

    /**
     * Non-numeric values return false, and so does the top level itself. Example with maxScore 5:
     * "3" gives true, while "5" and "E" give false.
     */
    private boolean isNumberRating(ScoreLevelBean bean) {
        try {
            if (Integer.parseInt(bean.getValue()) < maxScore) {
                return true;
            }
        } catch (NumberFormatException e) {
            Log.i("chuyibo", "ssssssssssssssssssssssssss");
            e.printStackTrace();
        }
        return false;
    }

    /**
     * A checkbox row is set on its own. A radio row first clears every radio row, so only one
     * radio stays chosen, while checkbox rows keep their state. A text-type row changes nothing,
     * but the callback still gets the full list.
     */
    private void setSelected(int position) {
        if (Utility.isDemoClass()) {
            if (getItem(position).getLevelsType().equals(TYPE[1])) {
                ratingData.get(position).setIsSelect(true);
            } else if (getItem(position).getLevelsType().equals(TYPE[0])) {
                for (int i = 0; i < getItemCount(); i++) {
                    if (getItem(i).getLevelsType().equals(TYPE[0])) {
                        ratingData.get(i).setIsSelect(false);
                    }
                }
                ratingData.get(position).setIsSelect(true);
            }
        } else {
            if (getItem(position).getType().equals(TYPE[1])) {
                ratingData.get(position).setIsSelect(true);
            } else if (getItem(position).getType().equals(TYPE[0])) {
                for (int i = 0; i < getItemCount(); i++) {
                    if (getItem(i).getType().equals(TYPE[0])) {
                        ratingData.get(i).setIsSelect(false);
                    }
                }
                ratingData.get(position).setIsSelect(true);
            }
        }
        mRatingCallBack.selectedLevel(ratingData);
    }

    /**
     * In non-demo mode, deselecting a radio row also clears every checkbox row; in demo mode only
     * radio rows are cleared.
     */
    private void setUnSelected(int position) {
        if (Utility.isDemoClass()) {
            if (getItem(position).getLevelsType().equals(TYPE[1])) {
                ratingData.get(position).setIsSelect(false);
            } else if (getItem(position).getLevelsType().equals(TYPE[0])) {
                for (int i = 0; i < getItemCount(); i++) {
                    if (getItem(i).getLevelsType().equals(TYPE[0])) {
                        ratingData.get(i).setIsSelect(false);
                    }
                }
            }
        } else {
            if (getItem(position).getType().equals(TYPE[1])) {
                ratingData.get(position).setIsSelect(false);
            } else if (getItem(position).getType().equals(TYPE[0])) {
                for (int i = 0; i < getItemCount(); i++) {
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

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so an id changes whenever the rows are reordered.
        return position;
    }

    /**
     * Orders levels by sortIndex as integers, so "2" comes before "10". If either value is not an
     * integer, it falls back to string order, where "10" sorts before "2".
     */
    public static class SortByIndex implements Comparator {

        @SuppressWarnings({"unchecked", "rawtypes"})
        @Override
        public int compare(Object origin, Object dest) {
            ScoreLevelBean OriginStudent = (ScoreLevelBean) origin;
            ScoreLevelBean DestStudent = (ScoreLevelBean) dest;
            String sort1 = OriginStudent.getSortIndex();
            String sort2 = DestStudent.getSortIndex();
            try {
                return Integer.parseInt(sort1) - Integer.parseInt(sort2);
            } catch (Exception ex) {
                ex.printStackTrace();
                return sort1.compareTo(sort2);
            }
        }

    }
}
