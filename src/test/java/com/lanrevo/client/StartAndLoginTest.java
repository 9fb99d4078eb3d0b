/*
 * Tests app start, the login screen and background re-login, running under Robolectric against
 * FunCarServer. The first test drives MainActivity and GuideActivity through the guide flow. The
 * others log in, either from saved preferences or through LoginActivity, and then check the stored
 * user, preferences, push alias and screens that were started. startedNames empties an activity's
 * queue of started intents, so each call only sees starts made since the last call. Tests that
 * count logins register themselves with EventBus and clear mLogins just before the action they
 * measure.
 */
package com.lanrevo.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.JsonObject;
import com.lanrevo.client.event.LoginEvent;
import com.lanrevo.client.login.LoginActivity;
import com.lanrevo.client.utils.PreferencesUtil;
import com.lanrevo.client.view.CustomDialog;
import com.ypy.eventbus.EventBus;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import funcar.server.FunCarServer;

/** J1 启动、J5 登录、J6 后台重新登录。 */
public class StartAndLoginTest extends JobTestBase {
    /**
     * This list only fills after EventBus.getDefault().register(this). It is cleared right before
     * the step under test, so logins made during startup are not counted.
     */
    private final List<LoginEvent> mLogins = new ArrayList<LoginEvent>();

    /**
     * EventBus calls this on the main thread for every LoginEvent, whether the login succeeded or
     * failed.
     */
    public void onEventMainThread(LoginEvent event) {
        mLogins.add(event);
    }

    private static List<String> startedNames(android.app.Activity activity) {
        List<String> names = new ArrayList<String>();
        // getNextStartedActivity removes each intent as it returns it, so this loop empties the
        // queue. A second call returns an empty list until something new is started.
        for (Intent next = shadowOf(activity).getNextStartedActivity(); next != null; next = shadowOf(activity).getNextStartedActivity()) {
            // Each name is inserted at the front, which reverses the order in which the shadow
            // hands the intents out.
            names.add(0, next.getComponent().getClassName());
        }
        return names;
    }

    @Test
    public void firstStartShowsGuideUntilItsLastPageIsTappedAndLoginScreenWithoutAccount() {
        List<String> guideAndLogin = java.util.Arrays.asList(GuideActivity.class.getName(), LoginActivity.class.getName());
        MainActivity main = open(MainActivity.class, new Intent());
        waitForToast("您使用的是最新版本");
        // An exact list match also proves that nothing besides the guide and the login screen was
        // started.
        assertEquals(guideAndLogin, startedNames(main));

        // 引导打开了，登录页盖在它上面：没看完的引导下次启动还在；点了最后一页才算看过
        GuideActivity guide = open(GuideActivity.class, new Intent());
        // Opening the guide does not mark it as seen: a fresh MainActivity still starts both
        // screens.
        assertEquals(guideAndLogin, startedNames(open(MainActivity.class, new Intent())));
        ViewPager pager = (ViewPager) guide.findViewById(R.id.viewpager);
        // Jumping to the third page without animation, then idling, lets the pager lay out that
        // page's child.
        pager.setCurrentItem(2, false);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        for (int i = 0; i < pager.getChildCount(); i++) {
            // The pager's child order need not match page order, so the last page is found by its
            // drawable, yindao3, rather than by index.
            if (shadowOf(((ImageView) pager.getChildAt(i)).getDrawable()).getCreatedFromResId() == R.drawable.yindao3) {
                pager.getChildAt(i).performClick();
            }
        }
        assertTrue(guide.isFinishing());
        // Once the last page has been tapped, a fresh start opens only the login screen.
        assertEquals(java.util.Arrays.asList(LoginActivity.class.getName()), startedNames(open(MainActivity.class, new Intent())));
    }

    @Test
    public void startWithSavedAccountEndsLoggedInWithRedDot() {
        // A saved phone and password make startup log in without the login screen. The saved
        // message count of 2 is added to the server's unread items in the red dot.
        PreferencesUtil.setUserPhoneToPreferences("13800000001");
        PreferencesUtil.setUserPsdToPreferences("123456");
        PreferencesUtil.setMessageToPreferences("2");
        MainActivity main = startMain();
        // The progress bar is hidden once the automatic login has finished.
        assertEquals(View.GONE, main.findViewById(R.id.progressBar1).getVisibility());
        // 1 条待领取申请 + 3 条分享 + 1 条车辆申请 + 本地 2 条
        assertEquals("7", text(main, R.id.txtTipMain));
        assertEquals("1001", JPushInterface.getAlias());
        // A successful automatic login starts no other screen.
        assertTrue(startedNames(main).isEmpty());
    }

