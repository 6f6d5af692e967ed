/*
 * Shows an event's title, times, location, check-in window and QR code image, all read from
 * EventDetail JSON passed in the launch intent. It also lets the user save that panel to the
 * gallery. The download button goes through checkPermissions, which either requests storage access
 * or, when access is held, calls the presenter and stores a bitmap of the message panel.
 * onRequestPermissionsResult repeats that save after a full grant. getEventDetail parses the
 * intent extra anew on every call.
 */
package com.lg.newbackend.ui.view.events;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.lg.newbackend.R;
import com.lg.newbackend.bean.event.EventDetail;
import com.lg.newbackend.contract.QRCodeActivityContract;
import com.lg.newbackend.framework.ui.activity.base.MultistateActivity;
import com.lg.newbackend.framework.utils.ImgUtils;
import com.lg.newbackend.framework.widger.CommonTitleBar;
import com.lg.newbackend.presenter.QRCodeActivityPresenter;
import com.lg.newbackend.support.utility.DateAndTimeUtility;

public class QRCodeAct extends MultistateActivity<QRCodeActivityPresenter> implements QRCodeActivityContract.View {
    private TextView tvEventTitle;
    private TextView tvEvnetTime;
    private TextView tvEventAdd;
    private ImageView ivQRCode;
    private TextView tvTime;
    private Button btnDown;
    /**
     * Panel captured by screenShot. Its drawing becomes the saved image.
     */
    private LinearLayout llMsg;

    /**
     * Extra key shared by startQRCodeAct, which writes the JSON, and getEventDetail, which reads
     * it.
     */
    private static String EVENT_DETAIL = "EventDetail";
    /**
     * Request code matched in onRequestPermissionsResult to recognise this screen's storage
     * request.
     */
    private static int REQUESR_READ_WRITE_PERMISSION = 1000;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showSuccessView();
        initView();
    }

    @Override
    public int getSuccessView() {
        return R.layout.activity_qr_code_layout;
    }

    @Override
    protected void initTitle(CommonTitleBar titleBar) {
        titleBar.getIvLeft().setImageResource(R.drawable.icon_back);
        titleBar.getTvTitleName().setText(getResources().getString(R.string.event_qr_code));
        titleBar.setOnViewClick(new CommonTitleBar.OnViewClick() {
            @Override
            public void leftClick() {
                super.leftClick();
                finish();
            }
        });
    }

    @Override
    public void loadData() {

    }

    public EventDetail getEventDetail() {
        String eventDetailData = getIntent().getStringExtra(EVENT_DETAIL);
        // Builds a new EventDetail from the extra on every call, so each caller below parses the
        // same string again.
        return gson.fromJson(eventDetailData, EventDetail.class);
    }

    private void initView() {
        tvEventTitle = findViewById(R.id.tv_event_title);
        tvEvnetTime = findViewById(R.id.tv_event_time);
        tvEventAdd = findViewById(R.id.tv_event_add);
        ivQRCode = findViewById(R.id.iv_qr_code);
        tvTime = findViewById(R.id.tv_time);
        btnDown = findViewById(R.id.btn_down);
        llMsg = findViewById(R.id.ll_msg);
        // Saving needs storage permission, so the button checks it first instead of saving
        // directly.
        btnDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkPermissions();
            }
        });

        tvEventTitle.setText(getEventDetail().getName());
        // fromTimeAndToTime formats start and end into one display string. The same helper formats
        // the check-in window below.
        String eventTime = DateAndTimeUtility.fromTimeAndToTime(context,getEventDetail().getFromAtLocal(),getEventDetail().getToAtLocal());
        tvEvnetTime.setText(eventTime);
        // A missing location is shown as empty text.
        tvEventAdd.setText(getEventDetail().getLocation());
        String checkInTime = DateAndTimeUtility.fromTimeAndToTime(context, getEventDetail().getFromAtCheck(), getEventDetail().getToAtCheck());
        // The check-in label resource is joined directly to the formatted window, with nothing
        // added between them.
        tvTime.setText(getResources().getString(R.string.check_in_time) + checkInTime);
        // Glide loads the QR code value into the image view and sets it when the load completes.
        Glide.with(context).load(getEventDetail().getQRCode()).into(ivQRCode);
    }

    public static void startQRCodeAct(Context context, String eventDetail) {
        // The event travels as a JSON string, which getEventDetail turns back into an EventDetail.
        Intent intent = new Intent(context, QRCodeAct.class);
        intent.putExtra(EVENT_DETAIL, eventDetail);
        context.startActivity(intent);
    }

    @Override
    protected QRCodeActivityPresenter initPresenter() {
        return new QRCodeActivityPresenter(context);
    }

    public void checkPermissions() {
        // A request is made when either read or write storage permission is missing. Holding
        // both skips straight to saving.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED
                ||
                ActivityCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(context,
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    REQUESR_READ_WRITE_PERMISSION);
        } else {
            mPresenter.getQRCode(getEventDetail().getId(), getEventDetail().getQRCode());
            // The saved image is a screenShot of the message panel as it is currently drawn on
            // screen.
            ImgUtils.saveImageToGallery(context, screenShot());
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // Calling super first keeps any permission handling in the base classes.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUESR_READ_WRITE_PERMISSION) {
            // Every requested permission must be granted. An empty grantResults array leaves the
            // flag false, so the save does not run.
            boolean checkPermissionsResult = grantResults.length > 0;
            for (int i = 0; i < grantResults.length; i++) {
                checkPermissionsResult = checkPermissionsResult && grantResults[i] == PackageManager.PERMISSION_GRANTED;
            }
            if (checkPermissionsResult) {
                // Repeats the save path from checkPermissions, so a first-time grant completes the
                // download without a second tap.
                mPresenter.getQRCode(getEventDetail().getId(), getEventDetail().getQRCode());
                ImgUtils.saveImageToGallery(context, screenShot());
            }
        }
    }

    public Bitmap screenShot(){
        View bgView = llMsg;
        // 开启控件绘图缓存
        bgView.setDrawingCacheEnabled(true);
        //重绘一张和当前view一模一样的缓存图片
        // 选建立绘图缓存
        bgView.buildDrawingCache();
        // 通过控件获取绘图缓存位图 创建新的位图函数
        Bitmap drawingCache = bgView.getDrawingCache();
        // The returned bitmap is created from the cache before the next step destroys that cache.
        Bitmap bitmap = Bitmap.createBitmap(drawingCache);
        // 清除绘图缓存
        bgView.destroyDrawingCache();
        return bitmap;
    }
}
