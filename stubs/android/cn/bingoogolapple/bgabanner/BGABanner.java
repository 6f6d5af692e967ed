/*
 * Pages here are bare ImageViews, with no indicator points, auto play or page transitions, all of
 * which the library's banner can show.
 */
package cn.bingoogolapple.bgabanner;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for BGABanner 2.2's BGABanner (the served 2.1.7 lacks setData with a BGALocalImageSize
 * and is built on the pre-AndroidX support library): a ViewPager of local images, each decoded no
 * larger than the size given needs. As a guide, its enter view shows on the last page and its skip
 * view on the others, and a click on either goes to the GuideDelegate.
 */
public class BGABanner extends FrameLayout {

    private final ViewPager mViewPager;
    private final List<ImageView> mViews = new ArrayList<>();
    private View mEnterView;
    private View mSkipView;

    public interface GuideDelegate {
        void onClickEnterOrSkip();
    }

    /**
     * Only the framework reads attrs here, while the library's constructor also reads its own
     * banner attributes from them.
     */
    public BGABanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        mViewPager = new ViewPager(context);
        mViewPager.setId(View.generateViewId());
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateEnterAndSkip();
            }
        });
    }

    public void setData(BGALocalImageSize localImageSize, ImageView.ScaleType scaleType, int... resIds) {
        mViews.clear();
        for (int resId : resIds) {
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(scaleType);
            imageView.setImageBitmap(decode(resId, localImageSize));
            mViews.add(imageView);
        }
        mViewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mViews.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View view = mViews.get(position);
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        updateEnterAndSkip();
    }

    /** Decodes the drawable at the largest power-of-two reduction that still covers the size. */
    private android.graphics.Bitmap decode(int resId, BGALocalImageSize size) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(getResources(), resId, options);
        int inSampleSize = 1;
        if (size != null && options.outWidth > 0 && options.outHeight > 0) {
            while (options.outWidth / (inSampleSize * 2) >= size.getWidth()
                    && options.outHeight / (inSampleSize * 2) >= size.getHeight()) {
                inSampleSize *= 2;
            }
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = inSampleSize;
        return BitmapFactory.decodeResource(getResources(), resId, options);
    }

    public void setEnterSkipViewIdAndDelegate(int enterResId, int skipResId, final GuideDelegate delegate) {
        if (getContext() instanceof Activity) {
            Activity activity = (Activity) getContext();
            mEnterView = enterResId == 0 ? null : activity.findViewById(enterResId);
            mSkipView = skipResId == 0 ? null : activity.findViewById(skipResId);
        }
        // Every click reaches the delegate here, however soon it follows the last one, while the
        // library wraps this in a listener that drops such quick repeat clicks.
        OnClickListener listener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (delegate != null) {
                    delegate.onClickEnterOrSkip();
                }
            }
        };
        if (mEnterView != null) {
            mEnterView.setOnClickListener(listener);
        }
        if (mSkipView != null) {
            mSkipView.setOnClickListener(listener);
        }
        updateEnterAndSkip();
    }

    private void updateEnterAndSkip() {
        boolean last = mViews.isEmpty() || mViewPager.getCurrentItem() == mViews.size() - 1;
        if (mEnterView != null) {
            mEnterView.setVisibility(last ? VISIBLE : GONE);
        }
        if (mSkipView != null) {
            mSkipView.setVisibility(last ? GONE : VISIBLE);
        }
    }
}
