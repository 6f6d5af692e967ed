/*
 * Lists files for the user to pick as an attachment. onCreate builds the list, shows the loading
 * state and asks the presenter to gather the files. The presenter then answers through fillData.
 * The adapter is bound to the same list object that fillData refills, so notifying it redraws the
 * new contents.
 */
package com.lg.newbackend.ui.view.events;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lg.newbackend.R;
import com.lg.newbackend.bean.event.SelectFileResult;
import com.lg.newbackend.contract.FileSelectActivityContract;
import com.lg.newbackend.framework.ui.activity.base.MultistateActivity;
import com.lg.newbackend.framework.widger.CommonTitleBar;
import com.lg.newbackend.presenter.events.FileSelectActivityPresenter;
import com.lg.newbackend.ui.adapter.event.SelectFileAdapter;

import java.util.ArrayList;
import java.util.List;

public class FileSelectActivity extends MultistateActivity<FileSelectActivityPresenter> implements FileSelectActivityContract.View {

    private RecyclerView rv;
    private List<SelectFileResult> fileDatas;
    private SelectFileAdapter fileAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        showLoadingView();
        mPresenter.selectLocationFile();
    }

    private void initView() {
        rv = findViewById(R.id.rv);
        // Created before the adapter because the adapter is handed this very list, and fillData
        // later refills it in place.
        fileDatas = new ArrayList<>();
        fileAdapter = new SelectFileAdapter(R.layout.item_select_file_layout,fileDatas);
        rv.setLayoutManager(new LinearLayoutManager(context));
        rv.setAdapter(fileAdapter);
    }

    @Override
    public int getSuccessView() {
        return R.layout.activity_file_select;
    }

    @Override
    protected void initTitle(CommonTitleBar titleBar) {
        titleBar.getIvLeft().setImageResource(R.drawable.icon_back);
        titleBar.getTvTitleName().setText("Select attachment");
        titleBar.getIvRight1().setImageResource(R.drawable.btn_ok);
        titleBar.setOnViewClick(new CommonTitleBar.OnViewClick() {
            @Override
            public void leftClick() {
                super.leftClick();
                finish();
            }

            @Override
            public void rightClick1() {
                super.rightClick1();
            }
        });
    }

    @Override
    public void loadData() {

    }

    @Override
    protected FileSelectActivityPresenter initPresenter() {
        return new FileSelectActivityPresenter(context);
    }

    @Override
    public void fillData(List<SelectFileResult> fileData) {
        // Clearing and re-adding keeps the list object the adapter holds. Assigning a new list to
        // the field would leave the adapter showing the old one.
        fileDatas.clear();
        fileDatas.addAll(fileData);
        fileAdapter.notifyDataSetChanged();
    }

    public static void startFileSelectAct(Context context){
        // Launches with no extras. The file list is loaded after the screen starts.
        context.startActivity(new Intent(context,FileSelectActivity.class));
    }
}
