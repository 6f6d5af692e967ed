/*
 * Shows a bottom popup for a given bitmap with two actions: save that bitmap as a PNG in the app's
 * image cache folder, or cancel. The constructor finds both buttons in the supplied layout and
 * attaches their click handlers. Save writes the file, closes the popup, asks the media scanner to
 * index the new file and reports the outcome in a toast. Cancel only closes the popup.
 */
package com.lg.newbackend.ui.view.students;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.learninggenie.publicmodel.utils.ToastUtils;
import com.lg.newbackend.R;
import com.lg.newbackend.global.GlobalConstant;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

@SuppressWarnings("deprecation")
public class BottomPromptPopu extends PopupWindow {

    private TextView mSaveImage;//保存图片
    private TextView mCancel;//取消
    private Context mContext;
    private Bitmap mBitmap;

    /**
     * The menuView layout must contain TextViews with the ids but_save_image and but_cancel. The
     * bitmap is only stored here and is read when save is tapped.
     */
    public BottomPromptPopu(View menuView, int w, int h, boolean focusable, Context context, Bitmap mBitmap) {
        super(menuView, w, h, focusable);
        this.mContext = context;
        this.mBitmap = mBitmap;

        mSaveImage = (TextView) menuView.findViewById(R.id.but_save_image);
        mCancel = (TextView) menuView.findViewById(R.id.but_cancel);


        // ColorDrawable takes an ARGB int, so this is black with a partial alpha, giving a
        // see-through backdrop.
        setBackgroundDrawable(new ColorDrawable(0x7f000000));

        // 设置PopupWindow弹出窗体的动画效果
        setAnimationStyle(R.style.center_pop_anim_style);
        initDate();
    }

    private void initDate() {
        mSaveImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The file is named after the current time in milliseconds, so two saves share a
                // name only within the same millisecond; an existing file with that name is
                // deleted first.
                String path = System.currentTimeMillis() + "";
                File file = new File(GlobalConstant.IMAGE_CACHE_PATH);
                if (!file.exists()) {
                    file.mkdir();
                }
                File mFile = new File(file, path + ".png");
                if (mFile.exists())
                    mFile.delete();
                FileOutputStream outStream = null;
                try {
                    outStream = new FileOutputStream(mFile);
                    //调用api生成png
                    mBitmap.compress(Bitmap.CompressFormat.PNG, 100, outStream);
                    outStream.flush();
                    outStream.close();
                    dissmisPopup();
                    //通知相册更新
                    Uri localUri = Uri.fromFile(mFile);
                    Intent localIntent = new Intent(
                            Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, localUri);
                    mContext.sendBroadcast(localIntent);
                    ToastUtils.showToast(mContext, mContext.getResources().getString(R.string.toast_save_successfully));
                } catch (IOException e) {
                    e.printStackTrace();
                    ToastUtils.showToast(mContext, mContext.getResources().getString(R.string.toast_qrcode_generate_error));
                } finally {
                    if (outStream != null) {
                        try {
                            outStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });

        mCancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dissmisPopup();
            }
        });
    }

    /**
     * The isShowing check lets both buttons call this without dismissing a popup that is already
     * closed.
     */
    public void dissmisPopup() {
        if (this.isShowing()) {
            this.dismiss();
        }
    }

}
