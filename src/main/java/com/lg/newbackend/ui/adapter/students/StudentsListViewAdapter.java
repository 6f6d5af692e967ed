/*
 * Feeds a list of children into a list view, one row per child, and draws each null entry as an
 * "add child" row. getView reuses row views through StudentListViewHolder, fills in the avatar,
 * name, transfer, private-photo and invite controls, then attaches click handlers. A row click
 * opens the add, edit or inactive-class edit screen through the owning fragment, so the fragment's
 * onActivityResult gets the result. The invite button posts an invite for that one child; on
 * success the child's parent codes are updated in memory and in the local database, the fragment
 * is notified and an invite dialog is shown. Intents and the inflater use the fragment's activity,
 * while strings, the network call and the dialog use the activity passed to the constructor.
 */
package com.lg.newbackend.ui.adapter.students;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.lg.newbackend.R;
import com.lg.newbackend.bean.V2_5.RoomBean;
import com.lg.newbackend.bean.student.ChildBean;
import com.lg.newbackend.bean.student.ParentCodeBean;
import com.lg.newbackend.global.GlobalApplication;
import com.lg.newbackend.global.RequestOrResultCodeConstant;
import com.lg.newbackend.support.apis.ChildApi;
import com.lg.newbackend.support.database.dao.StudentDBDao;
import com.lg.newbackend.support.helper.ToastShowHelper;
import com.lg.newbackend.support.holder.RequestHolder;
import com.lg.newbackend.support.http.asyncHttpUtil.UrlUtil;
import com.lg.newbackend.support.imagehelper.ImageLoaderUtil;
import com.lg.newbackend.support.json.resposeJsonparser.JsonCreator;
import com.lg.newbackend.support.net.NetRequestListener;
import com.lg.newbackend.support.net.RetrofitBase;
import com.lg.newbackend.support.utility.PropertyUtil;
import com.lg.newbackend.support.utility.Utility;
import com.lg.newbackend.ui.view.dialog.dialogFragment.InviteParentDialogFragment;
import com.lg.newbackend.ui.view.dialog.report.CustomProgressDialog;
import com.lg.newbackend.ui.view.sign.BaseActivity;
import com.lg.newbackend.ui.view.sign.InviteTeacherActivity;
import com.lg.newbackend.ui.view.students.AddChildActivity;
import com.lg.newbackend.ui.view.students.EditChildActivity;
import com.lg.newbackend.ui.view.students.EditChildInactiveClassActivity;
import com.lg.newbackend.ui.view.students.Fragment_Students;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

@Deprecated
public class StudentsListViewAdapter extends BaseAdapter {

    /**
     * Built once in the constructor, so every row's avatar is loaded with the same display
     * options.
     */
    private DisplayImageOptions options;
    private LayoutInflater inflater;
    /**
     * Used for strings, the invite request and the success dialog; inviteAll casts it to
     * BaseActivity, so it must be one.
     */
    private FragmentActivity activity;
    private CustomProgressDialog progressDialog;
    private Fragment_Students fragment;

    /**
     * The constructor replaces this default with the caller's list itself, so the caller's later
     * edits show up after notifyDataSetChanged. Null entries are allowed and each becomes an
     * add-child row.
     */
    private List<ChildBean> itemContentList = new ArrayList<>();

    /**
     * Stored as the row view's tag so findViewById runs only when a row is first inflated;
     * recycled rows reuse the cached views.
     */
    public static class StudentListViewHolder {
        public View contentView;
        public ImageView headImage;
        public TextView name;
        public TextView className;
        public TextView tv_room;
        public LinearLayout transferLayout;
        public ImageView headMask;
        public TextView childInviteParent;
        public TextView private_textview;
        public ImageView ivParentLinkFlag;
    }

    /**
     * The inflater comes from fragment.getActivity(), so the fragment must already be attached to
     * an activity when the adapter is built.
     */
    public StudentsListViewAdapter(Fragment_Students fragment,
                                   List<ChildBean> itemContentList, FragmentActivity avtivity, CustomProgressDialog progressDialog,
                                   RequestHolder requestHolder) {
        super();
        this.fragment = fragment;
        this.activity = avtivity;
        this.itemContentList = itemContentList;
        this.progressDialog = progressDialog;
        inflater = LayoutInflater.from(fragment.getActivity());
        options = ImageLoaderUtil.createStudentFragmentAvatarDisplayImageOptions();
    }

    @Override
    public int getCount() {
        return itemContentList.size();
    }

