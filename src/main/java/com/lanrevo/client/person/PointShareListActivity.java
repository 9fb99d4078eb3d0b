/*
 * Shows the point shares waiting for the logged-in user and lets them claim points in one of two
 * ways: by share id through getShareP, or by typing a six-character key into a dialog opened from
 * the top bar. The share list is fetched with a GET built from the user's token and phone number.
 * The parsed GetSharePointListItem is kept in a field, handed to SharePointAdapter, and used to
 * toggle an empty-state label. Each successful claim reloads the list. The first load starts from
 * onCreate through initListView.
 */
package com.lanrevo.client.person;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.lanrevo.client.AppConfig;
import com.lanrevo.client.R;
import com.lanrevo.client.base.BaseFragmentActivity;
import com.lanrevo.client.base.Model;
import com.lanrevo.client.net.FunCarApiService;
import com.lanrevo.client.net.callback.UIHanderInterface;
import com.lanrevo.client.net.resquest.UpdateSharePriontByKeyRequest;
import com.lanrevo.client.net.resquest.UpdateSharePriontRequest;
import com.lanrevo.client.person.Modelnew.GetSharePointListItem;
import com.lanrevo.client.person.adapter.SharePointAdapter;
import com.lanrevo.client.utils.LogUtil;
import com.lanrevo.client.view.PayPsdDialog;
import com.lanrevo.client.view.TopBarView;
import com.lanrevo.client.view.passwordview.GridPasswordView;

/**
 * 
 * @Description 点数分享列表
 * @Package com.lanrevo.client.person
 * @FileName PointShareListActivity.java
 */
public class PointShareListActivity extends BaseFragmentActivity {
    private TopBarView topBarView;
    private ListView listview;

    private SharePointAdapter mSharePointAdapter;
    /**
     * Latest parsed share response; it is replaced on every successful load and then read by
     * initSharePoint.
     */
    private GetSharePointListItem mGetSharePointListItem;
    /**
     * Empty-state label, shown only when the loaded share list has no entries.
     */
    private TextView txt_no_car; // 暂无车辆

