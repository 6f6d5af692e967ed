/*
 * Turns a list of child beans into rows that show an avatar, a name, a private-photo label, an
 * invite button and a wrap layout of the child's parents. For each bound row, a fresh
 * AddedParentsItemAdapter builds the parent entries, and their views are copied into the wrap
 * group. That adapter also gets the removal listener, which writes the whole list back to the
 * local database on a background thread. Tapping invite either opens a popup (when
 * PropertyUtil.isCn() holds) or sends an invite request through the host activity. The host
 * activity is cast to BaseActivity to send that request, so it must be one.
 */
package com.lg.newbackend.ui.adapter.students;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.learninggenie.publicmodel.widget.view.CircleImageView;
import com.lg.newbackend.R;
import com.lg.newbackend.bean.student.ChildBean;
import com.lg.newbackend.bean.student.ParentCodeBean;
import com.lg.newbackend.global.GlobalApplication;
import com.lg.newbackend.support.apis.ChildApi;
import com.lg.newbackend.support.database.dao.StudentDBDao;
import com.lg.newbackend.support.helper.ToastShowHelper;
import com.lg.newbackend.support.holder.RequestHolder;
import com.lg.newbackend.support.http.asyncHttpUtil.UrlUtil;
import com.lg.newbackend.support.imagehelper.ImageLoaderUtil;
import com.lg.newbackend.support.interfaces.Netable;
import com.lg.newbackend.support.json.resposeJsonparser.JsonCreator;
import com.lg.newbackend.support.net.NetRequestListener;
import com.lg.newbackend.support.net.RetrofitBase;
import com.lg.newbackend.support.utility.PropertyUtil;
import com.lg.newbackend.support.utility.Utility;
import com.lg.newbackend.ui.adapter.sign.AddedParentsItemAdapter;
import com.lg.newbackend.ui.view.dialog.dialogFragment.InviteParentDialogFragment;
import com.lg.newbackend.ui.view.dialog.report.CustomProgressDialog;
import com.lg.newbackend.ui.view.sign.BaseActivity;
import com.lg.newbackend.ui.view.sign.InviteTeacherActivity;
import com.lg.newbackend.ui.view.students.InviteParentPopu;
import com.lg.newbackend.ui.view.widget.WrapViewGroup;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class AddChildrenAdapter extends BaseAdapter {

    /**
     * Held by reference, not copied, so the caller's changes appear on the next bind and are what
     * saveChildrenToDB snapshots.
     */
    private List<ChildBean> list;
    private LayoutInflater inflater;
    private DisplayImageOptions options;
    //上下文
    private FragmentActivity activity;
    //邀请Parent请求的加载框
    private CustomProgressDialog progressDialog;
    //控制网络请求
    private RequestHolder requestHolder;
    //是否允许邀请
    private boolean isAllowInvite = true;
    /**
     * One static thread serves all instances, so each save's delete-then-insert finishes before
     * the next save's delete starts.
     */
    private static final ExecutorService DB_EXECUTOR = Executors.newSingleThreadExecutor();

    public interface OnRemoveFromCurrentGroup{
        public void onRemoved();
    }

    /**
     * Passed to every row's parent adapter; when a parent entry is removed, the whole in-memory
     * list is persisted again.
     */
    private OnRemoveFromCurrentGroup listener = new OnRemoveFromCurrentGroup() {
        @Override
        public void onRemoved() {
            saveChildrenToDB();
        }
    };

    public AddChildrenAdapter(FragmentActivity activity, List<ChildBean> list,
                              CustomProgressDialog progressDialog, RequestHolder requestHolder) {
        this.activity = activity;
        this.list = list;
        this.progressDialog = progressDialog;
        this.requestHolder = requestHolder;
        inflater = LayoutInflater.from(activity);
        options = ImageLoaderUtil.createAvatarDisplayImageOptions();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public ChildBean getItem(int position) {
        return list.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        View view = null;
        if (convertView == null) {
            holder = new Holder();
            // Inflated with a null parent, so layout params declared on the item's root view are
            // not applied.
            view = inflater.inflate(R.layout.item_addchaild_list, null);
            holder.avatarIV = (CircleImageView) view.findViewById(R.id.addclass_childAvatar);
            holder.inviteBtn = (TextView) view.findViewById(R.id.addclass_child_inviteParent);
            holder.childName = (TextView) view.findViewById(R.id.addclass_childName);
            holder.wvg = (WrapViewGroup) view.findViewById(R.id.addChildren_item_wvg);
            holder.prvate_photo_textview=(TextView)view.findViewById(R.id.prvate_photo_textview);

            view.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
            view = convertView;
        }

        // Rebinding with isCn() true also hides the button; setInviteListener repeats this after
        // it may have made the button visible.
        if (PropertyUtil.isCn()) {

            holder.inviteBtn.setText(activity.getResources().getString(R.string.layout_invite_parent));
            holder.inviteBtn.setVisibility(View.GONE);
        }

        ChildBean bean = getItem(position);
        if (bean != null) {
            if (bean.isPrivate_photo()) {
                holder.prvate_photo_textview.setVisibility(View.VISIBLE);
            } else {
                holder.prvate_photo_textview.setVisibility(View.GONE);
            }
        }
        ImageLoaderUtil.getImageLoader().displayImage(bean.getChildAvatar(), holder.avatarIV, options);
        holder.childName.setText(bean.getChildName());
        setInviteListener(holder, bean);

        // getParents() must be non-null; an empty list hides the wrap group entirely.
        if (bean.getParents().size() == 0) {

            holder.wvg.setVisibility(View.GONE);
        } else {
            holder.wvg.setVisibility(View.VISIBLE);
            AddedParentsItemAdapter adapter = new AddedParentsItemAdapter(activity, this,
                    bean.getParents(), bean, progressDialog, requestHolder, listener);
            // Rows are recycled, so old parent views from the previously bound child must be
            // cleared before the new ones are added.
            holder.wvg.removeAllViews();
            // Each parent view is created without a convert view, so nothing is reused and each
            // bind builds them again.
            for (int i = 0; i < adapter.getCount(); i++) {
                holder.wvg.addView(adapter.getView(i, null, null));
            }
        }

        return view;
    }

    /**
     * The button is only made visible when the class is not a demo and invites are allowed;
     * otherwise it keeps whatever visibility the row already had. The click listener is attached
     * in every case.
     */
    private void setInviteListener(Holder holder, final ChildBean bean) {
        if (!Utility.isDemoClass() && isAllowInvite) {
            holder.inviteBtn.setVisibility(View.VISIBLE);
        }
        if (PropertyUtil.isCn()) {

            holder.inviteBtn.setVisibility(View.GONE);
        }
        holder.inviteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The popup is centred on the window's decor view, not anchored to the tapped row.
                if (PropertyUtil.isCn()) {
                    InviteParentPopu popu = new InviteParentPopu(activity, bean);
                    popu.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
                } else
                    inviteAll(bean);
            }
        });
    }

    /**
     * Builds a JSON body from the user id and a one-element child id array, posts it as UTF-8
     * JSON, and queues the call through the host activity with a submit progress message; nothing
     * is sent when activity is null.
     */
    private void inviteAll(final ChildBean bean) {
        JSONObject json = JsonCreator.createInviteAllChild(GlobalApplication.getInstance().getUserId_2(), new String[]{bean.getChildId()});
        ChildApi childApi = RetrofitBase.setHeadersWithNetUrl().create(ChildApi.class);
        final RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), json.toString());

        Call<String> call = childApi.inviteAllChildren(UrlUtil.getInviteChildrenUrl(), body);
        if (null != activity)
            ((BaseActivity) activity).addToUiCallEnqueue(this.activity, call, new NetRequestListener() {
                @Override
                public void onRequestSuc(int kind, Response response) {
                    // The response text is parsed into parent codes, which are added to the bean
                    // and saved to its stored profile before the dialog opens.
                    String res = response.body().toString();
                    bean.addParentCodes(ParentCodeBean.getParentCodeBeanList(res));
                    StudentDBDao.updateStudentProfile(bean);
                    // showAllowingStateLoss lets the dialog open even if the activity has already
                    // saved its state, where a plain show would throw.
                    new InviteParentDialogFragment().showAllowingStateLoss(activity.getSupportFragmentManager(), InviteTeacherActivity.class.getName());
                }

                @Override
                public void onRequestFail(int kind, String errorStr) {
                    ToastShowHelper.showSourceErrorToast(activity, kind, errorStr);
                }

                @Override
                public void unconnectedNetwork() {

                }
            }, true, R.string.progressdialog_submit);
    }

    /**
     * 获取添加class的对象
     */
    private Netable getAddClassActivity() {
        return (Netable) activity;
    }

    private class Holder {
        TextView inviteBtn, childName, prvate_photo_textview;
        CircleImageView avatarIV;
        WrapViewGroup wvg;
    }

    /**
     * 是否允许邀请
     *
     * @param allowInvite 是否允许邀请，true为允许
     */
    public void setAllowInvite(boolean allowInvite) {
        // Read only when a row is bound, so visible rows change only after notifyDataSetChanged.
        isAllowInvite = allowInvite;
    }

    /**
     * Runs on a shared single-thread executor, off the UI thread. The current group's rows are
     * deleted before the in-memory list is inserted; the reverse order would leave duplicate rows.
     */
    private void saveChildrenToDB() {
        // Copied on the calling thread so the background write sees a fixed list even if the
        // adapter's list changes meanwhile.
        final List<ChildBean> snapshot = new ArrayList<>(list);
        DB_EXECUTOR.submit(new Runnable() {
            @Override
            public void run() {
                // The group id is read when the task runs, not when it is submitted.
                String classId = GlobalApplication.getInstance().getGroupId();
                StudentDBDao.deleteStudents(classId, "false", "false");
                StudentDBDao.insertStudentsInfo(snapshot, classId, "false", "false");
            }
        });
    }
}
