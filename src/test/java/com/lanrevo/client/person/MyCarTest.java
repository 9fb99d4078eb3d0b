/*
 * Robolectric tests of the My Cars screen, the car add and edit pages and the brand picker, run
 * against FunCarServer, whose cars, shares and transfers arrays the tests edit before acting and
 * read afterwards. Rows are read by asking the list's own adapter to build each position, so the
 * checks do not depend on layout. Reloads are detected by waiting for a new first adapter item.
 * Child activities' results are delivered to the parent by hand, as the system would deliver them.
 * Album and camera picks are simulated by writing solid-colour PNG files. Images are compared only
 * by their top-left pixel, as shown in the row and as served by the server.
 */
package com.lanrevo.client.person;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lanrevo.client.JobTestBase;
import com.lanrevo.client.R;
import com.lanrevo.client.login.AddCarActivity;
import com.lanrevo.client.login.SelectCarBrandActivity;
import com.lanrevo.client.login.SelectProvinceActivity;
import com.lanrevo.client.login.model.CarStyle;
import com.lanrevo.client.person.view.MyCarView;
import com.lanrevo.client.receiver.MyReceiver;
import com.lanrevo.client.utils.PreferencesUtil;
import com.lanrevo.client.view.CustomDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import funcar.server.FunCarServer;

/** J15–J22 我的车辆：列表、添加、激活与移除、拒绝转让、删除、修改、照片、选品牌。 */
public class MyCarTest extends JobTestBase {
    /**
     * These are the expected row texts in rows() format. Car rows join brand, model, plate, points
     * and the button label with single spaces, and the share row joins content and shop.
     */
    private static final String BMW = "品牌：宝马 型号：5系 车牌：粤A12345 点数余额：150点 移除车辆";
    private static final String TOYOTA = "品牌：丰田 型号：凯美瑞 车牌：粤A67890 点数余额：58点 移除车辆";
    private static final String SHARE = "13800000002给您分享了8点洗车点数 天河宝马4S店";
    private static final String AUDI = "品牌：奥迪 型号：A4L 车牌：粤B11111 点数余额：0点 激活";
    private static final String VW = "品牌：大众 型号：朗逸 车牌：粤C54321 点数余额：0点 激活";
    /**
     * The transfer request text is the same whether the request dialog is opened from a row or
     * from a push.
     */
    private static final String REQUEST = "13800000002申请获得您的车辆控制权。您同意后对方将获得该车免费洗车点数的完全处置权，请谨慎审批。";

