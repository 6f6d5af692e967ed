/*
 * Shows a bottom-sheet dialog that records one voice clip and hands its file path and length in
 * seconds to a caller's listener. show() builds the dialog through NiceDialog and gives it a new
 * DialogListener, so each showing gets its own RecorderUtil. The record button's checked state
 * drives the flow: checking it starts the recorder and the chronometer, and unchecking it stops
 * both, reports the clip if its file exists, and closes the dialog.
 */
package com.lg.newbackend.ui.view.dialog.dialogFragment;

import android.view.View;
import android.widget.Chronometer;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;

import com.lg.newbackend.R;
import com.lg.newbackend.support.communication.RecorderUtil;
import com.lg.newbackend.support.utility.Utility;
import com.lg.newbackend.ui.view.widget.VoiceRecordButtomView;
import com.othershe.nicedialog.BaseNiceDialog;
import com.othershe.nicedialog.NiceDialog;
import com.othershe.nicedialog.ViewConvertListener;
import com.othershe.nicedialog.ViewHolder;

import java.io.File;

public class ButtomRcordVoiceDialog {

    /**
     * Created eagerly and shared; it holds no recording state, because that lives in each
     * DialogListener.
     */
    private static final ButtomRcordVoiceDialog ourInstance = new ButtomRcordVoiceDialog();

    public static ButtomRcordVoiceDialog getInstance() {
        return ourInstance;
    }

    private ButtomRcordVoiceDialog() {
    }

    public interface OnRecordVoiceListerner{
        /**
         * 回调录音的时间和地址
         * @param filePath  路径
         * @param seconds 秒
         */
        void onRecordVoiceSuccess(String filePath, int seconds);
    }


    /**
     * Taps outside do not close the dialog (setOutCancel(false)), so closing depends on the record
     * button being unchecked.
     */
    public void show(final FragmentManager fragmentManager,@NonNull OnRecordVoiceListerner listerner){
        NiceDialog.init()
                .setLayoutId(R.layout.record_dialog_fragment)
                .setConvertListener(new DialogListener(listerner))
                .setDimAmount(0.3f)
                .setShowBottom(true)
                .setOutCancel(false)
                .setAnimStyle(R.style.EnterExitAnimation)
                .show(fragmentManager);
    }

    public class DialogListener extends ViewConvertListener {
        /**
         * Each listener has its own recorder, so a second show() never shares a file path with an
         * earlier one.
         */
        RecorderUtil recorderUtil = new RecorderUtil(".aac");
        VoiceRecordButtomView startView;
        TextView textView;
        Chronometer chronometer;

        OnRecordVoiceListerner listerner;
        public DialogListener(@NonNull OnRecordVoiceListerner listerner) {
            this.listerner = listerner;
        }

        @Override
        public void convertView(ViewHolder holder, final BaseNiceDialog dialog) {
            startView =  holder.getView(R.id.start_view);
            textView = holder.getView(R.id.click_textview);
            chronometer = holder.getView(R.id.chronometer);

            // The toggle is the only control: the first check starts recording, and the next
            // uncheck ends it and closes the dialog.
            startView.setOnCheckedChangeListener(new VoiceRecordButtomView.OnCheckedChangeListener() {
                @Override
                public void onCheckedChange(boolean isChecked) {
                    if (isChecked){
                        startRecord();
                    }else{
                        stopRecord();
                        String filePath = recorderUtil.getFilePath();
                        // The listener fires only if the recorder produced a file, but the dialog
                        // closes in both cases.
                        if (new File(filePath).exists()){
                            // Read after stopRecord has stopped the chronometer, so the length
                            // matches the time shown when the button was released.
                            int seconds = Utility.getChronometerSeconds(chronometer);

                            listerner.onRecordVoiceSuccess(filePath,seconds);
                        }
                        dialog.dismiss();
                    }

                }
            });
        }

        private void startRecord (){
            Utility.timerStart(chronometer);
            recorderUtil.startRecording();

            // The chronometer replaces the hint text while recording, and stopRecord swaps them
            // back.
            if (null != chronometer){
                chronometer.setVisibility(View.VISIBLE);
            }
            if (null != textView){
                textView.setVisibility(View.GONE);
            }
        }

        private void stopRecord (){
            Utility.timerStop(chronometer);
            recorderUtil.stopRecording();

            if (null != chronometer){
                chronometer.setVisibility(View.GONE);
            }

            if (null != textView){
                textView.setVisibility(View.VISIBLE);
            }

        }
    }
}
