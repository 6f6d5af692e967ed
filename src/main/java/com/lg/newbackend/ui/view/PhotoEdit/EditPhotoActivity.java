/*
 * Shows a photo, whose path arrives in the "camera_path" extra, inside a MosaicView and lets the
 * user switch that view between model 0 and model 1, where a horizontal list adds sticker items to
 * it. The list works at two levels: first category thumbnails, then the stickers of the tapped
 * category, with a back button to return. On confirm, a worker thread renders the view to a
 * bitmap, writes it as a JPEG under GlobalConstant.TEMP_PATH and sets the result path under
 * RESULT. A main-thread handler then closes the dialog, releases the view and finishes. initView
 * must run before initMasaicView, because the second uses the mosaic field the first assigns.
 */
package com.lg.newbackend.ui.view.PhotoEdit;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.CheckedTextView;
import android.widget.ImageButton;

import com.lg.newbackend.R;
import com.lg.newbackend.global.GlobalConstant;
import com.lg.newbackend.support.helper.ToastShowHelper;
import com.lg.newbackend.support.mosaic.MosaicView;
import com.lg.newbackend.support.operate.ImageObject;
import com.lg.newbackend.support.operate.OperateUtils;
import com.lg.newbackend.support.shareprefernceshelper.SharePrefernceUtil;
import com.lg.newbackend.support.utility.BitmapUtil;
import com.lg.newbackend.ui.adapter.PhotoEdit.FunFrameAdapter;
import com.lg.newbackend.ui.view.dialog.report.CustomProgressDialog;
import com.lg.newbackend.ui.view.sign.BaseActivity;
import com.linj.FileOperateUtil;

import it.sephiroth.android.library.widget.AdapterView;
import it.sephiroth.android.library.widget.HListView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 拍照返回修图界面
 */
public class EditPhotoActivity extends BaseActivity implements View.OnClickListener {
    private ImageButton btn_cancel, btn_ok;
    private MosaicView mosaic;
    private CheckedTextView pictrue_filter;
    private CheckedTextView fun_frame;
    private HListView horizontalListView;
    private FunFrameAdapter adapter;
    /**
     * Category row shown first; tapping position i of this array swaps the list to images(i+1), so
     * its order must match the switch in the item click handler.
     */
    public static final int[] images = {R.drawable.birthday0, R.drawable.christmas0,
            R.drawable.new_year0, R.drawable.frame_1, R.drawable.happy};
    public static final int[] images1 = {R.drawable.birthday, R.drawable.birthday3,
            R.drawable.birthday5, R.drawable.birthday6, R.drawable.birthday7};
    public static final int[] images2 = {R.drawable.christmas1, R.drawable.christmas4,
            R.drawable.christmas7, R.drawable.christmas9, R.drawable.christmas11,
            R.drawable.christmas13};
    public static final int[] images3 = {R.drawable.new_year1, R.drawable.new_year2, R.drawable.new_year5};
    public static final int[] images4 = {R.drawable.frame_1, R.drawable.frame_2, R.drawable.frame_3, R.drawable.frame_4};
    public static final int[] images5 = {R.drawable.happy, R.drawable.role_model, R.drawable.shy, R.drawable.smile, R.drawable.super1};
    OperateUtils operateUtils;
    private String camera_path = "";
    /**
     * Kept so onDestroy can recycle the bitmap handed to the mosaic view.
     */
    public Bitmap srcBitmap = null;
    //正在加载的对话框
    CustomProgressDialog dialog;
    private View instructionView;
    private View fun_frame_layout;
    /**
     * Extra key under which the saved file path is returned with RESULT_OK.
     */
    public static final String RESULT = "path";

