/*
 * Base activity that loads and saves note text templates of type Normal for its subclasses.
 * getPaylaodFromNet fetches the list, hands it to the subclass through getPaylaods and caches its
 * JSON in UserDataSPHelper. When the request fails or there is no network, it parses the cached
 * JSON instead. addPaylaodToNet posts a new template and, when PropertyUtil.isCn() is true,
 * fetches the list again so the subclass receives the updated one.
 */
package com.lg.newbackend.ui.view.notes;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.google.gson.reflect.TypeToken;
import com.learninggenie.publicmodel.utils.ToastUtils;
import com.lg.newbackend.R;
import com.lg.newbackend.bean.note.NotePayloadBean;
import com.lg.newbackend.global.GlobalApplication;
import com.lg.newbackend.support.apis.NotePayloadApi;
import com.lg.newbackend.support.http.asyncHttpUtil.UrlUtil;
import com.lg.newbackend.support.log.LogUtil;
import com.lg.newbackend.support.net.NetRequestListener;
import com.lg.newbackend.support.net.RetrofitBase;
import com.lg.newbackend.support.shareprefernceshelper.UserDataSPHelper;
import com.lg.newbackend.support.utility.GsonParseUtil;
import com.lg.newbackend.support.utility.NetConnectUtil;
import com.lg.newbackend.support.utility.PropertyUtil;
import com.lg.newbackend.ui.view.sign.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Response;

public abstract class AddOrEditNoteDealPayloadActivity extends BaseActivity {
    /**
     * Application context set in onCreate and used for connectivity checks and toasts, so
     * addPaylaodToNet needs onCreate to have run first.
     */
    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.mContext = GlobalApplication.getInstance().getApplicationContext();
    }

    protected void getPaylaodFromNet() {
        RetrofitBase.AddToEnqueue(RetrofitBase.retrofit().create(NotePayloadApi.class)
                .dealPayload(UrlUtil.getAllNotePayload("Normal")), this, new NetRequestListener() {
            @Override
            public void onRequestSuc(int code, Response response) {
                Log.d("", "");
                try {
                    // Any parse error, including one from a null body, is caught and logged; the
                    // subclass is then not called and the cache keeps its previous content. The
                    // cache is written after getPaylaods, so an exception thrown by the subclass
                    // also skips the write.
                    ArrayList<NotePayloadBean> list = (ArrayList<NotePayloadBean>) GsonParseUtil.parseBeanFromJson(response.body().toString(),
                            new TypeToken<List<NotePayloadBean>>() {
                            });
                    getPaylaods(list);
                    UserDataSPHelper.saveNotePayload(GsonParseUtil.getGson().toJson(list).toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onRequestFail(int c, String message) {
                try {
                    // Falls back to the last cached list; if that JSON cannot be parsed, the
                    // exception is logged and getPaylaods is not called.
                    ArrayList<NotePayloadBean> list = (ArrayList<NotePayloadBean>) GsonParseUtil.parseBeanFromJson(UserDataSPHelper.getNotePayload(), new TypeToken<List<NotePayloadBean>>() {
                    });
                    getPaylaods(list);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void unconnectedNetwork() {
                try {
                    ArrayList<NotePayloadBean> list = (ArrayList<NotePayloadBean>) GsonParseUtil.parseBeanFromJson(UserDataSPHelper.getNotePayload(), new TypeToken<List<NotePayloadBean>>() {
                    });
                    getPaylaods(list);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, false, R.string.progressdialog_loading);
    }

    protected void addPaylaodToNet(String newPayload) {
        // Connectivity is checked up front, which is why unconnectedNetwork below does nothing.
        if (!NetConnectUtil.isNetworkConnected(this.mContext)) {
            ToastUtils.showToast(this.mContext, this.mContext.getString(R.string.network_not_connect));
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", "Normal");
            jsonObject.put("tempContent", newPayload);
            LogUtil.d(jsonObject);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        // The body sent is a JSON object with type Normal and tempContent set to newPayload.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), jsonObject.toString());
        RetrofitBase.AddToEnqueue(RetrofitBase.retrofit().create(NotePayloadApi.class)
                .dealPayload(UrlUtil.addNotePayload(), requestBody), this, new NetRequestListener() {
            @Override
            public void onRequestSuc(int code, Response response) {
                Log.d("", "");
                // The list is refreshed only when PropertyUtil.isCn() is true; otherwise
                // getPaylaods is not called after a save.
                if (PropertyUtil.isCn()) {
                    getPaylaodFromNet();
                }
                ToastUtils.showToast(mContext, mContext.getString(R.string.plg_new_note_save_payload_success));
            }

            @Override
            public void onRequestFail(int c, String message) {
                ToastUtils.showToast(mContext, mContext.getString(R.string.plg_new_note_save_payload_error));
            }

            @Override
            public void unconnectedNetwork() {
            }
        }, true, R.string.progressdialog_loading);
    }

    /**
     * Receives the template list, either from the server or from the cache, after each successful
     * fetch or fallback parse.
     */
    protected abstract void getPaylaods(ArrayList<NotePayloadBean> list);
}
