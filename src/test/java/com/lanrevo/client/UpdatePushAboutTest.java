package com.lanrevo.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.lanrevo.client.event.MessageEvent;
import com.lanrevo.client.person.AboutActivity;
import com.lanrevo.client.person.CurrentVersionActivity;
import com.lanrevo.client.person.HelpActivity;
import com.lanrevo.client.person.MyCarActivity;
import com.lanrevo.client.person.PersionActivity;
import com.lanrevo.client.utils.PreferencesUtil;
import com.lanrevo.client.view.CustomDialog;
import com.ypy.eventbus.EventBus;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowNotificationManager;

import java.io.File;
import java.io.InputStream;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import funcar.server.FunCarServer;

/** J2 版本检查与更新下载、J4 推送消息、J32 关于与帮助。 */
public class UpdatePushAboutTest extends JobTestBase {
    private static final int UPDATE_NOTIFY = 0x99;
    private int mMessages;

    public void onEvent(MessageEvent event) {
        mMessages++;
    }

    private static android.app.Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private static ShadowNotificationManager notifications() {
        return shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE));
    }

    private static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog instanceof CustomDialog && dialog.isShowing() ? ((CustomDialog) dialog).getTxt().getText().toString() : null;
    }

    private static void waitForDialog(final String text) {
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                return text.equals(dialogText());
            }
        });
    }

    /** 像推送服务那样发出“收到通知”的广播。 */
    private static void push(int id, String title, String alert, String extras) {
        Intent intent = new Intent(JPushInterface.ACTION_NOTIFICATION_RECEIVED).addCategory("com.lanrevo.client");
        intent.putExtra(JPushInterface.EXTRA_NOTIFICATION_ID, id);
        intent.putExtra(JPushInterface.EXTRA_NOTIFICATION_TITLE, title);
        intent.putExtra(JPushInterface.EXTRA_ALERT, alert);
        if (extras != null) {
            intent.putExtra(JPushInterface.EXTRA_EXTRA, extras);
        }
        app().sendBroadcast(intent);
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** 已安装应用的签名按测试密钥设置，就是服务端所给 APK 的签名者。 */
    private static void installedSignedWithTestKey() throws Exception {
        JarFile jar = new JarFile(System.getProperty("stub.apk"));
        JarEntry entry = jar.getJarEntry("AndroidManifest.xml");
        InputStream in = jar.getInputStream(entry);
        while (in.read(new byte[4096]) != -1) {
        }
        in.close();
        Signature signer = new Signature(entry.getCertificates()[0].getEncoded());
        jar.close();
        shadowOf(app().getPackageManager()).getInternalMutablePackageInfo(app().getPackageName()).signatures = new Signature[] {signer};
    }

    private static void onWifi() {
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    @Test
    public void newVersionAtStartDownloadsOnWifiAndDropsUncheckedFile() throws Exception {
        installedSignedWithTestKey();
        onWifi();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        PreferencesUtil.setStartGuideToPreferences(true);
        FunCarServer.setAppVersion("2", "2.0");
        open(MainActivity.class, new Intent());
        waitForDialog("当前版本：1.0 ,发现新版本：2.0,是否更新？");
        ((CustomDialog) ShadowDialog.getLatestDialog()).getBtnLeft().performClick();

        // 下载线程先发出进度通知（总长为服务端 APK 的大小），主线程还没处理进度前它一直在
        Notification progress = null;
        for (int i = 0; i < 200 && progress == null; i++) {
            Notification n = notifications().getNotification(UPDATE_NOTIFY);
            progress = n != null && n.extras.getInt(Notification.EXTRA_PROGRESS_MAX) > 0 ? n : null;
            Thread.sleep(50);
        }
        assertEquals("等待下载", progress.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals(new File(System.getProperty("stub.apk")).length(), progress.extras.getInt(Notification.EXTRA_PROGRESS_MAX));

        // 三个线程按区段下完，大小对上才会校验；本机读不出 APK 的签名者，校验不过：删除文件并提示下载失败
        waitForToast("下载失败");
        assertFalse(new File(Environment.getExternalStorageDirectory(), "app_client.apk").exists());
        assertNull(notifications().getNotification(UPDATE_NOTIFY));
        for (Intent next = shadowOf(app()).getNextStartedActivity(); next != null; next = shadowOf(app()).getNextStartedActivity()) {
            assertFalse("没有校验通过的文件不能安装", Intent.ACTION_VIEW.equals(next.getAction()));
        }
    }

    @Test
    public void offWifiAsksBeforeDownloading() throws Exception {
        PreferencesUtil.setStartGuideToPreferences(true);
        FunCarServer.setAppVersion("2", "2.0");
        open(MainActivity.class, new Intent());
        waitForDialog("当前版本：1.0 ,发现新版本：2.0,是否更新？");
        ((CustomDialog) ShadowDialog.getLatestDialog()).getBtnLeft().performClick();
        assertEquals("非wifi网络下,您确定要下载吗?", dialogText());
        ((CustomDialog) ShadowDialog.getLatestDialog()).getBtnRight().performClick();
        Thread.sleep(500);
        assertTrue(notifications().getAllNotifications().isEmpty());
    }

    @Test
    public void pushMakesMainLogInAgainAndCountsPrintMessage() {
        EventBus.getDefault().register(this);
        PreferencesUtil.setUserPhoneToPreferences("13800000001");
        PreferencesUtil.setUserPsdToPreferences("123456");
        MainActivity main = startMain();
        assertEquals("5", text(main, R.id.txtTipMain));
        final String token = AppConfig.getUser().getToken();

        push(7, "预约成功", "您的打印预约已成功", "{\"messType\":\"priontSuccessMess\"}");
        // 主页重新登录，登录后红点加上本地这一条
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                return !token.equals(AppConfig.getUser().getToken()) && "6".equals(text(main, R.id.txtTipMain));
            }
        });
        assertEquals("1", PreferencesUtil.getMessageToPreferences());
        Notification n = notifications().getNotification(7);
        assertEquals(R.layout.view_custom, n.contentView.getLayoutId());
        View shown = n.contentView.apply(app(), null);
        assertEquals("预约成功", ((TextView) shown.findViewById(R.id.title)).getText().toString());
        assertEquals("您的打印预约已成功", ((TextView) shown.findViewById(R.id.text)).getText().toString());

        // 坏的附加数据：仍重新登录，但不建通知、不记数
        mMessages = 0;
        push(8, "t", "a", "{");
        push(9, "t", "a", "{}");
        push(10, "t", "a", "{\"messType\":\"removeCarMess\",\"carId\":\"202\"}");
        push(11, "t", "a", null);
        assertEquals(4, mMessages);
        assertEquals(1, notifications().size());
        assertEquals("1", PreferencesUtil.getMessageToPreferences());
    }

    @Test
    public void removeCarPushOpensTransferDialogOnMyCars() {
        loggedIn("13800000002", "654321");
        PersionActivity persion = open(PersionActivity.class, new Intent());
        click(persion, R.id.linearMyCar);
        follow(persion, MyCarActivity.class);
        push(12, "车辆控制权申请", "有人申请您的车辆", "{\"messType\":\"removeCarMess\",\"carId\":\"211\",\"fromUserPhone\":\"13800000001\",\"activaId\":\"302\"}");
        waitForDialog("13800000001申请获得您的车辆控制权。您同意后对方将获得该车免费洗车点数的完全处置权，请谨慎审批。");
        assertEquals(R.layout.view_custom, notifications().getNotification(12).contentView.getLayoutId());
    }

    @Test
    public void aboutShowsVersionRatesChecksForUpdateAndHelp() {
        loggedIn("13800000001", "123456");
        PersionActivity persion = open(PersionActivity.class, new Intent());
        click(persion, R.id.linearhelp);
        HelpActivity help = follow(persion, HelpActivity.class);
        assertEquals(app().getString(R.string.help), text(help, R.id.txtContent));
        assertEquals("帮助", text(help, R.id.title));

        FunCarServer.setAppVersion("2", "2.0");
        click(persion, R.id.linearAbout);
        final AboutActivity about = follow(persion, AboutActivity.class);
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                return about.findViewById(R.id.point_cheakversions).getVisibility() == View.VISIBLE;
            }
        });
        click(about, R.id.linearRecommon);
        assertEquals("1.0", text(follow(about, CurrentVersionActivity.class), R.id.verson_info_aboueme));

        click(about, R.id.linearhaoping);
        Intent market = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=com.lanrevo.client", market.getDataString());

        click(about, R.id.linearUpdata);
        waitForDialog("当前版本：1.0 ,发现新版本：2.0,是否更新？");
        ((CustomDialog) ShadowDialog.getLatestDialog()).getBtnRight().performClick();

        FunCarServer.setAppVersion("1", "1.0");
        click(about, R.id.linearUpdata);
        waitForToast("您使用的是最新版本");
    }
}