    @Override
    public ChildBean getItem(int position) {
        return itemContentList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when rows are inserted or removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        StudentListViewHolder holder;
        if (convertView == null) {
            holder = new StudentListViewHolder();
            // The layout is chosen from PropertyUtil.isCn() only at inflation; later binds rely on
            // the recycled view having been inflated under the same setting.
            if (PropertyUtil.isCn()) {
                convertView = inflater.inflate(R.layout.item_student_child_listview, null);
            } else {
                convertView = inflater.inflate(R.layout.item_student_child_listview_lg, null);
            }
            holder.contentView = convertView.findViewById(R.id.studentlist_item_conntent);
            holder.headImage = (ImageView) convertView.findViewById(R.id.student_headImage);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.className = (TextView) convertView.findViewById(R.id.className);
            holder.transferLayout = (LinearLayout) convertView.findViewById(R.id.transfer);
            holder.childInviteParent = (TextView) convertView.findViewById(R.id.child_inviteParent);
            holder.private_textview = (TextView) convertView.findViewById(R.id.private_textview);
            holder.ivParentLinkFlag = (ImageView) convertView.findViewById(R.id.iv_parent_link_flag);
            convertView.setTag(holder);
        } else {
            holder = (StudentListViewHolder) convertView.getTag();
        }

        // A null item is the add-child row and takes the else branch below.
        final ChildBean input = getItem(position);
        if (input != null) {

            // The link flag is touched only when isCn() is false. It is hidden first, so demo
            // children always stay hidden and a recycled row never keeps an old visible flag. For
            // other children it depends on parent_count: 2 shows it, 0 hides it.
            if (!PropertyUtil.isCn()) {
                holder.ivParentLinkFlag.setVisibility(View.GONE);
                if (!input.isDemoChild()) {
                    if (input.getParent_count() > 0) {
                        holder.ivParentLinkFlag.setVisibility(View.VISIBLE);
                    } else {
                        holder.ivParentLinkFlag.setVisibility(View.GONE);
                    }
                }
            }
            // With no avatar URL, any pending load for this recycled ImageView is cancelled before
            // the default is set. Otherwise an earlier load could finish later and replace the
            // default with another child's photo.
            if (!TextUtils.isEmpty(input.getChildAvatar())) {
                ImageLoaderUtil.getImageLoader().displayImage(input.getChildAvatar(), holder.headImage, options);
            } else {
                ImageLoaderUtil.getImageLoader().cancelDisplayTask(holder.headImage);
                holder.headImage.setImageResource(R.drawable.avata_defaults);
            }

            holder.name.setText(input.getChildName());
            // Transfer layout, name visibility and alpha are reset on every bind, so a recycled
            // row that showed a dimmed, transferred child does not pass that look to this child.
            holder.transferLayout.setVisibility(View.GONE);
            holder.name.setVisibility(View.VISIBLE);
            holder.headImage.setAlpha(1f);
            // A non-null group dims the avatar to 0.2 alpha and formats the class line with the
            // group's name. The class line and the transfer layout are shown only when isCn() is
            // false.
            if (input.getGroup() != null) {
                holder.headImage.setAlpha(0.2f);
                String format = getActivity().getResources().getString(R.string.layout_child_transfer);
                holder.className.setText(String.format(format, input.getGroup().getName()));
                if (PropertyUtil.isCn()) {
                    holder.className.setVisibility(View.GONE);
                    holder.transferLayout.setVisibility(View.GONE);
                } else {
                    holder.className.setVisibility(View.VISIBLE);
                    holder.transferLayout.setVisibility(View.VISIBLE);
                }

            }
            // The listener is replaced on every bind so that it captures this row's child, not the
            // child the recycled view showed before.
            setInviteListener(holder, input, position);
            if (input.isPrivate_photo()) {
                holder.private_textview.setVisibility(View.VISIBLE);
            } else {
                holder.private_textview.setVisibility(View.GONE);
            }
            // The invite button is hidden in inactive classes and when isCn() is true; otherwise
            // it is shown.
            if (Utility.isInactiveClass()) {
                holder.childInviteParent.setVisibility(View.GONE);
            } else {
                if (PropertyUtil.isCn()) {
                    holder.childInviteParent.setVisibility(View.GONE);
                } else {
                    holder.childInviteParent.setVisibility(View.VISIBLE);
                }
            }
        } else {
            // The add-child row resets every control that a recycled child row may have changed,
            // then shows the add icon and text.
            if (!PropertyUtil.isCn()) {
                holder.ivParentLinkFlag.setVisibility(View.GONE);
            }
            holder.childInviteParent.setVisibility(View.GONE);
            holder.headImage.setImageResource(R.drawable.add_child);
            holder.name.setText(activity.getString(R.string.add_child));
            holder.transferLayout.setVisibility(View.GONE);
            holder.childInviteParent.setVisibility(View.GONE);
            holder.headImage.setAlpha(1f);
            holder.private_textview.setVisibility(View.GONE);
        }
        // The click listener is reattached on every bind with the current position; the handler
        // reads the item only when the row is clicked.
        setConvertViewListener(holder, position);
        return convertView;
    }