    @Override
    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(mContext);
    }

    @Override
    protected void onResume() {
        super.onResume();
        JPushInterface.onResume(mContext);
        // Runs on every resume, including the first one straight after onCreate, so the inherited
        // loginBack is called before the first list load finishes.
        loginBack();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_point_share_list);
        // Must come after setContentView, because initView looks up views in that layout.
        initView();
    }

    private void initView() {
        initTopBarView();
        txt_no_car = (TextView) findViewById(R.id.txt_no_car);
        initListView();

    }

    private void showPsdDialog() {

        // Declared final so the anonymous listener below can cancel this same dialog.
        final PayPsdDialog dialog = new PayPsdDialog(this);
        dialog.showDialog();
        dialog.getTxtTip().setVisibility(View.GONE);
        dialog.getTxtTittle().setText("请输入密钥");
        dialog.getGridPasswordView().setOnPasswordChangedListener(
                new GridPasswordView.OnPasswordChangedListener() {

                    @Override
                    public void onMaxLength(String psw) {

                    }

                    @Override
                    public void onChanged(String psw) {
                        // The claim is triggered from onChanged rather than onMaxLength: it fires
                        // once the entered text reaches exactly six characters, and shorter input
                        // is ignored.
                        if (psw.length() == 6) {
                            // The dialog is closed and the password view loses focus before the
                            // request is sent, so the same key is not typed on and submitted
                            // again.
                            dialog.cancel();
                            dialog.getGridPasswordView().setFocusable(false);
                            getShareByKey(psw);
                        }
                    }

                });
    }

    private void initListView() {
        // The adapter is attached before the fetch, so the list is bound but empty until the
        // response arrives.
        mSharePointAdapter = new SharePointAdapter(this);
        listview = (ListView) findViewById(R.id.listview);
        listview.setAdapter(mSharePointAdapter);
        // Loads the list once per creation; later reloads only happen after a successful claim.
        getSharePoint();

    }

    // 获取分享信息
    private void getSharePoint() {
        // The progress dialog is closed in both the success and failure callbacks.
        showProgressDialog("正在加载");
        FunCarApiService
                .getInstance(getBaseContext())
                .getList(
                        PointShareListActivity.this,
                        "https://api.carwash.example/funcar/api/share/getShare?token="
                                + AppConfig.getUser().getToken() + "&userPhone="
                                + AppConfig.getUser().getUserPhone()
                        , new UIHanderInterface() {

                            @Override
                            public void onSuccess(Object object) {
                                closeProgressDialog();
                                // The callback delivers the raw response body as an Object, and it
                                // is cast to String before parsing.
                                String json = (String) object;
                                LogUtil.e("getBandList ", "onSuccess json ： "
                                        + json);
                                mGetSharePointListItem = new Gson().
                                                fromJson(json, GetSharePointListItem.class);
                                // A code of 0 means success and refreshes the view. Any other code
                                // only shows the server message, and the adapter keeps its
                                // previous data.
                                if (mGetSharePointListItem.getCode() == 0) {
                                    initSharePoint();
                                } else {
                                    showToast(mGetSharePointListItem.getMsg());
                                }

                            }

                            @Override
                            public void onFaile(Object object) {
                                closeProgressDialog();
                                String json = (String) object;
                                // On failure the payload itself is shown to the user as the toast
                                // text.
                                showToast(json);
                                LogUtil.e("getBandList ", "onFaile json ： "
                                        + json);
                            }

                        });
    }

    // 分享点数秘钥领取
    private void getShareByKey(String psd) {

        // The key-based claim request carries the typed key together with the current user's token
        // and id.
        UpdateSharePriontByKeyRequest request = new UpdateSharePriontByKeyRequest(
                this);
        request.setShareKey(psd);
        request.setToken(AppConfig.getUser().getToken());
        request.setUserId(AppConfig.getUser().getUserId());
        showProgressDialog("正在领取");

        FunCarApiService
                .getInstance(mContext)
                .updateSharePriontByKey(mContext, request,
                        new UIHanderInterface() {

                            @Override
                            public void onSuccess(Object object) {
                                closeProgressDialog();
                                String json = (String) object;
                                LogUtil.e("ToShare ", "onSuccess json ： "
                                        + json);
                                Model mModel = new Gson().fromJson(
                                        json, Model.class);
                                if (mModel.getCode() == 0) {
                                    // Reloads the list so the view reflects the share that was
                                    // just claimed.
                                    getSharePoint();
                                    showToast("领取成功");

                                } else {
                                    showToast(mModel.getMsg());
                                }
                            }

                            @Override
                            public void onFaile(Object object) {
                                closeProgressDialog();
                                String json = (String) object;
                                showToast(json);
                            }
                        });
    }

    // 领取
    public void getShareP(String shareId) {

        // Identifies the share by its id rather than by a key. The rest of the request matches
        // getShareByKey.
        UpdateSharePriontRequest request = new UpdateSharePriontRequest(this);
        request.setShareId(shareId);
        request.setToken(AppConfig.getUser().getToken());
        request.setUserId(AppConfig.getUser().getUserId());
        showProgressDialog("正在领取");

        FunCarApiService.getInstance(mContext).updateSharePriontUsed(mContext,
                request, new UIHanderInterface() {

                    @Override
                    public void onSuccess(Object object) {
                        closeProgressDialog();
                        String json = (String) object;
                        LogUtil.e("ToShare ", "onSuccess json ： " + json);
                        Model mModel = new Gson().fromJson(json,
                                Model.class);
                        if (mModel.getCode() == 0) {
                            getSharePoint();
                            // Unlike the key path, a successful id-based claim also calls
                            // loginBack after starting the list reload.
                            loginBack();
                            showToast("领取成功");

                        } else {
                            showToast(mModel.getMsg());
                        }
                    }

                    @Override
                    public void onFaile(Object object) {
                        closeProgressDialog();
                        String json = (String) object;
                        showToast(json);
                    }
                });
    }

    private void initSharePoint() {
        mSharePointAdapter.changeDataSet(mGetSharePointListItem);
        // Toggles the empty-state label from the share count: for example, 0 entries makes it
        // visible, and 3 entries hides it.
        if (mGetSharePointListItem.getShare().size() > 0) {
            txt_no_car.setVisibility(View.GONE);

        } else {
            txt_no_car.setVisibility(View.VISIBLE);
        }
    }

    private void initTopBarView() {
        topBarView = (TopBarView) findViewById(R.id.topBarView);
        topBarView.setTitle("点数分享领取");
        topBarView.setBackButton(R.drawable.mycar_back,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        finish();
                    }
                });
        // The action button opens the six-character key dialog.
        topBarView.setActionButton("秘钥领取", new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                showPsdDialog();

            }
        });
    }

    /**
     * Adds no extras, because this activity reads nothing from its intent.
     */
    public static Intent createIntent(Context context) {
        Intent intent = new Intent(context, PointShareListActivity.class);

        return intent;
    }
}
