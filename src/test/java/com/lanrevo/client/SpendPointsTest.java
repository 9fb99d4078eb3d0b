/*
 * Robolectric tests for spending points: scanning a wash's code from the main page or a wash page,
 * choosing car or shared points, paying with the payment password, rating the wash, and the shop,
 * wash, review, map and spendable-shop screens. Tests log in, open a screen directly or follow the
 * one just started, call settle to let server answers land, then read views and FunCarServer
 * state. List rows are built straight from each adapter with getView, so rows can be read whether
 * or not they are on screen. Results of the capture, pay and chooser screens are handed back to
 * their parents with receiveResult.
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
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.dtr.zxing.activity.CaptureActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lanrevo.client.expense.EvaluateActivity;
import com.lanrevo.client.expense.MapActivity;
import com.lanrevo.client.expense.PayActivity;
import com.lanrevo.client.expense.SelectMyCarActivity;
import com.lanrevo.client.expense.ShopInfoActivity;
import com.lanrevo.client.login.LoginActivity;
import com.lanrevo.client.net.httputils.HttpUtil;
import com.lanrevo.client.person.ActivateLocationActivity;
import com.lanrevo.client.person.ChangeMyCarActivity;
import com.lanrevo.client.person.OtherShopActivity;
import com.lanrevo.client.person.PointReceiveActivity;
import com.lanrevo.client.person.ShopCanActivity;
import com.lanrevo.client.person.evaluation.CustomerEvaluationActivity;
import com.lanrevo.client.person.store.StoreInforActivity;
import com.lanrevo.client.utils.PreferencesUtil;
import com.lanrevo.client.view.CustomDialog;
import com.lanrevo.client.view.PayPsdDialog;
import com.lanrevo.client.zoomimage.ZoomImageActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.ThreadPoolExecutor;

import funcar.server.FunCarServer;

/** J13 扫码消费、J14 评价、J23 可消费商家、J24 洗车店页、J25 商家页、J26 全部评价、J33 地图。 */
public class SpendPointsTest extends JobTestBase {
    /**
     * VIN of the car whose balance per shop the payment tests read.
     */
    private static final String VIN_BMW = "LBV5S3102ESJ00001";

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    private static long requests() {
        // Total tasks ever submitted to the HTTP executor; two readings that are equal show that
        // no request was sent between them.
        return ((ThreadPoolExecutor) HttpUtil.getInstance().getClient().getThreadPool()).getTaskCount();
    }

    /** 列表的第 i 项，由列表自己的 Adapter 生成并绑定。 */
    private static View row(Activity activity, int listId, int i) {
        AdapterView<?> list = (AdapterView<?>) activity.findViewById(listId);
        // Passing no convertView makes the adapter build and bind a fresh row, whatever the scroll
        // position.
        return list.getAdapter().getView(i, null, list);
    }

