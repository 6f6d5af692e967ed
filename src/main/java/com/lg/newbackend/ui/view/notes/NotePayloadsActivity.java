/*
 * Shows a list of note payloads passed in the intent under PAYLOAD_BEANS. Tapping a row returns
 * that payload's temp content as RESULT_OK under PAYLOAD, and the back button returns
 * RESULT_CANCELED. A row's child view deletes the payload on the server; only after success is it
 * removed from the shared list and the list-or-empty view refreshed. initView must run before
 * initData, because initData uses the recyclerView that initView looks up.
 */
package com.lg.newbackend.ui.view.notes;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.learninggenie.publicmodel.base.BaseActivity;
import com.learninggenie.publicmodel.utils.StatusBarUtil;
import com.learninggenie.publicmodel.utils.ToastUtils;
import com.lg.newbackend.R;
import com.lg.newbackend.bean.note.NotePayloadBean;
import com.lg.newbackend.support.apis.NotePayloadApi;
import com.lg.newbackend.support.http.asyncHttpUtil.UrlUtil;
import com.lg.newbackend.support.net.NetRequestListener;
import com.lg.newbackend.support.net.RetrofitBase;
import com.lg.newbackend.support.utility.LanguageUtil;
import com.lg.newbackend.support.utility.NetConnectUtil;
import com.lg.newbackend.ui.adapter.notes.NotePayloadAdapter;

import java.util.ArrayList;

import retrofit2.Response;

/**
 * 笔记中保存的payloads
 */
public class NotePayloadsActivity extends BaseActivity {


    public static final String                    TAG             = "NotePayloadsActivity";
    @BindView(R.id.imv_act_top_back)
    ImageView                                     imvActTopBack;
    @BindView(R.id.text_act_top)
    TextView                                      textActTop;
    @BindView(R.id.imv_act_top_right)
    ImageView                                     imvActTopRight;
    @BindView(R.id.tv_act_top_right)
    TextView                                      tvActTopRight;
    @BindView(R.id.rlay_act_top)
    RelativeLayout                                rlayActTop;
    @BindView(R.id.rl_empty_view)
    RelativeLayout                                rlEmptyView;
    @BindView(R.id.tv_empty_tip)
    TextView                                      tvEmptyTip;
    /**
     * Not bound by ButterKnife; initView finds it directly.
     */
    private RecyclerView                          recyclerView;
    public static final String                    PAYLOAD_BEANS   = "payloadBeans";
    /**
     * initData replaces this with the intent's list, and the adapter is given that same list
     * object, so removals here reach the adapter after notifyDataSetChanged.
     */
    private ArrayList<NotePayloadBean>            mPayloadBeans   = new ArrayList<>();
    private NotePayloadAdapter                    mNotePayloadAdapter;
    /**
     * Result extra key under which the chosen payload's temp content is returned.
     */
    public static final String PAYLOAD                         = "payload";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initRootView() {
        setContentView(R.layout.activity_note_payloads);
    }

    @Override
    public void initView() {
        // Alpha 128 of 255 makes the empty-state tip about half transparent over a near-black
        // color.
        tvEmptyTip.setTextColor(Color.argb(128, 13, 13, 13));
        imvActTopBack.setImageResource(R.drawable.plg_back);
        textActTop.setText(this.getResources().getString(R.string.plg_new_note_payload_title));
        textActTop.setTextColor(Color.WHITE);
        StatusBarUtil.setStatusBarColor(this, R.color.black);
        rlayActTop.setBackgroundColor(getResources().getColor(R.color.plg_actionbar_bg));
        imvActTopRight.setVisibility(View.GONE);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    public void initData() {
        // The list comes from the caller's parcelable extra under PAYLOAD_BEANS.
        mPayloadBeans = getIntent().getParcelableArrayListExtra(PAYLOAD_BEANS);
        mNotePayloadAdapter = new NotePayloadAdapter(R.layout.item_note_payload, mPayloadBeans);
        recyclerView.setAdapter(mNotePayloadAdapter);
        // An empty list shows the empty-state view instead of the list; the same toggle is
        // repeated after each successful delete.
        if (mPayloadBeans.size() < 1) {
            rlEmptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            rlEmptyView.setVisibility(View.GONE);
        }
        mNotePayloadAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                                                            @Override
                                                            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                                                                // A child-view click deletes by the id at the tapped
                                                                // position; the list is not changed until the server
                                                                // call succeeds.
                                                                deletePaylaodFromNet(mPayloadBeans.get(position).getId());
                                                            }
                                                        });
        mNotePayloadAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                                                       @Override
                                                       public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                                           Intent mIntent = new Intent();
                                                           // Returns the row's temp content, not the bean, and
                                                           // closes the screen.
                                                           mIntent.putExtra(PAYLOAD, mPayloadBeans.get(position).getTempContent());
                                                           setResult(RESULT_OK, mIntent);
                                                           finish();
                                                       }
                                                   });
    }

    @Override
    public void initListener() {

    }


    @OnClick(R.id.imv_act_top_back)
    public void onViewClicked() {
        // Explicit cancel so the caller can tell a back press from a chosen payload.
        setResult(RESULT_CANCELED);
        finish();
    }

    protected void deletePaylaodFromNet(final String id) {
        // With no connection, only a toast is shown and no request is made.
        if (!NetConnectUtil.isNetworkConnected(this)) {
            ToastUtils.showToast(this, getString(R.string.network_not_connect));
            return;
        }
        NotePayloadApi mApi = RetrofitBase.retrofit().create(NotePayloadApi.class);
        // The delete URL is built from the payload id, and the request runs through RetrofitBase's
        // enqueue helper with this activity and a loading-text resource.
        RetrofitBase.AddToEnqueue(mApi.deletePayload(UrlUtil.deleteNotePayload(id)), NotePayloadsActivity.this, new NetRequestListener() {
            @Override
            public void onRequestSuc(int whichApi, Response response) {
                for (int i = 0; i < mPayloadBeans.size(); i++) {
                    // Ids are matched ignoring case, so an entry whose id differs only in letter
                    // case is also removed.
                    if (id.equalsIgnoreCase(mPayloadBeans.get(i).getId())) {
                        mPayloadBeans.remove(i);
                    }
                }
                mNotePayloadAdapter.notifyDataSetChanged();
                if (mPayloadBeans.size() < 1) {
                    rlEmptyView.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                } else {
                    recyclerView.setVisibility(View.VISIBLE);
                    rlEmptyView.setVisibility(View.GONE);
                }
                ToastUtils.showToast(NotePayloadsActivity.this, getString(R.string.plg_new_note_delete_payload_success));
            }

            @Override
            public void onRequestFail(int whichApi, String failMessage) {
                // On failure the list is left unchanged and only an error toast is shown.
                ToastUtils.showToast(NotePayloadsActivity.this, getString(R.string.plg_new_note_delete_payload_error));
            }

            @Override
            public void unconnectedNetwork() {

            }
        }, true, R.string.progressdialog_loading);
    }


    @Override
    protected void attachBaseContext(Context newBase) {
        // The base context is swapped for the one LanguageUtil returns, so resources in this
        // activity are looked up through it.
        super.attachBaseContext(LanguageUtil.attachBaseContext(newBase));
    }

}