    /** 张三从个人中心的“我的车辆”进入，等列表载入。 */
    private MyCarActivity openMyCars() {
        loggedIn("13800000001", "123456");
        PersionActivity persion = open(PersionActivity.class, new Intent());
        click(persion, R.id.linearMyCar);
        final MyCarActivity cars = follow(persion, MyCarActivity.class);
        // The list loads asynchronously, so the helper waits until the adapter holds at least one
        // item. This means it cannot be used when the server has no cars.
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                return list(cars).getAdapter().getCount() > 0;
            }
        });
        return cars;
    }

    private static ListView list(Activity activity) {
        return (ListView) activity.findViewById(R.id.listview);
    }

    /** 第 i 行，由列表自己的 Adapter 画出。 */
    private static MyCarView row(MyCarActivity cars, int i) {
        // A null convertView makes the adapter build a fresh view for item i, independent of what
        // the ListView has laid out. The cast expects the adapter to return MyCarView for every
        // item.
        return (MyCarView) list(cars).getAdapter().getView(i, null, list(cars));
    }

    private static String t(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** 每行用户看到的文字：车是“品牌 型号 车牌 点数 按钮”，分享是内容和商家。 */
    private static List<String> rows(MyCarActivity cars) {
        List<String> texts = new ArrayList<String>();
        for (int i = 0; i < list(cars).getAdapter().getCount(); i++) {
            MyCarView r = row(cars, i);
            // isHasCarData decides the format, car fields for car rows and content plus shop for
            // share rows.
            texts.add(r.getBean().isHasCarData()
                    ? t(r, R.id.txt_pinpai) + " " + t(r, R.id.txt_xinghao) + " " + t(r, R.id.txt_chepai) + " " + t(r, R.id.txt_point) + " " + t(r, R.id.btnRemove)
                    : t(r, R.id.txtContent) + " " + t(r, R.id.txtShop));
        }
        return texts;
    }

    private static Object first(MyCarActivity cars) {
        return list(cars).getAdapter().getItem(0);
    }

    /** 等列表重新载入（每次载入都换一批新的行数据）。 */
    private static void waitReload(final MyCarActivity cars, final Object before) {
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                return first(cars) != before;
            }
        });
    }

    private static void reloadAfter(MyCarActivity cars, View action) {
        // The first item is captured before the click because the reload can start during
        // performClick.
        Object before = first(cars);
        action.performClick();
        waitReload(cars, before);
    }

    private static CustomDialog dialog() {
        // This throws ClassCastException if the most recent dialog is not a CustomDialog.
        return (CustomDialog) ShadowDialog.getLatestDialog();
    }

    private static JsonObject car(int carId) {
        return FunCarServer.find("cars", "carId", carId);
    }

    /**
     * Reads isUsed from the server's car record. The tests expect 1 after activation or a rejected
     * transfer and 0 after removal. A missing car gives a NullPointerException.
     */
    private static int used(int carId) {
        return car(carId).get("isUsed").getAsInt();
    }

    /** 图片左上角的颜色（服务端替身每张图一种颜色）。 */
    private static int shown(View row) {
        Drawable d = ((ImageView) row.findViewById(R.id.imgMyCarLogo)).getDrawable();
        // A drawable that is not a bitmap, such as one whose image has not loaded yet, yields 0.
        // That never equals the opaque colours the tests expect, so waitShown keeps waiting.
        return d instanceof BitmapDrawable ? ((BitmapDrawable) d).getBitmap().getPixel(0, 0) : 0;
    }

    private static int served(String url) throws Exception {
        // Downloads the image and returns its top-left pixel. The stream is closed even if
        // decoding fails, and an undecodable body makes decodeStream return null and the call
        // throw.
        InputStream in = new URL(url).openStream();
        try {
            return BitmapFactory.decodeStream(in).getPixel(0, 0);
        } finally {
            in.close();
        }
    }

    private static void waitShown(final View row, final int color) {
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                return shown(row) == color;
            }
        });
    }

    /** 一行里看得见的文字。 */
    private static String textsOf(View v) {
        // Hidden views contribute nothing, and each visible TextView adds its text plus one space.
        // For example, a brand row showing the section letter "B" and "宝马" yields "B 宝马 ", which
        // names() trims to "B 宝马".
        if (v.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (v instanceof TextView) {
            return ((TextView) v).getText() + " ";
        }
        String s = "";
        // Because the instanceof check sits in the loop condition, a plain View that is neither
        // text nor a group contributes an empty string.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            s += textsOf(((ViewGroup) v).getChildAt(i));
        }
        return s;
    }

    private static List<String> names(ListView list) {
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.add(textsOf(list.getAdapter().getView(i, null, list)).trim());
        }
        return names;
    }

    /** 等列表载入后点文字为 text 的那一行。 */
    private static void tap(final ListView list, final String text) {
        // The wait only needs the text to appear somewhere in the joined names. The exact match
        // below then decides which row is clicked.
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                return names(list).toString().contains(text);
            }
        });
        List<String> names = names(list);
        for (int i = 0; i < names.size(); i++) {
            // Ending with a space plus the text lets a row that starts a letter group, such as "B
            // 宝马", match a tap on "宝马".
            if (names.get(i).equals(text) || names.get(i).endsWith(" " + text)) {
                // Position i is also passed as the item id. Idling afterwards lets work posted by
                // the click handler run before the caller continues.
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                shadowOf(android.os.Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("没有 " + text + "：" + names);
    }

    /** 像系统一样把 child 的结果交回 parent。 */
    private static void giveBack(Activity parent, Activity child) {
        // The child must already have called finish. Its own start intent, result code and result
        // data are then handed to the parent's result handling.
        assertTrue(child.isFinishing());
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** 品牌页里选品牌和型号，交回 parent。 */
    private static void pickBrand(Activity parent, String brand, String serie) {
        // The series list is filled only after a brand is chosen, and the waiting inside tap
        // covers that fetch.
        click(parent, R.id.linearBrand);
        SelectCarBrandActivity picker = follow(parent, SelectCarBrandActivity.class);
        tap((ListView) picker.findViewById(R.id.brandListView), brand);
        tap((ListView) picker.findViewById(R.id.styleListView), serie);
        giveBack(parent, picker);
    }

    private static void pickProvince(Activity parent, String province) {
        click(parent, R.id.txtCarPro);
        SelectProvinceActivity provinces = follow(parent, SelectProvinceActivity.class);
        tap(list(provinces), province);
        giveBack(parent, provinces);
    }

    /** 在选图对话框里点“从相册选择”，交回一张纯色 PNG 的 file:// Uri，返回这张图。 */
    private static Bitmap pickFromAlbum(Activity activity, int color) throws Exception {
        Dialog chooser = ShadowDialog.getLatestDialog();
        assertEquals("选择车辆图片", ((TextView) chooser.findViewById(R.id.title)).getText().toString());
        // In this chooser the negative button is the album option and the positive button is the
        // camera option (see setCarPhotoWithCamera).
        chooser.findViewById(R.id.negativeButton).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        Bitmap picture = Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888);
        picture.eraseColor(color);
        File file = new File(activity.getCacheDir(), "album.png");
        FileOutputStream out = new FileOutputStream(file);
        picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return picture;
    }

    @Test
    public void listShowsActiveCarsByPointsThenSharesThenInactiveWithPhotoOrLogo() throws Exception {
        // Opening the page is expected to clear this stored message to an empty string.
        PreferencesUtil.setMessageToPreferences("2");
        MyCarActivity cars = openMyCars();
        assertEquals("我的车辆和点数", text(cars, R.id.title));
        // The expected order is active cars by points from highest to lowest (150 for BMW, then 58
        // for Toyota), then the share, then the inactive cars.
        assertEquals(Arrays.asList(BMW, TOYOTA, SHARE, AUDI, VW), rows(cars));
        assertEquals("", PreferencesUtil.getMessageToPreferences());
        // 宝马有自己的照片，丰田没有照片，显示品牌标志（E12）
        waitShown(list(cars).getChildAt(0), served("http://api.carservice.example/carapp/upload/car/201.png"));
        waitShown(list(cars).getChildAt(1), served("http://api.carservice.example/funcar/upload/band/fengtian.png"));
    }

    @Test
    public void withoutCarsTheListSaysSo() {
        // With both arrays empty, openMyCars would wait forever for rows, so the page is opened
        // directly and the test waits for the empty-list notice instead.
        FunCarServer.state().add("cars", new JsonArray());
        FunCarServer.state().add("shares", new JsonArray());
        loggedIn("13800000001", "123456");
        final MyCarActivity cars = open(MyCarActivity.class, MyCarActivity.createIntent(RuntimeEnvironment.getApplication()));
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                return cars.findViewById(R.id.txt_no_car).getVisibility() == View.VISIBLE;
            }
        });
        assertEquals(0, list(cars).getAdapter().getCount());
    }

    @Test
    public void addCarWithRequiredPhotoShowsInList() throws Exception {
        MyCarActivity cars = openMyCars();
        cars.findViewById(R.id.linearAdd).performClick();
        AddCarActivity add = follow(cars, AddCarActivity.class);
        // Validation runs in this order: brand first, then plate, then, after a server round trip,
        // the photo.
        click(add, R.id.btnRegister);
        assertEquals("请选择品牌", latestToast());
        pickBrand(add, "路虎", "揽胜极光");
        assertEquals("品牌：路虎", text(add, R.id.txtBrand));
        pickProvince(add, "粤");
        click(add, R.id.btnRegister);
        assertEquals("请输入车牌", latestToast());
        ((EditText) add.findViewById(R.id.editTextchepai)).setText("B88888");
        click(add, R.id.btnRegister);
        // 路虎要求车辆照片（E5），从相册选一张，上传（E9）后添加（E14）
        waitForToast("请上传车辆照片");
        pickFromAlbum(add, 0xFF3366CC);
        waitForToast("添加成功");
        // The marker is taken before the result is delivered, because delivering it triggers the
        // reload.
        Object before = first(cars);
        giveBack(cars, add);
        waitReload(cars, before);
        JsonObject added = FunCarServer.find("cars", "carNo", "B88888");
        assertEquals("1001", added.get("userId").getAsString());
        // The uploaded photo comes back from the server in the same colour that was picked.
        assertEquals(0xFF3366CC, served("http://api.carservice.example/carapp/" + added.get("imgPath").getAsString()));
        assertEquals(Arrays.asList(BMW, TOYOTA, SHARE, AUDI, VW, "品牌：路虎 型号：揽胜极光 车牌：粤B88888 点数余额：0点 激活"), rows(cars));
    }

    @Test
    public void activateThenRemoveAndApproveTransfer() {
        MyCarActivity cars = openMyCars();
        // 激活奥迪：按钮马上变“移除车辆”，列表按点数把它排进已激活的车
        MyCarView audi = row(cars, 3);
        reloadAfter(cars, audi.findViewById(R.id.btnRemove));
        assertEquals("移除车辆", t(audi, R.id.btnRemove));
        // Once active, the Audi shows 20 points and sorts after Toyota's 58 but before the share.
        String activeAudi = "品牌：奥迪 型号：A4L 车牌：粤B11111 点数余额：20点 移除车辆";
        assertEquals(Arrays.asList(BMW, TOYOTA, activeAudi, SHARE, VW), rows(cars));
        assertEquals(1, used(203));

        // 再移除它
        row(cars, 2).findViewById(R.id.btnRemove).performClick();
        CustomDialog confirm = dialog();
        assertEquals("您确定要移除车辆控制权吗?", confirm.getTxt().getText().toString());
        reloadAfter(cars, confirm.getBtnLeft());
        assertEquals(Arrays.asList(BMW, TOYOTA, SHARE, AUDI, VW), rows(cars));
        assertEquals(0, used(203));

        // 丰田有李四的转让申请：同意后车归李四
        row(cars, 1).findViewById(R.id.btnRemove).performClick();
        CustomDialog approve = dialog();
        assertEquals(REQUEST, approve.getTxt().getText().toString());
        assertEquals("同意", approve.getBtnLeft().getText().toString());
        reloadAfter(cars, approve.getBtnLeft());
        // After approval, Toyota moves to the inactive section with 0 points.
        assertEquals(Arrays.asList(BMW, SHARE, "品牌：丰田 型号：凯美瑞 车牌：粤A67890 点数余额：0点 激活", AUDI, VW), rows(cars));
        assertEquals(1, used(212));
        assertEquals(0, FunCarServer.state().getAsJsonArray("transfers").size());
    }

    @Test
    public void rejectTransferFromRowAndFromPush() {
        MyCarActivity cars = openMyCars();
        MyCarView toyota = row(cars, 1);
        // The tip line is visible while a transfer request is pending, and it is gone after the
        // rejection below.
        assertEquals(View.VISIBLE, toyota.findViewById(R.id.txtRemoveTip).getVisibility());
        toyota.findViewById(R.id.btnRemove).performClick();
        CustomDialog request = dialog();
        assertEquals(REQUEST, request.getTxt().getText().toString());
        assertEquals("拒绝", request.getBtnRight().getText().toString());
        reloadAfter(cars, request.getBtnRight());
        assertEquals(View.GONE, row(cars, 1).findViewById(R.id.txtRemoveTip).getVisibility());
        assertEquals(Arrays.asList(BMW, TOYOTA, SHARE, AUDI, VW), rows(cars));
        assertEquals(0, FunCarServer.state().getAsJsonArray("transfers").size());
        assertEquals(0, used(212));

        // 李四再次申请；另一个“我的车辆”页开过又关了，推送到达时只有开着的本页弹出一次申请，拒绝
        Robolectric.buildActivity(MyCarActivity.class, MyCarActivity.createIntent(RuntimeEnvironment.getApplication())).setup().destroy();
        settle();
        // Adds the transfer record back for car 202 so that the rejection has a request to clear.
        JsonObject again = new JsonObject();
        again.addProperty("activaId", 302);
        again.addProperty("carId", 202);
        again.addProperty("fromUserPhone", "13800000002");
        FunCarServer.state().getAsJsonArray("transfers").add(again);
        // The push mimics a JPush notification whose JSON extra names the message type, car,
        // requester and request id.
        Intent push = new Intent(JPushInterface.ACTION_NOTIFICATION_RECEIVED)
                .putExtra(JPushInterface.EXTRA_NOTIFICATION_TITLE, "车辆控制权申请")
                .putExtra(JPushInterface.EXTRA_ALERT, "13800000002申请获得您的车辆控制权")
                .putExtra(JPushInterface.EXTRA_EXTRA, "{\"messType\":\"removeCarMess\",\"carId\":\"202\",\"fromUserPhone\":\"13800000002\",\"activaId\":\"302\"}");
        int shown = ShadowDialog.getShownDialogs().size();
        // The receiver is invoked directly, with the open page as its context.
        new MyReceiver().onReceive(cars, push);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());
        CustomDialog pushed = dialog();
        assertEquals(REQUEST, pushed.getTxt().getText().toString());
        reloadAfter(cars, pushed.getBtnRight());
        assertEquals(0, FunCarServer.state().getAsJsonArray("transfers").size());
        assertEquals(1, used(202));
    }

    @Test
    public void recycledRowForgetsAnotherCarsTransferRequest() {
        MyCarActivity cars = openMyCars();
        ListView list = list(cars);
        // Builds Toyota's row and then passes it as convertView for position 0, which is the BMW,
        // as ListView recycling would. The adapter must drop Toyota's pending request from the
        // reused view, so the click shows only the plain removal confirmation.
        View view = list.getAdapter().getView(1, null, list);
        // 滚动时列表把丰田那一行拿来显示宝马：宝马没有申请，只能确认移除
        list.getAdapter().getView(0, view, list).findViewById(R.id.btnRemove).performClick();
        assertEquals("您确定要移除车辆控制权吗?", dialog().getTxt().getText().toString());
    }

    @Test
    public void deleteCarWithoutVin() {
        MyCarActivity cars = openMyCars();
        MyCarView vw = row(cars, 4);
        // The VW's bottom button bar is hidden, and the car is deleted through btnDetele instead.
        assertEquals(View.GONE, vw.findViewById(R.id.relayButtom).getVisibility());
        vw.findViewById(R.id.btnDetele).performClick();
        CustomDialog confirm = dialog();
        assertEquals("您确定要删除这台车吗?", confirm.getTxt().getText().toString());
        reloadAfter(cars, confirm.getBtnLeft());
        assertEquals(Arrays.asList(BMW, TOYOTA, SHARE, AUDI), rows(cars));
        assertNull(car(204));
    }

    @Test
    public void editCarBrandProvinceAndPlate() {
        MyCarActivity cars = openMyCars();
        // Row 4 is the VW. Its change area opens the edit page prefilled with the car's brand,
        // model, province and plate.
        row(cars, 4).findViewById(R.id.linChange).performClick();
        ChangeMyCarActivity change = follow(cars, ChangeMyCarActivity.class);
        assertEquals("修改车辆", text(change, R.id.title));
        assertEquals("品牌：大众 车型：朗逸 粤 C54321", text(change, R.id.txtBrand) + " " + text(change, R.id.txtStyle) + " "
                + text(change, R.id.txtCarPro) + " " + text(change, R.id.editTextchepai));
        pickBrand(change, "丰田", "卡罗拉");
        pickProvince(change, "京");
        EditText plate = (EditText) change.findViewById(R.id.editTextchepai);
        // An empty plate is rejected with a toast before anything is sent.
        plate.setText("");
        click(change, R.id.btnRegister);
        assertEquals("请输入车牌", latestToast());
        plate.setText("N8888");
        click(change, R.id.btnRegister);
        waitForToast("修改成功");
        Object before = first(cars);
        giveBack(cars, change);
        waitReload(cars, before);
        assertEquals("品牌：丰田 型号：卡罗拉 车牌：京N8888 点数余额：0点 激活", rows(cars).get(4));
        // bandId and serieId are numbers, so their JSON text has no quotes. carPro and carNo are
        // strings, which is why they go through getAsString.
        assertEquals("106 10602 京 N8888", car(204).get("bandId") + " " + car(204).get("serieId") + " " + car(204).get("carPro").getAsString()
                + " " + car(204).get("carNo").getAsString());
    }

    @Test
    public void setCarPhotoFromAlbum() throws Exception {
        MyCarActivity cars = openMyCars();
        // Row 1 is Toyota, which is car 202 on the server.
        View toyota = list(cars).getChildAt(1);
        toyota.findViewById(R.id.imgMyCarLogo).performClick();
        Bitmap picture = pickFromAlbum(cars, 0xFFCC3333);
        // 选好的图交给系统裁剪，裁剪页返回 240×240 的图
        Intent crop = shadowOf(cars).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        shadowOf(cars).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", picture));
        waitForToast("保存成功");
        String path = car(202).get("imgPath").getAsString();
        assertEquals(0xFFCC3333, served("http://api.carservice.example/carapp/" + path));
        waitShown(list(cars).getChildAt(1), 0xFFCC3333);
    }

    @Test
    public void setCarPhotoWithCamera() throws Exception {
        MyCarActivity cars = openMyCars();
        list(cars).getChildAt(0).findViewById(R.id.imgMyCarLogo).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        // 不拍就返回：不去裁剪
        shadowOf(cars).receiveResult(shadowOf(cars).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(cars).getNextStartedActivity());
        list(cars).getChildAt(0).findViewById(R.id.imgMyCarLogo).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
        // 相机拍进应用给它的文件
        Intent capture = shadowOf(cars).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // The test writes the photo into the file whose Uri the page put in EXTRA_OUTPUT, where a
        // camera would write it.
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Bitmap picture = Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888);
        picture.eraseColor(0xFF33AA55);
        FileOutputStream out = new FileOutputStream(output.getPath());
        picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        shadowOf(cars).receiveResult(capture, Activity.RESULT_OK, null);
        // 裁剪页打开这张照片，返回裁好的图
        Intent crop = shadowOf(cars).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The crop request must open that same file.
        assertEquals(output, crop.getData());
        shadowOf(cars).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", BitmapFactory.decodeFile(output.getPath())));
        waitForToast("保存成功");
        // Row 0 is the BMW, which is car 201 on the server.
        assertEquals(0xFF33AA55, served("http://api.carservice.example/carapp/" + car(201).get("imgPath").getAsString()));
    }

    @Test
    public void pickBrandByLetterAndInitialsThenSerie() {
        SelectCarBrandActivity picker = open(SelectCarBrandActivity.class, SelectCarBrandActivity.createIntent(RuntimeEnvironment.getApplication()));
        final ListView brands = (ListView) picker.findViewById(R.id.brandListView);
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                return brands.getAdapter().getCount() > 0;
            }
        });
        // A–Z 分组，每组第一行带字母
        assertEquals("[A 奥迪, B 宝马, 奔驰, 本田, 标致, 别克, D 大众, 东风雪铁龙, DS, F 法拉利, 丰田, 福特, J 捷豹, K 凯迪拉克, 克莱斯勒, "
                + "L 雷克萨斯, 路虎, M 马自达, MINI, O 讴歌, Q 起亚, R 日产, 荣威, S 斯柯达, W 沃尔沃, X 现代, 雪佛兰, Y 英菲尼迪]", names(brands).toString());
        // 侧边栏按住 L，列表跳到 L 组
        View bar = picker.findViewById(R.id.sidrbar);
        // The touch lands in the middle of slot 11, counting from 0, of 27 equal slots down the
        // bar; the assertion expects that slot to be L.
        float y = bar.getHeight() * 11.5f / 27;
        long now = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, y, 0));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("L", text(picker, R.id.dialog));
        // L 雷克萨斯 is at index 15 in the full list above, so the list jumps there.
        assertEquals(15, brands.getFirstVisiblePosition());
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5, y, 0));

        // 拼音首字母一个一个输入，再删掉一个
        EditText find = (EditText) picker.findViewById(R.id.selectcar_find);
        // The filter matches the typed letters anywhere in the pinyin initials. "b" keeps bm, bc,
        // bt, bz and bk, plus 捷豹's jb; "bm" keeps only 宝马; and deleting the "m" restores the six.
        find.getText().append("b");
        assertEquals("[B 宝马, 奔驰, 本田, 标致, 别克, J 捷豹]", names(brands).toString());
        find.getText().append("m");
        assertEquals("[B 宝马]", names(brands).toString());
        find.getText().delete(1, 2);
        assertEquals("[B 宝马, 奔驰, 本田, 标致, 别克, J 捷豹]", names(brands).toString());

        tap(brands, "本田");
        // 型号列表取回后，型号面板滑出
        final View panel = picker.findViewById(R.id.linear_style);
        // The series panel becomes visible only after the series list has been fetched.
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                return panel.getVisibility() == View.VISIBLE;
            }
        });
        ListView series = (ListView) picker.findViewById(R.id.styleListView);
        assertEquals("[思域, 雅阁]", names(series).toString());
        tap(series, "雅阁");
        // Choosing a series finishes the picker with RESULT_OK. The result carries the brand name
        // and a CarStyleItem holding ids 120 and 12001.
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        Intent result = shadowOf(picker).getResultIntent();
        CarStyle.CarStyleItem item = (CarStyle.CarStyleItem) result.getSerializableExtra("mCarStyleItem");
        assertEquals("本田 120 12001 雅阁", result.getStringExtra("brandName") + " " + item.getBandId() + " " + item.getSerieId() + " " + item.getSerieNam());
    }
}
