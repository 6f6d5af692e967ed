/*
 * Shows a three-page ViewPager (child, class and program portfolio) in which each page shows a
 * portfolio abbreviation, an add-period button and a row with the active scoring period that opens
 * a dropdown of all periods. The host passes beans through setPortfolio, which stores the bean,
 * styles the page and, unless a class is being added, loads stored periods from PeriodsModel.
 * Results of the activities and dialogs started here come back through onAddPeriodSuccess,
 * onDeletePeriodsSuccess, onUpdatePeriodsSuccess and the setCurrent*ActivePeriods methods. Each
 * page keeps one ArrayList instance that its popup adapter also wraps, so updates replace that
 * list's contents and then setPeriodsText redraws the row. setAddClass must come before
 * setPortfolio, because isAddClass is read at that point to decide whether stored periods are
 * loaded.
 */
package com.lg.newbackend.ui.view.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.lg.newbackend.R;
import com.lg.newbackend.bean.V2_5.PeriodsBean;
import com.lg.newbackend.bean.V2_5.RoomBean;
import com.lg.newbackend.bean.note.PortfolioBean;
import com.lg.newbackend.global.GlobalApplication;
import com.lg.newbackend.global.RequestOrResultCodeConstant;
import com.lg.newbackend.imp.PeriodsModelImp;
import com.lg.newbackend.model.PeriodsModel;
import com.lg.newbackend.support.enums.PortfolioType;
import com.lg.newbackend.support.helper.ToastShowHelper;
import com.lg.newbackend.support.shareprefernceshelper.UserDataSPHelper;
import com.lg.newbackend.support.utility.DateAndTimeUtility;
import com.lg.newbackend.support.utility.PeriodsSortUtil;
import com.lg.newbackend.support.utility.PropertyUtil;
import com.lg.newbackend.support.utility.Utility;
import com.lg.newbackend.ui.adapter.students.PeriodPopWindowAdapter;
import com.lg.newbackend.ui.adapter.students.PortfolioViewPagerAdapter;
import com.lg.newbackend.ui.view.dialog.periods.PeriodSetActivedFragment;
import com.lg.newbackend.ui.view.dialog.periods.PeriodsAddTipsFragment;
import com.lg.newbackend.ui.view.dialog.periods.PeriodsFragment;
import com.lg.newbackend.ui.view.sign.AddStandarActivity;
import com.lg.newbackend.ui.view.sign.SelectPeriodGroupActivity;
import com.lg.newbackend.ui.view.students.AddOrEditPeriodActivity;
import com.lg.newbackend.ui.view.students.EditableClassActivity;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 主要用来显示child、class、program 三个类型的数据
 */
public class ClassPortfolioView extends LinearLayout implements AdapterView.OnItemClickListener {

    /**
     * These values match the page positions, because initMultiTypeData adds the child, class and
     * program pages in that order; the page listener, getAdapter, getPeriodArray and the tags on
     * the popup lists all rely on this mapping.
     */
    public static final int CHILD_TYPE = 0;
    public static final int CLASS_TYPE = 1;
    public static final int PROGROM_TYPE = 2;
    /**
     * It holds the index of the last selected page and stays 0 (CHILD_TYPE) until a page is
     * selected. getCurrentPriodsArry() and getCurrentPortfolio() read it.
     */
    private int type;
    /**
     * Its height is set by hand in initMultiTypeData from the measured height of the first page.
     */
    protected ViewPager viewPager;
    protected TabPageIndicator pageIndicator;
    protected TextView child_portfolio, child_add_periods;
    protected TextView class_portfolio, class_add_periods;
    protected TextView progrom_portfolio, progrom_add_periods;
    private TextView periods_text;
    /**
     * getAdapter creates each one lazily on first use, wrapping the matching period list below.
     */
    protected PeriodPopWindowAdapter childPeriodAdapter, classPeriodAdapter, progromPeriodAdapter;
    protected View childPeriodArrayView, classPeriodArrayView, progromPeriodArrayView;
    /**
     * These list objects are never replaced once the view is in use: setters clear them and refill
     * them, so the adapters built over them keep seeing current data.
     */
    protected ArrayList<PeriodsBean> childPeriodsArray = new ArrayList<>(), classPeriodsArray = new ArrayList<>(), progromPeriodsArray = new ArrayList<>();
    private static final String TAG = "ClassPortfolioView";
    /**
     * The getters return null until setPortfolio has received a bean of that type, and clear()
     * sets them back to null.
     */
    protected PortfolioBean childPortFolioBean, classPortFolioBean, progromPortFolioBean;
    /**
     * When true, setPortfolio skips loading stored periods, the add button skips the permission
     * check, and deletion removes the active period rather than matching by id.
     */
    private boolean isAddClass = false;
    // 用户是否有编辑周期的权限
    private String isTrueEditPeriods = "false";
    // 用来获取period数据
    PeriodsModel periodsModel = new PeriodsModelImp();

