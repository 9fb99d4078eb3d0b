/*
 * Payment screen for spending points. The user enters a point amount, which is checked against the
 * balance of the selected item, then types a 6-digit payment password in a dialog, and pay() sends
 * a PayRequest through FunCarApiService. The item comes through the static mItem set by
 * createIntent, while the other launch data arrive as Intent extras; onCreate closes the screen
 * when mItem is null. A server code of 0 opens EvaluateActivity and finishes with RESULT_OK. Code
 * 200 opens a retry dialog, which can reopen the password dialog or go to password recovery. Any
 * other code, or a request failure, shows a toast.
 */
package com.lanrevo.client.expense;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.lanrevo.client.AppConfig;
import com.lanrevo.client.R;
import com.lanrevo.client.base.BaseFragmentActivity;
import com.lanrevo.client.expense.model.PayModel;
import com.lanrevo.client.login.LostPsdActivity;
import com.lanrevo.client.net.FunCarApiService;
import com.lanrevo.client.net.callback.UIHanderInterface;
import com.lanrevo.client.net.resquest.PayRequest;
import com.lanrevo.client.person.Modelnew.MyCarPointItem;
import com.lanrevo.client.utils.LogUtil;
import com.lanrevo.client.view.CustomDialog;
import com.lanrevo.client.view.PayPsdDialog;
import com.lanrevo.client.view.TopBarView;
import com.lanrevo.client.view.passwordview.GridPasswordView;
import com.lanrevo.client.view.passwordview.PasswordType;

public class PayActivity extends BaseFragmentActivity {

