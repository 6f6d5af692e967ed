/*
 * Only the options this builder carries are applied, while the library's builder also has styling
 * setters, such as divider and text colours, line spacing and gravity, that have no counterpart
 * here.
 */
package com.bigkoo.pickerview.view;

import android.app.Activity;
import android.app.Dialog;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;

import java.util.Calendar;
import java.util.Date;

/**
 * Stand-in for Android-PickerView 4.x's TimePickerView: a wheel for each field that setType turns on
 * (year, month, day, hours, minutes, seconds), each a framework NumberPicker kept within the range
 * date (years 1900 to 2100 at most), under the custom layout (its "timepicker" group holds the wheels where it has one). It shows
 * in a Dialog, or at the bottom of the activity's content when not in dialog mode; returnData()
 * hands the chosen date to the OnTimeSelectListener.
 */
public class TimePickerView {

    private static final int START_YEAR = 1900;
    private static final int END_YEAR = 2100;
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};

    private final TimePickerBuilder options;
    private final FrameLayout rootView;
    private final LinearLayout contentContainer;
    private final NumberPicker[] wheels = new NumberPicker[6];
    private final Calendar selected = Calendar.getInstance();
    private Dialog mDialog;

    public TimePickerView(TimePickerBuilder builder) {
        this.options = builder;
        if (builder.date != null) {
            selected.setTimeInMillis(builder.date.getTimeInMillis());
        }
        clamp();
        rootView = new FrameLayout(builder.context);
        contentContainer = new LinearLayout(builder.context);
        contentContainer.setOrientation(LinearLayout.VERTICAL);
        contentContainer.setClickable(true);
        rootView.addView(contentContainer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        LinearLayout wheelsLayout = new LinearLayout(builder.context);
        wheelsLayout.setOrientation(LinearLayout.HORIZONTAL);
        wheelsLayout.setGravity(Gravity.CENTER);
        for (int i = 0; i < 6; i++) {
            if (builder.type == null || i >= builder.type.length || !builder.type[i]) {
                continue;
            }
            wheels[i] = new NumberPicker(builder.context);
            wheels[i].setWrapSelectorWheel(builder.cyclic);
            wheels[i].setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            // Below Android 10 the content text size is ignored, because NumberPicker offers
            // setTextSize only from that level on, while the library's wheels apply it on every
            // level.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                wheels[i].setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                        builder.textSizeContent, builder.context.getResources().getDisplayMetrics()));
            }
            final int index = i;
            wheels[i].setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                    setField(index, newVal);
                }
            });
            wheelsLayout.addView(wheels[i], new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            String label = builder.labels[i];
            if (builder.isCenterLabel && label != null && label.trim().length() > 0) {
                TextView labelView = new TextView(builder.context);
                labelView.setText(label);
                wheelsLayout.addView(labelView);
            }
        }
        updateWheels();

        ViewGroup wheelsParent = contentContainer;
        if (builder.layoutRes != 0) {
            View custom = LayoutInflater.from(builder.context).inflate(builder.layoutRes, contentContainer, false);
            contentContainer.addView(custom);
            int id = builder.context.getResources().getIdentifier("timepicker", "id", builder.context.getPackageName());
            View group = id == 0 ? null : custom.findViewById(id);
            if (group instanceof ViewGroup) {
                wheelsParent = (ViewGroup) group;
            }
            if (builder.customListener != null) {
                builder.customListener.customLayout(custom);
            }
        }
        wheelsParent.addView(wheelsLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        if (builder.isDialog) {
            mDialog = new Dialog(builder.context);
            mDialog.setCancelable(builder.cancelable);
            mDialog.setCanceledOnTouchOutside(builder.cancelable);
            mDialog.setContentView(rootView);
        } else if (builder.cancelable) {
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
    }

    /** Keeps the selected date within the range. */
    private void clamp() {
        if (options.startDate != null && selected.before(options.startDate)) {
            selected.setTimeInMillis(options.startDate.getTimeInMillis());
        }
        if (options.endDate != null && selected.after(options.endDate)) {
            selected.setTimeInMillis(options.endDate.getTimeInMillis());
        }
    }

    private void setField(int index, int value) {
        if (FIELDS[index] == Calendar.MONTH || FIELDS[index] == Calendar.YEAR) {
            int day = selected.get(Calendar.DAY_OF_MONTH);
            selected.set(Calendar.DAY_OF_MONTH, 1);
            selected.set(FIELDS[index], FIELDS[index] == Calendar.MONTH ? value - 1 : value);
            selected.set(Calendar.DAY_OF_MONTH, Math.min(day, selected.getActualMaximum(Calendar.DAY_OF_MONTH)));
        } else {
            selected.set(FIELDS[index], value);
        }
        clamp();
        updateWheels();
    }

    /** Sets each wheel's bounds from the range and the fields above it, then its value. */
    private void updateWheels() {
        boolean atStart = true;
        boolean atEnd = true;
        for (int i = 0; i < 6; i++) {
            int field = FIELDS[i];
            int min = field == Calendar.YEAR ? START_YEAR : selected.getActualMinimum(field);
            int max = field == Calendar.YEAR ? END_YEAR : selected.getActualMaximum(field);
            if (atStart && options.startDate != null) {
                min = Math.max(min, options.startDate.get(field));
            }
            if (atEnd && options.endDate != null) {
                max = Math.min(max, options.endDate.get(field));
            }
            int value = selected.get(field);
            atStart = atStart && options.startDate != null && value == options.startDate.get(field);
            atEnd = atEnd && options.endDate != null && value == options.endDate.get(field);
            NumberPicker wheel = wheels[i];
            if (wheel == null) {
                continue;
            }
            int offset = field == Calendar.MONTH ? 1 : 0;
            wheel.setDisplayedValues(null);
            wheel.setMinValue(min + offset);
            wheel.setMaxValue(max + offset);
            String label = options.labels[i];
            if (!options.isCenterLabel && label != null && label.length() > 0) {
                String[] values = new String[max - min + 1];
                for (int v = min; v <= max; v++) {
                    values[v - min] = (v + offset) + label;
                }
                wheel.setDisplayedValues(values);
            }
            wheel.setValue(value + offset);
        }
    }

    public Dialog getDialog() {
        return mDialog;
    }

    /** The group that holds the custom layout and the wheels; its parent is a FrameLayout. */
    public ViewGroup getDialogContainerLayout() {
        return contentContainer;
    }

    public void show() {
        if (mDialog != null) {
            mDialog.show();
        } else if (rootView.getParent() == null && options.context instanceof Activity) {
            ViewGroup decor = ((Activity) options.context).findViewById(android.R.id.content);
            // The picker appears and leaves at once here, while the library's picker plays a slide
            // animation on show and on dismiss.
            decor.addView(rootView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public void dismiss() {
        if (mDialog != null) {
            mDialog.dismiss();
        } else if (rootView.getParent() instanceof ViewGroup) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
    }

    /** Hands the date the wheels show to the OnTimeSelectListener. */
    public void returnData() {
        if (options.timeSelectListener != null) {
            Date date = selected.getTime();
            // The view passed here is always null, while the library passes the view last given to
            // show(View), which this class does not offer.
            options.timeSelectListener.onTimeSelect(date, null);
        }
    }
}