    /**
     * The context must be an Activity, because later code casts it to Activity, FragmentActivity
     * and, for period clicks, EditableClassActivity.
     */
    public ClassPortfolioView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.class_portfolio_view_layout, this);
        initView();
    }

    /**
     * 初始化view
     */
    private void initView() {
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        pageIndicator = (TabPageIndicator) findViewById(R.id.indicator);
        initMultiTypeData();
    }

    /**
     * 初始化数据
     */
    public void initMultiTypeData() {
        // The three pages are inflated from the same layout, so they share view ids; each page's
        // widgets are found within that page's own root.
        View firstView = LayoutInflater.from(getContext()).inflate(R.layout.class_portfolio_layout, null);
        View secondView = LayoutInflater.from(getContext()).inflate(R.layout.class_portfolio_layout, null);
        View thirdView = LayoutInflater.from(getContext()).inflate(R.layout.class_portfolio_layout, null);
        // Only the child page's periods_text is kept in a field; hasNotChosePeriods and
        // setPeriods_text read and write it.
        periods_text = (TextView) firstView.findViewById(R.id.periods_text);
        child_portfolio = (TextView) firstView.findViewById(R.id.child_portfolio);
        class_portfolio = (TextView) secondView.findViewById(R.id.child_portfolio);
        progrom_portfolio = (TextView) thirdView.findViewById(R.id.child_portfolio);
        child_add_periods = (TextView) firstView.findViewById(R.id.child_add_periods_tv);
        class_add_periods = (TextView) secondView.findViewById(R.id.child_add_periods_tv);
        progrom_add_periods = (TextView) thirdView.findViewById(R.id.child_add_periods_tv);
        // Every add button starts greyed out with no listener, and setPortfolioBean enables it
        // later for portfolios that have a score template.
        child_add_periods.setBackgroundResource(R.drawable.solid_stroke_half_coner_unused);
        class_add_periods.setBackgroundResource(R.drawable.solid_stroke_half_coner_unused);
        progrom_add_periods.setBackgroundResource(R.drawable.solid_stroke_half_coner_unused);
        child_add_periods.setTextColor(getContext().getResources().getColor(android.R.color.darker_gray));
        class_add_periods.setTextColor(getContext().getResources().getColor(android.R.color.darker_gray));
        progrom_add_periods.setTextColor(getContext().getResources().getColor(android.R.color.darker_gray));
        childPeriodArrayView = firstView.findViewById(R.id.class_periods_layout);
        classPeriodArrayView = secondView.findViewById(R.id.class_periods_layout);
        progromPeriodArrayView = thirdView.findViewById(R.id.class_periods_layout);
        // 测量页面高度，用来设置ViewPager的高度
        firstView.measure(0, 0);
        int heigt = firstView.getMeasuredHeight();
        int h1 = child_add_periods.getMeasuredHeight();
        List<View> pagers = new ArrayList<>();
        pagers.add(firstView);
        pagers.add(secondView);
        pagers.add(thirdView);
        List<String> tabNames = new ArrayList<>();
        tabNames.add("Child Portfolio");
        tabNames.add("Class Portfolio");
        tabNames.add("Program Portfolio");
        PortfolioViewPagerAdapter adapter = new PortfolioViewPagerAdapter(pagers, tabNames);
        LinearLayout.LayoutParams paramsV = (LayoutParams) viewPager.getLayoutParams();
        String language = UserDataSPHelper.getUserLanguage().toLowerCase();
        // For Portuguese or Spanish the pager gets extra height equal to one add button, for
        // example 200 + 40 = 240 px when the page measures 200 and the button 40; other languages
        // use the page height alone.
        if (language.contains("pt") || language.contains("es")) {
            paramsV.height = heigt + h1;
        } else {
            paramsV.height = heigt;
        }
        viewPager.setLayoutParams(paramsV);
        viewPager.setAdapter(adapter);
        pageIndicator.setViewPager(viewPager);
        // The listener is set through the indicator, and the selected position is stored in type,
        // which the getCurrent* methods read.
        pageIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                type = position;
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // The listeners are attached only after the three TextViews above have been found.
        initListeners();
    }

    /**
     * 初始化事件监听器
     */
    private void initListeners() {
        child_portfolio.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                startActivityForResult(RequestOrResultCodeConstant.CHILD_PORTFOLIO, PortfolioType.CHILD_PORTFOLIO.toString());
            }
        });

        class_portfolio.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                startActivityForResult(RequestOrResultCodeConstant.CLASS_PORTFOLIO, PortfolioType.CLASS_PORTFOLIO.toString());
            }
        });

        progrom_portfolio.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                startActivityForResult(RequestOrResultCodeConstant.PROGROM_PORTFOILO, PortfolioType.PROGRAM_PORTFOLIO.toString());
            }
        });
    }

    /**
     * The request code is returned to the hosting Activity's onActivityResult, not to this view,
     * so the host has to route the result back.
     */
    private void startActivityForResult(int requestCode, String portfolioType) {
        final Activity context = (Activity) getContext();
        Intent intent = new Intent(context, AddStandarActivity.class);
        // When no bean of that type has arrived yet, an empty id is sent.
        String oldId = "";
        if (portfolioType.equalsIgnoreCase(PortfolioType.CHILD_PORTFOLIO.toString())) {
            if (childPortFolioBean != null) {
                oldId = childPortFolioBean.getId();
            }
        } else if (portfolioType.equalsIgnoreCase(PortfolioType.CLASS_PORTFOLIO.toString())) {
            if (classPortFolioBean != null) {
                oldId = classPortFolioBean.getId();
            }
        } else {
            if (progromPortFolioBean != null) {
                oldId = progromPortFolioBean.getId();
            }
        }
        intent.putExtra("oldPorfolioId", oldId);
        intent.putExtra("portfolioType", portfolioType);
        context.startActivityForResult(intent, requestCode);
    }

    /**
     * 设置儿童的档案类型
     *
     * @param portfolioBean
     */
    private void setChildPortfolio(PortfolioBean portfolioBean) {
        if (portfolioBean == null) {
            return;
        }
        this.childPortFolioBean = portfolioBean;
        setPortfolioBean(child_portfolio, child_add_periods, childPeriodArrayView,
                portfolioBean, childPeriodsArray, RequestOrResultCodeConstant.CHILD_PERIOD);
        // Child periods are loaded only when the portfolio has a score template; otherwise the
        // period row stays hidden.
        if (portfolioBean.isHas_score_template() && !isAddClass) {
            List<PeriodsBean> dbData = getChildPortfolioPeriodsFromDb();
            setChildPeriodsArray(dbData);
        } else {
            childPeriodArrayView.setVisibility(GONE);
        }
    }

    /**
     * 设置班级的档案类型
     *
     * @param portfolioBean
     */
    private void setClassPortfolio(PortfolioBean portfolioBean) {
        if (portfolioBean == null) {
            return;
        }
        this.classPortFolioBean = portfolioBean;
        setPortfolioBean(class_portfolio, class_add_periods, classPeriodArrayView,
                portfolioBean, classPeriodsArray, RequestOrResultCodeConstant.CLASS_PERIOD);
        // Unlike the child path, this loads periods whether or not a score template exists, and a
        // non-empty result makes setPeriodsText show the row again even after setPortfolioBean hid
        // it.
        if (!isAddClass) {
            List<PeriodsBean> dbData = getClassPortfolioPeriodsFromDb();
            setClassPeriodsArray(dbData);
        }
    }

    /**
     * 设置项目档案类型
     *
     * @param portfolioBean
     */
    private void setProgromPortfolio(PortfolioBean portfolioBean) {
        if (portfolioBean == null) {
            return;
        }
        this.progromPortFolioBean = portfolioBean;
        setPortfolioBean(progrom_portfolio, progrom_add_periods, progromPeriodArrayView,
                portfolioBean, progromPeriodsArray, RequestOrResultCodeConstant.PROGROM_PERIOD);
        if (!isAddClass) {
            // Program periods are keyed by the current room's center id, while child and class
            // periods use its group id.
            List<PeriodsBean> dbData = getProgramPortfolioPeriodsFromDb();
            setProgromPeriodsArray(dbData);
        }
    }


    /**
     * Changes only the label; the stored program bean and its periods stay as they are.
     */
    public void setProgramPortfolioName(PortfolioBean portfolioBean) {
        if (portfolioBean == null) {
            return;
        }
        progrom_portfolio.setText(portfolioBean.getAbbreviation());
    }

    /**
     * 设置档案名称和添加周期按钮的状态
     *
     * @param portfolioBean
     */
    private void setPortfolioBean(TextView portfolio, TextView add_period,
                                  View periodsArrayView, PortfolioBean portfolioBean,
                                  final ArrayList<PeriodsBean> periodsArray, final int requestCode) {
        if (portfolio != null) {
            portfolio.setText(portfolioBean.getAbbreviation());
        }
        // For non-owners the add button is hidden, and nothing in this view shows it again.
        if (!GlobalApplication.getInstance().getAccountBean().isOwner()) {
            add_period.setVisibility(View.GONE);
        }
        if (portfolioBean.isHas_score_template()) {
            add_period.setBackgroundResource(R.drawable.soild_stroke_half_coner_normal);
            add_period.setTextColor(getContext().getResources().getColor(R.color.actionbar_bg));
            // The listener holds this page's list and request code, so a click always acts on the
            // page that created it.
            add_period.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A class that is being added does not need the edit permission.
                    if (isAddClass || isTrueEditPeriods.equalsIgnoreCase("true")) {
                        onNewClassAddPeriod(periodsArray, requestCode);
                    } else {
                        ToastShowHelper.showToast(R.string.need_permission, true, false);
                    }
                }
            });
            periodsArrayView.setVisibility(VISIBLE);
        } else {
            add_period.setBackgroundResource(R.drawable.solid_stroke_half_coner_unused);
            add_period.setTextColor(getContext().getResources().getColor(android.R.color.darker_gray));
            add_period.setOnClickListener(null);
            periodsArrayView.setVisibility(GONE);
        }
    }

    /**
     * 添加一个周期：非中国版的儿童档案进入周期组选择页，已有周期时弹出提示框，否则进入添加周期页
     *
     * @param periodsArray
     * @param requestCode
     */
    protected void onNewClassAddPeriod(ArrayList<PeriodsBean> periodsArray, int requestCode) {
        FragmentActivity context = (FragmentActivity) getContext();
        // Outside the Chinese build, the child add button opens period-group selection with the
        // current group id preselected, and the other paths are skipped.
        if (!PropertyUtil.isCn() && requestCode == RequestOrResultCodeConstant.CHILD_PERIOD) {
            Intent intent = new Intent(context, SelectPeriodGroupActivity.class);
            intent.putExtra("addPeriodGroup", true);
            intent.putExtra("selectedPeriodGroupId", periodGroupId);
            context.startActivityForResult(intent, RequestOrResultCodeConstant.CHILD_PERIOD);
            return;
        }
        // When periods already exist, a tips dialog is shown instead of opening the add page
        // directly.
        if (periodsArray != null && !periodsArray.isEmpty()) {
            PeriodsAddTipsFragment.showDialog(context, 2, periodsArray, isAddClass, requestCode);
        } else {
            Intent intent = new Intent(getContext(), AddOrEditPeriodActivity.class);
            intent.putExtra("periodsBeans", periodsArray);
            // An index of -1 together with isAdd=true opens the edit page in add mode.
            intent.putExtra("index", -1);
            intent.putExtra("isChild", false);
            intent.putExtra("isAdd", true);
            intent.putExtra("isAddClass", isAddClass);
            intent.putExtra("requestCode", requestCode);
            context.startActivityForResult(intent, requestCode);
        }
    }

    /**
     * Clears the child list without redrawing its row, so the shown text stays until
     * setPeriodsText runs again.
     */
    public void clearChildPeriodsGroup() {
        childPeriodsArray.clear();
    }

    /**
     * The request code selects the page; an unknown code does nothing, and any exception while
     * applying the result is logged and dropped.
     */
    public void onAddPeriodSuccess(PeriodsBean periodsBean, int requestCode) {
        switch (requestCode) {
            case RequestOrResultCodeConstant.CHILD_PERIOD:
                try {
                    onAddPeriodSuccess(periodsBean, childPeriodsArray, childPeriodArrayView, CHILD_TYPE);
                } catch (Exception e) {
                    Log.e(TAG, "\u6dfb\u52a0\u8bc4\u5206\u65f6\u95f4\u6bb5\u8fd4\u56de\u7ed3\u679c\u89e3\u6790\u9519\u8bef" + e.getMessage());
                }
                break;
            case RequestOrResultCodeConstant.CLASS_PERIOD:
                try {
                    onAddPeriodSuccess(periodsBean, classPeriodsArray, classPeriodArrayView, CLASS_TYPE);
                } catch (Exception e) {
                    Log.e(TAG, "\u6dfb\u52a0\u8bc4\u5206\u65f6\u95f4\u6bb5\u8fd4\u56de\u7ed3\u679c\u89e3\u6790\u9519\u8bef" + e.getMessage());
                }
                break;
            case RequestOrResultCodeConstant.PROGROM_PERIOD:
                try {
                    onAddPeriodSuccess(periodsBean, progromPeriodsArray, progromPeriodArrayView, PROGROM_TYPE);
                } catch (Exception e) {
                    Log.e(TAG, "\u6dfb\u52a0\u8bc4\u5206\u65f6\u95f4\u6bb5\u8fd4\u56de\u7ed3\u679c\u89e3\u6790\u9519\u8bef" + e.getMessage());
                }
                break;
            default:
                break;
        }

    }

    private void onAddPeriodSuccess(PeriodsBean bean, List<PeriodsBean> periodsArray, View periodsArrayView, int type) {
        if (periodsArray == null) {
            periodsArray = new ArrayList<>();
        }
        // An active new period takes the active flag from the others; in a demo class it does so
        // only when it covers the current day, so two periods can end up active there.
        if (bean.isActived()) {
            if (Utility.isDemoClass()) {
                if (bean.isContainCurrentDay()) {
                    PeriodsBean.clearActived(periodsArray);
                }
            } else {
                PeriodsBean.clearActived(periodsArray);
            }
        }
        // The new bean is added at the end without re-sorting, unlike the setters that sort the
        // whole list.
        periodsArray.add(periodsArray.size(), bean);
        setPeriodsText(periodsArray, periodsArrayView, type);
    }

    /**
     * A single field serves all three pages, so at most one dropdown is tracked at a time.
     */
    private PopupWindow popupWindow;

    /**
     * 设置点击后的周期文本显示
     */
    protected void setPeriodsText(final List<PeriodsBean> periodsBeans, final View periodsArrayView, final int type) {
        // Dismissing also fires the window's dismiss listener, which redraws the text and resets
        // the arrow icon before this call goes on.
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
        if (periodsBeans.isEmpty()) {
            periodsArrayView.setVisibility(GONE);
            return;
        }
        periodsArrayView.setVisibility(VISIBLE);
        TextView period = (TextView) periodsArrayView.findViewById(R.id.periods_text);
        TextView active = (TextView) periodsArrayView.findViewById(R.id.text_active);
        // Only the first active period is shown; if none is active, the text from the previous
        // call stays on screen.
        for (PeriodsBean bean : periodsBeans) {
            if (bean.isActived()) {
                // The label is the start and end dates in yyyy-MM-dd, followed by the display
                // alias in parentheses, or the plain alias when the display alias is empty.
                String str = getContext().getString(R.string.format_note_selectDate_default2,
                        DateAndTimeUtility.showDate(getContext(), "yyyy-MM-dd", bean.getFromDate()),
                        DateAndTimeUtility.showDate(getContext(), "yyyy-MM-dd", bean.getToDate()));
                String toShowStr = "";
                if (!TextUtils.isEmpty(bean.getDisplayAlias())) {
                    toShowStr = str + "(" + bean.getDisplayAlias() +")";
                } else {
                    toShowStr = str + "(" + bean.getAlias() + ")";
                }
                period.setText(toShowStr);
                if (TextUtils.isEmpty(toShowStr)) {
                    active.setText("");
                } else {
                    active.setText(getContext().getString(R.string.period_active));
                }
                // The adapter is refreshed only when an active period is found.
                if(getAdapter(type) != null){
                    getAdapter(type).notifyDataSetChanged();
                }
                break;
            }
        }

        // The listener holds the list passed in, which for the normal callers is the page's field
        // list, so later changes to its contents are shown in the dropdown.
        periodsArrayView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                showPopuWindow(periodsArrayView, periodsBeans, type);
            }
        });
    }

    /**
     * 显示popwindow
     *
     * @param periodsArrayView
     */
    protected void showPopuWindow(final View periodsArrayView, final List<PeriodsBean> periodsBeanArrayList, int type) {
        if (periodsBeanArrayList.size() <= 0) {
            return;
        }
        // The arrow icon changes while the dropdown is open and is set back in onDismiss.
        final ImageView periods_image_view = (ImageView) periodsArrayView.findViewById(R.id.periods_image_view);
        periods_image_view.setImageResource(R.drawable.more_item_pre_selected);
        View popView = LayoutInflater.from(getContext()).inflate(R.layout.listview_pop_window, null);
        MyListView listView = (MyListView) popView.findViewById(R.id.periods_list);
        listView.setAdapter(getAdapter(type));
        listView.setOnItemClickListener(this);
        // The tag holds the page type, so the shared onItemClick knows which list was clicked.
        listView.setTag(type);
        // 创建一个PopuWidow对象
        popupWindow = new PopupWindow(popView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
        popupWindow.setTouchable(true);
        popupWindow.setTouchInterceptor(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Log.d("mengdd", "onTouch : ");
                // Returning false lets every touch pass on to the window's normal handling.
                return false;
            }
        });

        // A non-null background is what allows touches outside the window to dismiss it on older
        // platform versions.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setPeriodsText(periodsBeanArrayList, periodsArrayView, type);
                popupWindow = null;
                periods_image_view.setImageResource(R.drawable.more_item_next_selected);
            }
        });
        popupWindow.showAsDropDown(periodsArrayView);
    }

    /**
     * Returns null for a type other than the three constants; callers that use the result must
     * pass a valid type.
     */
    private PeriodPopWindowAdapter getAdapter(int type) {
        switch (type) {
            case CHILD_TYPE:
                if (childPeriodAdapter == null) {
                    childPeriodAdapter = new PeriodPopWindowAdapter((Activity) getContext(), childPeriodsArray);
                }
                return childPeriodAdapter;

            case CLASS_TYPE:
                if (classPeriodAdapter == null) {
                    classPeriodAdapter = new PeriodPopWindowAdapter((Activity) getContext(), classPeriodsArray);
                }
                return classPeriodAdapter;

            case PROGROM_TYPE:
                if (progromPeriodAdapter == null) {
                    progromPeriodAdapter = new PeriodPopWindowAdapter((Activity) getContext(), progromPeriodsArray);
                }
                return progromPeriodAdapter;
        }
        return null;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only clicks from the period dropdown are handled; its tag was set to the page type in
        // showPopuWindow.
        int resId = parent.getId();
        switch (resId) {
            case R.id.periods_list:
                int type = (int) parent.getTag();
                goToEditOrDeletePeriods(position, type);
                break;
            default:
                break;
        }
    }

    /**
     * 点击周期列表项：已点亮的周期弹出编辑或删除框，未点亮的周期弹出设为当前周期的框
     *
     * @param position
     * @param type
     */
    protected void goToEditOrDeletePeriods(int position, int type) {
        ArrayList<PeriodsBean> periodsBeans = getPeriodArray(type);
        // The cast assumes the view is hosted in EditableClassActivity; the dialogs need its
        // periods helper.
        EditableClassActivity editableClassActivity = (EditableClassActivity) getContext();
        if (periodsBeans == null) {
            return;
        }
        // An active period opens the edit-or-delete dialog, whose delete callback goes to
        // onDeletePeriodsSuccess.
        if (periodsBeans.get(position).isActived()) {
            PeriodsFragment.showDialog(editableClassActivity, position, false, periodsBeans, getGroupId(),
                    editableClassActivity.getPeriodsHelper(), isAddClass, type, new OnPeriodCallBack() {

                        @Override
                        public void onDeletePeriodCallback(int type, String id) {
                            onDeletePeriodsSuccess(type, id);
                        }
                    });
        } else {
            // An inactive period without an id is ignored; one with an id opens the dialog that
            // makes it active.
            if (!TextUtils.isEmpty(periodsBeans.get(position).getId())) {
                PeriodSetActivedFragment.showDialog(editableClassActivity, getGroupId(), periodsBeans.get(position),
                        false, editableClassActivity.getPeriodsHelper(), type);
            }
        }
    }

    private String getGroupId() {
        return GlobalApplication.getInstance().getGroupId();
    }

    private ArrayList<PeriodsBean> getPeriodArray(int type) {
        switch (type) {
            case CHILD_TYPE:
                return childPeriodsArray;
            case CLASS_TYPE:
                return classPeriodsArray;
            case PROGROM_TYPE:
                return progromPeriodsArray;
        }
        return null;
    }

    /**
     * 设置child的周期组数据
     *
     * @param periodsArray
     */
    public void setChildPeriodsArray(List<PeriodsBean> periodsArray) {
        // The caller's list is sorted in place before it is copied, so the caller's own order
        // changes as well.
        if (periodsArray != null) {
            Collections.sort(periodsArray, new PeriodsSortUtil());
        }
        // A null argument leaves the list empty, and setPeriodsText then hides the row.
        childPeriodsArray.clear();
        if (periodsArray != null) {
            childPeriodsArray.addAll(periodsArray);
        }
        setPeriodsText(childPeriodsArray, childPeriodArrayView, CHILD_TYPE);
    }

    /**
     * 获取选中的周期
     *
     * @param periodsBeans
     * @return
     */
    private PeriodsBean getActivePeriodsBeanFromList(List<PeriodsBean> periodsBeans) {
        // Returns the first active bean, falls back to the first bean when none is active, and
        // returns null for a null or empty list.
        if (periodsBeans == null || periodsBeans.isEmpty()) {
            return null;
        }
        for (PeriodsBean bean : periodsBeans) {
            if (bean.isActived()) {
                return bean;
            }
        }
        return periodsBeans.get(0);
    }

    /**
     * 设置班级评分周期数据
     *
     * @param periodsArray
     */
    public void setClassPeriodsArray(List<PeriodsBean> periodsArray) {
        if (periodsArray != null) {
            Collections.sort(periodsArray, new PeriodsSortUtil());
        }
        classPeriodsArray.clear();
        if (periodsArray != null) {
            classPeriodsArray.addAll(periodsArray);
        }
        setPeriodsText(classPeriodsArray, classPeriodArrayView, CLASS_TYPE);
    }

    /**
     * 设置项目评分周期数据
     *
     * @param periodsArray
     */
    public void setProgromPeriodsArray(List<PeriodsBean> periodsArray) {
        if (periodsArray != null) {
            Collections.sort(periodsArray, new PeriodsSortUtil());
        }
        progromPeriodsArray.clear();
        if (periodsArray != null) {
            progromPeriodsArray.addAll(periodsArray);
        }
        setPeriodsText(progromPeriodsArray, progromPeriodArrayView, PROGROM_TYPE);
    }

    public ArrayList<PeriodsBean> getChildPeriodsArray() {
        if (childPeriodsArray == null) {
            childPeriodsArray = new ArrayList<>();
        }
        return childPeriodsArray;
    }

    public ArrayList<PeriodsBean> getClassPeriodsArray() {
        if (classPeriodsArray == null) {
            classPeriodsArray = new ArrayList<>();
        }
        return classPeriodsArray;
    }

    public ArrayList<PeriodsBean> getProgromPeriodsArray() {
        if (progromPeriodsArray == null) {
            progromPeriodsArray = new ArrayList<>();
        }
        return progromPeriodsArray;
    }

    public PortfolioBean getChildPortFolioBean() {
        return childPortFolioBean;
    }

    public PortfolioBean getClassPortFolioBean() {
        return classPortFolioBean;
    }

    public PortfolioBean getProgromPortFolioBean() {
        return progromPortFolioBean;
    }

    /**
     * Returns true and switches to the page to fix when the view is visible and a child portfolio
     * with a score template has no periods and an empty period text, or a class portfolio has no
     * periods; the child check runs first.
     */
    public boolean hasNotChosePeriods() {
        if (getVisibility() == VISIBLE) {
            if (getChildPortFolioBean() != null && getChildPortFolioBean().isHas_score_template() && childPeriodsArray.isEmpty() && TextUtils.isEmpty(periods_text.getText().toString())) {
                viewPager.setCurrentItem(0);
                return true;
            }
            if (getClassPortFolioBean()!=null&&classPeriodsArray.isEmpty()) {
                viewPager.setCurrentItem(1);
                return true;
            }
        }
        return false;
    }

    /**
     * Follows the last page selected through the indicator, not viewPager.getCurrentItem().
     */
    public ArrayList<PeriodsBean> getCurrentPriodsArry() {
        switch (type) {
            case CHILD_TYPE:
                return childPeriodsArray;
            case CLASS_TYPE:
                return classPeriodsArray;
            case PROGROM_TYPE:
                return progromPeriodsArray;
        }
        return null;
    }

    public ArrayList<PeriodsBean> getCurrentPriodsArry(int type) {
        switch (type) {
            case CHILD_TYPE:
                return childPeriodsArray;
            case CLASS_TYPE:
                return classPeriodsArray;
            case PROGROM_TYPE:
                return progromPeriodsArray;
        }
        return null;
    }

    public boolean isAddClass() {
        return isAddClass;
    }

    public void setAddClass(boolean isAddClass) {
        this.isAddClass = isAddClass;
    }

    /**
     * 设置
     *
     * @param isTrueEdit 是否有编辑周期的权限，"true" 表示有
     */
    public void setTrueEditPeriods(String isTrueEdit) {
        this.isTrueEditPeriods = isTrueEdit;
    }

    public int getType() {
        return type;
    }

    /**
     * A type that matches none of the constants does nothing.
     */
    public void setCurrentPeriodArray(int type, ArrayList<PeriodsBean> periodsBeans) {
        switch (type) {
            case CHILD_TYPE:
                setChildPeriodsArray(periodsBeans);
                break;

            case CLASS_TYPE:
                setClassPeriodsArray(periodsBeans);
                break;

            case PROGROM_TYPE:
                setProgromPeriodsArray(periodsBeans);
                break;
        }
    }

    public void setCurrentChildActivePeriods(String periodsId) {
        if (TextUtils.isEmpty(periodsId)) {
            return;
        }
        // The period whose id matches becomes active and all others inactive; an empty id returns
        // early and changes nothing.
        for (PeriodsBean bean : childPeriodsArray) {
            if (bean != null && periodsId.equals(bean.getId())) {
                bean.setIsActived(true);
            } else {
                bean.setIsActived(false);
            }
        }
        // The row is shown first, but setPeriodsText hides it again if the list is empty.
        childPeriodArrayView.setVisibility(VISIBLE);
        setPeriodsText(childPeriodsArray, childPeriodArrayView, CHILD_TYPE);
    }

    public void setCurrentClassActivePeriods(String periodsId) {
        if (TextUtils.isEmpty(periodsId)) {
            return;
        }
        for (PeriodsBean bean : classPeriodsArray) {
            if (bean != null && periodsId.equals(bean.getId())) {
                bean.setIsActived(true);
            } else {
                bean.setIsActived(false);
            }
        }
        classPeriodArrayView.setVisibility(VISIBLE);
        setPeriodsText(classPeriodsArray, classPeriodArrayView, CLASS_TYPE);
    }

    public void setCurrentProgramActivePeriods(String periodsId) {
        if (TextUtils.isEmpty(periodsId)) {
            return;
        }
        for (PeriodsBean bean : progromPeriodsArray) {
            if (bean != null && periodsId.equals(bean.getId())) {
                bean.setIsActived(true);
            } else {
                bean.setIsActived(false);
            }
        }
        progromPeriodArrayView.setVisibility(VISIBLE);
        setPeriodsText(progromPeriodsArray, progromPeriodArrayView, PROGROM_TYPE);
    }

    /**
     * 清除所有数据
     */
    public void clear() {
        // Only the data is reset; labels, button states and row visibility stay as they were until
        // new beans arrive.
        childPortFolioBean = null;
        classPortFolioBean = null;
        progromPortFolioBean = null;
        childPeriodsArray.clear();
        classPeriodsArray.clear();
        progromPeriodsArray.clear();
        invalidate();
    }

    /**
     * Passed on to period-group selection when the child add button is clicked outside the Chinese
     * build.
     */
    private String periodGroupId;

    public void setPeriodGroupId(String periodGroupId){
        this.periodGroupId = periodGroupId;
    }
    /**
     * 接收到的bean类型，type来判断进入哪个方法
     *
     * @param portfolioBean
     * @param periodGroupIid 下拉框组的id ，透传进来，
     */
    public void setPortfolio(PortfolioBean portfolioBean,String periodGroupIid) {
        // The group id is stored even when the bean's type matches none of the cases below.
        this.periodGroupId = periodGroupIid;
        // The match is on exact, case-sensitive type strings; any other value is ignored.
        switch (portfolioBean.getType()) {
            case "Child portfolio":
                setChildPortfolio(portfolioBean);
                break;
            case "Class portfolio":
                setClassPortfolio(portfolioBean);
                break;
            case "Program portfolio":
                setProgromPortfolio(portfolioBean);
                break;
            default:
                break;
        }
    }

    private List<PeriodsBean> getChildPortfolioPeriodsFromDb(){
        return periodsModel.getChildGroupPortfolioPeriodsByGroupId(getRoomBean().getGroup_id());
    }

    private List<PeriodsBean> getClassPortfolioPeriodsFromDb(){
        return periodsModel.getClassPortfolioPeriodsByGroupId(getRoomBean().getGroup_id());

    }
    private List<PeriodsBean> getProgramPortfolioPeriodsFromDb(){
        return periodsModel.getProgramPortfolioPeriodsByCenterId(getRoomBean().getCenter_id());
    }
    private RoomBean getRoomBean(){
        // The DB loaders below read the group or center id from the current room of the signed-in
        // account.
        return GlobalApplication.getInstance().getAccountBean().getCurrentRoombean();
    }

    public void setTab(int currentItem) {
        viewPager.setCurrentItem(currentItem);
    }

    //点击了周期弹框的的删除按钮删除了一个周期成功，刷新
    public void onDeletePeriodsSuccess(int type, String id) {
        //首先拷贝一份当前周期数组
        ArrayList<PeriodsBean> periodsBeans = (ArrayList<PeriodsBean>) getCurrentPriodsArry(type).clone();
        //遍历数组找到正在操作的对象index
        if (!isAddClass) {
            // Outside class-adding, the first period with the deleted id is removed, and the last
            // remaining one is marked active without clearing the others, for example [A, B, C]
            // with B deleted gives [A, C] with C active.
            for (int i = 0; i < periodsBeans.size(); i++) {
                if (id.equals(periodsBeans.get(i).getId())) {
                    //找到了当前周期，根据规则，刷新数据
                    periodsBeans.remove(i);
                    break;
                }
            }
            //如果数组里面有周期，操作最后一个
            if (!periodsBeans.isEmpty()) {
                PeriodsBean lastPeriod = periodsBeans.get(periodsBeans.size() - 1);
                lastPeriod.setIsActived(true);
            }
        }else{
            //删除当前点亮的周期，如果数组里面还有周期，点亮最后一个
            for(int i =0;i<periodsBeans.size();i++){
                if(periodsBeans.get(i).isActived()){
                    periodsBeans.remove(i);
                    break;
                }
            }
            if (!periodsBeans.isEmpty()) {
                PeriodsBean lastPeriod = periodsBeans.get(periodsBeans.size() - 1);
                lastPeriod.setIsActived(true);
            }
        }

        // The result is sorted and redrawn through the matching setter.
        setCurrentPeriodArray(type, periodsBeans);
    }

    public void onUpdatePeriodsSuccess(PeriodsBean periodsBean) {
        if (periodsBean == null) {
            return;
        }
        // Uses the page currently shown in the pager, not the stored type field.
        int shownType = viewPager.getCurrentItem();
        ArrayList<PeriodsBean> periodsBeans = (ArrayList<PeriodsBean>) getCurrentPriodsArry(shownType).clone();
        if (periodsBeans != null && periodsBeans.size() != 0) {
            // Every period loses its active flag, and the one whose id matches takes the new dates
            // and alias and becomes active; an empty list leaves everything unchanged.
            for (int i = 0; i < periodsBeans.size(); i++) {
                periodsBeans.get(i).setIsActived(false);
                if (periodsBean.getId().equals(periodsBeans.get(i).getId())) {
                    periodsBeans.get(i).setFromDate(periodsBean.getFromDate());
                    periodsBeans.get(i).setToDate(periodsBean.getToDate());
                    periodsBeans.get(i).setIsActived(true);
                    periodsBeans.get(i).setAlias(periodsBean.getAlias());
                }
            }
            setCurrentPeriodArray(shownType, periodsBeans);
        }
    }

    /**
     * An unknown type falls back to the child bean.
     */
    public PortfolioBean getCurrentPortfolio() {
        switch (type) {
            case CHILD_TYPE:
                return childPortFolioBean;
            case CLASS_TYPE:
                return classPortFolioBean;
            case PROGROM_TYPE:
                return progromPortFolioBean;
        }
        return childPortFolioBean;
    }

    public interface OnPeriodCallBack {
        void onDeletePeriodCallback(int type, String id);
    }

    /**
     * Only the child page's add button gets the new label.
     */
    public void changeAddNewToSwitch(){
        child_add_periods.setText(R.string.switch_period_group);
    }

    /**
     * Writes the child period text directly and shows the row, which is the text
     * hasNotChosePeriods checks.
     */
    public void setPeriods_text(String periodText){
        childPeriodArrayView.setVisibility(View.VISIBLE);
        periods_text.setText(periodText);
    }
}
