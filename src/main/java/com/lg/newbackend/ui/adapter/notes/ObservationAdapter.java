/*
 * Shows a list of domain scores, one row each with the observation text, the domain name, a rating
 * button and an optional reason line. The constructor sorts the list it is given in place by
 * observation text, so row positions follow that sorted order. getView fills a recycled row from
 * the bean at that position. Each bind attaches a click listener to the rating button that passes
 * the row's domain id to the callback stored by setScore.
 */
package com.lg.newbackend.ui.adapter.notes;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lg.newbackend.R;
import com.lg.newbackend.bean.note.DomainScoreBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class ObservationAdapter extends BaseAdapter {
    private static final String TAG = "TAG";
    private Context context;
    private LayoutInflater inflater;
    private ArrayList<DomainScoreBean> dataArray;
    private ScoreCallBack scoreCallBack;

    public ObservationAdapter(Context context, ArrayList<DomainScoreBean> dataArray) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.dataArray = dataArray;
        Log.d(TAG, "dataArray.size()="+dataArray.size());
        // The sort reorders the caller's own list object, not a copy, so the caller sees the new
        // order too. For example, observations "Counts", "Asks" end up with "Asks" at position 0.
        Collections.sort(this.dataArray, new ShortObservation());
    }


    @Override
    public int getCount() {
        return dataArray.size();
    }

    @Override
    public DomainScoreBean getItem(int position) {
        return dataArray.get(position);
    }


    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HolderView holderView;
        // A new row is inflated and its holder cached in the view tag; a recycled row reuses its
        // holder and skips the findViewById lookups.
        if (convertView == null) {
            holderView = new HolderView();
            convertView = inflater.inflate(R.layout.item_observation_tag, parent, false);
            holderView.tagName = (TextView) convertView.findViewById(R.id.tagName);
            holderView.tagRate = (TextView) convertView.findViewById(R.id.tagRating);
            holderView.Rating = (TextView) convertView.findViewById(R.id.Rating);
            holderView.Reason = (TextView) convertView.findViewById(R.id.Reason);
            convertView.setTag(holderView);
        } else {
            holderView = (HolderView) convertView.getTag();
        }

        DomainScoreBean domainScoreBean = getItem(position);
        // A non-empty level id counts as rated and gets the filled button style, with the reason
        // shown only when the comment is non-empty. An unrated row gets the plain style and a
        // hidden reason. Both branches set visibility so a recycled row never keeps an earlier
        // row's reason.
        if (domainScoreBean.getLevelId()!=null&&!domainScoreBean.getLevelId().equals("")){
            holderView.Rating.setBackgroundResource(R.drawable.soild_little_tag_btn2);
            holderView.Reason.setText(domainScoreBean.getComment());
            if (domainScoreBean.getComment().equals("")){
                holderView.Reason.setVisibility(View.GONE);
            }else{
                holderView.Reason.setVisibility(View.VISIBLE);
            }
        }else{
            holderView.Rating.setBackgroundResource(R.drawable.soild_little_tag_btn);
            holderView.Reason.setVisibility(View.GONE);
        }
        holderView.Rating.setText(domainScoreBean.getLevelName());
        holderView.tagRate.setText(domainScoreBean.getDomainName());
        holderView.tagName.setText(domainScoreBean.getDomainObervation());
        // The listener is replaced on every bind, so a recycled button reports the domain id of
        // the row it now shows.
        setRayingBtnListener(holderView.Rating, domainScoreBean.getDomainId());
        return convertView;
    }

    /**
     * The click listener reads this field when the click happens, so registering after rows are
     * bound still takes effect.
     */
    public void setScore(ScoreCallBack scoreCallBack) {
        this.scoreCallBack = scoreCallBack;
    }

    class HolderView {
        TextView tagName;
        TextView tagRate;
        TextView Rating;
        TextView Reason;
    }
    /**
     * Orders rows by String.compareTo on the observation text, which is case-sensitive. "Banana"
     * sorts before "apple" because uppercase letters have lower char values.
     */
    class ShortObservation implements Comparator {

        @Override
        public int compare(Object lhs, Object rhs) {
            DomainScoreBean domainBean1 = (DomainScoreBean)lhs;
            DomainScoreBean domainBean2 = (DomainScoreBean)rhs;
            return domainBean1.getDomainObervation().compareTo(domainBean2.getDomainObervation());
        }
    }
    public interface ScoreCallBack {
        public void setScore(String id);
    }

    /**
     * The domain id is captured as a final local, so each listener keeps the id it was given at
     * bind time.
     */
    private void setRayingBtnListener(final TextView rating, final String tagId) {
        rating.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                scoreCallBack.setScore(tagId);
            }
        });
    }
}
