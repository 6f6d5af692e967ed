/*
 * Builds a 48dp title bar entirely in code inside initView, which every constructor reaches. The
 * left button, the two right icon slots, the right text and the centre group are children of
 * rlTitle, placed with RelativeLayout rules that refer to one another by view id, so that from
 * right to left they run rlRight1, ivRight2, tvRight. Five views are wired to this view's onClick,
 * which maps the tapped view to one OnViewClick method; screens reach the inner views through the
 * getters to set icons and text.
 */
package com.lg.newbackend.framework.widger;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.learninggenie.publicmodel.widget.view.CircleImageView;
import com.lg.newbackend.R;

/**
 * Title bar of the framework screens (BaseActivity's common_title_bar): a left button, a centre
 * with an optional photo, the title and an optional arrow, and on the right two icon buttons, a
 * text button and a red dot. An icon, the photo or the right text shows once it is set; taps go to
 * the OnViewClick set with setOnViewClick.
 */
public class CommonTitleBar extends RelativeLayout implements View.OnClickListener {
    private RelativeLayout rlTitle;
    private RelativeLayout rlLeft;
    private ImageView ivLeft;
    private LinearLayout llCenter;
    private ImageView photo;
    private TextView tvTitleName;
    private ImageView ivCenter;
    private RelativeLayout rlRight1;
    private ImageView ivRight1;
    private ImageView ivRight2;
    private TextView tvRight;
    private View redPoint;

    private OnViewClick onViewClick;

    public CommonTitleBar(Context context) {
        this(context, null);
    }

