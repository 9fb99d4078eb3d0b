/*
 * Drives account screens end to end in Robolectric against FunCarServer, whose stored records and
 * last SMS codes the tests read back to check what the app sent. Each test opens a screen, clicks
 * and types through views, and follows the intents it starts to the next screen. When a child
 * screen finishes, back() replays its result into the parent by hand. waitFor, waitForToast,
 * waitStarted and settle let server replies arrive before assertions run. State saved in
 * PreferencesUtil and AppConfig.getUser() is checked alongside the server records, so each flow is
 * verified on both the device side and the server side.
 */
package com.lanrevo.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.lanrevo.client.login.AddCarActivity;
import com.lanrevo.client.login.LostPsdActivity;
import com.lanrevo.client.login.LoginActivity;
import com.lanrevo.client.login.RegiestActivity;
import com.lanrevo.client.login.SelectCarBrandActivity;
import com.lanrevo.client.login.SelectProvinceActivity;
import com.lanrevo.client.login.model.CarBrand;
import com.lanrevo.client.login.model.CarStyle;
import com.lanrevo.client.person.AboutActivity;
import com.lanrevo.client.person.ChageInfoActivity;
import com.lanrevo.client.person.ChagePsdActivity;
import com.lanrevo.client.person.HelpActivity;
import com.lanrevo.client.person.MyCarActivity;
import com.lanrevo.client.person.PersionActivity;
import com.lanrevo.client.person.PointAppliesActivity;
import com.lanrevo.client.person.PointExpenseActivity;
import com.lanrevo.client.person.PointShareActivity;
import com.lanrevo.client.person.PointShareListActivity;
import com.lanrevo.client.utils.PreferencesUtil;
import com.lanrevo.client.view.CustomDialog;
import com.lanrevo.client.view.CustomProgressDialog;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;

import cn.jpush.android.api.JPushInterface;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;

import javax.imageio.ImageIO;

import funcar.server.FunCarServer;

/** J7 注册、J8 找回密码、J9 退出、J10 个人中心、J11 我的二维码、J12 修改资料和密码。 */
public class AccountJobsTest extends JobTestBase {

    /**
     * setText fires the field's TextWatchers just as typing would, so screens that enable buttons
     * on text changes react the same way.
     */
    private static void type(Activity activity, int id, String value) {
        ((EditText) activity.findViewById(id)).setText(value);
    }

