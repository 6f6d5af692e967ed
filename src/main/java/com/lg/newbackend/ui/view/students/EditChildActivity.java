/*
 * Takes a child and its class from the saved state or the extras and fills the form. The class
 * spinner is filled locally or through EditChildHelper, which calls back into
 * onGetRoomsSuccessfully. Submitting copies the form into the same ChildBean; outside a demo class
 * a newly chosen avatar is uploaded first through AvatarEditableActivity's hooks, then the child
 * is sent, and onSubmitSuccess stores the answer and closes. The helper's other callbacks handle
 * deletion, restored parents and a restored child, while parent invites and removals arrive
 * through InviteParentPopu's callback. Every exit goes through finishWithResult, where
 * hasRemovedBind picks the result code.
 */
package com.lg.newbackend.ui.view.students;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.lg.newbackend.R;
import com.lg.newbackend.bean.V2_5.CenterBean;
import com.lg.newbackend.bean.V2_5.RoomBean;
import com.lg.newbackend.bean.student.ChildBean;
import com.lg.newbackend.bean.student.ParentCodeBean;
import com.lg.newbackend.bean.student.ParentInChildBean;
import com.lg.newbackend.global.GlobalApplication;
import com.lg.newbackend.support.database.dao.StudentDBDao;
import com.lg.newbackend.support.helper.ToastShowHelper;
import com.lg.newbackend.support.helper.studentHelper.EditChildHelper;
import com.lg.newbackend.support.imagehelper.ImageLoaderUtil;
import com.lg.newbackend.support.utility.ActionBarUtil;
import com.lg.newbackend.support.utility.GsonParseUtil;
import com.lg.newbackend.support.utility.ProgressDialogUtil;
import com.lg.newbackend.support.utility.PropertyUtil;
import com.lg.newbackend.support.utility.Utility;
import com.lg.newbackend.ui.adapter.students.ParentCodeAdapter;
import com.lg.newbackend.ui.adapter.students.RestoreParentsAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

/**
 * Edits a child of a class (extras "childBean" and "group", request 143): avatar, names, birth
 * date, private photos, the class the child is in, its parents (invite, unbind, restore), making
 * it inactive and deletion. EditChildHelper runs the requests and calls back here. The result
 * carries the child under "childBean" with "haschangedgroup" and "isDelete" (also after making it
 * inactive); after a parent was unbound the result code is REMOVE_BIND_CODE, so the students tab
 * reloads the class.
 */
