/*
 * Runs the personal-center screen: a header with avatar, nickname, phone and badge counts, menu
 * rows that open other screens, and an exit action in the top bar. Everything shown comes from
 * AppConfig.getUser(). initInfo redraws the screen from it on resume, on a successful LoginEvent,
 * when the login screen returns RESULT_OK and after a successful automatic login. With no user,
 * the header opens the login screen and most rows hand off to loginBack. Logging out clears the
 * stored credentials, the user and the push alias. The broadcast receiver and EventBus
 * registration made in onCreate are released in onDestroy.
 */
package com.lanrevo.client.person;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.L;
import com.lanrevo.client.AppConfig;
import com.lanrevo.client.R;
import com.lanrevo.client.base.BaseFragmentActivity;
import com.lanrevo.client.broadreceiver.RegisterBroadReceiver;
import com.lanrevo.client.event.InformationEvent;
import com.lanrevo.client.event.LoginEvent;
import com.lanrevo.client.login.AutoLoginText;
import com.lanrevo.client.login.LoginActivity;
import com.lanrevo.client.login.model.User;
import com.lanrevo.client.net.FunCarApiService;
import com.lanrevo.client.net.callback.UIHanderInterface;
import com.lanrevo.client.net.resquest.LoginTokenRequest;
import com.lanrevo.client.tool.NetworkConnectionState;
import com.lanrevo.client.utils.LogUtil;
import com.lanrevo.client.utils.PreferencesUtil;
import com.lanrevo.client.view.CustomDialog;
import com.lanrevo.client.view.TopBarView;
import com.ypy.eventbus.EventBus;

import java.util.Set;

public class PersionActivity extends BaseFragmentActivity {
    private final String TAG = "PersionActivity";
    /**
     * Created and registered in onCreate and unregistered in onDestroy, so the two calls stay
     * paired for the activity's lifetime.
     */
    private RegisterBroadReceiver registerBroadReceiver;

    private TopBarView topBarView;
    private TextView txtMyCarTip;       // 我的爱车提示
    private LinearLayout relayInfo;
    private ImageView imgLogo;
    private LinearLayout linearAbout;
    private LinearLayout linearhelp;
    private LinearLayout lineraInfo;
    private LinearLayout Persion_broken_network;     // 网络异常
    private TextView txtNickName;
    private TextView txtPhone;//手机
    private TextView txtPoint;//点数
    private LinearLayout linearMyCar;
    private LinearLayout lineardianshufenxiang;//点数分享
    private LinearLayout lineardianshufenxianglingqu;//点数分享领取
    private LinearLayout lineardianshuxiaofeijilu;//点数消费记录
    private LinearLayout lineardianshushenqingjilu;//点数申请记录
    private TextView txtPointShenTip;//点数申请记录提示点点
    private TextView txtPointFenTip;//点数分享提示点点
    /**
     * Holds the User parsed from the last automatic-login response; it is written only inside
     * autologin's success callback.
     */
    private User mUser;