    /** 等列表里出现名为 name 的一行并点它。 */
    private static void tapRow(Activity activity, int listId, final String name) {
        // The rows can be filled only after data arrives, so the row is looked up inside a wait
        // and then again for the click.
        final ListView list = (ListView) activity.findViewById(listId);
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                return rowOf(list, name) >= 0;
            }
        });
        int row = rowOf(list, name);
        // The row index is passed as both position and id with no child view, which is enough for
        // listeners that read only the position.
        list.performItemClick(null, row, row);
        // Idling runs the main-thread work the click posted, such as loading the style list or
        // finishing the screen, before the caller continues.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int rowOf(ListView list, String name) {
        Adapter adapter = list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            // Brand and style rows are matched by their display names. Any other item, such as a
            // province, is matched by its string form.
            String label = item instanceof CarBrand.CarBrandItem ? ((CarBrand.CarBrandItem) item).getBandNam()
                    : item instanceof CarStyle.CarStyleItem ? ((CarStyle.CarStyleItem) item).getSerieNam() : String.valueOf(item);
            if (label.equals(name)) {
                return i;
            }
        }
        return -1;
    }

    /** 子页面带着结果关闭，像系统一样把结果交回给 parent。 */
    private static void back(Activity parent, Activity child) {
        // This requires that the child has already finished itself. Robolectric matches the
        // child's starting intent to the request the parent made, then calls the parent's
        // onActivityResult with the child's result code and data.
        assertTrue(child.isFinishing());
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** 相册里的一张小图片。 */
    private static Uri picture() throws Exception {
        File file = File.createTempFile("pic", ".png");
        file.deleteOnExit();
        // The temp file holds an 8x8 all-black PNG and is deleted when the JVM exits, so each call
        // yields a fresh file URI.
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", file);
        return Uri.fromFile(file);
    }

    private static String wrong(String code) {
        // Returns a six-digit code that always differs from the real one, even if the server
        // happened to send 000000.
        return code.equals("000000") ? "111111" : "000000";
    }

    /** 等页面启动下一个页面（服务端应答之后）。 */
    private static void waitStarted(final Activity activity) {
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                // peek leaves the intent queued, so a later follow or getNextStartedActivity can
                // still consume it.
                return shadowOf(activity).peekNextStartedActivity() != null;
            }
        });
    }

    @Test
    public void registerWithFirstCarThenLogsIn() throws Exception {
        // 在装车点附近（约 100 米）注册，这个手机号装过设备
        fixAt(113.3245, 23.1327);
        LoginActivity login = open(LoginActivity.class, new Intent());
        click(login, R.id.btn_regiest);
        RegiestActivity regiest = follow(login, RegiestActivity.class);
        type(regiest, R.id.editTextPhone, "13800000003");
        type(regiest, R.id.editTextPsd, "112233");
        click(regiest, R.id.btnCode);
        waitForToast("验证码发送成功，请注意查收");
        // 用户读短信的工夫里，同时发出的装车位置查询也已应答
        settle();
        // Once the send succeeds the countdown starts at 60, so one idle second later the button
        // reads 59.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("59秒后重新获取", text(regiest, R.id.btnCode));
        type(regiest, R.id.editTextCode, FunCarServer.lastSmsCode("13800000003"));
        click(regiest, R.id.btnRegister);
        // The car page opens only after the server accepts the code, so the test waits for the
        // start rather than checking at once.
        waitStarted(regiest);
        AddCarActivity addCar = follow(regiest, AddCarActivity.class);

        click(addCar, R.id.linearBrand);
        SelectCarBrandActivity brand = follow(addCar, SelectCarBrandActivity.class);
        tapRow(brand, R.id.brandListView, "路虎");
        tapRow(brand, R.id.styleListView, "揽胜极光");
        // Both rows are tapped before back because the brand screen finishes with its result only
        // after a style is chosen.
        back(addCar, brand);
        click(addCar, R.id.txtCarPro);
        SelectProvinceActivity province = follow(addCar, SelectProvinceActivity.class);
        tapRow(province, R.id.listview, "粤");
        back(addCar, province);
        assertEquals("品牌：路虎", text(addCar, R.id.txtBrand));
        assertEquals("车型：揽胜极光", text(addCar, R.id.txtStyle));
        type(addCar, R.id.editTextchepai, "B88888");

        // 这个品牌要车辆照片：从相册选一张
        click(addCar, R.id.btnRegister);
        waitForToast("请上传车辆照片");
        // The chooser's negative button picks the gallery, which the next assertion confirms by
        // the GET_CONTENT action.
        ShadowDialog.getLatestDialog().findViewById(R.id.negativeButton).performClick();
        Intent gallery = shadowOf(addCar).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
        // The picture result sends the upload, and registration completes after it, as the success
        // toast shows.
        shadowOf(addCar).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(picture()));
        waitForToast("注册成功");

        JsonObject user = FunCarServer.find("users", "userPhone", "13800000003");
        assertEquals("112233", user.get("password").getAsString());
        // The distance is stored as the string "100", matching the fix set at the start of the
        // test.
        assertEquals("100", user.get("userDistance").getAsString());
        JsonObject car = FunCarServer.find("cars", "userId", user.get("userId").getAsString());
        assertEquals(117, car.get("bandId").getAsInt());
        assertEquals("粤", car.get("carPro").getAsString());
        assertEquals("B88888", car.get("carNo").getAsString());
        assertTrue(car.get("imgPath").getAsString().startsWith("upload/"));

        // 注册页关闭，不再叠一个登录页；等着的登录页用新账号登录
        back(regiest, addCar);
        assertTrue(regiest.isFinishing());
        assertNull(shadowOf(regiest).getNextStartedActivity());
        // The register result then reaches the waiting login page, which logs in with the new
        // phone and password and opens MainActivity.
        back(login, regiest);
        waitStarted(login);
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertEquals("13800000003", AppConfig.getUser().getUserPhone());
        assertEquals("112233", PreferencesUtil.getUserPsdByPreferences());
    }

    @Test
    public void registerNeedsTheSmsCodeAndSendsNoDistanceWithoutFix() {
        // 没有定位结果（LocationData 仍是 -1）时距离应为 "-1"，而不是到 (-1,-1) 的一万多公里
        RegiestActivity regiest = open(RegiestActivity.class, new Intent());
        // With an empty phone the toast comes at once with no server call, so latestToast is read
        // without waiting.
        click(regiest, R.id.btnCode);
        assertEquals("请输入手机号码", latestToast());
        type(regiest, R.id.editTextPhone, "13800000003");
        type(regiest, R.id.editTextPsd, "112233");
        click(regiest, R.id.btnCode);
        waitForToast("验证码发送成功，请注意查收");
        // 一分钟后（主线程每次稍有延迟）按钮恢复
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(62));
        assertEquals("发送短信", text(regiest, R.id.btnCode));
        assertTrue(regiest.findViewById(R.id.btnCode).isEnabled());

        String code = FunCarServer.lastSmsCode("13800000003");
        // A wrong code only shows a toast, and no next screen is started.
        type(regiest, R.id.editTextCode, wrong(code));
        click(regiest, R.id.btnRegister);
        waitForToast("验证码错误");
        assertNull(shadowOf(regiest).getNextStartedActivity());
        type(regiest, R.id.editTextCode, code);
        click(regiest, R.id.btnRegister);
        waitStarted(regiest);
        // Without a location fix the distance extra "juli" is "-1". No user exists yet because the
        // account is created only from the car page.
        assertEquals("-1", shadowOf(regiest).getNextStartedActivity().getStringExtra("juli"));
        assertNull(FunCarServer.find("users", "userPhone", "13800000003"));
    }

    @Test
    public void resetForgottenPasswordWithSmsCode() {
        // The saved phone is the account whose stored password should change after the reset. The
        // 13800000002 case below checks that another phone leaves it alone.
        PreferencesUtil.setUserPhoneToPreferences("13800000001");
        PreferencesUtil.setUserPsdToPreferences("123456");
        LoginActivity login = open(LoginActivity.class, new Intent());
        click(login, R.id.btn_find_psd);
        LostPsdActivity lost = follow(login, LostPsdActivity.class);
        type(lost, R.id.editTextPhone, "13800000001");
        type(lost, R.id.editTextPsd, "778899");
        click(lost, R.id.btnCode);
        waitForToast("验证码发送成功，请注意查收");
        String code = FunCarServer.lastSmsCode("13800000001");
        type(lost, R.id.editTextCode, wrong(code));
        click(lost, R.id.btnRegister);
        waitForToast("验证码错误");
        type(lost, R.id.editTextCode, code);
        click(lost, R.id.btnRegister);
        waitForToast("修改成功");
        assertTrue(lost.isFinishing());
        // Resetting the password for the phone saved locally also rewrites the locally saved
        // password.
        assertEquals("778899", PreferencesUtil.getUserPsdByPreferences());

        // 别的手机号改密码，不动本机保存的密码
        LostPsdActivity other = open(LostPsdActivity.class, new Intent());
        type(other, R.id.editTextPhone, "13800000002");
        type(other, R.id.editTextPsd, "101010");
        click(other, R.id.btnCode);
        waitForToast("验证码发送成功，请注意查收");
        type(other, R.id.editTextCode, FunCarServer.lastSmsCode("13800000002"));
        click(other, R.id.btnRegister);
        waitForToast("修改成功");
        assertEquals("778899", PreferencesUtil.getUserPsdByPreferences());
        assertEquals("101010", FunCarServer.find("users", "userPhone", "13800000002").get("password").getAsString());

        // 旧密码不能再登录，新密码可以
        type(login, R.id.editTextPsd, "123456");
        click(login, R.id.btnLogin);
        waitForToast("密码错误");
        type(login, R.id.editTextPsd, "778899");
        click(login, R.id.btnLogin);
        waitStarted(login);
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    /** 保存过账号的用户启动应用，登录完成后点个人中心。 */
    private static PersionActivity personalCentre() {
        PreferencesUtil.setUserPhoneToPreferences("13800000001");
        PreferencesUtil.setUserPsdToPreferences("123456");
        // startMain logs in with the saved credentials, so the personal centre opens as a
        // logged-in user.
        MainActivity main = startMain();
        click(main, R.id.relayPerson);
        return follow(main, PersionActivity.class);
    }

    @Test
    public void logOutClearsAccountAndPush() {
        PersionActivity persion = personalCentre();
        // After login the push alias is the user id, 1001.
        assertEquals("1001", JPushInterface.getAlias());
        click(persion, R.id.right_btn);
        CustomDialog dialog = (CustomDialog) ShadowDialog.getLatestDialog();
        assertEquals("您确定要退出当前账号?", dialog.getTxt().getText().toString());
        // The right button cancels: the phone stays saved and no screen starts.
        dialog.getBtnRight().performClick();
        assertEquals("13800000001", PreferencesUtil.getUserPhoneByPreferences());
        assertNull(shadowOf(persion).getNextStartedActivity());

        click(persion, R.id.right_btn);
        ((CustomDialog) ShadowDialog.getLatestDialog()).getBtnLeft().performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(TextUtils.isEmpty(PreferencesUtil.getUserPhoneByPreferences()));
        assertTrue(TextUtils.isEmpty(PreferencesUtil.getUserPsdByPreferences()));
        assertNull(AppConfig.getUser());
        assertEquals("", JPushInterface.getAlias());
        assertTrue(JPushInterface.isPushStopped(persion));
        assertEquals(LoginActivity.class.getName(), shadowOf(persion).getNextStartedActivity().getComponent().getClassName());
        assertTrue(persion.isFinishing());

        // 退出后，个人中心的“我的车辆”先去登录，不打开车辆页
        PersionActivity loggedOut = open(PersionActivity.class, new Intent());
        click(loggedOut, R.id.linearMyCar);
        assertEquals(LoginActivity.class.getName(), shadowOf(loggedOut).getNextStartedActivity().getComponent().getClassName());
        // Only the login page is started, not the car screen behind it.
        assertNull(shadowOf(loggedOut).getNextStartedActivity());
    }

    @Test
    public void personalCentreShowsUserBadgesAndOpensRows() {
        // This local message count is added to the car-request badge: 1 request + 2 messages = 3.
        PreferencesUtil.setMessageToPreferences("2");
        final PersionActivity persion = personalCentre();
        assertEquals("昵称：张三", text(persion, R.id.txtNickName));
        assertEquals("手机：13800000001", text(persion, R.id.txtPhone));
        // 1 条待领取申请；1 条车辆申请 + 本地 2 条消息；3 条分享
        assertEquals("1", text(persion, R.id.txtPointShenTip));
        assertEquals("3", text(persion, R.id.txtMyCarTip));
        assertEquals("3", text(persion, R.id.txtPointFenTip));
        // The avatar loads asynchronously and shows as a circle drawable only after the image
        // loader finishes.
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                return ((ImageView) persion.findViewById(R.id.imgUserLogo)).getDrawable() instanceof CircleBitmapDisplayer.CircleDrawable;
            }
        });

        int[] rows = {R.id.linearMyCar, R.id.lineardianshufenxiang, R.id.lineardianshufenxianglingqu, R.id.lineardianshuxiaofeijilu,
                R.id.lineardianshushenqingjilu, R.id.linearAbout, R.id.linearhelp, R.id.relayInfo};
        Class<?>[] screens = {MyCarActivity.class, PointShareActivity.class, PointShareListActivity.class, PointExpenseActivity.class,
                PointAppliesActivity.class, AboutActivity.class, HelpActivity.class, ChageInfoActivity.class};
        // rows and screens are paired by index. getNextStartedActivity removes each intent, so
        // every click is checked against only the screen it started.
        for (int i = 0; i < rows.length; i++) {
            click(persion, rows[i]);
            assertEquals(screens[i].getName(), shadowOf(persion).getNextStartedActivity().getComponent().getClassName());
        }

        // 后台重新登录后按新资料显示：没有昵称时请用户输入
        FunCarServer.find("users", "userPhone", "13800000001").addProperty("userName", "");
        persion.loginBack();
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                return text(persion, R.id.txtNickName).equals("点击输入昵称");
            }
        });

        // 登录应答里没有消息数时，个人中心照样打开，不显示分享的红点
        AppConfig.getUser().setMessagePriont(null);
        PersionActivity again = open(PersionActivity.class, new Intent());
        assertEquals(android.view.View.GONE, again.findViewById(R.id.txtPointFenTip).getVisibility());
    }

    @Test
    public void myQrCodeNeedsLoginAndShowsUserId() throws Exception {
        PreferencesUtil.setStartGuideToPreferences(true);
        MainActivity main = open(MainActivity.class, new Intent());
        click(main, R.id.imgBtnCode);
        assertEquals("您还没有登录，请先登录", latestToast());
        // Clearing the queue makes follow after the next click find the QR page rather than
        // anything the first click started.
        shadowOf(main).clearNextStartedActivities();

        loggedIn("13800000001", "123456");
        click(main, R.id.imgBtnCode);
        QRCodeActivity qr = follow(main, QRCodeActivity.class);
        Bitmap bitmap = ((BitmapDrawable) ((ImageView) qr.findViewById(R.id.imgQRCode)).getDrawable()).getBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        // The ARGB pixels are decoded with ZXing, so the test checks the QR code's actual content,
        // user id 1001, rather than just that some image exists.
        BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)));
        assertEquals("1001", new QRCodeReader().decode(image).getText());
    }

    @Test
    public void editProfileThenChangePassword() throws Exception {
        loggedIn("13800000001", "123456");
        // The activity is built with a controller so it can be paused and resumed later to make it
        // redraw the user's data.
        ActivityController<PersionActivity> controller = Robolectric.buildActivity(PersionActivity.class, new Intent()).setup();
        PersionActivity persion = controller.get();
        click(persion, R.id.relayInfo);
        ChageInfoActivity info = follow(persion, ChageInfoActivity.class);
        assertEquals("张三", text(info, R.id.editTextNickName));
        type(info, R.id.editTextNickName, "张小三");
        click(info, R.id.linearImg);
        ShadowDialog.getLatestDialog().findViewById(R.id.negativeButton).performClick();
        Intent gallery = shadowOf(info).getNextStartedActivity();
        shadowOf(info).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(picture()));
        // The test waits for the upload progress dialog to be the latest dialog and closed, which
        // means the upload reply has been handled before saving.
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                // “正在上传”出现又关上
                return ShadowDialog.getLatestDialog() instanceof CustomProgressDialog && !ShadowDialog.getLatestDialog().isShowing();
            }
        });
        click(info, R.id.right_btn);
        waitForToast("修改成功");
        JsonObject user = FunCarServer.find("users", "userPhone", "13800000001");
        assertEquals("张小三", user.get("userName").getAsString());
        // The new avatar path must be a fresh upload, not the earlier avatar path.
        assertTrue(user.get("imgPath").getAsString().startsWith("upload/") && !user.get("imgPath").getAsString().contains("avatar"));
        assertEquals(user.get("imgPath").getAsString(), AppConfig.getUser().getImgPath());
        back(persion, info);
        // Pausing and resuming makes the personal centre redisplay the renamed user.
        controller.pause().resume();
        assertEquals("昵称：张小三", text(persion, R.id.txtNickName));

        // 清空昵称再保存：空的名字不发给服务端，服务端和本地都还是原名
        click(persion, R.id.relayInfo);
        info = follow(persion, ChageInfoActivity.class);
        type(info, R.id.editTextNickName, "");
        click(info, R.id.right_btn);
        // Nothing toasts here, so settle lets any reply finish before the user is checked.
        settle();
        assertEquals("张小三", AppConfig.getUser().getUserName());

        // 修改密码：原密码错了给服务端的提示；改好后保存新密码，可以用它登录
        click(persion, R.id.relayInfo);
        info = follow(persion, ChageInfoActivity.class);
        click(info, R.id.btnCommon);
        ChagePsdActivity psd = follow(info, ChagePsdActivity.class);
        // 新密码不到 6 位按钮不可用，所以空的新密码到不了那句提示
        type(psd, R.id.editTextPsd, "000000");
        assertFalse(psd.findViewById(R.id.btnChangePsd).isEnabled());
        type(psd, R.id.editTextNewPsd, "246810");
        click(psd, R.id.btnChangePsd);
        waitForToast("原密码错误");
        type(psd, R.id.editTextPsd, "123456");
        click(psd, R.id.btnChangePsd);
        waitForToast("修改完成");
        assertTrue(psd.isFinishing());
        assertEquals("246810", PreferencesUtil.getUserPsdByPreferences());
        // Clearing the user and logging in again with the new password proves the server now
        // accepts it.
        AppConfig.userClear();
        loggedIn("13800000001", "246810");
    }
}
