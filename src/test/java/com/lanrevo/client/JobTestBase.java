/*
 * Shared base for Robolectric tests that drive the app's screens the way a user would, against
 * FunCarServer. Before each test the server is started and reset, the app's preferences are
 * cleared and the static location is set to -1. After each test it waits for in-flight requests,
 * unregisters every EventBus subscriber and clears the user. Server answers arrive on the main
 * looper, so the helpers poll through waitFor, which idles the main looper and sleeps between
 * checks; settle, waitForToast, loggedIn and startMain are all built on it. open, follow and click
 * let a test step from one screen to the next as the system would.
 */
package com.lanrevo.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lanrevo.client.login.data.LocationData;
import com.lanrevo.client.login.model.User;
import com.lanrevo.client.net.FunCarApiService;
import com.lanrevo.client.net.callback.UIHanderInterface;
import com.lanrevo.client.net.httputils.HttpUtil;
import com.lanrevo.client.net.resquest.LoginTokenRequest;
import com.lanrevo.client.utils.PreferencesUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;

import funcar.server.FunCarServer;

/**
 * 各业务测试的公共部分：启动并复位服务端替身，像用户一样驱动页面，等待服务端应答。
 */
@RunWith(RobolectricTestRunner.class)
public abstract class JobTestBase {

    /** 一个条件，等待期间反复检查。 */
    protected interface Condition {
        /**
         * Called after each idle of the main looper, up to 200 times per wait, so it should only
         * read state and return quickly.
         */
        boolean holds();
    }

    @Before
    public void startServer() {
        FunCarServer.start();
        // Reset runs after start so every test sees the same server data, whatever earlier tests
        // changed.
        FunCarServer.reset();
        // 应用的偏好设置在测试之间会留下来，每个测试从全新安装开始
        PreferencesUtil.getSettingNamePreferences().edit().clear().commit();
        // 定位结果是应用的静态数据，也从“还没定位”开始
        LocationData.Longitude = -1.0;
        LocationData.Latitude = -1.0;
    }

    @After
    public void forgetApp() throws Exception {
        // 让在途的请求走完、应答在本测试里交付，不带进下一个测试
        settle();
        // 上一个测试的页面从不注销 EventBus，清掉它们，免得收到本测试的事件
        de.greenrobot.event.EventBus bus = de.greenrobot.event.EventBus.getDefault();
        // EventBus keeps its subscribers in a private map, typesBySubscriber, so it is read by
        // reflection to find every registered object.
        Field field = de.greenrobot.event.EventBus.class.getDeclaredField("typesBySubscriber");
        field.setAccessible(true);
        // The keys are copied into a new list first, because unregister changes the map that would
        // otherwise be iterated.
        for (Object subscriber : new ArrayList<Object>(((Map<?, ?>) field.get(bus)).keySet())) {
            bus.unregister(subscriber);
        }
        // The user is cleared only after settle, so a late login answer cannot set the user again
        // after the clear.
        AppConfig.userClear();
    }

    /** 等加载结束：连续几次检查（相隔约 50 毫秒）既没有请求在途，主线程也没有待处理的应答。 */
    protected static void settle() {
        // The HTTP client's executor is cast to ThreadPoolExecutor so its task counters can be
        // read.
        final ThreadPoolExecutor pool = (ThreadPoolExecutor) HttpUtil.getInstance().getClient().getThreadPool();
        final ShadowLooper looper = shadowOf(Looper.getMainLooper());
        waitFor(new Condition() {
            private int mQuiet;

            @Override
            public boolean holds() {
                // 刚交给线程的请求有一瞬间不计入 getTaskCount，所以要连续几次都安静
                boolean quiet = pool.getActiveCount() == 0 && pool.getCompletedTaskCount() == pool.getTaskCount() && looper.isIdle();
                mQuiet = quiet ? mQuiet + 1 : 0;
                // Any busy check resets the count, so four quiet checks in a row are needed; with
                // the 50 ms sleep in waitFor that is about 150 ms of quiet after the first one.
                return mQuiet > 3;
            }
        });
    }