    private TopBarView topBarView;
    private Button btnPay;
    private final int GO_EVA = 17;
    private String washId; // 洗车点id
    /**
     * Set from the input field only after the pay button's checks pass. pay() then sends it, and
     * it is passed on to EvaluateActivity.
     */
    private double point; // 消费点数
    private TextView car_info; // 车辆信息
    /**
     * Sent as the usedType string and defaults to 0 when the launch extra is missing.
     */
    private int style; // 消费类型
    private String shopId; // 商家Id
    private String shopName; // 商家名字
    /**
     * Shared across instances and set by createIntent; when it is gone (the process was restarted)
     * the screen closes.
     */
    public static MyCarPointItem mItem;
    private EditText editTextPoint;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay);
        // This check must come before initView, which dereferences mItem to fill car_info.
        if (mItem == null) {
            finish();
            return;
        }
        initView();
    }

    /**
     * Opens the password dialog and calls pay as soon as six digits are entered. The retry button
     * in showreminder reopens it after a wrong password.
     */
    private void showPsdDialog() {

        // 输入支付密码
        final PayPsdDialog dialog = new PayPsdDialog(this);
        dialog.showDialog();
        // Restricts the grid to numbers, so the six characters handed to pay are digits.
        dialog.getGridPasswordView().setPasswordType(PasswordType.NUMBER);
        dialog.getTxtTip().setVisibility(View.GONE);
        dialog.getTxtTittle().setText("请输入支付密码");

        dialog.getGridPasswordView().setOnPasswordChangedListener(
                new GridPasswordView.OnPasswordChangedListener() {

                    @Override
                    public void onMaxLength(String psw) {

                    }

                    @Override
                    public void onChanged(String psw) {
                        // pay fires from onChanged on the sixth character, not from onMaxLength.
                        // The dialog is cancelled and the view made unfocusable before pay is
                        // called.
                        if (psw.length() == 6) {
                            dialog.cancel();
                            dialog.getGridPasswordView().setFocusable(false);
                            pay(psw);
                        }

                    }
                });

    }
    /**
     * 支付 接口
     *
     * @param psd 支付密码
     */
    private void pay(String psd) {
        // Builds the request from the logged-in user, the launch extras, the password and the
        // checked point. The point is concatenated from a double, so an input of 3 is sent as
        // "3.0".
        PayRequest request = new PayRequest(mContext);
        request.setToken(AppConfig.getUser().getToken());
        request.setUserId(AppConfig.getUser().getUserId());
        request.setWashId(washId);
        request.setUsedType(style + "");
        request.setPassword(psd);
        request.setUsedPriont(point + "");

        // A car-backed item pays with point type "1" plus the car's VIN and shop id. Otherwise it
        // uses type "2" with the shared point record's id.
        if (mItem.isHasCarData()) {
            request.setPriontType("1");
            request.setCarVin(mItem.getCar().getCarVin());
            request.setShopID(mItem.getCar().getShopID());
        } else {
            request.setPriontType("2");
            request.setPriontId(mItem.getSharePoint().getPriontId());
        }

        showProgressDialog("正在加载");
        FunCarApiService.getInstance(mContext).pay(this, request,
                new UIHanderInterface() {

                    @Override
                    public void onSuccess(Object obj) {
                        closeProgressDialog();
                        String json = (String) obj;
                        LogUtil.e("pay ", "onSuccess json ： " + json);
                        PayModel model = new Gson()
                                .fromJson(json, PayModel.class);
                        // Code 0 means paid: EvaluateActivity gets the returned washlogId with the
                        // same point and shopName, then this screen finishes with RESULT_OK. Code
                        // 200 means a wrong password and opens showreminder, and any other code
                        // shows the server's message.
                        if (model.getCode() == 0) {
                            showToast("支付成功");
                            startActivity(EvaluateActivity.createIntent(
                                    getBaseContext(), model.getWashlogId(),
                                    point, shopName));
                            finishactivity();
                        }

                        else if (model.getCode() == 200){
                            //密码错误
                            showreminder();
                        }else {
                            showToast(model.getMsg());
                        }

                    }

                    @Override
                    public void onFaile(Object obj) {
                        // On failure the raw payload is cast to String and shown as a toast. Both
                        // callbacks close the progress dialog first.
                        closeProgressDialog();
                        String json = (String) obj;
                        LogUtil.e("ToShare ", "onfail json ： " + json);
                        showToast(json);

                    }
                });
    }

    /**
     * Wrong-password dialog with two buttons, each of which cancels the dialog first. "Retry"
     * reopens the password dialog and "forgot password" opens LostPsdActivity, and the hint text
     * tells the user the payment password is the login password.
     */
    protected void showreminder() {
        final CustomDialog dialog = new CustomDialog(mContext);
        dialog.showDialog();
        String content = "支付密码错误,请重试";
        dialog.getTxt().setText(content);
        dialog.getBtnLeft().setVisibility(View.VISIBLE);
        dialog.getBtnLeft().setText("重试");
        dialog.getReminder_text().setText("支付密码是您的登录密码");
        dialog.getLl_reminder_text().setVisibility(View.VISIBLE);
        dialog.getReminder_text().setVisibility(View.VISIBLE);
        dialog.getBtnLeft().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.cancel();
                showPsdDialog();
            }
        });

        dialog.getBtnRight().setVisibility(View.VISIBLE);
        dialog.getBtnRight().setText("忘记密码");
        dialog.getBtnRight().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.cancel();
                startActivity(LostPsdActivity.createIntent(getBaseContext()));
            }
        });
    }
    /**
     * Reads the launch extras and fills car_info from mItem. A car item shows its BandNam, CarPro
     * and CarNo with the remaining points; a shared item shows the sharing user and the remaining
     * points.
     */
    private void initView() {
        initTopBarView();
        washId = getIntent().getStringExtra("washId");
        shopId = getIntent().getStringExtra("shopId");
        shopName = getIntent().getStringExtra("shopName");
        style = getIntent().getIntExtra("style", 0);
        car_info = (TextView) findViewById(R.id.car_info);
        editTextPoint = (EditText) findViewById(R.id.editTextPoint);
        if (mItem.isHasCarData()) {
            car_info.setText(mItem.getCar().getBandNam() + "   "
                    + mItem.getCar().getCarPro() + mItem.getCar().getCarNo()
                    + "    剩余：" + mItem.getCar().getSruplusNum() + "点");
        } else {
            car_info.setText("来自" + mItem.getSharePoint().getFromUser()
                    + "分享的点数  剩余点数" + mItem.getSharePoint().getSruplusNum());
        }

        btnPay = (Button) findViewById(R.id.btnPay);
        btnPay.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Empty input and text that Double.parseDouble rejects both show the same toast.
                // For example, "2.5" sets point to 2.5, while "abc" returns early and leaves point
                // unchanged.
                String p = editTextPoint.getText().toString();
                if (TextUtils.isEmpty(p)) {
                    showToast("请输入消费点数");
                } else {
                    try {
                        point = Double.parseDouble(p);
                    } catch (NumberFormatException e) {
                        showToast("请输入消费点数");
                        return;
                    }
                    // With no car the limit is the shared record's remaining points, and otherwise
                    // it is the car's. A value equal to the balance passes, so 3 with 3 remaining
                    // is accepted and 5 with 3 remaining is rejected.
                    if (mItem.getCar() == null) {
                        if (point > mItem.getSharePoint().getSruplusNum()) {
                            showToast("消费点数不可大于剩余点数");
                            return;
                        }
                    }

                    else if (point > mItem.getCar().getSruplusNum()) {
                        showToast("消费点数不可大于剩余点数");
                        return;
                    }
                    // The password dialog opens only after the input has parsed and passed the
                    // balance check.
                    showPsdDialog();
                }

            }
        });
    }

    /**
     * Sets RESULT_OK so that the caller sees a completed payment when this screen closes.
     */
    private void finishactivity() {
        setResult(RESULT_OK);
        finish();
    }

    private void initTopBarView() {
        topBarView = (TopBarView) findViewById(R.id.topBarView);
        topBarView.setTitle("支付");
        topBarView.setBackButton(R.drawable.mycar_back,
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.e("result", requestCode + " " + resultCode);
        // Only GO_EVA with RESULT_OK finishes this screen, again with RESULT_OK. Every request
        // code is then still passed on to super.
        switch (requestCode) {
            case GO_EVA:
                if (resultCode == RESULT_OK)
                    finishactivity();

                break;

            default:
                break;
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /*
     * 类似于Activity的onresume() onPause()方法，为了准确统计页面
     */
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

    /**
     * Stores the item in the static mItem rather than in the Intent, so this must run before the
     * activity is created. The other values travel as extras that initView reads under the same
     * keys.
     */
    public static Intent createIntent(Context context, MyCarPointItem item,
                                      String washId, String shopId, int style, String shopName) {
        Intent intent = new Intent(context, PayActivity.class);
        intent.putExtra("washId", washId);
        intent.putExtra("style", style);
        intent.putExtra("shopId", shopId);
        intent.putExtra("shopName", shopName);
        mItem = item;
        return intent;
    }
}
