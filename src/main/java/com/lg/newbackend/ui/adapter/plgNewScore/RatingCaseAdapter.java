/*
 * Displays each example line as a text row with a marker in front. When PropertyUtil.isCn() is
 * true the marker is a 1-based number; otherwise it is a bullet enlarged to 20sp.
 */
package com.lg.newbackend.ui.adapter.plgNewScore;

import android.util.TypedValue;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lg.newbackend.R;
import com.lg.newbackend.support.utility.PropertyUtil;
import com.lg.newbackend.support.utility.Utility;

import java.util.List;

public class RatingCaseAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    private boolean isGeneralLevels = true;

    public RatingCaseAdapter(int layoutResId, @Nullable List<String> data, boolean isGeneralLevels) {
        super(layoutResId, data);
        this.isGeneralLevels = isGeneralLevels;
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        TextView tvNumber = (TextView) helper.getView(R.id.tv_tip_number);
        helper.setText(R.id.tv_examples_name, item);

        String language = Utility.getCurrentAppLanguage();
        String num_dot = ".";
        // The number ends in "、" when the app language contains "zh", and in "." otherwise; the
        // third line reads "3、" or "3.".
        if(language.toLowerCase().contains("zh")){
            num_dot = "、";
        }

        if (PropertyUtil.isCn()) {
            helper.setText(R.id.tv_tip_number, helper.getAdapterPosition() + 1 + num_dot);
        } else {
            helper.setText(R.id.tv_tip_number, "\u00B7 ");
            tvNumber.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        }

    }
}
