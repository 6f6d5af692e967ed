/*
 * Shows portfolios as a two-level expandable list and hands the one the user picks back to the
 * screen that started the host activity. Each group is a PortfolioBean whose sub-portfolios are
 * its children; a group flagged isDummyxtremity shows a radio button instead of an icon and can
 * itself be picked. The constructor registers the adapter as the list's child click listener. A
 * tap on a child sets resultCode from its type and calls onFinish, which packs the bean with its
 * name, id and score-template flag into an Intent, sets it as the result when the screen was
 * started for one, and closes the activity. Child rows check the current portfolioId and carry a
 * link tag that downloads a PDF.
 */
package com.lg.newbackend.ui.adapter.sign;

import android.content.ComponentName;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.lg.newbackend.R;
import com.lg.newbackend.bean.note.PortfolioBean;
import com.lg.newbackend.global.GlobalApplication;
import com.lg.newbackend.support.helper.DownloadPdfHelper;
import com.lg.newbackend.support.helper.ToastShowHelper;
import com.lg.newbackend.ui.view.sign.AddStandarActivity;

import java.util.List;

public class StandarExpandableAdapter extends BaseExpandableListAdapter implements ExpandableListView.OnChildClickListener,
        ExpandableListView.OnGroupClickListener {
    /**
     * Set from the type of a bound row and from the type of a clicked child. It stays 0 until a
     * row of a listed type is bound or clicked, and onFinish sends the value held at click time.
     */
    int resultCode = 0;
    /**
     * Group positions index straight into this list, so every getter and click handler depends on
     * its order.
     */
    private List<PortfolioBean> portfolioBeanList;
    private ExpandableListView expandableListView;
    private AddStandarActivity activity;
    /**
     * Id of the portfolio already chosen; the child whose id matches it, ignoring case, has its
     * radio button checked.
     */
    private String portfolioId;
    private LayoutInflater inflater;
    /**
     * Passed to DownloadPdfHelper for every download started from a child's link tag.
     */
    private DownloadPdfHelper.LoadCallback loadCallback = new DownloadPdfHelper.LoadCallback() {
        @Override
        public void onSuccess(String path) {

        }
    };

    public StandarExpandableAdapter(AddStandarActivity activity, ExpandableListView expandableListView, List<PortfolioBean> portfolioBeanList, String portfolioId) {
        this.portfolioId = portfolioId;
        this.activity = activity;
        this.expandableListView = expandableListView;
        this.portfolioBeanList = portfolioBeanList;
        inflater = LayoutInflater.from(activity);
        // Registers only the child click listener; onGroupClick runs only where the adapter is
        // also set as the list's group click listener.
        initExpand();
    }

    private void initExpand() {
        expandableListView.setOnChildClickListener(this);
    }

    @Override
    public int getGroupCount() {
        return portfolioBeanList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // The count comes from getSubCount while getChild reads getSubportfolio, so the two must
        // agree for each group or getChild asks for a missing index.
        return portfolioBeanList.get(groupPosition).getSubCount();
    }

    @Override
    public PortfolioBean getGroup(int groupPosition) {
        return portfolioBeanList.get(groupPosition);
    }

    @Override
    public PortfolioBean getChild(int groupPosition, int childPosition) {
        return portfolioBeanList.get(groupPosition).getSubportfolio().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids are just the index and so repeat across groups; hasStableIds returning false
        // tells the list not to rely on them.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupHolder groupHolder = null;
        View view = null;
        if (convertView == null) {
            groupHolder = new GroupHolder();
            view = inflater.inflate(R.layout.item_domain_expand_group, null);
            groupHolder.nameTv = (TextView) view.findViewById(R.id.domain_expand_group_tv);
            groupHolder.icon = (ImageView) view.findViewById(R.id.domain_expand_group_icon);
            groupHolder.ivSelectShowChild = (ImageView) view.findViewById(R.id.ivSelectShowChild);
            groupHolder.cb = (RadioButton) view.findViewById(R.id.domain_expand_group_cb);
            view.setTag(groupHolder);
        } else {
            groupHolder = (GroupHolder) convertView.getTag();
            view = convertView;
        }
        PortfolioBean portfolioBean = getGroup(groupPosition);
        groupHolder.nameTv.setText(portfolioBean.getName());
        // A group flagged isDummyxtremity is a pickable end point, so it swaps its icon for a
        // radio button.
        boolean isEnd = getGroup(groupPosition).isDummyxtremity();
        groupHolder.icon.setVisibility(isEnd ? View.GONE : View.VISIBLE);
        groupHolder.cb.setVisibility(isEnd ? View.VISIBLE : View.GONE);


        // The arrow is set from isExpanded on every bind so a recycled group row shows the right
        // state.
        if (isExpanded) {
            groupHolder.ivSelectShowChild.setBackgroundResource(R.drawable.icon_down_arrow);
        } else {
            groupHolder.ivSelectShowChild.setBackgroundResource(R.drawable.ic_right);
        }
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        PortfolioBean portfolioBean = getChild(groupPosition, childPosition);
        String pickedType = portfolioBean == null ? null : portfolioBean.getType();
        // Child gives 182, class or program gives 183; any other or null type leaves resultCode at
        // whatever an earlier bind or click set, such as the type of the last child row drawn.
        if ("Child portfolio".equals(pickedType)) {
            resultCode = 182;
        } else if ("Class portfolio".equals(pickedType) || "Program portfolio".equals(pickedType)) {
            resultCode = 183;
        }
        onFinish(portfolioBean);
        return false;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        PortfolioBean portfolioBean = getGroup(groupPosition);
        // Only end-point groups close the screen; returning false lets every other group expand or
        // collapse as usual.
        if (portfolioBean.isDummyxtremity()) {
            onFinish(portfolioBean);
        }
        return false;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildHolder childHolder = null;
        if (convertView == null) {
            childHolder = new ChildHolder();
            convertView = inflater.inflate(R.layout.item_domain_expand_child, null);
            childHolder.nameTv = (TextView) convertView.findViewById(R.id.domain_expand_child_tv);
            childHolder.cb = (RadioButton) convertView.findViewById(R.id.domain_expand_child_cb);
            childHolder.linkTv = (TextView) convertView.findViewById(R.id.detailTv);
            convertView.setTag(childHolder);
        } else {
            childHolder = (ChildHolder) convertView.getTag();
        }

        PortfolioBean portfolioBean = getChild(groupPosition, childPosition);
        if (portfolioBean != null) {
            // The box is checked only for a non-empty id equal to portfolioId ignoring case, and
            // explicitly unchecked otherwise so a recycled row loses a stale check.
            if (!TextUtils.isEmpty(portfolioBean.getId()) && portfolioBean.getId().equalsIgnoreCase(portfolioId)) {
                childHolder.cb.setChecked(true);
            } else {
                childHolder.cb.setChecked(false);
            }

            String type = "";
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(portfolioBean.getName());
            // A null type is switched on as an empty string, since a string switch on null throws
            // a NullPointerException.
            String portfolioType = portfolioBean.getType();
            // the result code tells the caller whether a child or a class/program portfolio was picked
            switch (portfolioType == null ? "" : portfolioType) {
                case "Child portfolio":
                    resultCode = 182;
                    type = GlobalApplication.getInstance().getString(R.string.child_portfolio);
                    break;
                case "Class portfolio":
                    resultCode = 183;
                    type = GlobalApplication.getInstance().getString(R.string.class_portfolio);
                    break;
                case "Program portfolio":
                    resultCode = 183;
                    type = GlobalApplication.getInstance().getString(R.string.program_portfolio);
                    break;
            }
            // The suffix depends on the raw type, not on whether it matched: "Math" of type "Class
            // portfolio" becomes "Math(" plus the class label plus ")", while an unlisted
            // non-empty type gives "Math()".
            if (!TextUtils.isEmpty(portfolioType)) {
                stringBuilder.append("(").append(type).append(")");
            }
            childHolder.nameTv.setText(stringBuilder.toString());
        } else {
            childHolder.nameTv.setText("");
        }

        // A null bean or empty link gets the unrated tag background and any other link the
        // partially one, so the tag shows whether the row has a link.
        if(portfolioBean == null || TextUtils.isEmpty(portfolioBean.getLink())){
            childHolder.linkTv.setBackgroundResource(R.drawable.portfolio_tag_unrated);
        }else {
            childHolder.linkTv.setBackgroundResource(R.drawable.portfolio_tag_partiaily);
        }
        // The listener is set again on every bind because rows are recycled and it must capture
        // the bean of the row now shown.
        detialOnClick(childHolder.linkTv, portfolioBean);


        return convertView;
    }

    private void detialOnClick(View linkTv, PortfolioBean portfolioBean) {
        linkTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("TAG", "点击的link="+portfolioBean.getLink());
                // An empty link shows a toast instead of downloading; an exception while starting
                // the download is logged and swallowed, so the tap then does nothing more.
                if(portfolioBean.getLink().equals("")){
                    ToastShowHelper.showToast(R.string.toast_pdf_noLink, true, true);
                }else {
                    try {
                        DownloadPdfHelper.getInstance(loadCallback).downLoadPdf(activity, portfolioBean.getLink());
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.e("TAG", "下载失败"+e.getMessage());
                    }
                }
            }
        });
    }

    private void onFinish(PortfolioBean bean) {
        ComponentName componentName = activity.getCallingActivity();
        // A result is set only when the screen was started for a result and a bean is given;
        // otherwise it just closes and the caller sees the default canceled result.
        if (componentName != null && bean != null) {
            final Intent intent = new Intent(activity, componentName.getClass());
            intent.putExtra("oldPorfolioName", bean.getName());
            intent.putExtra("oldPorfolioId", bean.getId());
            intent.putExtra("has_score_template", bean.isHas_score_template());
            intent.putExtra("porfolioBean", bean);

            activity.setResult(resultCode, intent);
        }
        activity.finish();
    }


    /**
     * Returns the current code, which both binding child rows and clicking them change.
     */
    public int getResoultCode() {
        return resultCode;
    }

    /**
     * Cached views of a group row, kept in the row's tag by getGroupView.
     */
    public class GroupHolder {
        TextView nameTv;
        ImageView icon;
        ImageView ivSelectShowChild;
        RadioButton cb;
    }

    /**
     * Cached views of a child row; linkTv is the tag whose click starts the PDF download.
     */
    public class ChildHolder {
        TextView nameTv;
        TextView linkTv;
        RadioButton cb;
    }
}
