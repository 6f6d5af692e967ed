/*
 * Serves a fixed list of prebuilt views as ViewPager pages, with tab titles drawn as colored,
 * enlarged text. Each view is its own page key: instantiateItem adds it to the container and
 * returns it, isViewFromObject compares by identity, and destroyItem removes it again.
 */
package com.lg.newbackend.ui.adapter.students;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public class PortfolioViewPagerAdapter extends PagerAdapter {
    private List<View> mListViews;
    private List<String> list_Title;

    public PortfolioViewPagerAdapter(List<View> mListViews, List<String> title) {
        this.mListViews = mListViews;//构造方法，参数是我们的页卡
        this.list_Title = title;
    }

    @Override
    public int getCount() {
        // The page count comes from the titles, so the views list must be at least as long as the
        // titles list.
        return list_Title.size();//返回页卡的数量
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(mListViews.get(position));//删除页卡
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {  //这个方法用来实例化页卡
        container.addView(mListViews.get(position), 0);//添加页卡
        return mListViews.get(position);
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A leading space is prepended and both spans cover index 1 to the end, so the space stays
        // unstyled; for a title "Notes" the text is " Notes" and the spans cover indices 1 to 6.
        SpannableStringBuilder spBuilder = new SpannableStringBuilder(" " + list_Title.get(position));
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#10B3B7"));
        RelativeSizeSpan sizeSpan = new RelativeSizeSpan(1.2f);
        spBuilder.setSpan(colorSpan, 1, spBuilder.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spBuilder.setSpan(sizeSpan, 1, spBuilder.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return spBuilder;
    }
}
