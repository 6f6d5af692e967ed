/*
 * Shows the device's local media grouped by folder and lets the user pick files through
 * AlbumDetailActivity, returning the picks to whoever started this screen. onCreate registers a
 * callback on the shared AlbumHelper and then calls initData. If the helper is still scanning, a
 * progress dialog waits for initFinish; otherwise the folders load at once and the Camera folder
 * may open straight away. checkedItems goes to the detail screen with each folder and is replaced
 * by the list that comes back. When the detail screen reports a finish, or the user presses home,
 * the selection is returned with RESULT_OK.
 */
package com.lg.newbackend.ui.view.album;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lg.newbackend.R;
import com.lg.newbackend.bean.album.LocalFileBean;
import com.lg.newbackend.support.helper.ToastShowHelper;
import com.lg.newbackend.support.helper.albumHelper.AlbumHelper;
import com.lg.newbackend.support.utility.ActionBarUtil;
import com.lg.newbackend.support.utility.ProgressDialogUtil;
import com.lg.newbackend.support.utility.PropertyUtil;
import com.lg.newbackend.ui.adapter.album.FolderAdapter;
import com.lg.newbackend.ui.view.dialog.report.CustomProgressDialog;
import com.lg.newbackend.ui.view.sign.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AlbumActivity extends BaseActivity {

    private ListView albumList;
    /**
     * Folder name mapped to that folder's files. It starts empty and removeVideos replaces it with
     * one of the helper's maps.
     */
    private Map<String, List<LocalFileBean>> localFiles = new HashMap<>();
    /**
     * The selection so far. It is sent into every detail screen and replaced by the list each one
     * returns, so picks carry over between folders.
     */
    private ArrayList<LocalFileBean> checkedItems = new ArrayList<>();
    private int iCheckCount;
    /**
     * Filled from the key set of localFiles in removeVideos; a list row's position is used as an
     * index into it.
     */
    private List<String> folderNames = new ArrayList<>();
    private AlbumHelper albumHelper;
    private CustomProgressDialog progressDialog;
    private int videoNum;
    /**
     * 选择图片最大数量
     */
    private int pictureCountMax = 4;
    /**
     * Runs when the helper finishes scanning. It loads the folders but does not call goToCamera,
     * so only the immediate path in initData jumps to the Camera folder.
     */
    private AlbumHelper.AlbumCallBack albumCallBack = new AlbumHelper.AlbumCallBack() {
        @Override
        public void initFinish(boolean isSuccess) {

            ProgressDialogUtil.dismissDialog(progressDialog);
            removeVideos();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_local_album);
        //配置ActionBar
        ActionBarUtil.configAlbum(this);
        albumList = (ListView) findViewById(R.id.local_album_list);
        // The callback is registered before initData, so a scan that is still running can report
        // back to this screen.
        albumHelper = AlbumHelper.getInstance(this);
        albumHelper.setCallback(albumCallBack);
        albumList.setOnItemClickListener(itemListener);
        initData();
    }

    /**
     * 图片按文件夹显示
     */
    private void initData() {
        if (!PropertyUtil.isCn()) {
            pictureCountMax = 4;
        }
        // The limit defaults to 4 and VIDEO_NUM defaults to 0 when the caller leaves them out;
        // removeVideos uses both values.
        iCheckCount = this.getIntent().getIntExtra(AlbumDetailActivity.CHIECKCOUNT, 4);
        videoNum = this.getIntent().getIntExtra(AlbumDetailActivity.VIDEO_NUM, 0);
        Log.d("BaseActivity", "获取到的选择图片最大数量为：" + iCheckCount);
        Log.d("BaseActivity", "albumHelper.getIsRuning()=" + albumHelper.getIsRuning());
        // While a scan is running the maps are not ready yet, so loading is left to albumCallBack.
        if (albumHelper.getIsRuning()) {
            progressDialog = new CustomProgressDialog(this);
            ProgressDialogUtil.showLoading(progressDialog);
        } else {
            removeVideos();
            Log.d("BaseActivity", "获取到的文件个数为：" + localFiles.size());
            goToCamera();

        }

    }

    private void goToCamera() {
        // When the allowed count equals pictureCountMax (4), the folder list stays open. For
        // example, iCheckCount 3 with a folder named "Camera" opens that folder directly.
        if (iCheckCount == pictureCountMax) {
            return;
        }
        //如果有相机，直接跳转到相机
        for (int i = 0; i < folderNames.size(); i++) {
            if ("Camera".equals(folderNames.get(i))) {
                goToSelected("Camera");
            }
        }
    }

    //根据视频参数决定是否加载包含视频的文件夹
    private void removeVideos() {
        // A videoNum of -1 hides videos unless the allowed count is 4, 0 shows all files, and 1
        // hides videos. Any other value leaves localFiles and folderNames as they were.
        if (videoNum == -1) {
            if (iCheckCount != pictureCountMax) {
                localFiles = albumHelper.getFolderMapNoVideo();
                folderNames.addAll(localFiles.keySet());
            } else {
                localFiles = albumHelper.getFolderMap();
                folderNames.addAll(localFiles.keySet());
            }
        } else if (videoNum == 0) {
            localFiles = albumHelper.getFolderMap();
            folderNames.addAll(localFiles.keySet());//获取文件夹名称列表
        } else if (videoNum == 1) {
            localFiles = albumHelper.getFolderMapNoVideo();
            folderNames.addAll(localFiles.keySet());
        }
        // If the adapter throws, the error is only logged and the list has no adapter.
        try {
            FolderAdapter adapter = new FolderAdapter(this, localFiles);
            albumList.setAdapter(adapter);
        } catch (Exception e) {
            Log.e("BaseActivity", "相册加载完成后错误，错误信息为：" + e.getMessage());
        }
    }

    //相册选择监听事件
    private AdapterView.OnItemClickListener itemListener = new AdapterView.OnItemClickListener() {
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            String folder = folderNames.get(position);
            // A folder with no files shows a toast instead of opening the detail screen.
            if (localFiles.get(folder).size() == 0) {
                ToastShowHelper.showToast("No files", true, false);
            } else {
                goToSelected(folder);
            }

        }
    };

    private void goToSelected(String folder) {
        Intent intent = new Intent(AlbumActivity.this, AlbumDetailActivity.class);
        //过去选择的图片
        intent.putExtra(AlbumDetailActivity.CHECKITEMS, checkedItems);
        //允许选择图片最大数
        intent.putExtra(AlbumDetailActivity.CHIECKCOUNT, iCheckCount);
        //当前选中的相册名字
        intent.putExtra(AlbumDetailActivity.ALBUMNAME, folder);
        // onActivityResult checks for this same request code, 165.
        startActivityForResult(intent, 165);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The home case falls through to default's break and then calls super, after
            // finishActivity has already set the result.
            case android.R.id.home:
                finishActivity();
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * 这里主要是为了接收从相册详情返回的信息：图片选择后的结果
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null data throws before the clear and is caught, so checkedItems stays as it was. A
        // missing list throws only after the clear, so checkedItems ends up empty.
        if (requestCode == 165) {
            try {
                ArrayList<LocalFileBean> temp = data.getParcelableArrayListExtra(
                        AlbumDetailActivity.CHECKITEMS);
                Boolean isFinish = data.getBooleanExtra(AlbumDetailActivity.ISFINISH, false);
                checkedItems.clear();
                checkedItems.addAll(temp);
                // isFinish is true only when the detail screen's finish button was used; back
                // leaves this list open with the updated selection.
                if (isFinish) {
                    finishActivity();
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("BaseActivity", "返回本地图片选择错误，原因为：" + e.getMessage());
            }

        }
    }

    /**
     * 退出相册管理,返回选择的图片
     */
    private void finishActivity() {
        Intent intent = new Intent();
        intent.putExtra(AlbumDetailActivity.CHECKITEMS, checkedItems);
        // The caller always receives RESULT_OK, even with an empty selection.
        setResult(RESULT_OK, intent);
        finish();
    }


}