    /**
     * Request codes passed to startActivityForResult and matched again in onActivityResult; each
     * code must be distinct so results reach the right case.
     */
    private final int GO_REGiest = 10;//启动注册页面标识
    private final int GO_LOGIN = 11;//登录页面标识
    private final int GO_CHANGE = 12;//个人信息修改页面标识

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.activity_person);
        // 注册广播
        registerBroadReceiver = new RegisterBroadReceiver(mContext);
        // Registration happens before the views exist; onDestroy undoes it after
        // super.onDestroy().
        registerBroadReceiver.registerReceiver();

        // Must run before any event arrives, because both event handlers read views that initView
        // looks up.
        initView();
        // The registered subscriber is mContext, and events are delivered to the onEventMainThread
        // methods on the main thread by name.
        EventBus.getDefault().register(mContext);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Push pause and resume are paired with the activity's own onPause and onResume.
        JPushInterface.onPause(mContext);
    }

    /**
     * The order matters: initInfo uses topBarView, the views found in initLinear and imgLogo, so
     * those three setup steps must come first.
     */
    private void initView() {
        initTopBarView();
        initLinear();
        initImgLogo();
        initInfo();
    }

    @Override
    protected void onResume() {
        Log.i(TAG, "onResume()已经执行");
        // Runs again on every resume, so the header listener is reattached and the user data
        // redrawn after returning from any screen.
        initImgLogo();
        initInfo();
        JPushInterface.onResume(mContext);
        super.onResume();
    }

    private void initImgLogo() {
        relayInfo = (LinearLayout) findViewById(R.id.relayInfo);
        // The user is checked at click time, not at setup time, so the same listener works before
        // and after logging in.
        relayInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (AppConfig.getUser() == null) {
                    // The GO_LOGIN result is handled in onActivityResult, which redraws the screen
                    // once login succeeds.
                    startActivityForResult(LoginActivity.createIntent(getBaseContext()),GO_LOGIN);
                } else {
                    startActivityForResult(ChageInfoActivity.createIntent(mContext),GO_CHANGE);
                }
            }
        });
        imgLogo = (ImageView) findViewById(R.id.imgUserLogo);
    }

    public void onEventMainThread(LoginEvent login) {
        Log.i(TAG, "onEventMainThread=" + login.toString());
        // A successful login redraws the header. A failure closes the screen only when the message
        // exactly matches the password-error text; other failure messages leave the screen open.
        if (login.isLoginSuccess()) {
            initInfo();
        } else {
            if (login.getMsg().equals("密码错误")) {
                finish();
            }
        }
    }

    private void initLinear() {
        Persion_broken_network = (LinearLayout) findViewById(R.id.Persion_broken_network);
        // The banner's state is set once here; later changes come only through InformationEvent.
        if (!NetworkConnectionState.isNetworkAvailable(this)) {
            Persion_broken_network.setVisibility(View.VISIBLE);
        } else {
            Persion_broken_network.setVisibility(View.GONE);
        }
        linearAbout = (LinearLayout) findViewById(R.id.linearAbout);
        linearhelp = (LinearLayout) findViewById(R.id.linearhelp);
        lineardianshufenxianglingqu = (LinearLayout) findViewById(R.id.lineardianshufenxianglingqu);
        lineardianshufenxiang = (LinearLayout) findViewById(R.id.lineardianshufenxiang);
        lineardianshuxiaofeijilu = (LinearLayout) findViewById(R.id.lineardianshuxiaofeijilu);
        lineardianshushenqingjilu = (LinearLayout) findViewById(R.id.lineardianshushenqingjilu);
        linearMyCar = (LinearLayout) findViewById(R.id.linearMyCar);
        lineraInfo = (LinearLayout) findViewById(R.id.lineraInfo);
        txtNickName = (TextView) findViewById(R.id.txtNickName);
        txtPhone = (TextView) findViewById(R.id.txtPhone);
        txtPoint = (TextView) findViewById(R.id.txtPoint);
        txtPointShenTip = (TextView) findViewById(R.id.txtPointShenTip);
        txtPointFenTip = (TextView) findViewById(R.id.txtPointFenTip);
        txtMyCarTip = (TextView) findViewById(R.id.txtMyCarTip);
        linearAbout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                startActivity(AboutActivity.createIntent(getBaseContext()));
            }
        });
        linearhelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                startActivity(HelpActivity.createIntent(getBaseContext(), 1));
            }
        });
        // This row and the four point rows below share one pattern: with no user they call
        // loginBack and return early, otherwise they open their screen.
        linearMyCar.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (AppConfig.getUser() == null) {
                    loginBack();
                    return;
                }
                startActivity(MyCarActivity.createIntent(getBaseContext()));
            }
        });
        /**点数分享**/
        lineardianshufenxiang.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (AppConfig.getUser() == null) {
                    loginBack();
                    return;
                }

                startActivity(PointShareActivity.createIntent(getBaseContext()));
            }
        });
        /**点数分享领取**/
        lineardianshufenxianglingqu.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (AppConfig.getUser() == null) {
                    loginBack();
                    return;
                }

                startActivity(PointShareListActivity.createIntent(getBaseContext()));
            }
        });
        lineardianshuxiaofeijilu.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (AppConfig.getUser() == null) {
                    loginBack();
                    return;
                }

                startActivity(PointExpenseActivity.createIntent(getBaseContext()));
            }
        });
        lineardianshushenqingjilu.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (AppConfig.getUser() == null) {
                    loginBack();
                    return;
                }

                startActivity(PointAppliesActivity.createIntent(getBaseContext()));
            }
        });

    }

    /**
     * Rebuilds the header and badges from the current user. Both branches set every badge view
     * that the other branch might have changed, so switching between logged-in and logged-out
     * states leaves no stale badges.
     */
    private void initInfo() {
        if (AppConfig.getUser() == null) {
            lineraInfo.setVisibility(View.GONE);
            txtPointShenTip.setVisibility(View.GONE);
            findViewById(R.id.imgArray).setVisibility(View.GONE);
            // Clears the exit action while logged out; the logged-in branch only turns visibility
            // back on.
            topBarView.setActionButton(null, null);
            txtPointFenTip.setVisibility(View.GONE);
            imgLogo.setImageResource(R.drawable.gerenzhongxin_touxiang);
        } else {
            // If getMessagePriont() is null, the point-application badge keeps whatever visibility
            // it already had.
            if (AppConfig.getUser().getMessagePriont() != null) {
                if (AppConfig.getUser().getMessagePriont().getPriontSaveMess() > 0) {
                    txtPointShenTip.setText(AppConfig.getUser().getMessagePriont().getPriontSaveMess() + "");
                    txtPointShenTip.setVisibility(View.VISIBLE);
                } else {
                    txtPointShenTip.setVisibility(View.GONE);
                }
            }


            // The my-car badge adds a count saved in preferences to the server's removeCarMess.
            // For example, a stored "3" and removeCarMess 2 show 5.
            if (AppConfig.getUser().getMessagePriont() != null && AppConfig.getUser().getMessagePriont().getRemoveCarMess() > 0) {
                txtMyCarTip.setVisibility(View.VISIBLE);
                Log.i("测试", "PersionActivityinitInfo");
                if (PreferencesUtil.getMessageToPreferences() != null && !"".equals(PreferencesUtil.getMessageToPreferences())) {
                    // Integer.valueOf needs the stored text to be a decimal integer; any other
                    // non-empty text throws NumberFormatException.
                    int num = Integer.valueOf(PreferencesUtil.getMessageToPreferences())
                            + AppConfig.getUser().getMessagePriont().getRemoveCarMess();
                    txtMyCarTip.setText(num + "");
                } else {
                    txtMyCarTip.setText(AppConfig.getUser().getMessagePriont().getRemoveCarMess() + "");
                }
            } else {
                // With no server count, a non-empty stored count is shown as it is, and an empty
                // or null one hides the badge.
                if (PreferencesUtil.getMessageToPreferences() != null && !"".equals(PreferencesUtil.getMessageToPreferences())) {
                    txtMyCarTip.setVisibility(View.VISIBLE);
                    txtMyCarTip.setText(PreferencesUtil.getMessageToPreferences() + "");
                } else {
                    txtMyCarTip.setVisibility(View.GONE);
                }
            }

            // The share badge is shown only for a positive count; a zero or negative count, or a
            // null holder, hides it.
            if (AppConfig.getUser().getMessagePriont() != null && AppConfig.getUser().getMessagePriont().getShareMess() > 0) {
                txtPointFenTip.setVisibility(View.VISIBLE);
                txtPointFenTip.setText(AppConfig.getUser().getMessagePriont().getShareMess() + "");
            } else {
                txtPointFenTip.setVisibility(View.GONE);
            }


            findViewById(R.id.imgArray).setVisibility(View.VISIBLE);
            lineraInfo.setVisibility(View.VISIBLE);
            topBarView.setActionButtonVisibility(true);
            if (!TextUtils.isEmpty(AppConfig.getUser().getUserName())) {
                Log.i("AppConfig", "昵称：" + AppConfig.getUser().getUserName());
                txtNickName.setText("昵称：" + AppConfig.getUser().getUserName());
            } else {
                Log.i("AppConfig", "昵称：");
                txtNickName.setText("点击输入昵称");
            }
            // An empty phone leaves the earlier text in place rather than clearing it.
            if (AppConfig.getUser().getUserPhone() != null && AppConfig.getUser().getUserPhone().equals("") == false) {
                txtPhone.setText("手机：" + AppConfig.getUser().getUserPhone());
            }
            // The avatar is loaded only for a non-empty path, which is joined to a fixed base
            // address. Without one, the image keeps whatever it last showed.
            if (AppConfig.getUser().getImgPath() != null && AppConfig.getUser().getImgPath().equals("") == false) {
                ImageLoader.getInstance().displayImage(
                        "http://api.service.example/funcar/" + AppConfig.getUser().getImgPath(), imgLogo,
                        AppConfig.getDisplayImageOptionsMainVideoOwnerLogo(), null);
            }
        }
    }

    /**
     * 退出登录
     */
    protected void exit_account() {

        final CustomDialog dialog = new CustomDialog(mContext);
        dialog.showDialog();
        String content = "您确定要退出当前账号?";
        dialog.getTxt().setText(content);
        dialog.getBtnLeft().setVisibility(View.VISIBLE);
        dialog.getBtnLeft().setText("确定");
        // Confirming logs out in this order: close the dialog, null the stored password and phone,
        // clear the in-memory user, open the login screen, reset the push alias to the empty
        // string, stop push, and finish this screen.
        dialog.getBtnLeft().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                showProgressDialog("正在退出");
                dialog.cancel();
                // 清空用户密码和用户电话
                PreferencesUtil.setUserPsdToPreferences(null);
                PreferencesUtil.setUserPhoneToPreferences(null);
                Log.i("退出", "电话" + PreferencesUtil.getUserPhoneByPreferences());
                // The password is never logged; the line prints only whether one is still stored.
                Log.i("退出", "密码" + (TextUtils.isEmpty(PreferencesUtil.getUserPsdByPreferences()) ? "" : "******"));
                AppConfig.userClear();
                Log.i("退出", "清空");
                Intent intent = new Intent(
                        mContext,
                        LoginActivity.class);
                startActivity(intent);
                // The callback ignores the result, so a failed alias reset is not reported.
                JPushInterface.setAlias(PersionActivity.this, "", new TagAliasCallback() {
                    @Override
                    public void gotResult(int responseCode, String alias, Set<String> tags) {
                        return;
                    }
                });
                JPushInterface.stopPush(mContext);
                finish();
            }
        });
        dialog.getBtnRight().setVisibility(View.VISIBLE);
        dialog.getBtnRight().setText("取消");
        dialog.getBtnRight().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dialog.cancel();
            }
        });

    }

    private void initTopBarView() {
        topBarView = (TopBarView) findViewById(R.id.topBarView);
        topBarView.setTitle("个人中心");
        topBarView.setBackButton(R.drawable.mycar_back, new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
        // The exit action only opens the confirmation dialog; nothing is cleared until the user
        // confirms.
        topBarView.setActionButton("退出", new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                exit_account();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.e(TAG, "是否因为activity启动问题resultCode: " + resultCode);
        LogUtil.e(TAG, "是否因为activity启动问题requestCode: " + requestCode);
        // Every result is logged and then passed on to super. RESULT_OK for GO_REGiest triggers an
        // automatic login, RESULT_OK for GO_LOGIN redraws the screen and resumes stopped push, and
        // GO_CHANGE does nothing here because onResume already redraws.
        switch (requestCode) {


            //登录
            case GO_REGiest:
                LogUtil.e(TAG, "-1是否进入自动登录 " + requestCode);
                if (resultCode == Activity.RESULT_OK) {
                    LogUtil.e(TAG, "-1是否进入自动登录 " + requestCode);
                    autologin();
                }

                break;
            case GO_LOGIN:
                if (resultCode == Activity.RESULT_OK) {
                    initInfo();
                    // Push is resumed here because logging out stops it.
                    if (JPushInterface.isPushStopped(mContext)) {
                        JPushInterface.resumePush(getApplicationContext());
                    }
                }
                break;
            case GO_CHANGE:
                break;

            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Logs in with the phone and password held in AutoLoginText's static fields and shows a
     * progress dialog, which both callbacks close.
     */
    private void autologin() {
        showProgressDialog("正在登录");
        // 请求服务器
        LoginTokenRequest request = new LoginTokenRequest(this);
        request.setUserPhone(AutoLoginText.Phone);
        request.setPassword(AutoLoginText.psd);
        LogUtil.e(TAG, AutoLoginText.Phone + "----");
        FunCarApiService.getInstance(getBaseContext()).getLoginByPsd(PersionActivity.this, request,
                new UIHanderInterface() {
                    @Override
                    public void onSuccess(Object obj) {
                        String json = (String) obj;
                        LogUtil.e(TAG, "登录成功json=" + json);
                        closeProgressDialog();
                        // Code 0 in the parsed response means success. Any other code shows the
                        // server's message and changes nothing stored.
                        mUser = new Gson().fromJson(json, User.class);
                        if (mUser.getCode() == 0) {
                            JPushInterface.resumePush(mContext);
                            // The user is set before the credentials are saved and before
                            // initInfo, since initInfo reads AppConfig.getUser().
                            AppConfig.setmUser(mUser);
                            // 保存用户密码和用户电话到本地配置
                            PreferencesUtil.setUserPhoneToPreferences(AutoLoginText.Phone);
                            PreferencesUtil.setUserPsdToPreferences(AutoLoginText.psd);
                            L.e("userId" + mUser.getUser().getUserId());
                            showToast("登录成功");
                            String userId = mUser.getUser().getUserId();
                            // The push alias is set to the server's user id, the reverse of the
                            // empty alias set on logout.
                            JPushInterface.setAlias(PersionActivity.this, userId, new TagAliasCallback() {
                                @Override
                                public void gotResult(int responseCode, String alias, Set<String> tags) {
                                    return;
                                }
                            });
                            initInfo();
                        } else {
                            showToast(mUser.getMsg());
                            closeProgressDialog();
                        }
                    }

                    @Override
                    public void onFaile(Object obj) {
                        String json = (String) obj;
                        closeProgressDialog();
                        showToast(json);
                        // On failure both static credentials are reset to empty strings.
                        AutoLoginText.Phone = "";
                        AutoLoginText.psd = "";
                    }
                });


    }
    public void onEventMainThread(InformationEvent informationEvent) {
        // 网络连接状态变化
        if (informationEvent.getMessage().equals("brokennetwork")) {
            // Only the "brokennetwork" message is handled here: code 200 hides the banner, 400
            // shows it, and any other code leaves it unchanged.
            switch (informationEvent.getCode()) {
                case 200:
                    Persion_broken_network.setVisibility(View.GONE);
                    break;
                case 400:
                    Persion_broken_network.setVisibility(View.VISIBLE);
                    break;
            }

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver and the EventBus subscriber registered in onCreate, then closes
        // any progress dialog still showing.
        registerBroadReceiver.unregisterReceiver();
        EventBus.getDefault().unregister(mContext);
        closeProgressDialog();
    }

    /**
     * Builds the explicit intent other screens use to open this one; it carries no extras.
     */
    public static Intent createIntent(Context context) {
        Intent intent = new Intent(context, PersionActivity.class);
        return intent;
    }
}
