package com.lg.newbackend.ui.view.more;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.GridView;

import com.lg.newbackend.R;
import com.lg.newbackend.bean.V2_5.CenterBean;
import com.lg.newbackend.bean.V2_5.RoomBean;
import com.lg.newbackend.global.GlobalApplication;
import com.lg.newbackend.global.RequestOrResultCodeConstant;
import com.lg.newbackend.support.database.dao.RoomDao;
import com.lg.newbackend.support.utility.ActionBarUtil;
import com.lg.newbackend.ui.adapter.sign.ClassAdapter;
import com.lg.newbackend.ui.view.sign.AddClassActivity;
import com.lg.newbackend.ui.view.sign.BaseActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The classes of the school picked in SchoolsActivity (the "centerBean" extra). A class opens the
 * home screen on it; the owner's "add" cell and menu item add a class to this school, after which
 * the classes are read again from the stored school.
 */
public class ClassActivity extends BaseActivity {

    private CenterBean centerBean;
    private List<RoomBean> groupList = new ArrayList<>();
    private ClassAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class_of_school);
        ActionBarUtil.configClass(this);
        centerBean = savedInstanceState != null ? (CenterBean) savedInstanceState.getParcelable("centerBean")
                : (CenterBean) getIntent().getParcelableExtra("centerBean");
        if (centerBean == null) {
            centerBean = GlobalApplication.getInstance().getmCurrentCenterBean();
        }
        GridView gridView = (GridView) findViewById(R.id.class_of_school_grid);
        adapter = new ClassAdapter(this, groupList, centerBean);
        gridView.setAdapter(adapter);
        showGroups(centerBean == null ? null : centerBean.getGroups());
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("centerBean", centerBean);
    }

    private void showGroups(List<RoomBean> groups) {
        groupList.clear();
        if (groups != null) {
            groupList.addAll(groups);
        }
        groupList.removeAll(Collections.singleton(null));
        Collections.sort(groupList);
        if (isOwner()) {
            // The trailing null is the "add class" cell.
            groupList.add(null);
        }
        adapter.notifyDataSetChanged();
    }

    private boolean isOwner() {
        return GlobalApplication.getInstance().getAccountBean() != null
                && GlobalApplication.getInstance().getAccountBean().isOwner();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (isOwner()) {
            getMenuInflater().inflate(R.menu.addonly, menu);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        } else if (item.getItemId() == R.id.menu_add) {
            startActivityForResult(new Intent(this, AddClassActivity.class), RequestOrResultCodeConstant.REQUSETCODE_ADDCLASS);
        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RequestOrResultCodeConstant.REQUSETCODE_ADDCLASS && centerBean != null) {
            CenterBean stored = RoomDao.getCentersByUserAndCenterId(GlobalApplication.getInstance().getUserId_2(), centerBean.getId());
            if (stored != null) {
                centerBean = stored;
                showGroups(stored.getGroups());
            }
        }
    }
}
