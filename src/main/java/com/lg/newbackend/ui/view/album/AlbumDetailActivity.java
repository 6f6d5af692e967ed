/*
 * Shows the files of one album folder in a grid and lets the user check up to a given number of
 * them. The incoming selection, limit and folder name come from the intent, or from the saved
 * state after a recreate. The grid adapter shares the selection list and reports count changes
 * through callBack, which relabels and enables the finish button. Finish, back and the system back
 * key all end in finishActivity. It drops selected files that no longer exist and returns the list
 * with an ISFINISH flag, which tells AlbumActivity whether to close as well.
 */
package com.lg.newbackend.ui.view.album;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.learninggenie.publicmodel.utils.ToastUtils;
import com.lg.newbackend.R;
import com.lg.newbackend.bean.album.LocalFileBean;
import com.lg.newbackend.global.RequestOrResultCodeConstant;
import com.lg.newbackend.support.editvideo.ExtractVideoInfoUtil;
import com.lg.newbackend.support.helper.albumHelper.AlbumHelper;
import com.lg.newbackend.ui.adapter.album.AlbumGridAdapter;
import com.lg.newbackend.ui.view.sign.BaseActivity;

import java.io.File;
import java.util.ArrayList;

public class AlbumDetailActivity extends BaseActivity {
    /**
     * Intent and bundle keys shared with AlbumActivity, which puts CHECKITEMS, CHIECKCOUNT and
     * ALBUMNAME and reads VIDEO_NUM.
     */
    public static final String ALBUMDETAIL = "albumDetail";
    public static final String CHIECKCOUNT = "checkCount";
    public static final String ISFINISH = "isFinish";
    public static final String CHECKITEMS = "checkItems";
    public static final String ALBUMNAME = "AlbumName";

