/*
 * Lists the merchants where the user can spend, queried by a point id or by a car VIN depending on
 * the intent's boolean "point" extra. initListView reads the extras, builds the request URL into a
 * field, binds the adapter and click listener, and starts the fetch. The parsed MyCarShopCanUsed
 * response is stored in a field that the click listener uses to open PointReceiveActivity for the
 * tapped merchant's wash id. Each of the two createIntent overloads produces the extras for one
 * query mode.
 */
package com.lanrevo.client.person;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.lanrevo.client.AppConfig;
import com.lanrevo.client.R;
import com.lanrevo.client.base.BaseFragmentActivity;
import com.lanrevo.client.net.FunCarApiService;
import com.lanrevo.client.net.callback.UIHanderInterface;
import com.lanrevo.client.person.Modelnew.MyCarShopCanUsed;
import com.lanrevo.client.person.adapter.ShopCanAdapter;
import com.lanrevo.client.utils.LogUtil;
import com.lanrevo.client.view.TopBarView;

/**
 * 
 * @Description 可消费商家
 * @Package com.lanrevo.client.person
 * @FileName ShopCanActivity.java
 */
public class ShopCanActivity extends BaseFragmentActivity {
    private TopBarView topBarView;
    private ListView listview;

    private ShopCanAdapter mShopCanAdapter;
    /**
     * Latest parsed response; the item click listener uses its wash list to map a row position to
     * a wash id.
     */
    private MyCarShopCanUsed mMyCarShopCanUsed;
    /**
     * Built once in initListView from the intent extras and used by getShopCan.
     */
    private String url;
    private String priontId;// 点数id;
    /**
     * Defaults to false when the extra is absent, which selects the VIN query.
     */
    private boolean point; // 是否按点数查询
    private String carVin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_can_shop);
        initView();
    }

    private void initView() {
        initTopBarView();
        initListView();

    }

    private void initListView() {
        // For example, createIntent(context, "v1") sets no "point" extra, so point is false and
        // the URL is built from the carVin extra. The point-mode overload called with true takes
        // the priontId branch instead.
        point = getIntent().getBooleanExtra("point", false);
        if (point) {
            priontId = getIntent().getStringExtra("priontId");
            url = "https://api.carwash.example/funcar/"
                    + "api/wash/findWashListByPriontId?token="
                    + AppConfig.getUser().getToken() + "&priontId=" + priontId;
        } else {
            carVin = getIntent().getStringExtra("carVin");
            url = "https://api.carwash.example/funcar/"
                    + "api/wash/findWashListByCarVin?token="
                    + AppConfig.getUser().getToken() + "&carVin="
                    + carVin;
        }
        mShopCanAdapter = new ShopCanAdapter(this.getBaseContext());
        listview = (ListView) findViewById(R.id.listview);
        listview.setAdapter(mShopCanAdapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                    long arg3) {
                // The clicked position arg2 is used as an index into the wash list from the latest
                // response. The final argument passed to PointReceiveActivity is always true.
                startActivity(PointReceiveActivity.createIntent(
                        getBaseContext(), mMyCarShopCanUsed.getWashList()
                                .get(arg2).getWashId(), true));
            }
        });
        // Loads once per creation; onResume does not refresh the list.
        getShopCan();

    }

    @Override
    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(mContext);
    }

    @Override
    protected void onResume() {
        super.onResume();
        JPushInterface.onResume(mContext);
    }

    private void getShopCan() {
        showProgressDialog("正在加载我的车辆");
        FunCarApiService.getInstance(this.getBaseContext()).getList(
                ShopCanActivity.this, url, new UIHanderInterface() {

                    @Override
                    public void onSuccess(Object object) {
                        closeProgressDialog();
                        String json = (String) object;
                        LogUtil.e("getBandList ", "onSuccess json ： " + json);
                        mMyCarShopCanUsed = new Gson()
                                .fromJson(json, MyCarShopCanUsed.class);

                        // The code check and the adapter update happen in initCarShopCan.
                        initCarShopCan();

                    }

                    @Override
                    public void onFaile(Object object) {
                        closeProgressDialog();
                        String json = (String) object;
                        showToast(json);
                        LogUtil.e("getBandList ", "onFaile json ： " + json);
                    }
                });
    }

    private void initCarShopCan() {
        // A code of 0 replaces the adapter's rows with the wash list. Any other code only shows
        // the server message, and the rows already shown stay in place.
        if (mMyCarShopCanUsed.getCode() == 0) {
            mShopCanAdapter.changeDataSet(mMyCarShopCanUsed.getWashList());
        } else {
            showToast(mMyCarShopCanUsed.getMsg());
        }
    }

    private void initTopBarView() {
        topBarView = (TopBarView) findViewById(R.id.topBarView);
        topBarView.setTitle("可消费商家");
        topBarView.setBackButton(R.drawable.mycar_back,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        finish();
                    }
                });
    }

    /**
     * Point-mode intent. If point is passed as false, the activity takes the VIN branch, and no
     * carVin extra is present.
     */
    public static Intent createIntent(Context context, String priontId,
                                      boolean point) {
        Intent intent = new Intent(context, ShopCanActivity.class);
        intent.putExtra("priontId", priontId);
        intent.putExtra("point", point);

        return intent;
    }

    /**
     * VIN-mode intent; leaving out the "point" extra makes the activity query by VIN.
     */
    public static Intent createIntent(Context context, String carVin) {
        Intent intent = new Intent(context, ShopCanActivity.class);
        intent.putExtra("carVin", carVin);
        return intent;
    }
}
