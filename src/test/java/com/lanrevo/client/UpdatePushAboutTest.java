/*
 * Tests update checks and downloads, push notifications, and the About and Help screens.
 * startAndDownloadOnWifi sets the installed app's signature, a Wi-Fi network, mounted storage and
 * a newer server version. It then accepts the update dialog and waits for the first progress
 * notification. The two download tests differ only in whether the installed signature matches the
 * key that signed the served APK. push imitates the JPush broadcast for a received notification,
 * and mMessages counts MessageEvents once the test has registered with EventBus. dialogText and
 * waitForDialog read the newest CustomDialog only while it is showing.
 */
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
import android.net.Uri;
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
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.KeyStore;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import funcar.server.FunCarServer;

/** J2 版本检查与更新下载、J4 推送消息、J32 关于与帮助。 */
public class UpdatePushAboutTest extends JobTestBase {
    /**
     * The update download posts its progress and completion notifications under this id. After a
     * failed check, no notification remains under it.
     */
    private static final int UPDATE_NOTIFY = 0x99;
    /**
     * This counter only grows after register(this) and counts every MessageEvent, including those
     * from pushes with bad extras.
     */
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
        // Returns null when the latest dialog is not a CustomDialog or has been dismissed, so a
        // closed dialog with matching text never satisfies waitForDialog.
        return dialog instanceof CustomDialog && dialog.isShowing() ? ((CustomDialog) dialog).getTxt().getText().toString() : null;
    }

    private static void waitForDialog(final String text) {
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                // text.equals(null) is false, so the wait keeps polling until the dialog with that
                // text is shown.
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
        // A null extras argument leaves EXTRA_EXTRA out entirely, which is the no-extras case that
        // push 11 relies on.
        if (extras != null) {
            intent.putExtra(JPushInterface.EXTRA_EXTRA, extras);
        }
        app().sendBroadcast(intent);
        // Idling the main looper runs the receiver and anything it posts there before push
        // returns.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** 构建时给服务端 APK 签名的测试密钥的证书。 */
    private static Signature testKey() throws Exception {
        // The stub.apk system property gives the path of the APK file that the server hands out as
        // the update.
        JarFile jar = new JarFile(System.getProperty("stub.apk"));
        JarEntry entry = jar.getJarEntry("AndroidManifest.xml");
        InputStream in = jar.getInputStream(entry);
        // JarEntry.getCertificates returns null until the entry has been read to the end, so the
        // stream is drained first.
        while (in.read(new byte[4096]) != -1) {
        }
        in.close();
        // The first certificate of the manifest entry is taken as the APK's signer.
        Signature signer = new Signature(entry.getCertificates()[0].getEncoded());
        jar.close();
        return signer;
    }

    /** 另一个密钥：服务端替身的 TLS 证书。 */
    private static Signature otherKey() throws Exception {
        KeyStore store = KeyStore.getInstance("PKCS12");
        InputStream in = new FileInputStream(System.getProperty("stub.keystore"));
        store.load(in, System.getProperty("stub.keystorePassword").toCharArray());
        in.close();
        // The first alias's certificate in the PKCS12 keystore did not sign the APK, so an app
        // installed under it fails the downloaded package's signature check.
        return new Signature(store.getCertificate(store.aliases().nextElement()).getEncoded());
    }

    private static void onWifi() {
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected Wi-Fi network lets the download start without the mobile-data confirmation
        // shown in offWifiAsksBeforeDownloading.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** 已安装的应用由 installed 签名；在 Wi-Fi 下启动，有新版本时点“确定”，下载开始。 */
    private static void startAndDownloadOnWifi(Signature installed) throws Exception {
        // 已安装应用的签名是设备自己知道的
        shadowOf(app().getPackageManager()).getInternalMutablePackageInfo(app().getPackageName()).signatures = new Signature[] {installed};
        onWifi();
        // The downloaded APK is written to external storage, so storage must be reported as
        // mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        PreferencesUtil.setStartGuideToPreferences(true);
        // The server now offers version code 2, named 2.0, against the installed 1.0, which
        // triggers the update dialog.
        FunCarServer.setAppVersion("2", "2.0");
        open(MainActivity.class, new Intent());
        waitForDialog("当前版本：1.0 ,发现新版本：2.0,是否更新？");
        ((CustomDialog) ShadowDialog.getLatestDialog()).getBtnLeft().performClick();

        // 下载线程先发出进度通知（总长为服务端 APK 的大小），主线程还没处理进度前它一直在
        Notification progress = null;
        // Polls every 50 ms for up to 200 tries, about 10 s. Only a notification whose progress
        // maximum is above zero counts, because the update notification may first appear without a
        // known total.
        for (int i = 0; i < 200 && progress == null; i++) {
            Notification n = notifications().getNotification(UPDATE_NOTIFY);
            progress = n != null && n.extras.getInt(Notification.EXTRA_PROGRESS_MAX) > 0 ? n : null;
            Thread.sleep(50);
        }
        assertEquals("等待下载", progress.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        // The progress maximum is the APK's size in bytes, matching the stub.apk file length.
        assertEquals(new File(System.getProperty("stub.apk")).length(), progress.extras.getInt(Notification.EXTRA_PROGRESS_MAX));
    }

    @Test
    public void newVersionAtStartDownloadsOnWifiAndOpensInstaller() throws Exception {
        startAndDownloadOnWifi(testKey());
        // 三个线程按区段下完，大小对上后校验包名和签名：通过，通知“下载完成”，并打开安装界面
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                Notification n = notifications().getNotification(UPDATE_NOTIFY);
                // String.valueOf turns a missing title into "null", so the comparison cannot throw
                // while the title is unset.
                return n != null && "下载完成".equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE)));
            }
        });
        assertEquals("点击安装", notifications().getNotification(UPDATE_NOTIFY).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        File apk = new File(Environment.getExternalStorageDirectory(), "app_client.apk");
        Intent install = shadowOf(app()).getNextStartedActivity();
        // Other activities may sit on the application's start queue, so intents are skipped until
        // the ACTION_VIEW installer intent.
        while (!Intent.ACTION_VIEW.equals(install.getAction())) {
            install = shadowOf(app()).getNextStartedActivity();
        }
        assertEquals(Uri.fromFile(apk), install.getData());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The saved file must have exactly the size of the served APK, showing that all parts were
        // written.
        assertEquals(new File(System.getProperty("stub.apk")).length(), apk.length());
    }

    @Test
    public void updateSignedByAnotherKeyIsDeleted() throws Exception {
        // The installed app is signed by a different key, so the finished download fails the
        // check: a toast appears, the file is deleted and the update notification is removed.
        startAndDownloadOnWifi(otherKey());
        waitForToast("下载失败");
        assertFalse(new File(Environment.getExternalStorageDirectory(), "app_client.apk").exists());
        assertNull(notifications().getNotification(UPDATE_NOTIFY));
    }

    @Test
    public void offWifiAsksBeforeDownloading() throws Exception {
        // onWifi is not called here, so accepting the update leads to the mobile-data confirmation
        // instead of a download.
        PreferencesUtil.setStartGuideToPreferences(true);
        FunCarServer.setAppVersion("2", "2.0");
        open(MainActivity.class, new Intent());
        waitForDialog("当前版本：1.0 ,发现新版本：2.0,是否更新？");
        ((CustomDialog) ShadowDialog.getLatestDialog()).getBtnLeft().performClick();
        assertEquals("非wifi网络下,您确定要下载吗?", dialogText());
        ((CustomDialog) ShadowDialog.getLatestDialog()).getBtnRight().performClick();
        // The pause gives any download thread time to post a notification; none may appear after
        // the right button declines.
        Thread.sleep(500);
        assertTrue(notifications().getAllNotifications().isEmpty());
    }

    @Test
    public void pushMakesMainLogInAgainAndCountsPrintMessage() {
        EventBus.getDefault().register(this);
        PreferencesUtil.setUserPhoneToPreferences("13800000001");
        PreferencesUtil.setUserPsdToPreferences("123456");
        MainActivity main = startMain();
        // With no saved local message count, the red dot shows only the server's five items.
        assertEquals("5", text(main, R.id.txtTipMain));
        final String token = AppConfig.getUser().getToken();

        // A push with messType priontSuccessMess makes MainActivity log in again and raises the
        // saved local count to 1, so the dot becomes 6.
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
        // apply inflates the RemoteViews, so the title and text shown in the notification can be
        // read back.
        View shown = n.contentView.apply(app(), null);
        assertEquals("预约成功", ((TextView) shown.findViewById(R.id.title)).getText().toString());
        assertEquals("您的打印预约已成功", ((TextView) shown.findViewById(R.id.text)).getText().toString());

        // 坏的附加数据：仍重新登录，但不建通知、不记数
        mMessages = 0;
        push(8, "t", "a", "{");
        push(9, "t", "a", "{}");
        push(10, "t", "a", "{\"messType\":\"removeCarMess\",\"carId\":\"202\"}");
        push(11, "t", "a", null);
        // Malformed JSON, an empty object, a different messType and missing extras each still post
        // a MessageEvent, hence four events.
        assertEquals(4, mMessages);
        // Only notification 7 remains, and the local count stays at 1, so these four pushes
        // neither notify nor count.
        assertEquals(1, notifications().size());
        assertEquals("1", PreferencesUtil.getMessageToPreferences());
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
        // AboutActivity checks the version in the background and shows the dot once the server's
        // 2.0 is found.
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
        // The rating entry opens the market page for this package.
        assertEquals("market://details?id=com.lanrevo.client", market.getDataString());

        click(about, R.id.linearUpdata);
        waitForDialog("当前版本：1.0 ,发现新版本：2.0,是否更新？");
        ((CustomDialog) ShadowDialog.getLatestDialog()).getBtnRight().performClick();

        // With the server version equal to the installed one, the same check only shows the
        // up-to-date toast.
        FunCarServer.setAppVersion("1", "1.0");
        click(about, R.id.linearUpdata);
        waitForToast("您使用的是最新版本");
    }
}
