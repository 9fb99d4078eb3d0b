/*
 * Simulates Wi-Fi going down and coming back by setting the shadow ConnectivityManager's network
 * info and broadcasting CONNECTIVITY_ACTION, then checks how the already-open MainActivity reacts.
 * Offline, it shows a toast and the broken-network bar and disables relayPerson. Online, it hides
 * the bar and logs in again, which the test detects through a changed user token.
 */
package com.lanrevo.client.broadreceiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;

import com.lanrevo.client.AppConfig;
import com.lanrevo.client.JobTestBase;
import com.lanrevo.client.MainActivity;
import com.lanrevo.client.R;
import com.lanrevo.client.utils.PreferencesUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/** J3：主页注册的网络变化接收器。 */
public class ConnectionChangeReceiverTest extends JobTestBase {

    /**
     * Only Wi-Fi decides connectivity here. The mobile entry is cleared so that no leftover mobile
     * network counts as online. The main looper is idled so that the receiver has run before the
     * caller asserts.
     */
    private static void connect(boolean wifiUp) {
        Context context = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo.DetailedState state = wifiUp ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED;
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(state, ConnectivityManager.TYPE_WIFI, 0, true,
                wifiUp ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void offlineShowsBrokenNetworkThenOnlineLogsInAgain() {
        PreferencesUtil.setUserPhoneToPreferences("13800000001");
        PreferencesUtil.setUserPsdToPreferences("123456");
        final MainActivity main = startMain();
        // The token from the first login is captured so that a later login can be told apart by a
        // different token.
        final String token = AppConfig.getUser().getToken();

        connect(false);
        assertEquals("网络不可以用", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, main.findViewById(R.id.customer_info_broken_network).getVisibility());
        assertFalse(main.findViewById(R.id.relayPerson).isEnabled());

        // 网络恢复：提示条收起，主页重新登录后“我的”又能点
        connect(true);
        assertEquals(View.GONE, main.findViewById(R.id.customer_info_broken_network).getVisibility());
        // The re-login completes later than the broadcast, so the test waits until both the button
        // is enabled again and the token differs from the captured one.
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                return main.findViewById(R.id.relayPerson).isEnabled() && !token.equals(AppConfig.getUser().getToken());
            }
        });
    }
}
