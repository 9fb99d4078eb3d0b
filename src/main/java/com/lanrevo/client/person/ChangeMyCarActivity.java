/*
 * Lets the user edit a saved car's plate number, plate region and brand/series, then sends the
 * change to the server. createIntent stores the car in the static mBeanType, and onCreate builds
 * the form from it through initView. The region text opens the province picker (request 88) and
 * the brand row opens the brand picker (CHANNELREQUEST); onActivityResult writes their picks into
 * the form and, for brand, into the shared car object. The register button reads the plate and
 * region into fields, and changeInfo then posts them with the car's ids, returning RESULT_OK when
 * the server answers with code 0.
 */
package com.lanrevo.client.person;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.lanrevo.client.AppConfig;
import com.lanrevo.client.R;
import com.lanrevo.client.base.BaseFragmentActivity;
import com.lanrevo.client.base.Model;
import com.lanrevo.client.login.SelectCarBrandActivity;
import com.lanrevo.client.login.SelectProvinceActivity;
import com.lanrevo.client.login.model.CarStyle;
import com.lanrevo.client.net.FunCarApiService;
import com.lanrevo.client.net.callback.UIHanderInterface;
import com.lanrevo.client.net.resquest.UpdateCarInfoRequest;
import com.lanrevo.client.person.Modelnew.MyCarPointItem;
import com.lanrevo.client.utils.LogUtil;
import com.lanrevo.client.view.TopBarView;

public class ChangeMyCarActivity extends BaseFragmentActivity {

    public static final int CHANNELRESULT = 100;
    /**
     * Request code for the brand picker, matched by the CHANNELREQUEST case in onActivityResult.
     */
    public static final int CHANNELREQUEST = 10;

