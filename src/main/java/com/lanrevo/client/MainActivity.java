/*
 * Main screen: gates startup on network availability, then wires views, starts location updates
 * and keeps the user logged in. onCreate registers a broadcast receiver, shows the guide on first
 * run, subscribes to EventBus and calls judgenetwork, which runs initdata only once a network is
 * available. Login and network results arrive as EventBus events in the onEventMainThread
 * overloads, which update the person entry, spinner, offline banner and badge that initView looks
 * up. A 20-minute timer and several events call loginBack again, and the back key sends the app
 * home instead of closing this screen.
 */
package com.lanrevo.client;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.dtr.zxing.activity.CaptureActivity;
import com.nostra13.universalimageloader.utils.L;
import com.lanrevo.client.base.BaseFragmentActivity;
import com.lanrevo.client.broadreceiver.RegisterBroadReceiver;
import com.lanrevo.client.event.ExitEvent;
import com.lanrevo.client.event.InformationEvent;
import com.lanrevo.client.event.LoginEvent;
import com.lanrevo.client.event.MessageEvent;
import com.lanrevo.client.event.PointEnvent;
import com.lanrevo.client.expense.ShopInfoActivity;
import com.lanrevo.client.login.LoginActivity;
import com.lanrevo.client.login.data.LocationData;
import com.lanrevo.client.login.model.User;
import com.lanrevo.client.person.PersionActivity;
import com.lanrevo.client.tool.MyCountDownTimer;
import com.lanrevo.client.tool.NetworkConnectionState;
import com.lanrevo.client.utils.LogUtil;
import com.lanrevo.client.utils.PreferencesUtil;
import com.lanrevo.client.view.CustomDialog;
import com.ypy.eventbus.EventBus;

import java.util.Set;

public class MainActivity extends BaseFragmentActivity {
    private final String TAG = MainActivity.class.getSimpleName();

    private Button btnxiaofei;
    private boolean applies = false;
    private ImageButton imgBtnCode;
    private User mUser;

    private TextView txtTipMain;
    private RelativeLayout relayPerson;

    private RegisterBroadReceiver registerBroadReceiver;

    /**
     * Null until setlocation runs; finish stops it when present.
     */
    public LocationClient mLocationClient = null;
    /**
     * True until the first non-null location fix arrives.
     */
    private boolean bmyLocal = true;
    /**
     * Request codes checked in onActivityResult; they must differ from each other and from 0,
     * which the scanner uses.
     */
    private final int openGps = 0x110;
    private final int openNetwork = 0x015;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i("finsh", "onCreate");
        setContentView(R.layout.activity_main);

        // Paired with unregisterReceiver in onDestroy.
        registerBroadReceiver = new RegisterBroadReceiver(mContext);
        registerBroadReceiver.registerReceiver();