    @Test
    public void startOfflineAsksToCheckTheNetwork() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network means the device is offline at startup.
        shadowOf(cm).setActiveNetworkInfo(null);
        // The guide is marked as seen so that it does not open on top of the network dialog.
        PreferencesUtil.setStartGuideToPreferences(true);
        open(MainActivity.class, new Intent());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof CustomDialog);
        assertEquals("当前网络不可用,请检查您的网络", ((CustomDialog) dialog).getTxt().getText().toString());
    }

    @Test
    public void loginChecksFieldsAndPasswordThenOpensMain() {
        LoginActivity login = open(LoginActivity.class, new Intent());
        EditText phone = (EditText) login.findViewById(R.id.editTextPhone);
        EditText psd = (EditText) login.findViewById(R.id.editTextPsd);
        // With both fields empty, the login button starts out disabled.
        assertFalse(login.findViewById(R.id.btnLogin).isEnabled());
        psd.setText("123456");
        click(login, R.id.btnLogin);
        // The button is enabled by the password alone, so the missing phone number is only caught
        // on click, through a toast.
        assertEquals("请输入手机号", latestToast());

        phone.setText("13800000001");
        psd.setText("");
        assertFalse("没有密码不能登录", login.findViewById(R.id.btnLogin).isEnabled());
        psd.setText("111111");
        click(login, R.id.btnLogin);
        waitForToast("密码错误");
        // A rejected password leaves no user in AppConfig.
        assertNull(AppConfig.getUser());

        psd.setText("123456");
        click(login, R.id.btnLogin);
        // Login runs asynchronously, so the test polls until AppConfig holds a user.
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                return AppConfig.getUser() != null;
            }
        });
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertTrue(login.isFinishing());
        // A successful login saves the phone and password that later starts use for automatic
        // login.
        assertEquals("13800000001", PreferencesUtil.getUserPhoneByPreferences());
        assertEquals("123456", PreferencesUtil.getUserPsdByPreferences());
        assertEquals("1001", JPushInterface.getAlias());
    }

    @Test
    public void mainLogsInAgainEveryTwentyMinutesUntilItIsGone() {
        loggedIn("13800000001", "123456");
        PreferencesUtil.setStartGuideToPreferences(true);
        // The controller is kept so that the activity can be destroyed later in the test.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
        settle();
        EventBus.getDefault().register(this);
        mLogins.clear();
        // Twenty-one minutes covers exactly one twenty-minute interval, hence exactly one
        // LoginEvent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(21));
        settle();
        assertEquals(1, mLogins.size());
        // After the activity is destroyed, another twenty-one minutes must produce no login, so
        // the timer stops with the activity.
        main.pause().stop().destroy();
        mLogins.clear();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(21));
        settle();
        assertTrue(mLogins.isEmpty());
    }

    @Test
    public void loginBackRefreshesUserAndWrongPasswordLogsOut() {
        loggedIn("13800000001", "123456");
        // The old token is kept so the test can show that loginBack replaced it with a fresh one.
        String oldToken = AppConfig.getUser().getToken();
        MainActivity main = startMain();
        EventBus.getDefault().register(this);
        mLogins.clear();
        main.loginBack();
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                return !mLogins.isEmpty();
            }
        });
        assertTrue(mLogins.get(0).isLoginSuccess());
        assertFalse(oldToken.equals(AppConfig.getUser().getToken()));

        // 密码在别处被改掉后，后台登录得到“密码错误”，应用退出到登录页
        JsonObject user = FunCarServer.find("users", "userPhone", "13800000001");
        // The account's password is changed directly on the server record, so the saved password
        // 123456 is now rejected.
        user.addProperty("password", "999999");
        // Earlier starts are cleared, so the next started activity is the one caused by the failed
        // login.
        shadowOf(main).clearNextStartedActivities();
        mLogins.clear();
        main.loginBack();
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                return !mLogins.isEmpty();
            }
        });
        assertEquals("密码错误", mLogins.get(0).getMsg());
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertNull(AppConfig.getUser());
        // Logging out also empties the saved phone, so the next start will not log in
        // automatically.
        assertEquals("", PreferencesUtil.getUserPhoneByPreferences());
    }
}
