/*
 * Resets a forgotten password with an SMS code. The code button checks the phone field and
 * requests a code for that number, with the phone URL-encoded. On success it starts a 60-second
 * countdown on a Handler that keeps the button disabled. The submit button checks the phone, new
 * password and code in turn, then sends a ForgetPasswordRequest. On code 0 it updates the stored
 * password only when the phone matches the saved non-empty phone, then finishes. onDestroy removes
 * pending countdown callbacks so the runnable stops touching the button.
 */
package com.lanrevo.client.login;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.lanrevo.client.R;
import com.lanrevo.client.base.BaseFragmentActivity;
import com.lanrevo.client.base.Model;
import com.lanrevo.client.net.FunCarApiService;
import com.lanrevo.client.net.callback.UIHanderInterface;
import com.lanrevo.client.net.resquest.ForgetPasswordRequest;
import com.lanrevo.client.person.view.MyTextWatcher;
import com.lanrevo.client.utils.LogUtil;
import com.lanrevo.client.utils.PreferencesUtil;
import com.lanrevo.client.view.TopBarView;

public class LostPsdActivity extends BaseFragmentActivity {

    private TopBarView topBarView;
    private EditText editTextPhone;
    private EditText editTextPsd;
    private EditText editTextCode;
    private Button btnCode;
    private Button btnRegister;
    private RelativeLayout relay_carBrand;
    /**
     * Seconds left in the countdown, decremented once per tick; the button shows 59 down to 1,
     * then the value resets to 60.
     */
    private int recLen = 60;
    /**
     * Created by countTime and kept so onDestroy can clear its queue.
     */
    private Handler handler;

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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lost_psd);
        initView();
    }

    private void initView() {
        initTopBarView();

        editTextPhone = (EditText) findViewById(R.id.editTextPhone);
        editTextPsd = (EditText) findViewById(R.id.editTextPsd);
        editTextCode = (EditText) findViewById(R.id.editTextCode);
        btnCode = (Button) findViewById(R.id.btnCode);
        btnCode.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Stores the current phone text in the field that getCode uses to build its
                // request.
                phone = editTextPhone.getText().toString();
                if (TextUtils.isEmpty(phone)) {
                    showToast("请输入手机号码");
                } else {
                    getCode();
                }

            }
        });
        btnRegister = (Button) findViewById(R.id.btnRegister);
        btnRegister.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Checks the phone, then the new password, then the code; the first empty one
                // shows its toast and stops the submit.
                phone = editTextPhone.getText().toString();
                if (TextUtils.isEmpty(phone)) {
                    showToast("请输入手机号码");
                } else {
                    psd = editTextPsd.getText().toString();
                    if (TextUtils.isEmpty(psd)) {
                        showToast("请输入新密码");

                    } else {
                        code = editTextCode.getText().toString();
                        if (TextUtils.isEmpty(code)) {
                            showToast("请输入手机获取的验证码");

                        } else {
                            // The request carries the new password, the SMS code and the phone;
                            // the progress dialog is closed in both callbacks.
                            ForgetPasswordRequest request = new ForgetPasswordRequest(mContext);
                            request.setPassword(psd);
                            request.setUser_code(code);
                            request.setUserPhone(phone);
                            showProgressDialog("正在修改密码");
                            FunCarApiService.getInstance(mContext).forgetPassword(mContext, request, new UIHanderInterface() {
                                @Override
                                public void onSuccess(Object object) {
                                    closeProgressDialog();
                                    String json = (String) object;
                                    LogUtil.e("ToShare ", "onSuccess json ： " + json);
                                    Gson g = new Gson();
                                    Model m = g.fromJson(json, Model.class);
                                    if (m.getCode() == 0) {
                                        // The saved password is overwritten only when the reset
                                        // phone equals the saved phone and that saved phone is
                                        // non-empty; resetting another number leaves the stored
                                        // credentials unchanged.
                                        if (TextUtils.equals(phone, PreferencesUtil.getUserPhoneByPreferences()) && !TextUtils.isEmpty(PreferencesUtil.getUserPhoneByPreferences())) {//帐号一致	，是本机端
                                            PreferencesUtil.setUserPsdToPreferences(psd);//更新保存的密码
                                        }
                                        showToast("修改成功");
                                        finish();
                                    } else {
                                        // On a non-zero code the server message is shown and the
                                        // screen stays open for another try.
                                        showToast(m.getMsg());
                                    }
                                }

                                @Override
                                public void onFaile(Object error) {
                                    // The error object is cast to String and shown as the toast
                                    // text.
                                    String json = (String) error;
                                    closeProgressDialog();
                                    showToast(json);

                                    LogUtil.e("LoginTokenRequest ", "onFaile json ： " + json);

                                }
                            });
                        }

                    }

                }
            }
        });
        MyTextWatcher mTextWatcher = new MyTextWatcher(editTextPsd, btnRegister, this);
        mTextWatcher.settingtextnumbers(6, 6);
    }

    /**
     * Written by the click handlers just before each request; the submit callback reads phone and
     * psd again when it runs.
     */
    private String code;
    private String phone;
    private String psd;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // handler stays null until a code has been sent; passing null removes every pending
        // callback and message.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    // 60秒倒计时
    private void countTime() {
        // Each call creates a new Handler; the button is disabled at once, and the first tick runs
        // after 1000 ms.
        handler = new Handler();
        btnCode.setEnabled(false);
        Runnable runnable = new Runnable() {
            @Override
            public void run() {

                // Trace: 60 becomes 59 on the first tick, and so on down to 1. On the next tick 1
                // fails the check, so the value resets to 60 and the button is enabled, about 60
                // seconds after the start.
                if (recLen > 1) {

                    recLen--;
                    btnCode.setText(recLen + "秒后重新获取");
                    // Re-posting this runnable schedules the next tick; the else branch does not
                    // re-post, which ends the chain.
                    handler.postDelayed(this, 1000);
                    btnCode.setTextSize(16);
                    btnCode.setEnabled(false);

                } else {
                    recLen = 60;
                    btnCode.setText("发送短信");
                    btnCode.setEnabled(true);
                }
            }
        };

        handler.postDelayed(runnable, 1000);
    }

    // 获取验证码
    private void getCode() {
        // The phone is URL-encoded so characters such as spaces or plus signs stay inside the
        // userPhone query value.
        String url = "https://api.carwash.example/funcar/sys/sms/sendCode?userPhone=" + Uri.encode(phone);
        showProgressDialog("正在获取验证码");
        FunCarApiService.getInstance(getBaseContext()).getList(getBaseContext(), url, new UIHanderInterface() {
            @Override
            public void onSuccess(Object object) {
                closeProgressDialog();

                String json = (String) object;
                Gson g = new Gson();
                Model m = g.fromJson(json, Model.class);
                // Only code 0 starts the countdown; otherwise the button stays enabled so the user
                // can retry.
                if (m.getCode() == 0) {
                    showToast("验证码发送成功，请注意查收");
                    countTime();//倒计时
                } else {
                    showToast(m.getMsg());

                }
                LogUtil.e("getCode ", "onSuccess json ： " + json);
            }

            @Override
            public void onFaile(Object error) {
                closeProgressDialog();

                String json = (String) error;
                showToast(json);

                LogUtil.e("getCode ", "onFaile json ： " + json);
            }
        });


    }

    private void initTopBarView() {
        topBarView = (TopBarView) findViewById(R.id.topBarView);
        topBarView.setTitle("忘记密码");
        // The back button finishes the screen without setting a result.
        topBarView.setBackButton(R.drawable.mycar_back, new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();

            }
        });
    }


    public static Intent createIntent(Context context) {
        // Builds an explicit intent for this screen, with no extras.
        Intent intent = new Intent(context, LostPsdActivity.class);

        return intent;
    }
}