    private static int count(Activity activity, int listId) {
        return ((AdapterView<?>) activity.findViewById(listId)).getAdapter().getCount();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** 扫描页（替身）把扫到的文字交回给打开它的页面。 */
    private static void scan(Activity from, String result) {
        Intent scan = shadowOf(from).getNextStartedActivity();
        assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());
        // Checks that the capture screen was started, then answers it with RESULT_OK and the
        // scanned text under the result extra.
        shadowOf(from).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("result", result));
    }

    /** 在支付密码框里输满 6 位。 */
    private static void typePassword(String psd) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The latest dialog must be the payment password dialog.
        assertTrue(dialog instanceof PayPsdDialog);
        ((EditText) dialog.findViewById(R.id.inputView)).setText(psd);
        // settle waits for the payment request and its answer before the caller asserts.
        settle();
    }

    private static void pay(PayActivity pay, String points) {
        ((EditText) pay.findViewById(R.id.editTextPoint)).setText(points);
        click(pay, R.id.btnPay);
    }

    private static MainActivity main(String phone, String psd) {
        loggedIn(phone, psd);
        MainActivity main = startMain();
        // Clears activities started during startup so the next follow or getNextStartedActivity
        // sees only what the test starts.
        shadowOf(main).clearNextStartedActivities();
        return main;
    }

    /** 社区店页选一项服务，进入“选择点数”。 */
    private static SelectMyCarActivity chooser(ShopInfoActivity shop, int service) {
        // Waits for the shop page's load before choosing a service.
        settle();
        click(shop, service);
        return follow(shop, SelectMyCarActivity.class);
    }

    private static PointReceiveActivity washPage(String washId) {
        PointReceiveActivity wash = open(PointReceiveActivity.class, PointReceiveActivity.createIntent(app(), washId, true));
        settle();
        return wash;
    }

    private static JsonObject lastWashlog() {
        JsonArray logs = FunCarServer.state().getAsJsonArray("washlogs");
        // The newest wash log is the last entry of washlogs.
        return logs.get(logs.size() - 1).getAsJsonObject();
    }

    private static double carPoints(String vin, String shopId) {
        for (Object o : FunCarServer.state().getAsJsonArray("points")) {
            JsonObject p = (JsonObject) o;
            if (p.get("carVin").getAsString().equals(vin) && p.get("shopID").getAsString().equals(shopId)) {
                return p.get("num").getAsDouble();
            }
        }
        // Returns -1 when nothing matches, so a missing entry cannot equal a real balance.
        return -1;
    }

    @Test
    public void scanPayWithCarPointsThenRateShowsReviewOnWashPage() {
        MainActivity main = main("13800000001", "123456");
        click(main, R.id.btnxiaofei);
        // A code with initType=2 and a washId leads to that wash's shop page.
        scan(main, "http://x/y?initType=2&washId=W001");
        ShopInfoActivity shop = follow(main, ShopInfoActivity.class);
        SelectMyCarActivity select = chooser(shop, R.id.linearxiche);
        assertEquals("天河洗车店", text(shop, R.id.shop_name));
        assertEquals("广州市天河区天河路118号", text(shop, R.id.shop_address));

        // 本店能用的：宝马在 SH01 的 120 点，和收到的分享 SP04
        assertEquals(2, count(select, R.id.listview));
        View car = row(select, R.id.listview, 0);
        assertEquals("车牌：粤A12345", text(car, R.id.txt_chepai));
        assertEquals("点数余额：120点", text(car, R.id.txt_yue));
        // Confirming the car row opens the pay page for it.
        car.findViewById(R.id.btnqueren).performClick();
        PayActivity pay = follow(select, PayActivity.class);
        assertEquals("宝马   粤A12345    剩余：120.0点", text(pay, R.id.car_info));

        // Checks run in order: an empty entry, then 121 against the 120 balance, then a valid 5
        // reaches the password dialog.
        pay(pay, "");
        assertEquals("请输入消费点数", latestToast());
        pay(pay, "121");
        assertEquals("消费点数不可大于剩余点数", latestToast());
        pay(pay, "5");
        typePassword("111111");
        CustomDialog wrong = (CustomDialog) ShadowDialog.getLatestDialog();
        assertEquals("支付密码错误,请重试", wrong.getTxt().getText().toString());
        assertEquals("支付密码是您的登录密码", wrong.getReminder_text().getText().toString());
        // The refused payment leaves the balance at 120.
        assertEquals(120, carPoints(VIN_BMW, "SH01"), 0);
        // The left button retries the password.
        wrong.getBtnLeft().performClick();
        typePassword("123456");
        assertEquals("支付成功", latestToast());
        // 120 - 5 = 115 after the payment.
        assertEquals(115, carPoints(VIN_BMW, "SH01"), 0);
        JsonObject log = lastWashlog();
        assertEquals("W001", log.get("washId").getAsString());
        // The log records the wash, usedType 1, priontType 1 for car points and 5 points used.
        assertEquals(1, log.get("usedType").getAsInt());
        assertEquals(1, log.get("priontType").getAsInt());
        assertEquals(5, log.get("usedPriont").getAsInt());

        // 支付页、选点数页、社区店页依次带 RESULT_OK 关闭
        assertTrue(pay.isFinishing());
        // The pay page's result code is handed back without data; the chooser then finishes, and
        // its result closes the shop page in turn.
        shadowOf(select).receiveResult(pay.getIntent(), shadowOf(pay).getResultCode(), null);
        assertTrue(select.isFinishing());
        shadowOf(shop).receiveResult(select.getIntent(), shadowOf(select).getResultCode(), null);
        assertTrue(shop.isFinishing());

        // J14 评价：低分不写字不行
        EvaluateActivity eva = follow(pay, EvaluateActivity.class);
        assertEquals("您一共使用洗车点数5", text(eva, R.id.txtCount));
        assertEquals("亲，记得去天河宝马4S店领取免费洗车点数哦！", text(eva, R.id.txtTip));
        ((RatingBar) eva.findViewById(R.id.ratingbar)).setRating(2);
        click(eva, R.id.btnPay);
        assertEquals("请您写下宝贵意见", latestToast());
        ((EditText) eva.findViewById(R.id.editSay)).setText("等了很久");
        click(eva, R.id.btnPay);
        settle();
        assertEquals("评论成功", latestToast());
        assertTrue(eva.isFinishing());
        // The new review is the third in W001's reviews and refers to this payment's washlogId.
        assertEquals(log.get("washlogId").getAsString(), ((JsonObject) FunCarServer.find("washes", "washId", "W001")
                .getAsJsonArray("reviews").get(2)).get("washlogId").getAsString());

        // 评价出现在洗车店页上（最新的在前）
        PointReceiveActivity wash = washPage("W001");
        // The wash page now counts 3 reviews and lists the new one first.
        assertEquals("3", text(wash, R.id.txtPingCount));
        assertEquals("37", text(wash, R.id.txtXiaoFieCount));
        assertEquals("等了很久", text(row(wash, R.id.listCommon, 0), R.id.txtUserSay));
    }

    @Test
    public void scanRejectsOtherCodesAndAccountWithoutPointsHere() {
        MainActivity main = main("13800000002", "654321");
        click(main, R.id.btnxiaofei);
        // initType=1 is rejected as another wash's code.
        scan(main, "http://x/y?initType=1&washId=W001");
        assertEquals("不是本店二维码", latestToast());
        // Clears recorded toasts so the second rejection is checked on its own.
        ShadowToast.reset();
        click(main, R.id.btnxiaofei);
        // A code with an extra query parameter is rejected as well.
        scan(main, "http://x/y?initType=2&washId=W001&from=app");
        assertEquals("不是本店二维码", latestToast());
        // Neither rejected code opened a screen.
        assertNull(shadowOf(main).getNextStartedActivity());

        // 李四在 W001 的商家没有点数
        click(main, R.id.btnxiaofei);
        scan(main, "http://x/y?initType=2&washId=W001");
        ShopInfoActivity shop = follow(main, ShopInfoActivity.class);
        settle();
        CustomDialog dialog = (CustomDialog) ShadowDialog.getLatestDialog();
        // This account has no points for W001's shop, so the shop page shows a dialog.
        assertEquals("您的账户还没有点数,先去获取点数吧!", dialog.getTxt().getText().toString());
        dialog.getBtnLeft().performClick();
        // The dialog's left button closes the shop page.
        assertTrue(shop.isFinishing());
    }

    @Test
    public void payWithSharedPointsServerRejectsZero() {
        loggedIn("13800000001", "123456");
        ShopInfoActivity shop = open(ShopInfoActivity.class, ShopInfoActivity.createIntent(app(), "W001", null));
        SelectMyCarActivity select = chooser(shop, R.id.linearmeirong);
        // Row 1 of the chooser is the received share worth 8 points.
        View share = row(select, R.id.listview, 1);
        assertEquals("13800000002给您分享了8.0点洗车点数", text(share, R.id.txtContent));
        share.findViewById(R.id.btnPointDing).performClick();
        PayActivity pay = follow(select, PayActivity.class);
        assertEquals("来自13800000002分享的点数  剩余点数8.0", text(pay, R.id.car_info));
        // 9 exceeds the 8 left; a lone dot counts as no entry.
        pay(pay, "9");
        assertEquals("消费点数不可大于剩余点数", latestToast());
        pay(pay, ".");
        assertEquals("请输入消费点数", latestToast());

        // 客户端放过 0 点，服务端拒绝
        pay(pay, "0");
        // The server refuses 0 points, so the pay page stays open.
        typePassword("123456");
        assertEquals("请输入正确的消费点数(正整数)", latestToast());
        assertFalse(pay.isFinishing());

        pay(pay, "3");
        typePassword("123456");
        assertEquals("支付成功", latestToast());
        // 8 - 3 = 5 left on SP04.
        assertEquals(5, FunCarServer.find("shares", "shareId", "SP04").get("sruplusNum").getAsDouble(), 0);
        JsonObject log = lastWashlog();
        // The log records priontType 2 for share points, the share's id, and usedType 2.
        assertEquals(2, log.get("priontType").getAsInt());
        assertEquals("SP04", log.get("priontId").getAsString());
        assertEquals(2, log.get("usedType").getAsInt());
        EvaluateActivity eva = follow(pay, EvaluateActivity.class);
        assertEquals("亲，记得去天河宝马4S店领取免费洗车点数哦！", text(eva, R.id.txtTip));
    }

    @Test
    public void screensRestoredWithoutTheirItemClose() {
        loggedIn("13800000001", "123456");
        // 进程被回收后系统重建页面：createIntent 放在静态字段里的条目已经没有了
        PayActivity.mItem = null;
        assertTrue(Robolectric.buildActivity(PayActivity.class, new Intent(app(), PayActivity.class)).create().get().isFinishing());
        ChangeMyCarActivity.mBeanType = null;
        assertTrue(Robolectric.buildActivity(ChangeMyCarActivity.class, new Intent(app(), ChangeMyCarActivity.class)).create().get().isFinishing());
        // ActivateLocationActivity receives a null item through createIntent and must finish as
        // well.
        assertTrue(Robolectric.buildActivity(ActivateLocationActivity.class, ActivateLocationActivity.createIntent(app(), null)).create().get().isFinishing());
    }

    @Test
    public void shopPageFromShareRowShowsInfoAndPhotoPager() {
        loggedIn("13800000001", "123456");
        ShopInfoActivity shop = open(ShopInfoActivity.class, ShopInfoActivity.createIntent(app(), "W001", null));
        SelectMyCarActivity select = chooser(shop, R.id.linearother);
        View share = row(select, R.id.listview, 1);
        assertEquals("天河宝马4S店", text(share, R.id.txtShop));
        // Clicking the shop name on a share row opens that shop's store page.
        share.findViewById(R.id.txtShop).performClick();
        StoreInforActivity store = follow(select, StoreInforActivity.class);
        settle();
        assertEquals("宝马", text(store, R.id.store_brand));
        assertEquals("天河宝马4S店", text(store, R.id.store_store_name));
        assertEquals("天河宝马4S店", text(store, R.id.title));
        assertEquals("联系方式:020-38880001", text(store, R.id.store_store_phone));
        assertEquals("地理位置:广州市天河区天河路101号", text(store, R.id.store_store_location));

        // Three shop photos in the grid.
        assertEquals(3, count(store, R.id.store_info_gridView));
        AdapterView<?> grid = (AdapterView<?>) store.findViewById(R.id.store_info_gridView);
        // Clicking photo 2 opens the zoom pager on that photo.
        grid.performItemClick(row(store, R.id.store_info_gridView, 2), 2, 2);
        ZoomImageActivity zoom = follow(store, ZoomImageActivity.class);
        ViewPager pager = (ViewPager) zoom.findViewById(R.id.vp_image_zoom);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(2, pager.getCurrentItem());
    }

    @Test
    public void whereCarOrSharePointsCanBeSpent() {
        loggedIn("13800000001", "123456");
        ShopCanActivity byCar = open(ShopCanActivity.class, ShopCanActivity.createIntent(app(), VIN_BMW));
        settle();
        assertEquals("可消费商家", text(byCar, R.id.title));
        // The car can be spent at two shops, each showing its balance.
        assertEquals(2, count(byCar, R.id.listview));
        View first = row(byCar, R.id.listview, 0);
        assertEquals("天河洗车店", text(first, R.id.txtName));
        assertEquals("广州市天河区天河路118号", text(first, R.id.txtAddress));
        assertEquals("120.0", text(first, R.id.txtPoint));
        assertEquals("黄埔大道洗车店", text(row(byCar, R.id.listview, 1), R.id.txtName));
        assertEquals("30.0", text(row(byCar, R.id.listview, 1), R.id.txtPoint));

        // The same screen opened for share SP04 lists one shop.
        ShopCanActivity byShare = open(ShopCanActivity.class, ShopCanActivity.createIntent(app(), "SP04", true));
        settle();
        assertEquals(1, count(byShare, R.id.listview));
        assertEquals("8.0", text(row(byShare, R.id.listview, 0), R.id.txtPoint));

        // 未激活的车没有可消费商家
        open(ShopCanActivity.class, ShopCanActivity.createIntent(app(), "LFV3A28K0D3000003"));
        settle();
        assertEquals("车辆不存在或未激活", latestToast());

        AdapterView<?> list = (AdapterView<?>) byCar.findViewById(R.id.listview);
        // Clicking a shop row opens its wash page.
        list.performItemClick(row(byCar, R.id.listview, 1), 1, 1);
        PointReceiveActivity wash = follow(byCar, PointReceiveActivity.class);
        settle();
        assertEquals("黄埔大道洗车店", text(wash, R.id.txtName));
    }

    @Test
    public void washPageShowsDetailsDistancePhotoReviewsAndScans() {
        // 用户登录时定位：设备在 W001 正西约 2 公里
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(23.1318);
        fix.setLongitude(113.3045);
        fix.setTime(System.currentTimeMillis());
        // The fix is in place before LoginActivity is opened and before loggedIn runs.
        shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        open(LoginActivity.class, new Intent());
        loggedIn("13800000001", "123456");

        ShopCanActivity can = open(ShopCanActivity.class, ShopCanActivity.createIntent(app(), VIN_BMW));
        settle();
        ((AdapterView<?>) can.findViewById(R.id.listview)).performItemClick(row(can, R.id.listview, 0), 0, 0);
        PointReceiveActivity wash = follow(can, PointReceiveActivity.class);
        settle();
        assertEquals("天河洗车店", text(wash, R.id.title));
        assertEquals("天河洗车店", text(wash, R.id.txtName));
        assertEquals("2", text(wash, R.id.txtPingCount));
        assertEquals("36", text(wash, R.id.txtXiaoFieCount));
        assertEquals(4f, ((RatingBar) wash.findViewById(R.id.small_ratingbar)).getRating(), 0);
        assertEquals("地理位置：广州市天河区天河路118号", text(wash, R.id.txtAddress));
        assertEquals("联系方式：020-87650001", text(wash, R.id.txtPhone));
        // The device fix is 0.02 degrees of longitude west of the wash at the same latitude, about
        // 2 km there, shown as 2公里.
        assertEquals("2公里", text(wash, R.id.txtJuLi));
        // The map centres on the wash, not on the device.
        LatLng at = ((MapView) wash.findViewById(R.id.bmapView)).getMap().getMapStatus().target;
        assertEquals(23.1318, at.latitude, 1e-9);
        assertEquals(113.3245, at.longitude, 1e-9);
        assertEquals(2, count(wash, R.id.listCommon));
        View review = row(wash, R.id.listCommon, 0);
        assertEquals("13800000001  2024-05-20 16:05:00", text(review, R.id.txtUser));
        assertEquals("排队有点久", text(review, R.id.txtUserSay));

        click(wash, R.id.point_iv_shopimg);
        ZoomImageActivity zoom = follow(wash, ZoomImageActivity.class);
        // This wash has a single photo.
        assertEquals(1, ((ViewPager) zoom.findViewById(R.id.vp_image_zoom)).getAdapter().getCount());
        click(wash, R.id.point_receiver_ll);
        CustomerEvaluationActivity all = follow(wash, CustomerEvaluationActivity.class);
        settle();
        // Two reviews plus a header and a footer item.
        assertEquals(2 + 2, count(all, R.id.store_xlv_evaluation));

        // 店页上的扫码：三段的二维码直接进社区店页
        click(wash, R.id.btnScan);
        // From the wash page a scanned code opens ShopInfoActivity for that washId and the wash
        // page finishes.
        scan(wash, "http://x/y?initType=2&washId=W002");
        assertEquals("W002", follow(wash, ShopInfoActivity.class).getIntent().getStringExtra("washId"));
        assertTrue(wash.isFinishing());
    }

    @Test
    public void allReviewsPageUntilLastAndShowEmpty() {
        JsonArray reviews = FunCarServer.find("washes", "washId", "W001").getAsJsonArray("reviews");
        // 23 added reviews plus W001's two make 25, more than one page of 20; phone suffixes run
        // 10 to 32.
        for (int i = 0; i < 23; i++) {
            JsonObject r = new JsonObject();
            r.addProperty("userPhone", "139000000" + (10 + i));
            r.addProperty("userSay", "第" + i + "条");
            r.addProperty("userScore", 4);
            r.addProperty("createTime", "2024-06-01 10:00:00");
            reviews.add(r);
        }
        loggedIn("13800000001", "123456");
        PointReceiveActivity wash = washPage("W001");
        click(wash, R.id.point_receiver_ll);
        CustomerEvaluationActivity all = follow(wash, CustomerEvaluationActivity.class);
        settle();
        // 头、尾各一项
        assertEquals(20 + 2, count(all, R.id.store_xlv_evaluation));
        // Position 1 follows the header; the newest added review, i=22, gives suffix 10+22=32 and
        // text 第22条.
        View newest = row(all, R.id.store_xlv_evaluation, 1);
        assertEquals("13900000032", text(newest, R.id.userphone));
        assertEquals("第22条", text(newest, R.id.evaluation_content));
        assertEquals(4f, ((RatingBar) newest.findViewById(R.id.evaluation_small_ratingbar)).getRating(), 0);

        // The footer sits at 20 + 1 = 21.
        View footer = row(all, R.id.store_xlv_evaluation, 21);
        footer.performClick();
        settle();
        // The second page adds the remaining 5, giving 25 reviews plus 2.
        assertEquals(25 + 2, count(all, R.id.store_xlv_evaluation));
        // Position 25 is the last of the 25 reviews.
        assertEquals("洗得很干净,服务热情", text(row(all, R.id.store_xlv_evaluation, 25), R.id.evaluation_content));
        // 最后一页后不再加载
        long sent = requests();
        row(all, R.id.store_xlv_evaluation, 26).performClick();
        settle();
        // A footer click after the last page sends no request: the task count is unchanged.
        assertEquals(sent, requests());
        assertEquals(25 + 2, count(all, R.id.store_xlv_evaluation));
        assertEquals(View.GONE, all.findViewById(R.id.store_null_evaluation).getVisibility());

        // W003 has no reviews, so the empty view shows and the list holds only header and footer.
        CustomerEvaluationActivity none = open(CustomerEvaluationActivity.class,
                new Intent(app(), CustomerEvaluationActivity.class).putExtra("washId", "W003"));
        settle();
        assertEquals(View.VISIBLE, none.findViewById(R.id.store_null_evaluation).getVisibility());
        assertEquals(2, count(none, R.id.store_xlv_evaluation));
    }

    private static LatLng mapTarget(MapActivity map) {
        BaiduMap baiduMap = ((MapView) map.findViewById(R.id.bmapView)).getMap();
        // Expects exactly one overlay on the map before reading its centre.
        assertEquals(1, baiduMap.getOverlays().size());
        return baiduMap.getMapStatus().target;
    }

    @Test
    public void washPageShowsDistanceAndOpensMaps() {
        // 自动登录的用户：主页一启动就定位，洗车店页显示到店的距离
        fixAt(113.3245, 23.1363);
        // The main page starts with a logged-in user and locates on start.
        main("13800000001", "123456");
        PointReceiveActivity wash = washPage("W001");
        assertEquals("500米", text(wash, R.id.txtJuLi));
        ((MapView) wash.findViewById(R.id.bmapView)).getMap().getOnMapClickListener().onMapClick(null);
        LatLng at = mapTarget(follow(wash, MapActivity.class));
        assertEquals(23.1318, at.latitude, 1e-9);
        assertEquals(113.3245, at.longitude, 1e-9);
        // The right button also opens the map at the wash.
        click(wash, R.id.right_btn);
        assertEquals(23.1318, mapTarget(follow(wash, MapActivity.class)).latitude, 1e-9);

        // 领返点时“选择洗车店”列表每行的地图
        OtherShopActivity other = open(OtherShopActivity.class, OtherShopActivity.createIntent(app(), "M01", "天河宝马4S店", 10));
        settle();
        View second = row(other, R.id.listview, 1);
        assertEquals("黄埔大道洗车店", text(second, R.id.txtShopName));
        // The second row's map opens MapActivity centred on that wash.
        second.findViewById(R.id.linearMap).performClick();
        at = mapTarget(follow(other, MapActivity.class));
        assertEquals(23.1236, at.latitude, 1e-9);
        assertEquals(113.3480, at.longitude, 1e-9);
    }
}
