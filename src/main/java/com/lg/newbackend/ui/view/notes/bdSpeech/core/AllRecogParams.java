package com.lg.newbackend.ui.view.notes.bdSpeech.core;

import com.lg.newbackend.ui.view.notes.bdSpeech.core.recog.MyRecognizer;
import com.lg.newbackend.ui.view.notes.bdSpeech.core.util.CommonRecogParams;

/**
 * 在线识别的全部参数：识别语言（pid）、语音结束检测、音量回调
 */
public class AllRecogParams extends CommonRecogParams {

    public AllRecogParams() {
        stringParams.add(MyRecognizer.PARAM_VAD);
        intParams.add(MyRecognizer.PARAM_PID);
        intParams.add(MyRecognizer.PARAM_VAD_ENDPOINT_TIMEOUT);
        boolParams.add(MyRecognizer.PARAM_ACCEPT_AUDIO_VOLUME);
    }
}