    /**
     * Preference flag in the "showCases" store; it reads false until closeInstruction stores true.
     */
    public static final String SHOW_PICTURE_INSTURCTION = "hasShowPictureFilter";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, so this precedes
        // setContentView.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.edit_photo);
        Log.i("mlee", "编辑页面启动了");
        camera_path = getIntent().getStringExtra("camera_path");
        Log.d("TAG", "圖片地址：" + camera_path);
        if (camera_path != null && camera_path.startsWith("file:////")) {
            camera_path = camera_path.replace("file:////", "/");
        }
        operateUtils = new OperateUtils(this);
        initView();
        initMasaicView();

    }

    /**
     * 初始化马赛克View
     */
    private void initMasaicView() {
        //初始化图片
        srcBitmap = BitmapUtil.getImage(camera_path);
        // A null decode, for example from a bad path, shows the out-of-memory toast and closes the
        // screen instead of showing an empty editor.
        if (null != srcBitmap) {
            mosaic.setSourceBitmap(srcBitmap);
            mosaic.setModel(0);
            mosaic.setMultiAdd(true);
        } else {
            ToastShowHelper.showToast(R.string.out_of_memory_error, true, true);
            EditPhotoActivity.this.finish();
        }
    }

    /**
     * 初始化相关视图
     */
    private void initView() {
        btn_ok = (ImageButton) findViewById(R.id.btn_ok);
        btn_cancel = (ImageButton) findViewById(R.id.btn_cancel);
        btn_ok.setOnClickListener(this);
        btn_cancel.setOnClickListener(this);
        mosaic = (MosaicView) findViewById(R.id.mosaic);

        pictrue_filter = (CheckedTextView) findViewById(R.id.pictrue_filter);
        fun_frame = (CheckedTextView) findViewById(R.id.fun_frame);

        instructionView = findViewById(R.id.instruction_layout);
        fun_frame_layout = findViewById(R.id.fun_frame_layout);
        horizontalListView = (HListView) findViewById(R.id.horizontalListView);
        // The adapter starts on the category thumbnails; backToFunFrame restores the same array.
        adapter = new FunFrameAdapter(EditPhotoActivity.this, images);
        horizontalListView.setAdapter(adapter);

        // The instruction overlay is shown on every launch until the user closes it once.
        if (SharePrefernceUtil.getBoolean("showCases",SHOW_PICTURE_INSTURCTION,false)){
            instructionView.setVisibility(View.GONE);
        }else {
            instructionView.setVisibility(View.VISIBLE);
        }

        pictrue_filter.setOnClickListener(this);
        fun_frame.setOnClickListener(this);

        horizontalListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // In sticker mode a tap adds the tapped drawable to the photo; in category mode
                // the position picks a sticker set, e.g. position 2 loads images3 with its three
                // drawables, then switches to sticker mode, scrolls to the start and shows the
                // back button.
                if (adapter.isCanAdd()) {
                    addpic((Integer) adapter.getItem(position));
                } else {
                    switch (position) {
                        case 0:
                            adapter.setResIds(images1);
                            break;
                        case 1:
                            adapter.setResIds(images2);
                            break;
                        case 2:
                            adapter.setResIds(images3);
                            break;
                        case 3:
                            adapter.setResIds(images4);
                            break;
                        case 4:
                            adapter.setResIds(images5);
                            break;
                        default:
                            break;
                    }
                    adapter.setCanAdd(true);
                    adapter.notifyDataSetChanged();
                    horizontalListView.setSelection(0);
                    findViewById(R.id.backButton).setVisibility(View.VISIBLE);
                }

            }
        });

    }

    /**
     * 保存按钮响应动作
     */
    private void btnSave() {
        // The dialog is created and shown on the UI thread before the worker starts; only the
        // handler dismisses it.
        dialog = new CustomProgressDialog(EditPhotoActivity.this);
        dialog.setAttr(R.string.progressdialog_loading);
        dialog.show();
        new Thread() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                //转换成图片
                bitmap = mosaic.getMosaicBitmap();
                if (bitmap != null) {
                    String path = GlobalConstant.TEMP_PATH + File.separator + FileOperateUtil.createFileName(".jpg");
                    // saveBitmap can return null or an empty string, and that value is still put
                    // into the result intent.
                    path = saveBitmap(bitmap, path);
                    Intent intent = new Intent();
                    intent.putExtra(RESULT, path);
                    EditPhotoActivity.this.setResult(RESULT_OK, intent);
                    // The rendered copy is recycled once written; srcBitmap is left for onDestroy.
                    if (null != bitmap && !bitmap.isRecycled()) {
                        bitmap.recycle();
                        bitmap = null;
                    }
                }
                //通知UI线程关闭对话框并结束页面
                handler.sendEmptyMessage(0);
            }
        }.start();

    }

    /**
     * 获取图片
     *
     * @param view
     * @return
     */
    public Bitmap getBitmapByView(View view) {
        Log.d("TAG", "马赛克图片宽：" + view.getWidth());
        Log.d("TAG", "马赛克图片高：" + view.getHeight());
        // Allocates a full ARGB_8888 bitmap the size of the view and draws the view into it; a
        // view not yet laid out has zero size, and createBitmap rejects that.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        bitmap.setHasAlpha(true);
        Canvas c = new Canvas(bitmap);
        view.draw(c);
        return bitmap;
    }

    /**
     * 设置透明度
     *
     * @param sourceImg
     * @param number    透明度
     * @return
     */
    public static Bitmap getTransparentBitmap(Bitmap sourceImg, int number) {
        int[] argb = new int[sourceImg.getWidth() * sourceImg.getHeight()];
        sourceImg.getPixels(argb, 0, sourceImg.getWidth(), 0, 0, sourceImg.getWidth(), sourceImg.getHeight());// 获得图片的ARGB值;
        // Converts a percentage to an alpha byte with integer division, e.g. 50 gives 50*255/100 =
        // 127 and 100 gives 255.
        number = number * 255 / 100;
        for (int i = 0; i < argb.length; i++) {
            // Keeps each pixel's RGB bits and replaces only its alpha byte, so every pixel ends up
            // with the same alpha.
            argb[i] = (number << 24) | (argb[i] & 0x00FFFFFF);// 修改透明度字节的值
        }
        // Returns a new bitmap; the bitmap passed in is neither changed nor recycled.
        sourceImg = Bitmap.createBitmap(argb, sourceImg.getWidth(), sourceImg.getHeight(), Bitmap.Config.ARGB_8888);
        return sourceImg;
    }

    /**
     * 保存图片
     *
     * @param bitmap
     * @param path
     * @return
     */
    public String saveBitmap(Bitmap bitmap, String path) {
        String SDState = Environment.getExternalStorageState();
        // Nothing is written unless external storage is mounted; otherwise the method returns
        // null.
        if (SDState.equals(Environment.MEDIA_MOUNTED)) {
            File file = new File(GlobalConstant.TEMP_PATH);// 创建保存图片的目录
            if (!file.exists()) {
                // mkdir creates only the last directory level, so the parent of TEMP_PATH has to
                // exist already.
                file.mkdir();
            }
            if (null == path) {
                // A null path returns an empty string, while a failed compress or an IOException
                // returns null.
                return "";
            }
            File myCaptureFile = new File(path);
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(myCaptureFile);
                // 压缩方式
                if (bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos)) {
                    fos.flush();
                    fos.close();
                    return myCaptureFile.getAbsolutePath();
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // The stream is closed here whatever the outcome, including after an exception.
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return null;
    }

    private void addpic(int resId) {
        // Decodes the drawable at full resource size, then wraps it in an ImageObject for the
        // mosaic view to draw.
        Bitmap b = BitmapFactory.decodeResource(getResources(), resId);
        ImageObject item = operateUtils.getImageObject(b, mosaic, 5, 150, 100);
        mosaic.addItem(item);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_ok:
                btnSave();
                break;
            case R.id.btn_cancel:
                finish();
                break;
            case R.id.pictrue_filter:
                // Selecting the first tab sets model 0, calls save on the view and hides the
                // sticker list.
                mosaic.setModel(0);
                mosaic.save();
                pictrue_filter.setChecked(true);
                fun_frame.setChecked(false);
                fun_frame_layout.setVisibility(View.GONE);
                break;
            case R.id.fun_frame:
                // The two tabs act as a pair: each one checks itself, unchecks the other and sets
                // the visibility of the sticker list.
                mosaic.setModel(1);
                pictrue_filter.setChecked(false);
                fun_frame.setChecked(true);
                fun_frame_layout.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Recycled only if still live, since the view may hold the last reference.
        if (null != srcBitmap && !srcBitmap.isRecycled()) {
            srcBitmap.recycle();
        }
    }

    /**
     * 处理加载中对话框的执行
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            //结束等待对话框
            dialog.dismiss();
            mosaic.release();
            EditPhotoActivity.this.finish();
        }
    };

    public void closeInstruction(View view){
        instructionView.setVisibility(View.GONE);
        // Persists the flag that initView reads, so later launches keep the overlay hidden.
        SharePrefernceUtil.putBoolean("showCases",SHOW_PICTURE_INSTURCTION,true);
    }
    public void backToFunFrame(View view){
        adapter.setResIds(images);
        // Resets the list to category mode, hides the tapped view (the back button) and scrolls
        // back to the first item.
        adapter.setCanAdd(false);
        adapter.notifyDataSetChanged();
        view.setVisibility(View.GONE);
        horizontalListView.setSelection(0);
    }
}