    private Button btnRegister, btnLinPai;
    /**
     * chepai and CarPro are filled by the register click handler just before changeInfo reads
     * them; brandName holds the last name returned by the brand picker.
     */
    private String brandName, chepai, CarPro;
    boolean isRegister;
    private TopBarView topBarView;
    private TextView txtCarPro, txtBrand, txtStyle;
    private LinearLayout linearBrand;
    private LinearLayout linearLing;
    private EditText editTextchepai;
    /**
     * Shared static so createIntent can pass the car without putting it in the Intent. It must be
     * non-null before changeInfo or a brand result runs, because both read getCar() directly;
     * without it (the process was restarted) the screen closes.
     */
    public static MyCarPointItem mBeanType;
    private static final String TAG = "ChangeMyCarActivity";

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with the JPushInterface.onResume call below so the push SDK is told when this
        // screen leaves and re-enters the foreground.
        JPushInterface.onPause(mContext);
    }

    @Override
    protected void onResume() {
        super.onResume();
        JPushInterface.onResume(mContext);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addcar);
        if (mBeanType == null) {
            finish();
            return;
        }
        initView();
    }

    /**
     * 初始化
     */
    private void initView() {
        txtCarPro = (TextView) findViewById(R.id.txtCarPro);
        editTextchepai = (EditText) findViewById(R.id.editTextchepai);
        txtStyle = (TextView) findViewById(R.id.txtStyle);
        txtBrand = (TextView) findViewById(R.id.txtBrand);
        initTopBarView();
        linearBrand = (LinearLayout) findViewById(R.id.linearBrand);
        linearLing = (LinearLayout) findViewById(R.id.linearLing);
        linearLing.setVisibility(View.GONE);
        linearBrand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chosen brand comes back through onActivityResult under CHANNELREQUEST.
                startActivityForResult(SelectCarBrandActivity.createIntent(getBaseContext()), CHANNELREQUEST);
            }
        });
        btnLinPai = (Button) findViewById(R.id.btnLinPai);
        btnLinPai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Puts the temporary-plate label in the region text, so a later submit sends that
                // label as the region unless the plate itself contains it.
                txtCarPro.setText("临牌");
            }
        });
        txtCarPro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 88 is matched by the first case in onActivityResult, which copies
                // the picked province into txtCarPro.
                startActivityForResult(SelectProvinceActivity.createIntent(ChangeMyCarActivity.this), 88);
            }
        });
        btnRegister = (Button) findViewById(R.id.btnRegister);
        btnRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chepai = editTextchepai.getText().toString();
                // An empty plate stops here with a toast, and no request is sent.
                if (TextUtils.isEmpty(chepai)) {
                    showToast("请输入车牌");
                } else {
                    // A plate containing the temporary-plate marker is sent with an empty region;
                    // otherwise the region is whatever txtCarPro shows, for example a province
                    // picked earlier or the label set by btnLinPai.
                    if (!chepai.contains("临牌")) {
                        CarPro = txtCarPro.getText().toString();
                    } else {
                        CarPro = "";
                    }
                    changeInfo();
                }
            }
        });
        // Pre-fills the form from the car passed in.
        if (mBeanType != null) {
            Log.i(TAG, "getBandNam==" + mBeanType.getCar().getBandNam());
            Log.i(TAG, "getSerieNam==" + mBeanType.getCar().getSerieNam());
            Log.i(TAG, "getCarPro==" + mBeanType.getCar().getCarPro());
            Log.i(TAG, "getCarNo==" + mBeanType.getCar().getCarNo());
            txtBrand.setText("品牌：" + mBeanType.getCar().getBandNam());
            txtStyle.setText("车型：" + mBeanType.getCar().getSerieNam());
            txtCarPro.setText(mBeanType.getCar().getCarPro());
            editTextchepai.setText(mBeanType.getCar().getCarNo());
        }
    }

    /**
     * 修改车辆信息
     */
    private void changeInfo() {
        // The car, brand and series ids come from mBeanType, so a brand picked earlier in
        // onActivityResult is included; plate and region come from chepai and CarPro, which the
        // register handler sets before calling this.
        UpdateCarInfoRequest quest = new UpdateCarInfoRequest(mContext);
        quest.setToken(AppConfig.getUser().getToken());
        quest.setCarId(mBeanType.getCar().getCarId());
        quest.setBandId(mBeanType.getCar().getBandId());
        quest.setCarNo(chepai);
        quest.setCarPro(CarPro);
        Log.i(TAG, "完整车牌" + quest.getCarNo() + "归属地" + quest.getCarPro());
        quest.setSerieId(mBeanType.getCar().getSerieId());
        // Both callbacks close this dialog before doing anything else.
        showProgressDialog("正在修改");
        Log.i(TAG, "" + quest);
        FunCarApiService.getInstance(mContext).updateCarInfo(mContext, quest, new UIHanderInterface() {
            @Override
            public void onSuccess(Object result) {
                closeProgressDialog();
                String json = (String) result;
                LogUtil.e("ToShare ", "onSuccess json ： " + json);
                Gson gson = new Gson();
                Model model = gson.fromJson(json, Model.class);
                // Code 0 is the only success case; any other code shows the server's msg and
                // leaves the form open so the user can try again.
                if (model.getCode() == 0) {
                    showToast("修改成功");
                    finishactivity();
                } else {
                    showToast(model.getMsg());
                }

            }

            @Override
            public void onFaile(Object result) {
                // On failure the raw result is cast to String and shown as the toast text.
                closeProgressDialog();
                String json = (String) result;
                showToast(json);
            }
        });
    }

    /**
     * 初始化标题
     */
    private void initTopBarView() {
        topBarView = (TopBarView) findViewById(R.id.topBarView);
        topBarView.setTitle("修改车辆");
        topBarView.setBackButton(R.drawable.mycar_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Refreshes the brand and series labels from the shared car after the brand picker has updated
     * it.
     */
    private void initBrandName() {
        txtBrand.setVisibility(View.VISIBLE);
        txtBrand.setText("品牌：" + mBeanType.getCar().getBandNam());
        txtStyle.setVisibility(View.VISIBLE);
        txtStyle.setText("车型：" + mBeanType.getCar().getSerieNam());
    }

    /**
     * Returns RESULT_OK with an empty Intent, so the caller learns only that the update succeeded,
     * not the new values.
     */
    private void finishactivity() {
        Intent mIntent = new Intent();
        setResult(RESULT_OK, mIntent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        LogUtil.e("result", requestCode + " " + resultCode + "");
        switch (requestCode) {
            case 88://选择车牌归属地
                if (resultCode == RESULT_OK) {
                    // The province picker returns its value under the key "privince", spelled as
                    // it stands here.
                    String privince = intent.getStringExtra("privince");
                    Log.i(TAG, "" + privince);
                    txtCarPro.setText(privince);
                }
                break;
            case CHANNELREQUEST://选择品牌
                if (resultCode == RESULT_OK) {
                    Bundle bundle = intent.getExtras();
                    if (bundle != null) {
                        brandName = bundle.getString("brandName");
                        //品牌id ， 品牌名称 ， 车型id ， 车型名称
                        CarStyle.CarStyleItem mCarStyleItem = (CarStyle.CarStyleItem) bundle.get("mCarStyleItem");
                        mBeanType.getCar().setBandId(mCarStyleItem.getBandId());
                        mBeanType.getCar().setBandNam(brandName);
                        mBeanType.getCar().setSerieNam(mCarStyleItem.getSerieNam());
                        mBeanType.getCar().setSerieId(mCarStyleItem.getSerieId());
                        initBrandName();
                    }
                }

                break;

            default:
                break;
        }

        // super runs after the switch, so the form is already updated by the time any base-class
        // handling happens.
        super.onActivityResult(requestCode, resultCode, intent);
    }

    /**
     * The car is not put into the Intent; each call overwrites mBeanType, so the most recent call
     * decides which car the screen edits.
     */
    public static Intent createIntent(Context context, MyCarPointItem beanType) {
        Intent intent = new Intent(context, ChangeMyCarActivity.class);
        mBeanType = beanType;
        return intent;
    }
}