        // The guide opens on top while this activity carries on with its own startup.
        if (!PreferencesUtil.getStartGuideByPreferences()) {
            startActivity(GuideActivity.createIntent(mContext));
        }
        // The onEventMainThread overloads below are the handlers EventBus picks by event type.
        EventBus.getDefault().register(mContext);
        judgenetwork();
    }

    public void onEventMainThread(ExitEvent exit) {
        Log.i(TAG, "onEventMainThread=" + exit.toString());
        // A failed exit leaves the activity open.
        if (exit.isExitSuccess()) {
            finish();
        }
    }

    private void judgeVersionUpdata() {
        // The instance is only constructed, never stored.
        new VersionUpdating(mContext);
    }

    //判断网络并提示
    private void judgenetwork() {
        if (NetworkConnectionState.isNetworkAvailable(this)) {
            judgeVersionUpdata();
            initdata();
        } else {
            opennetworkdialog = new CustomDialog(mContext);
            opennetworkdialog.showDialog();
            String content = "当前网络不可用,请检查您的网络";
            opennetworkdialog.getTxt().setText(content);
            opennetworkdialog.getBtnLeft().setVisibility(View.VISIBLE);
            opennetworkdialog.getBtnLeft().setText("确定");
            opennetworkdialog.getBtnLeft().setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    opennetworkdialog.cancel();
                    Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                    startActivityForResult(intent, openNetwork);
                }
            });
            opennetworkdialog.getBtnRight().setVisibility(View.VISIBLE);
            opennetworkdialog.getBtnRight().setText("取消");
            opennetworkdialog.getBtnRight().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    opennetworkdialog.cancel();
                    judgenetwork();
                }
            });
        }
    }

    private CustomDialog opennetworkdialog;
    /**
     * Set by the first initdata call and never cleared; the InformationEvent handler uses it to
     * choose between full startup and a plain re-login.
     */
    private boolean isInitialize = false;

    private void initdata() {
        if (!isInitialize) {
            isInitialize = true;
        }
        // Must come first: the login and network event handlers use the views found here.
        initView();
        if (gpsisOPen(mContext)) {
            setlocation();
        } else {
            // On return, onActivityResult calls setlocation whatever the result, so location
            // starts even if the user left it off.
            startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), openGps);
        }
        showProgressDialog("正在登陆");
        // Logs in at once, then timedlogin repeats it every 20 minutes.
        loginBack();
        timedlogin();
        clearAllNotify();
        // Set true here and false again in finish.
        PreferencesUtil.setNotificationToPreferences(true);
        Log.i("MainActivity", "PreferencesUtil=1=" + PreferencesUtil.getNotificationToPreferences());
    }

    //定位相关(定位获取坐标)
    private void setlocation() {
        mLocationClient = new LocationClient(this); // 声明LocationClient类
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true); // 打开gps
        option.setAddrType("all");// 返回的定位结果包含地址信息
        option.setCoorType("bd09ll"); // 设置坐标类型
        option.setScanSpan(5000);
        mLocationClient.setLocOption(option);

        mLocationClient.registerLocationListener(locationListener);

        if (mLocationClient != null && !mLocationClient.isStarted()) {
            mLocationClient.requestLocation();
            mLocationClient.start();
        } else {
            Log.e("LocSDK3", "locClient is null or not started");
        }
    }

    /**
     * Each fix is written to the static LocationData fields, which always hold the latest
     * position.
     */
    private BDLocationListener locationListener = new BDLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation location) {
            Dispose(location);
            Log.e("定位结果：", location.toString());
        }

        private void Dispose(BDLocation location) {
            if (null != location) {

                StringBuffer sb = new StringBuffer(256);

                sb.append("time : ");
                sb.append(location.getTime());
                sb.append("\nerror code : ");// 161： 网络定位结果
                sb.append(location.getLocType());
                sb.append("\nlatitude : ");// 纬度
                sb.append(location.getLatitude());
                sb.append("\nlontitude : ");// 经度
                sb.append(location.getLongitude());
                sb.append("\nradius : ");// 半径
                sb.append(location.getRadius());
                // Speed and satellite count are added only for GPS fixes, and the address only for
                // network fixes.
                if (location.getLocType() == BDLocation.TypeGpsLocation) {// GPS定位结果，GPS定位成功会返回此种定位结果

                    sb.append("\nspeed : ");// 速度 单位：km/h
                    sb.append(location.getSpeed());
                    sb.append("\nsatellite : ");// 卫星数目
                    sb.append(location.getSatelliteNumber());

                } else if (location.getLocType() == BDLocation.TypeNetWorkLocation) {// 网络定位结果，网络定位成功会返回此种定位结果

                    sb.append("\naddr : ");// 地址信息
                    sb.append(location.getAddrStr());

                }
                // Clears bmyLocal after the first fix.
                if (bmyLocal) {
                    location.getLatitude();
                    location.getLongitude();
                    bmyLocal = false;
                }
                LocationData.Longitude = location.getLongitude();
                LocationData.Latitude = location.getLatitude();
                Log.e("定位结果：", sb.toString());
                Log.e("定位结果：", LocationData.Longitude + "---" + LocationData.Latitude);
            }
        }
    };

    private MyCountDownTimer mLoginTimer;

    /**
     * Cancelling first keeps a single timer alive. 20 * 60 * 1000 = 1,200,000 ms, so onFinish
     * fires after 20 minutes; it logs in and restarts itself until onDestroy cancels it. The 1000
     * ms ticks do nothing.
     */
    private void timedlogin() {
        if (mLoginTimer != null) {
            mLoginTimer.cancel();
        }
        mLoginTimer = new MyCountDownTimer(20 * 60 * 1000, 1000) {

            @Override
            public void onTick(long arg0) {

            }

            @Override
            public void onFinish() {
                loginBack();
                timedlogin();
            }
        };
        mLoginTimer.start();
    }

    /**
     * Any MessageEvent triggers a new login.
     */
    public void onEventMainThread(MessageEvent msg) {
        Log.i(TAG, "onEventMainThread==" + msg.toString());
        Log.i("测试", "loginBack==MainActivity");
        loginBack();
    }

    public void onEventMainThread(PointEnvent msg) {
        displaymark();
    }

    /**
     * Success enables the person entry, hides the spinner, refreshes the badge and sets the push
     * alias to the user id; the alias callback only logs. A failure message exactly equal to
     * "密码错误" logs the user out. Any other failure disables the entry, shows the spinner and
     * retries immediately.
     */
    public void onEventMainThread(LoginEvent login) {
        closeProgressDialog();
        if (login.isLoginSuccess()) {
            relayPerson.setEnabled(true);
            progressBar1.setVisibility(View.GONE);
            displaymark();

            //登陆推送
            JPushInterface.setAlias(mContext, AppConfig.getUser().getUserId(), new TagAliasCallback() {
                @Override
                public void gotResult(int arg0, String arg1, Set<String> arg2) {
                    L.e("arg0:" + arg0 + arg1);
                }
            });

        } else {
            if (login.getMsg().equals("密码错误")) {
                exitlogin();
            } else {
                relayPerson.setEnabled(false);
                progressBar1.setVisibility(View.VISIBLE);
                loginBack();
            }
        }
    }

    /**
     * Clears the stored phone and the in-memory user, then opens login. This activity stays in the
     * back stack and its timer keeps running.
     */
    private void exitlogin() {
        PreferencesUtil.setUserPhoneToPreferences(null);
        AppConfig.userClear();
        Intent intent = new Intent(mContext, LoginActivity.class);
        startActivity(intent);
    }

    /**
     * Badge = stored message count + the three MessagePriont counters. With "2" stored and
     * counters 1, 0 and 3 it shows "6"; a total of 0 or less hides it. A non-numeric stored value
     * throws NumberFormatException.
     */
    private void displaymark() {
        Log.i("计算红点", "3");
        int point = 0;
        if (!TextUtils.isEmpty(PreferencesUtil.getMessageToPreferences())) {
            point = Integer.valueOf(PreferencesUtil.getMessageToPreferences());
        }
        int num = AppConfig.getUser().getMessagePriont() == null ? point : AppConfig.getUser().getMessagePriont().getPriontSaveMess() + AppConfig.getUser().getMessagePriont().getRemoveCarMess() + AppConfig.getUser().getMessagePriont().getShareMess() + point;
        Log.i("计算红点", "4");
        if (num > 0) {
            txtTipMain.setVisibility(View.VISIBLE);
            txtTipMain.setText(num + "");
        } else {
            txtTipMain.setVisibility(View.GONE);
        }
    }

    /**
     * Only events whose message is "brokennetwork" are handled. Code 200 runs full startup if it
     * has not happened yet, otherwise hides the banner and logs in again. Code 400 disables the
     * entry and shows the spinner and banner. Before startup, 400 is ignored because initView has
     * not yet set the views.
     */
    public void onEventMainThread(InformationEvent informationEvent) {
        if (informationEvent.getMessage().equals("brokennetwork")) {
            switch (informationEvent.getCode()) {
                case 200:
                    if (!isInitialize) {
                        judgenetwork();
                    } else {
                        customer_info_broken_network.setVisibility(View.GONE);
                        Log.i("测试", "MainActivity" + "loginBack");
                        loginBack();
                    }
                    break;
                case 400:
                    if (!isInitialize) {
                        break;
                    }
                    relayPerson.setEnabled(false);
                    progressBar1.setVisibility(View.VISIBLE);
                    customer_info_broken_network.setVisibility(View.VISIBLE);
                    break;

                default:
                    break;
            }
        }
    }

    private ProgressBar progressBar1;
    private LinearLayout customer_info_broken_network;

    private void initView() {
        progressBar1 = (ProgressBar) findViewById(R.id.progressBar1);

        customer_info_broken_network = (LinearLayout) findViewById(R.id.customer_info_broken_network);
        if (!NetworkConnectionState.isNetworkAvailable(this)) {
            customer_info_broken_network.setVisibility(View.VISIBLE);
        } else {
            customer_info_broken_network.setVisibility(View.GONE);
        }
        txtTipMain = (TextView) findViewById(R.id.txtTipMain);
        relayPerson = (RelativeLayout) findViewById(R.id.relayPerson);
        // Stays disabled until a LoginEvent reports success.
        relayPerson.setEnabled(false);
        relayPerson.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startActivity(PersionActivity.createIntent(getBaseContext()));
            }
        });

        btnxiaofei = (Button) findViewById(R.id.btnxiaofei);
        // Without a logged-in user the tap starts a login; otherwise it opens the scanner with
        // request code 0.
        btnxiaofei.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                applies = false;
                if (AppConfig.getUser() == null) {
                    loginBack();
                } else {
                    Intent openCameraIntent = new Intent(MainActivity.this, CaptureActivity.class);
                    startActivityForResult(openCameraIntent, 0);
                }
            }
        });

        imgBtnCode = (ImageButton) findViewById(R.id.imgBtnCode);
        imgBtnCode.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (AppConfig.getUser() == null) {
                    showToast(getResources().getString(R.string.no_login_tips));
                } else {
                    startActivity(QRCodeActivity.createIntent(mContext));
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 0) {
                String result = data.getExtras().getString("result");
                LogUtil.e("result", result);
                String parts[] = result.split("=");
                Log.i("result", "ars =---" + parts[0] + "-----" + (parts.length > 1 ? parts[1] : ""));
                if (parts.length == 3 && result.contains("initType=2")) {
                    startActivity(ShopInfoActivity.createIntent(getBaseContext(), parts[2], null));
                } else {
                    showToast("不是本店二维码");
                }

            } else if (requestCode == openGps) {
                setlocation();
            }
        } else {
            if (requestCode == openGps) {
                setlocation();
            } else if (requestCode == openNetwork) {
                Log.i("返回", "OK");
                judgenetwork();
            }
        }
    }

    /**
     * 判断GPS是否开启，GPS或者AGPS开启一个就认为是开启的
     *
     * @param context
     * @return true 表示开启
     */
    public static final boolean gpsisOPen(Context context) {
        LocationManager alm = (LocationManager) context
                .getSystemService(Context.LOCATION_SERVICE);
        boolean gps = alm
                .isProviderEnabled(android.location.LocationManager.GPS_PROVIDER);
        boolean agps = alm
                .isProviderEnabled(android.location.LocationManager.NETWORK_PROVIDER);
        if (gps || agps) {
            return true;
        }
        return false;
    }

    /**
     * 强制帮用户打开GPS
     *
     * @param context
     */
    public static final void openGPS(Context context) {
        Intent GPSIntent = new Intent();
        GPSIntent.setClassName("com.android.settings",
                "com.android.settings.widget.SettingsAppWidgetProvider");
        GPSIntent.addCategory("android.intent.category.ALTERNATIVE");
        GPSIntent.setData(Uri.parse("custom:3"));
        try {
            PendingIntent.getBroadcast(context, 0, GPSIntent, 0).send();
        } catch (PendingIntent.CanceledException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void finish() {
        Log.i("MainActivity", "isDestroyed");
        PreferencesUtil.setNotificationToPreferences(false);
        Log.i("MainActivity", "PreferencesUtil=2=" + PreferencesUtil.getNotificationToPreferences());
        if (mLocationClient != null) {
            mLocationClient.stop();
        }
        super.finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            // 这里重写回退按钮的代码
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
        Log.i("finsh", "onDestroy");
        super.onDestroy();
        if (mLoginTimer != null) {
            mLoginTimer.cancel();
        }
        registerBroadReceiver.unregisterReceiver();
    }
}
