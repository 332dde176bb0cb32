/*
 * Walks the launcher flow one step at a time. Each activity is built from the Intent the previous
 * one started, and the main looper is advanced between steps. screen() settles the looper, prints
 * the visible texts and writes a PNG of a view tree into the out directory.
 */
package com.zallero.eva;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ab.base.common.constant.AppConstants;
import com.zallero.eva.ui.activity.GuideActivity;
import com.zallero.eva.ui.activity.HomeActivity;
import com.zallero.eva.ui.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

import standin.server.StandinServer;

/**
 * Starts the app (README "Start the app": mvn -B test -Dtest=StartApp; not part of the normal test
 * run): the stand-in server, then the launcher SplashActivity through the real evaApp, following
 * the activities it starts as a first-time user would (the guide, its consent dialog, the last
 * guide page, the home screen). For each screen it prints the visible texts and writes a
 * screenshot to target/start/&lt;screen&gt;.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    /**
     * The path is relative to the working directory, and start() creates it before any screenshot
     * is written.
     */
    private final File out = new File("target/start");

    @Test
    public void start() throws IOException {
        // Only the server is pointed at here, unlike EvaTests.start: no application override is
        // configured, so the app's own application class does its own start-up.
        StandinServer.pointJvmHere();
        Application app = RuntimeEnvironment.getApplication();
        // Granted before any activity starts, so permission checks along the flow see these
        // permissions as already held.
        shadowOf(app).grantPermissions(AppConstants.MICROPHONEPermission);
        shadowOf(app).grantPermissions(AppConstants.CAMERAPermission);
        shadowOf(app).grantPermissions(AppConstants.STORAGEPermission);
        out.mkdirs();

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        screen("SplashActivity", splash.getWindow().getDecorView());
        // Drains the remaining main-looper work so that the splash's start of the next activity
        // has been recorded before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(splash).getNextStartedActivity();

        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, next).setup().get();
        settle();
        // The consent dialog must be the latest dialog by now, because the next lines dereference
        // it.
        Dialog consent = ShadowDialog.getLatestDialog();
        screen("GuideActivity-SafeDialog", consent.getWindow().getDecorView());
        consent.findViewById(R.id.tv_safe_agree).performClick();
        ViewPager pager = guide.findViewById(R.id.viewPager);
        screen("GuideActivity", guide.getWindow().getDecorView());
        // Jumps to page index 4 without animation. Then every pager child with a click listener is
        // clicked, rather than one view looked up by id.
        pager.setCurrentItem(4, false);
        settle();
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).hasOnClickListeners()) {
                pager.getChildAt(i).performClick();
            }
        }
        next = shadowOf(guide).getNextStartedActivity();

        Activity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        // 40 rounds give the home screen's background answers 40 × 50 ms = 2 s of real time, while
        // 40 × 100 ms = 4 s of looper time runs the delayed work on the main thread.
        for (int i = 0; i < 40; i++) {
            settle();
            sleep();
        }
        screen("HomeActivity", home.getWindow().getDecorView());
    }

    private void screen(String name, View root) throws IOException {
        // Settling first applies pending layout and posted work before texts are read and the view
        // is drawn.
        settle();
        System.out.println("== " + name);
        printTexts(root);
        // A root that is not yet laid out reports zero size. 720 × 1280 is then used, which is 360
        // × 640 dp at the configured xhdpi density of 2 px per dp.
        int width = root.getWidth() > 0 ? root.getWidth() : 720;
        int height = root.getHeight() > 0 ? root.getHeight() : 1280;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // The bitmap starts white because draw paints only what the views paint, so transparent
        // areas would stay transparent in the PNG.
        bitmap.eraseColor(Color.WHITE);
        root.draw(new Canvas(bitmap));
        File file = new File(out, name + ".png");
        try (FileOutputStream stream = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 is ignored for this format.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("   screenshot: " + file.getPath());
    }

    private static void printTexts(View view) {
        // A view that is not shown, or is clipped wholly off screen, is skipped together with its
        // subtree, so only visible text is printed.
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // Blank texts are skipped, and newlines become spaces so each text stays on one output
            // line.
            if (text != null && text.toString().trim().length() > 0) {
                System.out.println("   " + text.toString().replace('\n', ' '));
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }

    private static void settle() {
        // idleFor moves the looper's clock forward by 100 ms and runs delayed tasks that fall due,
        // which plain idle would leave waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static void sleep() {
        try {
            // Real time passes so that background threads can progress, while the main looper does
            // not move.
            Thread.sleep(50);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
