/*
 * Robolectric tests for the point screens reached from the personal centre: spending history,
 * rebate applications collected at a chosen wash, sharing car or received points, claiming shares
 * by row or by key, a shop share's activation place, and screens whose loads are refused. Most
 * tests log in, open PersionActivity, tap a row and follow the activity it starts, then wait for
 * list rows or toasts that arrive from FunCarServer. Server side effects are checked by reading
 * FunCarServer state directly through carPoints and shareNum. When a child screen finishes, its
 * result is handed back to the parent with giveResult before the parent is checked.
 */
package com.lanrevo.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lanrevo.client.expense.MapActivity;
import com.lanrevo.client.person.ActivateLocationActivity;
import com.lanrevo.client.person.OtherShopActivity;
import com.lanrevo.client.person.PersionActivity;
import com.lanrevo.client.person.PointAppliesActivity;
import com.lanrevo.client.person.PointExpenseActivity;
import com.lanrevo.client.person.PointReceiveActivity;
import com.lanrevo.client.person.PointShareActivity;
import com.lanrevo.client.person.PointShareCarActivity;
import com.lanrevo.client.person.PointShareListActivity;
import com.lanrevo.client.view.CustomDialog;
import com.lanrevo.client.view.PayPsdDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;

import funcar.server.FunCarServer;

/** J27 消费记录、J28 点数申请与领取、J29 点数分享、J30 分享领取、J31 激活地点。 */
public class PointsTest extends JobTestBase {
    /**
     * VIN of the car whose per-shop balances the tests read from the server.
     */
    private static final String VIN_BMW = "LBV5S3102ESJ00001";

    /** 登录后打开个人中心，点一行，进入它打开的页面。 */
    private static <T extends Activity> T fromPersion(int rowId, Class<T> type) {
        // Every test that uses this helper logs in as the same account and password first.
        loggedIn("13800000001", "123456");
        PersionActivity persion = open(PersionActivity.class, new Intent());
        click(persion, rowId);
        return follow(persion, type);
    }