    /** 运行主线程消息，直到条件成立（服务端应答在主线程到达），最多约 10 秒。 */
    protected static void waitFor(Condition condition) {
        // 200 rounds of about 50 ms each give the roughly 10 second limit.
        for (int i = 0; i < 200; i++) {
            // Idling before each check runs callbacks that worker threads posted to the main
            // thread, so the condition sees their effects.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.holds()) {
                return;
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                // Interruption is rethrown unchecked so callers need no throws clause.
                throw new RuntimeException(e);
            }
        }
        // Reached only after all 200 checks failed.
        fail("条件一直没有成立");
    }

    /** 最近一条提示的文字（应用的提示用自己的布局 toast.xml）。 */
    protected static String latestToast() {
        Toast toast = ShadowToast.getLatestToast();
        // Null when no toast has been shown yet.
        if (toast == null) {
            return null;
        }
        // The app's toasts carry their own view, so the text comes from its R.id.message TextView;
        // a toast without a view falls back to the shadow's text.
        if (toast.getView() != null) {
            return ((TextView) toast.getView().findViewById(R.id.message)).getText().toString();
        }
        return ShadowToast.getTextOfLatestToast();
    }

    /** 等到出现这条提示。 */
    protected static void waitForToast(final String text) {
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                // The call is made on text rather than on the result, because latestToast returns
                // null before any toast.
                return text.equals(latestToast());
            }
        });
    }

    /** 像已登录过的用户那样：保存手机号和密码，并通过应用自己的登录接口登录。 */
    protected static void loggedIn(String phone, String psd) {
        PreferencesUtil.setUserPhoneToPreferences(phone);
        PreferencesUtil.setUserPsdToPreferences(psd);
        Context context = RuntimeEnvironment.getApplication();
        LoginTokenRequest request = new LoginTokenRequest(context);
        request.setUserPhone(phone);
        request.setPassword(psd);
        // Logs in through the app's own API; success parses the JSON string into a User and stores
        // it in AppConfig. Failure is ignored, so a refused login only shows up as the wait below
        // failing after about 10 seconds.
        FunCarApiService.getInstance(context).getLoginByPsd(context, request, new UIHanderInterface() {
            @Override
            public void onSuccess(Object o) {
                AppConfig.setmUser(new Gson().fromJson((String) o, User.class));
            }

            @Override
            public void onFaile(Object o) {
            }
        });
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                return AppConfig.getUser() != null;
            }
        });
    }

    /** 手机的 GPS 最后一次定位在这里。 */
    protected static void fixAt(double longitude, double latitude) {
        // Permission is granted first so code that checks it may read the fix; note that this
        // helper takes longitude before latitude.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLongitude(longitude);
        fix.setLatitude(latitude);
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // Only the last-known GPS location is set; no update is delivered to listeners.
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }

    protected static <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup runs the activity through create, start, resume and visible, so the returned
        // screen is fully shown.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** 看过引导的用户启动应用，等到主页登录完成。 */
    protected static MainActivity startMain() {
        // The guide is marked as seen before the activity is built.
        PreferencesUtil.setStartGuideToPreferences(true);
        final MainActivity main = open(MainActivity.class, new Intent());
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                // relayPerson turning enabled is taken as the sign that the main page's login has
                // finished.
                return main.findViewById(R.id.relayPerson).isEnabled();
            }
        });
        return main;
    }

    /** 断言页面启动了 type，并像系统一样打开它。 */
    protected static <T extends Activity> T follow(Activity from, Class<T> type) {
        // Takes the next intent from the shadow's queue, so each call consumes one started
        // activity.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("没有启动新页面", next);
        // Compares class names, so the check fails with both names shown when a different screen
        // was started.
        assertEquals(type.getName(), next.getComponent().getClassName());
        return open(type, next);
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertNotNull(view);
        view.performClick();
        // Idling after the click runs the work it posted before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
