package com.lanrevo.client.broadreceiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.lanrevo.client.event.InformationEvent;
import com.ypy.eventbus.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** J3: the network-change receiver as MainActivity registers it. */
@RunWith(RobolectricTestRunner.class)
public class ConnectionChangeReceiverTest {
    private final List<InformationEvent> mEvents = new ArrayList<InformationEvent>();
    private Context mContext;
    private RegisterBroadReceiver mRegister;

    public void onEventMainThread(InformationEvent event) {
        mEvents.add(event);
    }

    @Before
    public void setUp() {
        mContext = RuntimeEnvironment.getApplication();
        EventBus.getDefault().register(this);
        mRegister = new RegisterBroadReceiver(mContext);
        mRegister.registerReceiver();
    }

    @After
    public void tearDown() {
        mRegister.unregisterReceiver();
        EventBus.getDefault().unregister(this);
    }

    private void connect(boolean wifiUp) {
        ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo.DetailedState state = wifiUp ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED;
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(state, ConnectivityManager.TYPE_WIFI, 0, true,
                wifiUp ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        mContext.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void offlineToastsAndPosts400ThenOnlinePosts200() {
        connect(false);
        assertEquals("网络不可以用", ShadowToast.getTextOfLatestToast());
        assertEquals(1, mEvents.size());
        assertEquals("brokennetwork", mEvents.get(0).getMessage());
        assertEquals(400, mEvents.get(0).getCode());

        ShadowToast.reset();
        connect(true);
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals(2, mEvents.size());
        assertEquals(200, mEvents.get(1).getCode());
    }
}
