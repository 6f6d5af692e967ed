/*
 * Each public action sends one request through the model with a Listener. On success it updates
 * the view and then calls getCustomTextFromNet, which makes a second request to refresh the saved
 * list. The view can be gone by the time an answer arrives, so each request callback checks
 * getView for null first.
 */
package com.lg.newbackend.support.communication.presenter;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.reflect.TypeToken;
import com.lg.newbackend.R;
import com.lg.newbackend.bean.communication.CommunicationCustomEntity;
import com.lg.newbackend.support.communication.imp.CommunicationModelImp;
import com.lg.newbackend.support.communication.model.CommunicationModel;
import com.lg.newbackend.support.communication.viewfeatures.EditQuickReplyView;
import com.lg.newbackend.support.helper.ToastShowHelper;
import com.lg.newbackend.support.mvp.BasePresenter;
import com.lg.newbackend.support.net.HttpRequestListener;
import com.lg.newbackend.support.utility.GsonParseUtil;
import com.lg.newbackend.ui.view.communication.AddCustomTextDialog;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

/**
 * 编辑快捷回复的逻辑
 * Adds, edits and deletes the teacher's quick-reply texts on the server. An added text reaches the view
 * as the server returns it; after an edit the whole list is loaded again and handed to the view.
 * After each change the server's list is saved locally, where the chat reads it.
 */
public class EditQuickReplyPrestener extends BasePresenter<EditQuickReplyView> {
    private final CommunicationModel model = new CommunicationModelImp();

    public EditQuickReplyPrestener(EditQuickReplyView view) {
        // The view is attached from construction, so the request callbacks can reach it through
        // getView.
        attachView(view);
    }

    public void showAddDialog(Activity activity) {
        // The cast needs a FragmentActivity; any other Activity throws ClassCastException here.
        AddCustomTextDialog dialog = new AddCustomTextDialog(getView(), activity);
        dialog.show(((FragmentActivity) activity).getSupportFragmentManager(), AddCustomTextDialog.class.getSimpleName());
    }

    public void addCustomText(final String content) {
        model.addOneCustomTextToNet(content, new Listener() {
            @Override
            public void onRequestSuc(int code, Response response) {
                CommunicationCustomEntity entity;
                try {
                    entity = GsonParseUtil.parseBeanFromJson(String.valueOf(response.body()), CommunicationCustomEntity.class);
                } catch (Exception e) {
                    // If the answer cannot be parsed, the view still gets an entity built from the
                    // sent content and an empty string, so the new text can show at once.
                    entity = new CommunicationCustomEntity(content, "");
                }
                if (getView() != null) {
                    getView().onAddSuccess(entity);
                }
                // false: the refreshed list is only saved locally, because the view already has
                // the new entry.
                getCustomTextFromNet(false);
            }
        });
    }

    public void editCustomText(CommunicationCustomEntity entity) {
        model.editCustomText(entity, new Listener() {
            @Override
            public void onRequestSuc(int code, Response response) {
                // true: after an edit the view gets the whole reloaded list, not a single entity.
                getCustomTextFromNet(true);
            }
        });
    }

    public void deleteCustomText(final CommunicationCustomEntity entity) {
        model.deleteOneCustomText(entity.getId(), new Listener() {
            @Override
            public void onRequestSuc(int code, Response response) {
                if (getView() != null) {
                    // The view is told about the same entity object that was passed in, not one
                    // sent back by the server.
                    getView().deleteSuccess(entity);
                }
                getCustomTextFromNet(false);
            }
        });
    }

    /**
     * Saves the server's list locally; with showList the view gets it too.
     */
    private void getCustomTextFromNet(final boolean showList) {
        model.getCustomTextFromNet(new Listener() {
            @Override
            public void onRequestSuc(int code, Response response) {
                // Starts empty, so if parsing throws the view still gets an empty list rather than
                // null.
                List<CommunicationCustomEntity> list = new ArrayList<>();
                String body = String.valueOf(response.body());
                try {
                    list = GsonParseUtil.parseBeanFromJson(body, new TypeToken<List<CommunicationCustomEntity>>() {
                    });
                    // The save runs only after parsing succeeds, so a body that makes parsing
                    // throw never replaces the local copy.
                    model.saveCustomTextToLocal(body);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (showList && getView() != null) {
                    // If parsing returns null without throwing, the view gets an empty list
                    // instead.
                    getView().onEditSuccess(list == null ? new ArrayList<CommunicationCustomEntity>() : list);
                }
            }
        });
    }

    /**
     * Brackets each request with the view's progress and shows a failure as a toast.
     */
    private abstract class Listener extends HttpRequestListener {
        @Override
        public void onStartRequest() {
            if (getView() != null) {
                getView().onNetworkStart();
            }
        }

        @Override
        public void onFinishRequest() {
            if (getView() != null) {
                getView().onNetworkFinish();
            }
        }

        @Override
        public void onRequestFail(int code, String message) {
            // A failure only shows a toast. No success callback runs, so no local save happens and
            // no second request is made.
            ToastShowHelper.showToast(R.string.toast_load_failed, true, false);
        }
    }
}