public class EditChildActivity extends AvatarEditableActivity implements View.OnClickListener,
        InviteParentPopu.EditChildCallBack {

    public static final String CHILDBEAN = "childBean";
    public static final String GROUP = "group";
    public static final String HASCHANGEDGROUP = "haschangedgroup";
    public static final String ISDELETE = "isDelete";
    /**
     * Returned instead of RESULT_OK whenever a parent was removed while this screen was open, even
     * if the child was then deleted.
     */
    public static final int REMOVE_BIND_CODE = 1001;

    private EditText firstNameET;
    private EditText lastNameET;
    private TextView birthDateTV;
    private CheckBox privatePhotoCb;
    private Spinner groupSp;
    private Spinner restoreParentsSp;
    private ListView parentCodeList;
    private ParentCodeAdapter parentCodeAdapter;

    private ChildBean childBean;
    private RoomBean roomBean;
    private List<RoomBean> groups = new ArrayList<>();
    private EditChildHelper helper;
    /**
     * Kept in the saved state, so a recreated screen still reports an earlier removal.
     */
    private boolean hasRemovedBind = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_child);
        ActionBarUtil.configEditChild(this);
        widgetInit();
        // Saved state comes before the extras, so changes already made to childBean, such as
        // restored parents, survive recreation.
        Bundle source = savedInstanceState != null ? savedInstanceState : getIntent().getExtras();
        if (source != null) {
            childBean = source.getParcelable(CHILDBEAN);
            roomBean = source.getParcelable(GROUP);
            hasRemovedBind = source.getBoolean("hasRemovedBind", false);
        }
        // Without a class, the account's current one is used. The demo checks, the class spinner
        // and the moved-class flag all compare against it.
        if (roomBean == null) {
            roomBean = GlobalApplication.getInstance().getAccountBean().getCurrentRoombean();
        }
        // Created before loadGroups, which may ask it for the school's classes, and before any
        // spinner selection can reach helper.undoParent.
        helper = new EditChildHelper(this, progressDialog);
        initView();
        fillChild();
        loadGroups();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(CHILDBEAN, childBean);
        outState.putParcelable(GROUP, roomBean);
        outState.putBoolean("hasRemovedBind", hasRemovedBind);
    }

    private void initView() {
        firstNameET = (EditText) findViewById(R.id.editchild_first_name);
        lastNameET = (EditText) findViewById(R.id.editchild_last_name);
        birthDateTV = (TextView) findViewById(R.id.editchild_birth_date);
        privatePhotoCb = (CheckBox) findViewById(R.id.editchild_private_photo);
        groupSp = (Spinner) findViewById(R.id.editchild_group);
        restoreParentsSp = (Spinner) findViewById(R.id.editchild_restore_parents);
        parentCodeList = (ListView) findViewById(R.id.editchild_parent_codes);
        birthDateTV.setOnClickListener(this);
        findViewById(R.id.editchild_delete).setOnClickListener(this);
        View inactive = findViewById(R.id.editchild_inactive);
        inactive.setOnClickListener(this);
        if (Utility.isDemoClass(roomBean)) {
            // A demo class lives on this device only; the inactive children are on the server.
            inactive.setVisibility(View.GONE);
        }
        View inviteParent = findViewById(R.id.editchild_invite_parent);
        inviteParent.setOnClickListener(this);
        if (PropertyUtil.isCn()) {
            // The cn build names a child in one field and invites parents by phone here.
            lastNameET.setVisibility(View.GONE);
            privatePhotoCb.setVisibility(View.GONE);
        } else {
            inviteParent.setVisibility(View.GONE);
            parentCodeList.setVisibility(View.GONE);
        }
    }

    private void fillChild() {
        // With no child, the form and both parent lists stay empty.
        if (childBean == null) {
            return;
        }
        // The cn build shows the display name in its single field; other builds split the name
        // into first and last.
        if (PropertyUtil.isCn()) {
            firstNameET.setText(childBean.getChildName());
        } else {
            firstNameET.setText(childBean.getFirst_name());
            lastNameET.setText(childBean.getLast_name());
        }
        birthDateTV.setText(childBean.getBirth_date());
        privatePhotoCb.setChecked(childBean.isPrivate_photo());
        // headImage comes from AvatarEditableActivity and shows the child's current avatar URL.
        ImageLoaderUtil.getImageLoader().displayImage(childBean.getChildAvatar(), headImage,
                ImageLoaderUtil.createAvatarDisplayImageOptions());
        parentCodeAdapter = new ParentCodeAdapter(this, childBean, this);
        parentCodeList.setAdapter(parentCodeAdapter);
        initRestoreParents();
    }

    /**
     * Parents taken off the child can be restored from the spinner; its first row is a prompt.
     */
    private void initRestoreParents() {
        final ArrayList<ParentInChildBean> deletedParents = childBean.getDeletedParents();
        // initRestoreParents is called again after each restore; once the last removed parent is
        // back, the spinner is hidden.
        if (deletedParents.isEmpty()) {
            restoreParentsSp.setVisibility(View.GONE);
            return;
        }
        restoreParentsSp.setVisibility(View.VISIBLE);
        restoreParentsSp.setAdapter(new RestoreParentsAdapter(this, deletedParents));
        restoreParentsSp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the prompt, which the spinner also reports when it is first laid
                // out, so that position is skipped. Row 2 maps to deletedParents index 1.
                if (position > 0) {
                    helper.undoParent(deletedParents.get(position - 1).getId(), childBean.getChildId());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * The classes the child can move to: the school's classes from the server, or in a demo class
     * only the current one.
     */
    private void loadGroups() {
        CenterBean centerBean = GlobalApplication.getInstance().getmCurrentCenterBean();
        // The class's own center id is used first, then the current center's. With neither, the
        // list holds only the current class.
        String centerId = roomBean != null && roomBean.getCenter_id() != null ? roomBean.getCenter_id()
                : centerBean == null ? null : centerBean.getId();
        if (Utility.isDemoClass(roomBean) || TextUtils.isEmpty(centerId)) {
            List<RoomBean> onlyCurrent = new ArrayList<>();
            if (roomBean != null) {
                onlyCurrent.add(roomBean);
            }
            onGetRoomsSuccessfully(onlyCurrent);
        } else {
            helper.getGroupsFromNet(centerId);
        }
    }

    /**
     * Handles the school's classes and also the local one-class list. Nulls and inactive classes
     * are left out so that spinner positions match groups. For example, with classes A (inactive),
     * B and C and the child in C, groups holds B and C and position 1 is selected. If the child's
     * class is absent, the first class is selected.
     */
    public void onGetRoomsSuccessfully(List<RoomBean> roomBeens) {
        groups.clear();
        int selected = 0;
        List<String> names = new ArrayList<>();
        for (RoomBean room : roomBeens) {
            if (room == null || room.isInactive()) {
                continue;
            }
            if (roomBean != null && room.getGroup_id() != null && room.getGroup_id().equals(roomBean.getGroup_id())) {
                selected = groups.size();
            }
            groups.add(room);
            names.add(room.getGroup_name());
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, names);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        groupSp.setAdapter(adapter);
        groupSp.setSelection(selected);
    }

    /**
     * True when the class chosen in the spinner is not the one the child is in.
     */
    public boolean hasChangedGroup() {
        RoomBean selected = getSelectedGroup();
        // False when nothing is selected or when either group id needed for the comparison is
        // missing.
        return selected != null && roomBean != null && selected.getGroup_id() != null
                && !selected.getGroup_id().equals(roomBean.getGroup_id());
    }

    private RoomBean getSelectedGroup() {
        // An empty spinner reports INVALID_POSITION, which is -1, so null comes back.
        int position = groupSp.getSelectedItemPosition();
        return position >= 0 && position < groups.size() ? groups.get(position) : null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.editchild_birth_date:
                pickBirthDate();
                break;
            case R.id.editchild_delete:
                confirmDelete();
                break;
            case R.id.editchild_inactive:
                confirmInactive();
                break;
            case R.id.editchild_invite_parent:
                InviteParentPopu popu = new InviteParentPopu(this, childBean);
                // This screen is the popup's EditChildCallBack.
                popu.setCallback(this);
                popu.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
                break;
            default:
                break;
        }
    }

    private void pickBirthDate() {
        Calendar calendar = Calendar.getInstance();
        new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // Opens on today's date, not on the stored birth date. The 0-based month is
                // shifted by one and zero-padded, as with the period dates.
                birthDateTV.setText(String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, dayOfMonth));
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    /**
     * Deleting takes the child out of the class; in a demo class it only leaves the local data.
     */
    private void confirmDelete() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.dialog_button_delete)
                .setMessage(R.string.msg_delete_child)
                .setPositiveButton(R.string.dialog_button_yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // A demo child is only removed from the local store; otherwise the
                        // helper's request takes over.
                        if (Utility.isDemoClass(roomBean)) {
                            deleteChildSuccess(childBean);
                        } else {
                            helper.deleteChildFromNet(childBean);
                        }
                    }
                })
                .setNegativeButton(R.string.dialog_button_no, null)
                .create().show();
    }

    /**
     * Making a child inactive moves it to the school's inactive class, from where it can be
     * restored; the screen then closes as after a deletion.
     */
    private void confirmInactive() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.make_inactive)
                .setMessage(R.string.make_inactive_message)
                .setPositiveButton(R.string.dialog_button_yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Outside a demo class only, since the button is hidden there.
                        helper.changeChildToInactive(childBean);
                    }
                })
                .setNegativeButton(R.string.dialog_button_no, null)
                .create().show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.submit, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finishWithResult(false);
                break;
            case R.id.menu_submit:
                submit();
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        finishWithResult(false);
    }

    private void submit() {
        String firstName = firstNameET.getText().toString().trim();
        // Validation runs before any field of childBean changes, so a refused submit leaves the
        // child as it was.
        if (TextUtils.isEmpty(firstName)) {
            firstNameET.setError(getString(R.string.toast_Error_required));
            return;
        }
        String lastName = PropertyUtil.isCn() ? "" : lastNameET.getText().toString().trim();
        String displayName = TextUtils.isEmpty(lastName) ? firstName : firstName + " " + lastName;
        // The form is written into childBean itself, so these values travel in the result even if
        // the request later fails.
        childBean.setChildName(displayName, firstName, lastName);
        childBean.setBirth_date(birthDateTV.getText().toString());
        childBean.setPrivate_photo(privatePhotoCb.isChecked());
        RoomBean selected = getSelectedGroup();
        // Without a selected class, the child keeps its group id.
        if (selected != null) {
            childBean.setGroup_id(selected.getGroup_id());
        }
        // A demo child skips the server. Whether the empty body parses to nothing or throws, the
        // edited bean is what gets stored.
        if (Utility.isDemoClass(roomBean)) {
            onSubmitSuccess(childBean, "", null);
        } else if (getHeadBitmap() != null) {
            upLoadAvatar();
        } else {
            helper.uploadChild(childBean, null);
        }
    }

    @Override
    protected void upLoadAvatarSuccess(JSONObject json, String... params) {
        // The upload's id and public URL go into the child before it is sent.
        if (json != null) {
            childBean.setAvatar_id(json.optString("id"));
            childBean.setChildAvatar(json.optString("public_url"));
        }
        helper.uploadChild(childBean, json);
    }

    @Override
    protected void upLoadAvatarFailed(JSONObject json, String... params) {
        // A failed upload still sends the child, only without the new avatar fields.
        helper.uploadChild(childBean, json);
    }

    /**
     * The server's child, or the one sent when the answer carries none, is written to the local
     * classes before the screen closes.
     */
    public void onSubmitSuccess(ChildBean sent, String responseBody, JSONObject mediaResponse) {
        try {
            ChildBean saved = GsonParseUtil.parseBeanFromJson(responseBody, ChildBean.class);
            // An answer without a child id leaves the edited bean in place.
            if (saved != null && saved.getChildId() != null) {
                if (saved.getGroup_id() == null) {
                    saved.setGroup_id(sent.getGroup_id());
                }
                childBean = saved;
            }
        } catch (Exception e) {
            // A body that fails to parse falls back to the bean that was sent.
            childBean = sent;
        }
        // Whichever bean was chosen above is applied to the local store before the screen closes.
        helper.applyOnDB(childBean);
        finishWithResult(false);
    }

    /**
     * After a move, the child is stored under its new class.
     */
    public void saveTransfChildDB() {
        // The group id here is the one submit took from the spinner; "false" is passed for both
        // flags.
        StudentDBDao.insertStudentProfile(childBean.getGroup_id(), childBean.getChildId(),
                GsonParseUtil.getGson().toJson(childBean), "false", "false");
    }

    public void deleteChildSuccess(ChildBean deleted) {
        // The row is removed under the class the screen opened with, not the class chosen in the
        // spinner.
        StudentDBDao.deleteOneStudent(roomBean.getGroup_id(), deleted.getChildId());
        // Passing isDelete as true also forces haschangedgroup to false.
        finishWithResult(true);
    }

    public void onRestoreParentSuccess(String parentId) {
        ArrayList<ParentInChildBean> deletedParents = childBean.getDeletedParents();
        // The parent with that id moves from the removed list to the parents. An id that is not
        // found changes nothing, but the spinner is still rebuilt.
        for (int i = 0; i < deletedParents.size(); i++) {
            if (deletedParents.get(i).getId() != null && deletedParents.get(i).getId().equals(parentId)) {
                childBean.getParents().add(deletedParents.remove(i));
                break;
            }
        }
        initRestoreParents();
        ToastShowHelper.showToast(R.string.parent_restored, true, true);
    }

    public void undoChildSuccess() {
        ToastShowHelper.showToast(R.string.child_restored, true, true);
    }

    public void onUnDoSuccess(ChildBean restored) {
        // The restored child replaces the one being edited and is returned as an ordinary edit.
        childBean = restored;
        finishWithResult(false);
    }

    @Override
    public void InviteParents(List<ParentCodeBean> phone_num, ChildBean mChildBean) {
        // The new codes go into childBean, which the parent-code adapter was built on.
        childBean.addParentCodes(phone_num);
        parentCodeAdapter.notifyDataSetChanged();
    }

    @Override
    public void removeParents(ParentCodeBean currentParentCodeBean, ChildBean mChildBean) {
        childBean.removeParentCodes(childBean, currentParentCodeBean);
        parentCodeAdapter.notifyDataSetChanged();
        // From now on, finishWithResult returns REMOVE_BIND_CODE.
        hasRemovedBind = true;
    }

    public void showDialog() {
        ProgressDialogUtil.showLoading(progressDialog);
    }

    public void dismissProcessDialog() {
        ProgressDialogUtil.dismissDialog(progressDialog);
    }

    private void finishWithResult(boolean isDelete) {
        Intent intent = new Intent();
        intent.putExtra(CHILDBEAN, childBean);
        // Compares the returned child's group id with the class the screen opened with. For
        // example, a child opened in "12" and saved with "15" gives true, while a deletion or a
        // missing id gives false.
        intent.putExtra(HASCHANGEDGROUP, !isDelete && childBean != null && roomBean != null
                && childBean.getGroup_id() != null && !childBean.getGroup_id().equals(roomBean.getGroup_id()));
        intent.putExtra(ISDELETE, isDelete);
        setResult(hasRemovedBind ? REMOVE_BIND_CODE : RESULT_OK, intent);
        finish();
    }
}
