/*
 * Shows the phone and password login screen and sends a login request that carries the device id
 * and the last known coordinates. onCreate calls initView, which starts a location client before
 * wiring the buttons, so the location listener can fill the static LocationData fields while the
 * user types. If no fix has arrived yet, the request carries whatever LocationData already holds.
 * On a response with code 0, the user is stored in AppConfig, the phone and password are saved to
 * preferences, MainActivity opens, and push resumes with the user id as alias. Returning from
 * registration with RESULT_OK logs in with AutoLoginText's phone and password.
 */
package com.lanrevo.client.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.utils.L;
import com.lanrevo.client.AppConfig;
import com.lanrevo.client.MainActivity;
import com.lanrevo.client.R;
import com.lanrevo.client.base.BaseFragmentActivity;
import com.lanrevo.client.event.ExitEvent;
import com.lanrevo.client.login.data.LocationData;
import com.lanrevo.client.login.model.User;
import com.lanrevo.client.net.FunCarApiService;
import com.lanrevo.client.net.callback.UIHanderInterface;
import com.lanrevo.client.net.resquest.LoginTokenRequest;
import com.lanrevo.client.person.view.MyTextWatcher;
import com.lanrevo.client.tool.Installation;
import com.lanrevo.client.utils.LogUtil;
import com.lanrevo.client.utils.PreferencesUtil;
import com.lanrevo.client.view.TopBarView;
import com.ypy.eventbus.EventBus;

import java.util.Set;

/**
 * 登录页面
 */
public class LoginActivity extends BaseFragmentActivity {
    private final String TAG = LoginActivity.class.getSimpleName();
    /**
     * Request code for the registration screen; onActivityResult matches it to trigger the
     * automatic login.
     */
    private final int GO_REGiest = 10;
    private Button btn_regiest;
    private Button btn_find_psd;
    private EditText editTextPhone;
    private EditText editTextPsd;
    private Button btnLogin;
    private TopBarView topBarView;
    private CheckBox login_eye_close;

    @Override
    protected void onPause() {
        super.onPause();
        // Forwards the pause and resume lifecycle events to JPushInterface, paired with onResume
        // below.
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
        setContentView(R.layout.loginactivity);
        initView();
    }

    /**
     * Sets the push alias to an empty value with a callback that ignores the result, then stops
     * push; the success path in loadlogin reverses this with resumePush and a user-id alias.
     */
    private void initjpush() {
        JPushInterface.setAlias(mContext, "", new TagAliasCallback() {

            @Override
            public void gotResult(int arg0, String arg1, Set<String> arg2) {
            }
        });
        JPushInterface.stopPush(mContext);
    }

    private void initView() {
        // Location starts before the buttons are wired so a fix can arrive while the user fills in
        // the form.
        setlocation();
        initButton();
    }


