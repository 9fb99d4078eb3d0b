/*
 * Starts FunCarServer and launches the manifest's launcher activity. It then follows each activity
 * the current top page starts, idling the main looper and sleeping 250 ms per round. The round
 * count restarts whenever a page opens, so the loop ends only after about ten seconds with no new
 * page. Afterwards it prints the top page's class, its visible texts, the texts of any showing
 * dialog and the latest toast. Finally it draws the top decor view into target/screen.png.
 */
package com.lanrevo.client;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import funcar.server.FunCarServer;

/**
 * 启动入口：在 Robolectric 中启动服务端替身和清单里的启动页，等首屏稳定后打印并截图。
 * 运行：mvn test -Dtest=AppLauncher -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    @Test
    public void start() throws Exception {
        FunCarServer.start();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launch, 0);
        // The first matching activity is taken, so at least one launcher activity must be declared
        // or get(0) throws.
        launch.setClassName(found.get(0).activityInfo.packageName, found.get(0).activityInfo.name);
        Activity top = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            // 取出新启动的页面（最近启动的在前），按启动顺序打开，最后启动的在顶层
            List<Intent> started = new ArrayList<Intent>();
            // Only the current top page's queue is drained. A page that is no longer on top is not
            // checked for intents it starts later.
            for (Intent next = shadowOf(top).getNextStartedActivity(); next != null; next = shadowOf(top).getNextStartedActivity()) {
                started.add(0, next);
            }
            for (Intent next : started) {
                // Intents without an explicit component, such as a gallery chooser, cannot be
                // built as activities and are skipped.
                if (next.getComponent() != null) {
                    top = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
                    // Setting i to 0 restarts the quiet period, since the loop's increment makes
                    // it 1 for the next round.
                    i = 0;
                }
            }
            // Real sleeping gives background threads, such as network replies, time to post to the
            // main looper before the next idle.
            Thread.sleep(250);
        }
        System.out.println("== 顶层页面: " + top.getClass().getName());
        StringBuilder texts = new StringBuilder();
        collectTexts(top.getWindow().getDecorView(), texts);
        System.out.println("== 页面文字: " + texts);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            StringBuilder dialogTexts = new StringBuilder();
            collectTexts(dialog.getWindow().getDecorView(), dialogTexts);
            System.out.println("== 对话框: " + dialogTexts);
        }
        System.out.println("== 提示: " + ShadowToast.getTextOfLatestToast());
        View root = top.getWindow().getDecorView();
        // The size is at least 1x1 because createBitmap rejects a zero width or height, for
        // example when the decor view was never laid out.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/screen.png");
        FileOutputStream out = new FileOutputStream(png);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("== 截图: " + png.getAbsolutePath());
    }

    private static void collectTexts(View view, StringBuilder texts) {
        // A view that is invisible or gone skips its whole subtree, so only text a user could see
        // is printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Buttons and EditTexts are TextViews too, so their non-empty labels and contents are
        // collected along with plain text.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append('[').append(((TextView) view).getText()).append("] ");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