    public CommonTitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Converts dp to pixels for this screen's density and truncates; e.g. 48dp at density 2.75 is
     * 132px, and 12dp at 1.5 is 18px.
     */
    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private void initView(Context context) {
        rlTitle = new RelativeLayout(context);
        rlTitle.setBackgroundResource(R.color.actionbar_bg);
        // The visible bar is this 48dp-high child, with the action bar colour resource as its
        // background.
        addView(rlTitle, new LayoutParams(LayoutParams.MATCH_PARENT, dp(48)));

        rlLeft = new RelativeLayout(context);
        rlLeft.setId(R.id.title_left);
        // The click listener is on the container, not on ivLeft, so the full bar height at the
        // left, padding included, counts as leftClick.
        rlLeft.setOnClickListener(this);
        LayoutParams leftLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        leftLp.addRule(ALIGN_PARENT_LEFT);
        rlTitle.addView(rlLeft, leftLp);
        ivLeft = new ImageView(context);
        ivLeft.setPadding(dp(12), 0, dp(12), 0);
        LayoutParams ivLeftLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        ivLeftLp.addRule(CENTER_VERTICAL);
        rlLeft.addView(ivLeft, ivLeftLp);

        rlRight1 = new RelativeLayout(context);
        rlRight1.setId(R.id.title_right1);
        rlRight1.setOnClickListener(this);
        LayoutParams right1Lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        right1Lp.addRule(ALIGN_PARENT_RIGHT);
        rlTitle.addView(rlRight1, right1Lp);
        ivRight1 = new ImageView(context);
        // A generated id is needed because the red dot's ALIGN_RIGHT rule refers to ivRight1 by
        // id.
        ivRight1.setId(View.generateViewId());
        ivRight1.setPadding(dp(12), 0, dp(12), 0);
        LayoutParams ivRight1Lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        ivRight1Lp.addRule(CENTER_VERTICAL);
        rlRight1.addView(ivRight1, ivRight1Lp);
        redPoint = new View(context);
        GradientDrawable dot = new GradientDrawable();
        dot.setShape(GradientDrawable.OVAL);
        dot.setColor(Color.RED);
        redPoint.setBackground(dot);
        redPoint.setVisibility(GONE);
        LayoutParams redLp = new LayoutParams(dp(8), dp(8));
        redLp.addRule(ALIGN_RIGHT, ivRight1.getId());
        // The 8dp dot sits 10dp below the top and 8dp in from the right edge of ivRight1; it
        // starts GONE and is shown through getRedPoint().
        redLp.setMargins(0, dp(10), dp(8), 0);
        rlRight1.addView(redPoint, redLp);

        ivRight2 = new ImageView(context);
        ivRight2.setId(R.id.title_right2);
        // Unlike the first slot, ivRight2 has no container and takes its own click listener.
        ivRight2.setPadding(dp(8), 0, dp(8), 0);
        ivRight2.setOnClickListener(this);
        LayoutParams right2Lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        // LEFT_OF uses rlRight1's resource id, so this icon sits just left of the first right
        // slot.
        right2Lp.addRule(LEFT_OF, rlRight1.getId());
        rlTitle.addView(ivRight2, right2Lp);

        tvRight = new TextView(context);
        tvRight.setId(View.generateViewId());
        tvRight.setGravity(Gravity.CENTER);
        tvRight.setPadding(dp(12), 0, dp(12), 0);
        tvRight.setTextColor(Color.WHITE);
        tvRight.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        // Starts hidden; setRightText shows it only for non-empty text.
        tvRight.setVisibility(GONE);
        tvRight.setOnClickListener(this);
        LayoutParams tvRightLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        // Placed left of ivRight2 by that view's resource id, which makes it the third item from
        // the right.
        tvRightLp.addRule(LEFT_OF, ivRight2.getId());
        rlTitle.addView(tvRight, tvRightLp);

        llCenter = new LinearLayout(context);
        llCenter.setOrientation(LinearLayout.HORIZONTAL);
        llCenter.setGravity(Gravity.CENTER_VERTICAL);
        llCenter.setOnClickListener(this);
        LayoutParams centerLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        // The centre group is centred in the whole bar, regardless of what the side items hold.
        centerLp.addRule(CENTER_IN_PARENT);
        rlTitle.addView(llCenter, centerLp);
        // This subclass ties the photo's visibility to its drawable: setting null hides it, and
        // any drawable shows it.
        photo = new CircleImageView(context) {
            @Override
            public void setImageDrawable(Drawable drawable) {
                super.setImageDrawable(drawable);
                setVisibility(drawable == null ? GONE : VISIBLE);
            }
        };
        photo.setVisibility(GONE);
        LinearLayout.LayoutParams photoLp = new LinearLayout.LayoutParams(dp(32), dp(32));
        photoLp.rightMargin = dp(8);
        llCenter.addView(photo, photoLp);
        tvTitleName = new TextView(context);
        tvTitleName.setTextColor(Color.WHITE);
        tvTitleName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        tvTitleName.setSingleLine(true);
        tvTitleName.setEllipsize(TextUtils.TruncateAt.END);
        // The title is capped at half the screen width and cut with an ellipsis; e.g. on a
        // 1080px-wide screen it stops at 540px.
        tvTitleName.setMaxWidth(getResources().getDisplayMetrics().widthPixels / 2);
        llCenter.addView(tvTitleName, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        ivCenter = new ImageView(context);
        LinearLayout.LayoutParams ivCenterLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        ivCenterLp.leftMargin = dp(4);
        // The arrow after the title is an empty ImageView until a drawable is set through
        // getIvCenter().
        llCenter.addView(ivCenter, ivCenterLp);
    }

    @Override
    public void onClick(View v) {
        // Views are matched by identity; a tap before setOnViewClick, or on any other view, does
        // nothing.
        if (onViewClick == null) {
            return;
        }
        if (v == rlLeft) {
            onViewClick.leftClick();
        } else if (v == llCenter) {
            onViewClick.centerClick();
        } else if (v == rlRight1) {
            // rlRight1 is the container of ivRight1 and the red dot, so a tap anywhere in it
            // counts as rightClick1.
            onViewClick.rightClick1();
        } else if (v == ivRight2) {
            onViewClick.rightClick2();
        } else if (v == tvRight) {
            onViewClick.rightTextClick();
        }
    }

    public void setOnViewClick(OnViewClick onViewClick) {
        this.onViewClick = onViewClick;
    }

    public void setTitle(String title) {
        tvTitleName.setText(title);
    }

    /**
     * Null or empty text hides the button, so passing "" removes it from the layout; any other
     * text shows it.
     */
    public void setRightText(String text) {
        tvRight.setText(text);
        tvRight.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }

    public RelativeLayout getRlTitle() {
        return rlTitle;
    }

    public ImageView getIvLeft() {
        return ivLeft;
    }

    public TextView getTvTitleName() {
        return tvTitleName;
    }

    public ImageView getIvCenter() {
        return ivCenter;
    }

    public ImageView getPhoto() {
        return photo;
    }

    public RelativeLayout getRlRight1() {
        return rlRight1;
    }

    public ImageView getIvRight1() {
        return ivRight1;
    }

    public ImageView getIvRight2() {
        return ivRight2;
    }

    public TextView getTvRight() {
        return tvRight;
    }

    /**
     * The dot is GONE until a caller changes its visibility.
     */
    public View getRedPoint() {
        return redPoint;
    }

    /**
     * Taps on the bar; override the ones the screen uses.
     */
    public static abstract class OnViewClick {
        public void leftClick() {
        }

        public void centerClick() {
        }

        public void rightClick1() {
        }

        public void rightClick2() {
        }

        public void rightTextClick() {
        }
    }
}