    public static final  String VIDEO_PATH="videoPath";
    public static final  String VIDEO_NUM="videoNum";//录制视频次数
    private GridView gridView;
    private TextView backBtn;
    private TextView finishBtn;
    private TextView titleTv;
    /**
     * Files of the shown folder, taken from AlbumHelper or the saved state and saved again in
     * onSaveInstanceState.
     */
    private ArrayList<LocalFileBean> currentFolder = new ArrayList<>();
    /**
     * The same list object is given to the grid adapter and read by the finish logic and callBack.
     */
    private ArrayList<LocalFileBean> checkedItems = new ArrayList<>();
    private AlbumGridAdapter gridAdapter;
    private String albumName;
    /**
     * Maximum number of checked items, passed to the adapter and shown as the denominator on the
     * finish button.
     */
    private int iCheckCount = 4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_album_detail);
        gridView = (GridView) findViewById(R.id.gridview);
        backBtn = (TextView) findViewById(R.id.back);
        finishBtn = (TextView) findViewById(R.id.album_finish);
        titleTv = (TextView) findViewById(R.id.title);
        backBtn.setOnClickListener(listener);
        finishBtn.setOnClickListener(listener);
        // The button stays disabled and dimmed until setCheckFile reports a nonzero count.
        finishBtn.setEnabled(false);
        finishBtn.setAlpha((float) 0.2);
        initData(savedInstanceState);

    }

    private void initData(Bundle savedInstanceState) {
        // A null bundle means a fresh start, so the values come from the intent; otherwise they
        // come from the keys written by onSaveInstanceState.
        if (savedInstanceState == null) {
            try {
                checkedItems = this.getIntent().getParcelableArrayListExtra(CHECKITEMS);
                iCheckCount = this.getIntent().getIntExtra(CHIECKCOUNT, 4);
                albumName = this.getIntent().getStringExtra(ALBUMNAME);
                currentFolder = AlbumHelper.getInstance(this)
                        .getFolderList(albumName);
                Log.d("TAG", "读取到的文件个数为：" + currentFolder.size());
            } catch (Exception e) {
                // On failure the title falls back to the album string resource, and currentFolder
                // keeps whatever it held before the throw.
                albumName = getString(R.string.action_album);
                e.printStackTrace();
                Log.e("BaseActivity", "图片显示出错，错误信息为：" + e.getMessage());
            }

        } else {
            iCheckCount = savedInstanceState.getInt(CHIECKCOUNT, 4);
            currentFolder = savedInstanceState.getParcelableArrayList(ALBUMDETAIL);
            checkedItems = savedInstanceState.getParcelableArrayList(CHECKITEMS);
            albumName = savedInstanceState.getString(ALBUMNAME);
        }
        titleTv.setText(albumName);
        gridAdapter = new AlbumGridAdapter(this, currentFolder, checkedItems);
        gridView.setAdapter(gridAdapter);
        // The limit goes to the adapter along with the callback, so the adapter can enforce it and
        // report the count.
        gridAdapter.setCheckCallBack(callBack, iCheckCount);
    }


    private View.OnClickListener listener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.back:
                    finishActivity(false);
                    break;
                case R.id.album_finish:
                    //只选了一个视频时，超过时长则提示，否则返回选择结果
                    LocalFileBean videoTemp = null;
                    // Only the first selected path ending in ".mp4" is taken as the video.
                    for (int i = 0; i < checkedItems.size(); i++) {
                        if (checkedItems.get(i).getFilePath().endsWith(".mp4")) {
                            videoTemp = checkedItems.get(i);
                            break;
                        }
                    }
                    if (videoTemp != null) {

                        // The length is checked only when that video is the sole selection.
                        // Getting 30000 from getVideoLength gives the tip toast and the screen
                        // stays open, while 15000 returns the selection.
                        if (checkedItems.size() == 1) {
                            ExtractVideoInfoUtil extractVideoInfoUtil = new ExtractVideoInfoUtil(videoTemp.getFilePath());
                            long duration = Long.valueOf(extractVideoInfoUtil.getVideoLength());
                            if (duration > 21000) {
                                ToastUtils.showToast(AlbumDetailActivity.this, getResources().getString(R.string.tips_video_time));
                            } else {
                                finishActivity(true);
                            }
                        } else {
                            finishActivity(true);
                        }
                    } else {
                        finishActivity(true);
                    }

                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 向相册返回信息
     * checkedItems：选择的图片
     * isFinish 是否点击了完成按钮
     *
     * @param isFinish
     */
    private void finishActivity(Boolean isFinish) {
        Intent intent = new Intent();
        intent.putExtra(CHECKITEMS, checkedItems);
        // Missing files are removed in place, and i is stepped back so the element that shifts
        // into slot i is checked too. With [a (missing), b], a is removed, i goes to -1 then to 0,
        // and b is checked.
        for (int i = 0; i < checkedItems.size(); i++) {
            File file = new File(checkedItems.get(i).getFilePath());
            if (!file.exists()) {

                checkedItems.remove(i);
                i--;
                Toast toast = Toast.makeText(this, R.string.cant_find_pictures,
                        Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        }
        // false from back and true from finish tell AlbumActivity whether to close as well.
        intent.putExtra(ISFINISH, isFinish);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * 向相册返回信息
     * checkedItems：选择的图片
     * isFinish 是否点击了完成按钮
     *
     * @param isFinish
     */
    private void finishActivityClipVideo(Boolean isFinish, String filePath) {
        Intent intent = new Intent();
        // checkedItems must not be empty here: the first item's path is replaced by the path from
        // the result before the existence check.
        checkedItems.get(0).setFilePath(filePath);
        intent.putExtra(CHECKITEMS, checkedItems);
        for (int i = 0; i < checkedItems.size(); i++) {
            File file = new File(checkedItems.get(i).getFilePath());
            if (!file.exists()) {

                checkedItems.remove(i);
                i--;
                Toast toast = Toast.makeText(this, R.string.cant_find_pictures,
                        Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        }
        intent.putExtra(ISFINISH, isFinish);
        setResult(RESULT_OK, intent);
        finish();
    }

    private AlbumGridAdapter.CheckCallBack callBack = new AlbumGridAdapter.CheckCallBack() {

        @Override
        public void setCheckFile(int checkCount) {
            // Called by the grid adapter with the current number of checked items.
            String finish = getAlbumString(R.string.action_finish);
            if (checkCount == 0) {
                finishBtn.setText(finish);
                finishBtn.setAlpha((float) 0.3);
                finishBtn.setEnabled(false);
            } else {

                // When the first checked item has a type set, the button reads 1 of 1 whatever the
                // count. Otherwise checkCount 2 with iCheckCount 4 formats album_finish with 2 and
                // 4.
                if (!TextUtils.isEmpty(checkedItems.get(0).getType())) {
                    String str = finish + String.format(getAlbumString(R.string.album_finish), 1, 1);
                    finishBtn.setText(str);
                    finishBtn.setAlpha(1);
                    finishBtn.setEnabled(true);
                } else {
                    String str = finish + String.format(getAlbumString(R.string.album_finish), checkCount, iCheckCount);
                    finishBtn.setText(str);
                    finishBtn.setAlpha(1);
                    finishBtn.setEnabled(true);
                }
            }
        }
    };

    /**
     * 这里主要保存全局变量
     *
     * @param outState
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys match the restore branch of initData.
        outState.putParcelableArrayList(ALBUMDETAIL, currentFolder);
        outState.putParcelableArrayList(CHECKITEMS, checkedItems);
        outState.putInt(CHIECKCOUNT, iCheckCount);
        outState.putString(ALBUMNAME, albumName);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each result code is handled only by its value; requestCode is not checked.
        if (resultCode == RequestOrResultCodeConstant.EDTI_VIDEO_SUCCESS_RESULTCODE) {
            // When data is null, finishActivityClipVideo gets an empty path.
            String temp = "";
            if (data != null) {
                temp = data.getStringExtra("resultPath");
            }
            finishActivityClipVideo(true, temp);
        } else if (resultCode == RequestOrResultCodeConstant.EDTI_VIDEO_FAILUER_RESULTCODE) {
            Toast.makeText(this, getResources().getString(R.string.video_is_corrupted), Toast.LENGTH_SHORT).show();
            // This branch finishes without calling setResult.
            finish();
        } else if (resultCode == RequestOrResultCodeConstant.NOT_EDTI_VIDEO_RESULTCODE) {

            // The selection is kept and only the grid is redrawn.
            gridAdapter.notifyDataSetChanged();
        }
    }


    /**
     * 按下返回键的时候把选中的列表传过去
     */
    @Override
    public void onBackPressed() {
        // Back returns the current selection with isFinish false instead of the default behaviour.
        finishActivity(false);
    }


    private String getAlbumString(int id) {
        String result = getString(id);

        // Guarantees a non-null string for concatenation in setCheckFile.
        if (TextUtils.isEmpty(result)) {
            result = "";
        }

        return result;
    }
}