    private void setConvertViewListener(StudentListViewHolder holder,
                                        final int position) {

        holder.contentView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // A null item starts the add flow for the account's current room. Otherwise one of
                // two edit screens opens, chosen by Utility.isInactiveClass(). Both receive the
                // child and the fragment's room under the same extra keys and request code 143.
                if (getItem(position) == null) {
                    onAddChildren(GlobalApplication.getInstance()
                            .getAccountBean().getCurrentRoombean());
                } else {
                    if (Utility.isInactiveClass()) {
                        Intent intent_editchild = new Intent(getActivity(),
                                EditChildInactiveClassActivity.class);
                        intent_editchild.putExtra("childBean",
                                getItem(position));
                        intent_editchild.putExtra("group",
                                fragment.getRoomBean());
                        fragment.startActivityForResult(intent_editchild,
                                143);
                    } else {
                        Intent intent_editchild = new Intent(getActivity(),
                                EditChildActivity.class);
                        intent_editchild.putExtra("childBean",
                                getItem(position));
                        intent_editchild.putExtra("group",
                                fragment.getRoomBean());
                        fragment.startActivityForResult(intent_editchild,
                                143);
                    }
                }
            }
        });

    }

    /**
     * Sends the room and the whole list, including any null entries, to AddChildActivity. The cast
     * requires the list to be an ArrayList at run time; any other List type throws
     * ClassCastException here.
     */
    private void onAddChildren(RoomBean group) {

        Intent intent_add = new Intent(getActivity(), AddChildActivity.class);
        intent_add.putExtra("group", group);
        intent_add.putExtra("children", (ArrayList<ChildBean>) itemContentList);
        fragment.startActivityForResult(intent_add, RequestOrResultCodeConstant.REQUESTCODE_ADDCHILD);
    }

    private FragmentActivity getActivity() {
        return fragment.getActivity();
    }

    /**
     * Builds a JSON body from the current user id and a one-element array holding this child's id.
     * It posts the body through ChildApi to the invite URL using the activity's
     * addToUiCallEnqueue, which is also given the submit progress text.
     */
    private void inviteAll(ChildBean child) {
        JSONObject requestBody = JsonCreator.createInviteAllChild (
                GlobalApplication.getInstance().getUserId_2(),
                new String[]{
                        child.getChildId()});

        ChildApi childApi = RetrofitBase.setHeadersWithNetUrl().create(ChildApi.class);

        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), requestBody.toString());
        Call<String> call = childApi.inviteAllChildren(UrlUtil.getInviteChildrenUrl(), body);
        ((BaseActivity) activity).addToUiCallEnqueue(activity, call, new NetRequestListener() {
            @Override
            public void onRequestSuc(int method, Response response) {
                // Parent codes parsed from the response body text are added to the child, and the
                // child is then saved to the student table. After that the fragment is told the
                // request has finished.
                child.addParentCodes(ParentCodeBean
                        .getParentCodeBeanList(response.body().toString()));
                StudentDBDao.updateStudentProfile(child);
                fragment.onHttpAsyncThreadFinish();

                // The dialog is shown with showAllowingStateLoss inside a try block, so a failure
                // to show it is only printed and does not undo the work already saved.
                try {
                    new InviteParentDialogFragment().showAllowingStateLoss(
                            activity.getSupportFragmentManager(),
                            InviteTeacherActivity.class.getName());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void unconnectedNetwork() {
            }

            // A failure shows a toast built from the request method and the message.
            @Override
            public void onRequestFail(int method, String message) {
                ToastShowHelper
                        .showSourceErrorToast(activity, method, message);
            }
        }, true, R.string.progressdialog_submit);
    }

    private void setInviteListener(StudentListViewHolder holder,
                                   final ChildBean bean, int position) {
        holder.childInviteParent.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // In a demo class the invite is refused with an error dialog and no request is
                // sent.
                if (Utility
                        .isDemoClass()) {
                    // demo class No function
                    ToastShowHelper
                            .showErrorFragment(fragment.getActivity(),
                                    fragment.getString(R.string.dialog_title_demoClass_noFunction),
                                    fragment.getString(R.string.msg_demoClass_function));

                    return;
                }
                inviteAll(bean);
            }
        });

    }

}