    private void initButton() {
        login_eye_close = (CheckBox) findViewById(R.id.login_eye_close);
        login_eye_close
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {
                        // Checked shows the password as plain text through the visible-password
                        // variation; unchecked restores masking. editTextPsd is assigned further
                        // down in initButton, so this listener assumes a toggle only happens after
                        // initButton has finished.
                        if (isChecked) {
                            editTextPsd
                                    .setInputType(InputType.TYPE_CLASS_TEXT
                                            | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                        } else {
                            editTextPsd
                                    .setInputType(InputType.TYPE_CLASS_TEXT
                                            | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                        }
                    }
                });
        btnLogin = (Button) findViewById(R.id.btnLogin);
        btn_find_psd = (Button) findViewById(R.id.btn_find_psd);
        btn_regiest = (Button) findViewById(R.id.btn_regiest);
        editTextPhone = (EditText) findViewById(R.id.editTextPhone);
        editTextPsd = (EditText) findViewById(R.id.editTextPsd);
        // Pre-fills the phone with the number saved by a previous successful login in loadlogin.
        editTextPhone.setText(PreferencesUtil.getUserPhoneByPreferences());
        // 前往注册
        btn_regiest.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Started for a result so that onActivityResult can log in automatically when
                // registration returns RESULT_OK.
                startActivityForResult(RegiestActivity.createIntent(getBaseContext()), GO_REGiest);
            }
        });

        // Login
        btnLogin.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                login();
            }
        });
        // 找回密码
        btn_find_psd.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startActivity(LostPsdActivity.createIntent(getBaseContext()));
            }
        });
        MyTextWatcher mTextWatcher = new MyTextWatcher(editTextPsd, btnLogin,
                this);
        mTextWatcher.settingtextnumbers(6, 6);
        // Posts an ExitEvent(true) on the default EventBus every time the buttons are set up.
        EventBus.getDefault().post(new ExitEvent(true));
    }

    /**
     * Hold the phone and password the request was sent with; the success callback reads them later
     * to save them to preferences.
     */
    private String phone;
    private String psd;

    /**
     * Validates in order: an empty phone shows a toast and stops before the password is read; an
     * empty password shows a toast; loadlogin runs only when both are non-empty.
     */
    private void login() {
        phone = editTextPhone.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            showToast("请输入手机号");
        } else {

            psd = editTextPsd.getText().toString();
            if (TextUtils.isEmpty(psd)) {
                showToast("请输入密码");
            } else {
                loadlogin(phone, psd);
            }
        }
    }

    private User mUser;

    /**
     * Builds a LoginTokenRequest from the phone, password, Installation.id device id and
     * coordinates, shows a progress dialog and sends it; both callbacks close the dialog.
     */
    private void loadlogin(String loginPhone, String loginPsd) {

        phone = loginPhone;
        psd = loginPsd;
        final LoginTokenRequest request = new LoginTokenRequest(this);
        request.setUserPhone(phone);
        request.setPassword(psd);
        request.setPhoneUuid(Installation.id(mContext));
        // Longitude goes into mapX and latitude into mapY as strings; until the listener stores a
        // fix, they are LocationData's current values.
        request.setMapX(LocationData.Longitude + "");
        request.setMapY(LocationData.Latitude + "");
        showProgressDialog("正在登录");
        FunCarApiService.getInstance(getBaseContext()).getLoginByPsd(this,
                request, new UIHanderInterface() {
                    @Override
                    public void onSuccess(Object object) {
                        // The response is a JSON string parsed into User; a getCode() of 0 means
                        // success, and any other code shows getMsg() as a toast.
                        String json = (String) object;

                        LogUtil.i("login", json);
                        closeProgressDialog();
                        Gson gson = new Gson();
                        mUser = gson.fromJson(json, User.class);

                        if (mUser.getCode() == 0) {
                            // 登陆成功
                            AppConfig.setmUser(mUser);// 保存授权码，userid
                            PreferencesUtil.setUserPhoneToPreferences(phone);// 保存用户名
                            PreferencesUtil.setUserPsdToPreferences(psd);// 保存登陆密码
                            L.e("userId" + mUser.getUser().getUserId());

                            // The screen finishes and MainActivity starts before push is
                            // re-enabled; the remaining lines still run in this callback.
                            finishactivity();
                            String saveId = mUser.getUser().getUserId();
                            JPushInterface.resumePush(LoginActivity.this);
                            // Binds push to the user id as alias; the callback only logs the
                            // result code and the alias.
                            JPushInterface.setAlias(LoginActivity.this, saveId, new TagAliasCallback() {

                                @Override
                                public void gotResult(int arg0, String arg1, Set<String> arg2) {
                                    Log.i("setAlias", arg0 + "");
                                    Log.i("setAlias", ("arg1 = " + arg1));
                                }
                            });

                        } else {
                            showToast(mUser.getMsg());
                            closeProgressDialog();
                        }
                        LogUtil.e("LoginTokenRequest ", "onSuccess json ： " + json);
                    }

                    @Override
                    public void onFaile(Object error) {
                        // The error object is cast to String and shown directly as the toast text.
                        String json = (String) error;
                        closeProgressDialog();
                        showToast(json);

                        LogUtil.e("LoginTokenRequest ", "onFaile json ： " + json);
                    }
                });

    }

    private void finishactivity() {
        // finish() comes before startActivity, yet MainActivity still launches, and this screen
        // leaves the back stack.
        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        this.finish();
        startActivity(intent);

    }

    public static Intent createIntent(Context context) {
        // Builds an explicit intent for this activity, with no extras.
        Intent intent = new Intent(context, LoginActivity.class);

        return intent;
    }

    /**
     * Do here when other activity back resuume
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i(TAG, "前往注册范湖" + requestCode + "------=" + resultCode);

        switch (requestCode) {
            // 来自注册界面
            case GO_REGiest:
                if (resultCode == Activity.RESULT_OK) {
                    // AutoLoginText's static Phone and psd must be set before registration returns
                    // RESULT_OK; any other result or request code only reaches the super call.
                    loadlogin(AutoLoginText.Phone, AutoLoginText.psd);// 执行登陆
                }
                break;
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    // -----以下是 定位-----------------------------------------------------------------------------------------------------------------------------------

    private LocationClient mLocationClient;

    /**
     * 设置定位点
     */
    private void setlocation() {
        // Turns GPS on, asks for full address data, uses bd09ll coordinates and a 5000 ms scan
        // interval, registers locationListener, then requests a fix and starts. The client was
        // just created, so the branch depends on isStarted().
        mLocationClient = new LocationClient(this); // 声明LocationClient类

        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true); // 打开gps
        option.setAddrType("all");
        option.setCoorType("bd09ll"); // 设置坐标类型
        option.setScanSpan(5000); // 定位请求间隔（毫秒）
        mLocationClient.setLocOption(option);
        mLocationClient.registerLocationListener(locationListener); // 注册监听函数
        if (mLocationClient != null && !mLocationClient.isStarted()) {
            mLocationClient.requestLocation();
            mLocationClient.start();
        } else
            Log.e("LocSDK3", "locClient is null or not started");
    }

    /**
     * Each fix goes to Dispose, which writes the coordinates into LocationData for loadlogin; with
     * the 5000 ms span this repeats while the client runs.
     */
    private BDLocationListener locationListener = new BDLocationListener() {

        @Override
        public void onReceiveLocation(BDLocation location) {
            Dispose(location);
            Log.e("定位结果：", location.toString());
        }

        private void Dispose(BDLocation location) {

            if (location == null) {

                return;
            }

            // Builds log text from the time, location type code, coordinates and radius, adding
            // speed and satellite count for GPS fixes or the address for network fixes; the text
            // is only logged.
            StringBuffer sb = new StringBuffer(256);
            sb.append("time : ");
            sb.append(location.getTime());
            sb.append("\nerror code : ");
            sb.append(location.getLocType());
            sb.append("\nlatitude : ");
            sb.append(location.getLatitude());
            sb.append("\nlontitude : ");
            sb.append(location.getLongitude());
            sb.append("\nradius : ");
            sb.append(location.getRadius());
            if (location.getLocType() == BDLocation.TypeGpsLocation) {
                sb.append("\nspeed : ");
                sb.append(location.getSpeed());
                sb.append("\nsatellite : ");
                sb.append(location.getSatelliteNumber());
            } else if (location.getLocType() == BDLocation.TypeNetWorkLocation) {
                sb.append("\naddr : ");
                sb.append(location.getAddrStr());
            }

            // These static fields carry the latest fix to loadlogin.
            LocationData.Longitude = location.getLongitude();
            LocationData.Latitude = location.getLatitude();

            Log.e("定位结果：", sb.toString());
            Log.e("定位结果：", LocationData.Longitude + "---" + LocationData.Latitude);

        }
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The first back press (repeat count 0) opens the home screen in a new task and consumes
        // the key instead of finishing; other keys return false without calling super.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            Intent setIntent = new Intent(Intent.ACTION_MAIN);
            setIntent.addCategory(Intent.CATEGORY_HOME);
            setIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(setIntent);
            return true;
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the client started in setlocation so it no longer delivers fixes to the listener.
        mLocationClient.stop();

    }

}