    private static int rows(ListView list) {
        // getCount includes the refresh header and load-more footer, so both are subtracted to
        // count data rows only.
        return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    private static void waitForRows(final ListView list, final int n) {
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                // Must equal n exactly; a list that passes n never matches and the wait fails.
                return rows(list) == n;
            }
        });
    }

    /** 列表里第 position 行（不含表头）正显示着的视图。 */
    private static View row(ListView list, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        // Children are indexed from the first visible position, so the adapter position is shifted
        // by the header count and by getFirstVisiblePosition; for example with one header,
        // position 3 and first visible position 0, the child index is 4.
        if (list.getChildAt(list.getHeaderViewsCount() + position - list.getFirstVisiblePosition()) == null) {
            // 不在屏幕上：像用户一样滚过去
            list.setSelection(list.getHeaderViewsCount() + position);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return list.getChildAt(list.getHeaderViewsCount() + position - list.getFirstVisiblePosition());
    }

    /** 下拉刷新的时间是“今天时:分”（刚过去的一分钟也算）。 */
    private static void assertRefreshTime(ListView list) {
        // list is passed as a View, so this uses the private text(View, int) overload.
        String time = text(list, R.id.header_hint_time);
        long now = System.currentTimeMillis();
        SimpleDateFormat format = new SimpleDateFormat("HH:mm");
        // Accepts the current minute or the one before, so a refresh just before a minute boundary
        // still passes; for example, refreshed at 10:59:59 and checked at 11:00:00, the text is 今天
        // followed by 10:59.
        assertTrue(time, time.equals("今天" + format.format(new Date(now))) || time.equals("今天" + format.format(new Date(now - 60000))));
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static void tap(View view, int id) {
        view.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** 在最近弹出的密码框里输满 6 位。 */
    private static void typeInDialog(String title, String psw) {
        // The cast assumes the latest dialog is the password dialog and fails the test otherwise.
        PayPsdDialog dialog = (PayPsdDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(title, dialog.getTxtTittle().getText().toString());
        ((EditText) dialog.findViewById(R.id.inputView)).setText(psw);
        // The tests rely on a full six-character entry to submit; idling lets the resulting work
        // start.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** 等到弹出提示框（其后可能还有进度框），返回它。 */
    private static CustomDialog shownCustomDialog() {
        // One-element array so the anonymous Condition can hand the dialog back out.
        final CustomDialog[] found = new CustomDialog[1];
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                // Checks every shown dialog and keeps the last showing CustomDialog, so a progress
                // dialog shown after it does not hide it.
                for (Dialog d : ShadowDialog.getShownDialogs()) {
                    if (d instanceof CustomDialog && d.isShowing()) {
                        found[0] = (CustomDialog) d;
                    }
                }
                return found[0] != null;
            }
        });
        return found[0];
    }

    /** 像系统一样把 child 的结果交回给 parent。 */
    private static void giveResult(Activity parent, Activity child) {
        // The child must already be finishing, having set its result.
        assertTrue(child.isFinishing());
        // Delivers the child's own intent, result code and result data to the parent, as the
        // system does when a started screen finishes.
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    private static double carPoints(String vin, String shop) {
        // Finds the points entry matching both carVin and shopID; when none matches the balance
        // reads as 0.
        for (JsonElement e : FunCarServer.state().getAsJsonArray("points")) {
            JsonObject p = e.getAsJsonObject();
            if (vin.equals(p.get("carVin").getAsString()) && shop.equals(p.get("shopID").getAsString())) {
                return p.get("num").getAsDouble();
            }
        }
        return 0;
    }

    private static double shareNum(String shareId, String key) {
        // Reads a numeric field of one share, such as sruplusNum, straight from the server state.
        return FunCarServer.find("shares", "shareId", shareId).get(key).getAsDouble();
    }

    @Test
    public void spendingHistoryPagesUntilNoMoreData() {
        PointExpenseActivity expense = fromPersion(R.id.lineardianshuxiaofeijilu, PointExpenseActivity.class);
        ListView list = (ListView) expense.findViewById(R.id.listview);
        // Ten rows make the first page; the header's refresh time is checked once they have
        // loaded.
        waitForRows(list, 10);
        assertRefreshTime(list);

        // 新的在前：车辆的点数一行，好友分享的点数一行
        View car = row(list, 0);
        assertEquals("车牌：粤A67890", text(car, R.id.txt_chepai));
        assertEquals("型号：凯美瑞", text(car, R.id.txt_xinghao));
        assertEquals("您2024-05-18 12:05:00在黄埔大道洗车店消费了5点", text(car, R.id.txt_point));
        View shared = row(list, 1);
        // A row of shared points hides the car block.
        assertEquals(View.GONE, shared.findViewById(R.id.linearCar).getVisibility());
        assertEquals("来自13800000002分享的点数", text(shared, R.id.txt_point_content));
        assertEquals("您2024-05-11 11:00:00在天河洗车店消费了2点", text(shared, R.id.txt_point));

        // 点表尾加载下一页，最后一页之后提示没有数据
        View footer = list.getAdapter().getView(list.getCount() - 1, null, list);
        // The footer view comes from the adapter's last position; clicking it loads the next page,
        // which adds two rows.
        footer.performClick();
        waitForRows(list, 12);
        footer.performClick();
        // A click after the last page gives the no-more-data toast and the count stays at 12.
        waitForToast("已经没有数据啦");
        assertEquals(12, rows(list));
    }

    @Test
    public void rebateIsCollectedAtAChosenWash() {
        PointAppliesActivity applies = fromPersion(R.id.lineardianshushenqingjilu, PointAppliesActivity.class);
        ListView list = (ListView) applies.findViewById(R.id.listview);
        // Two applications: row 0 not yet collected and row 1 already collected.
        waitForRows(list, 2);
        assertRefreshTime(list);
        View m01 = row(list, 0);
        assertEquals("返点数:10", text(m01, R.id.txt_fandian));
        assertEquals("已领取", text(row(list, 1), R.id.btnReceive));
        assertEquals("去领取", text(m01, R.id.btnReceive));
        // Tapping the uncollected rebate opens the wash chooser.
        tap(m01, R.id.btnReceive);

        final OtherShopActivity other = follow(applies, OtherShopActivity.class);
        final ListView washes = (ListView) other.findViewById(R.id.listview);
        waitForRows(washes, 3);
        // 先看天河洗车店，“还有2家洗车店”回到列表
        washes.performItemClick(row(washes, 0), 0, 0);
        PointReceiveActivity first = follow(other, PointReceiveActivity.class);
        assertEquals("还有2家洗车店", text(first, R.id.btnOther));
        click(first, R.id.btnOther);
        assertTrue(first.isFinishing());
        // Finishing the receive page leaves the chooser open.
        assertFalse(other.isFinishing());

        washes.performItemClick(row(washes, 1), 1, 1);
        final PointReceiveActivity receive = follow(other, PointReceiveActivity.class);
        // The wash name is filled in after the receive page loads from the server, so it is polled
        // rather than read at once.
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                return "黄埔大道洗车店".equals(text(receive, R.id.txtName));
            }
        });
        assertEquals("恭喜您将获得天河宝马4S店赠与的10洗车点数,请点击下列任一洗车店获得点数", text(receive, R.id.txtTopTip));
        click(receive, R.id.btnUs);
        // Found by scanning shown dialogs, because a progress dialog may be the latest one.
        CustomDialog dialog = shownCustomDialog();
        assertEquals("恭喜您已获得天河宝马4S店赠与的10洗车点数", dialog.getTxt().getText().toString());
        dialog.getBtnLeft().performClick();
        // 确定后领取页、选择洗车店、点数申请一层层关闭
        giveResult(other, receive);
        giveResult(applies, other);
        assertTrue(applies.isFinishing());
        // The server marks M01 collected (userStatus 1) and the car's balance at SH02 is 40
        // afterwards.
        assertEquals(1, FunCarServer.find("settlements", "mentId", "M01").get("userStatus").getAsInt());
        assertEquals(40, carPoints(VIN_BMW, "SH02"), 0);

        // 等重新登录的应答到齐，免得它的 LoginEvent 让新开的列表再加载一遍
        settle();
        // A fresh personal centre and list now show the first application as collected.
        PersionActivity persion = open(PersionActivity.class, new Intent());
        click(persion, R.id.lineardianshushenqingjilu);
        ListView again = (ListView) follow(persion, PointAppliesActivity.class).findViewById(R.id.listview);
        waitForRows(again, 2);
        assertEquals("已领取", text(row(again, 0), R.id.btnReceive));
    }

    @Test
    public void sharesCarPointsWithAFriend() {
        PointShareActivity share = fromPersion(R.id.lineardianshufenxiang, PointShareActivity.class);
        click(share, R.id.linearCar);
        PointShareCarActivity cars = follow(share, PointShareCarActivity.class);
        final ExpandableListView groups = (ExpandableListView) cars.findViewById(R.id.listview);
        // Three groups before any is expanded.
        waitForRows(groups, 3);
        // Expanding group 0 puts its first child at flat position 1, right under the group row.
        groups.expandGroup(0);
        // 宝马的第一家店：天河宝马4S店 120 点
        View shop = row(groups, 1);
        assertEquals("天河宝马4S店", text(shop, R.id.txtShopName));
        tap(shop, R.id.btnOk);
        giveResult(share, cars);
        // Once the result is handed back, the share screen shows the chosen car and its 120
        // balance.
        assertEquals("宝马  粤A12345  剩余点数:120.0", text(share, R.id.txtBrand));

        ((EditText) share.findViewById(R.id.editPhone)).setText("138-0000-0002");
        ((EditText) share.findViewById(R.id.editTextPoint)).setText("20");
        // The phone was typed with dashes, yet the sent share records the digits only, as asserted
        // below.
        click(share, R.id.btnRegister);
        typeInDialog("请输入支付密码", "123456");
        waitForToast("分享成功");
        assertTrue(share.isFinishing());
        // 120 - 20 = 100 left at SH01 after the share.
        assertEquals(100, carPoints(VIN_BMW, "SH01"), 0);
        JsonArray all = FunCarServer.state().getAsJsonArray("shares");
        // The newest share is the last element of the shares array.
        JsonObject sent = all.get(all.size() - 1).getAsJsonObject();
        assertEquals("13800000002", sent.get("toPhone").getAsString());
        assertEquals(20, sent.get("sharePriont").getAsInt());
        assertEquals(0, sent.get("isReceive").getAsInt());
    }

    @Test
    public void shareOfReceivedPointsChecksFieldsAndPassword() {
        PointShareActivity share = fromPersion(R.id.lineardianshufenxiang, PointShareActivity.class);
        // Submitting with no source chosen gives the choose-a-car toast.
        click(share, R.id.btnRegister);
        assertEquals("请选择车辆", latestToast());

        // 来源选好友分享给我的点数（SP04，剩 8 点）
        click(share, R.id.linearCar);
        PointShareCarActivity cars = follow(share, PointShareCarActivity.class);
        ExpandableListView groups = (ExpandableListView) cars.findViewById(R.id.listview);
        waitForRows(groups, 3);
        // 展开宝马后各行换了位置：车辆行只显示车辆，分享行只显示分享
        groups.expandGroup(0);
        // Expanding group 0 shifts the later groups, so their flat positions are computed from
        // packed group positions rather than assumed.
        View car = row(groups, groups.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(1)));
        assertEquals(View.VISIBLE, car.findViewById(R.id.linearMyCar).getVisibility());
        assertEquals(View.GONE, car.findViewById(R.id.linearSharePoint).getVisibility());
        View shared = row(groups, groups.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(2)));
        assertEquals(View.GONE, shared.findViewById(R.id.linearMyCar).getVisibility());
        // Choosing the shared points as the source closes the chooser with a result.
        tap(shared, R.id.btnPointShop);
        giveResult(share, cars);
        assertEquals("0002分享的点数  剩余点数8.0", text(share, R.id.txtBrand));

        // Fields are checked in order: source, then phone, then points, each with its own toast.
        click(share, R.id.btnRegister);
        assertEquals("请输入电话号码", latestToast());
        ((EditText) share.findViewById(R.id.editPhone)).setText("13800000002");
        click(share, R.id.btnRegister);
        assertEquals("请输入分享点数", latestToast());
        ((EditText) share.findViewById(R.id.editTextPoint)).setText("3");
        click(share, R.id.btnRegister);

        // 密码错：提示框，“重试”再输一次
        typeInDialog("请输入支付密码", "111111");
        // The wrong password gives a dialog and the server leaves SP04's surplus at 8.
        CustomDialog wrong = shownCustomDialog();
        assertEquals("您输入的密码有误,您需要修改密码吗!?", wrong.getTxt().getText().toString());
        assertEquals(8, shareNum("SP04", "sruplusNum"), 0);
        // The right button retries and shows the password dialog again.
        wrong.getBtnRight().performClick();
        typeInDialog("请输入支付密码", "123456");
        waitForToast("分享成功");
        // 8 - 3 = 5 after the retried share succeeds.
        assertEquals(5, shareNum("SP04", "sruplusNum"), 0);
    }

    @Test
    public void claimsSharesFromAPhoneAndByKey() {
        final PointShareListActivity shares = fromPersion(R.id.lineardianshufenxianglingqu, PointShareListActivity.class);
        final ListView list = (ListView) shares.findViewById(R.id.listview);
        // Four shares, newest first.
        waitForRows(list, 4);
        // 新的在前：SP03、SP02、SP01、SP04（已领取）
        assertEquals("已领取", text(row(list, 3), R.id.btnGet));
        View sp01 = row(list, 2);
        assertTrue(text(sp01, R.id.txtContent).startsWith("13800000002给您分享15"));
        assertEquals("领取", text(sp01, R.id.btnGet));
        tap(sp01, R.id.btnGet);
        waitForToast("领取成功");
        // The toast can come before the list refreshes, so the row's label is polled.
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                return "已领取".equals(text(row(list, 2), R.id.btnGet));
            }
        });
        // The claimed share keeps its 15 points and now records receiverId 1001.
        assertEquals(15, shareNum("SP01", "sruplusNum"), 0);
        assertEquals("1001", FunCarServer.find("shares", "shareId", "SP01").get("receiverId").getAsString());
        // 这一行复用了领取前的视图，“已领取”不再领取
        assertFalse(row(list, 2).findViewById(R.id.btnGet).hasOnClickListeners());

        // 秘钥领取：错的秘钥被拒，对的秘钥领到 SP03
        click(shares, R.id.right_btn);
        // A six-character key that the server refuses.
        typeInDialog("请输入密钥", "AAAAAA");
        waitForToast("秘钥无效或点数已被领取");
        click(shares, R.id.right_btn);
        typeInDialog("请输入密钥", "K7P2QX");
        waitForToast("领取成功");
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                // The key claims SP03, which is row 0 in newest-first order.
                return "已领取".equals(text(row(list, 0), R.id.btnGet));
            }
        });
        assertEquals(12, shareNum("SP03", "sruplusNum"), 0);
    }

    @Test
    public void shareFromAShopShowsWhereToActivateIt() {
        PointShareListActivity shares = fromPersion(R.id.lineardianshufenxianglingqu, PointShareListActivity.class);
        ListView list = (ListView) shares.findViewById(R.id.listview);
        waitForRows(list, 4);
        // Row 1 is SP02, a shop share, so tapping it opens its activation place instead of
        // claiming.
        tap(row(list, 1), R.id.btnGet);
        final ActivateLocationActivity place = follow(shares, ActivateLocationActivity.class);
        assertEquals("天河丰田4S店[简称]", text(place, R.id.activity_tv_placename));
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                // The countdown is filled in after loading; the wait lasts until it has the days,
                // hours, minutes, seconds shape.
                return text(place, R.id.countdown_time).matches("\\d+天\\d+小时\\d+分\\d+秒");
            }
        });
        assertEquals("地理位置: 广州市天河区黄埔大道西202号", text(place, R.id.activity_iv_detailed_place));
        assertEquals("联系方式: 020-38880002", text(place, R.id.activity_iv_detailed_phone));
        ((MapView) place.findViewById(R.id.bmapView)).getMap().getOnMapClickListener().onMapClick(null);
        Intent map = shadowOf(place).getNextStartedActivity();
        assertEquals(MapActivity.class.getName(), map.getComponent().getClassName());
        // The map intent carries the shop coordinate in mapX.
        assertEquals(113.3521, map.getDoubleExtra("mapX", 0), 1e-9);
        // Viewing the place does not claim the share: isReceive is still 0.
        assertEquals(0, FunCarServer.find("shares", "shareId", "SP02").get("isReceive").getAsInt());
    }

    /** 像用户一样在列表顶上往下拉。 */
    private static void pullDown(ListView list) {
        // MotionEvent.obtain takes downTime, eventTime, action, x, y and metaState; this drags 600
        // pixels down from the top at x 10.
        list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 0, 0));
        list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 10, 600, 0));
        list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 600, 0));
    }

    @Test
    public void screensWhoseLoadIsRefusedStayUsable() {
        loggedIn("13800000001", "123456");
        Context app = RuntimeEnvironment.getApplication();
        // Built through an ActivityController so the test can later pause, stop and destroy it.
        ActivityController<PointAppliesActivity> applies = Robolectric.buildActivity(PointAppliesActivity.class,
                PointAppliesActivity.createIntent(app)).setup();
        ListView list = (ListView) applies.get().findViewById(R.id.listview);
        waitForRows(list, 2);
        PointShareListActivity shares = open(PointShareListActivity.class, new Intent(app, PointShareListActivity.class));
        ListView shareList = (ListView) shares.findViewById(R.id.listview);
        waitForRows(shareList, 4);
        // 服务端重启，登录失效：下拉刷新提示服务端的拒绝
        FunCarServer.reset();
        // The pull starts a refresh, which the server refuses after the reset.
        pullDown(list);
        waitForToast("登录已失效,请重新登录");
        applies.pause().stop().destroy();
        // Destroying the screen must have unregistered it from EventBus.
        assertFalse(de.greenrobot.event.EventBus.getDefault().isRegistered(applies.get()));

        // 领取页没能加载洗车店：点“领取”、店图、评价都不动；关掉后不再定位
        ActivityController<PointReceiveActivity> wash = Robolectric.buildActivity(PointReceiveActivity.class,
                PointReceiveActivity.createIntent(app, "W002", "天河宝马4S店", "M01", 2, 10)).setup();
        // settle lets the failed load finish before the clicks.
        settle();
        click(wash.get(), R.id.btnUs);
        click(wash.get(), R.id.point_iv_shopimg);
        click(wash.get(), R.id.point_receiver_ll);
        // None of the three clicks started an activity.
        assertNull(shadowOf(wash.get()).getNextStartedActivity());
        wash.pause().stop().destroy();
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // No location listener remains after the screen is destroyed.
        assertTrue(shadowOf(manager).getRequestLocationUpdateListeners().isEmpty());

        // 激活地点没能加载商家：点“地图”不动
        tap(row(shareList, 1), R.id.btnGet);
        ActivateLocationActivity place = follow(shares, ActivateLocationActivity.class);
        settle();
        click(place, R.id.right_btn);
        assertNull(shadowOf(place).getNextStartedActivity());
    }
}
