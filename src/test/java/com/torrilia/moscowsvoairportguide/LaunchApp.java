package com.torrilia.moscowsvoairportguide;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

/**
 * The app's start under Robolectric, its host here (not a test: surefire's default names skip it).
 * Run as {@code mvn test -Dtest=LaunchApp}: it launches each launcher entry of the manifest in turn,
 * follows each activity started as Android would, and writes a PNG of each screen and the log to
 * target/launch/. It starts the web stand-in on port 8089 unless one already runs there.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        File out = new File("target/launch");
        out.mkdirs();
        try (PrintWriter log = new PrintWriter(new FileWriter(new File(out, "launch.log")), true)) {
            HostSupport.setUp();
            int n = 1;
            for (Intent launcher : HostSupport.launcherEntries()) {
                log.println("launcher entry " + launcher.getComponent().getShortClassName());
                for (Activity activity = HostSupport.start(launcher); activity != null; n++) {
                    log.println("start " + activity.getClass().getSimpleName());
                    HostSupport.settle();
                    texts(activity.getWindow().getDecorView(), log);
                    picture(activity, new File(out, n + "-" + activity.getClass().getSimpleName() + ".png"));
                    activity = HostSupport.startNext();
                }
                log.println("no further activity started");
            }
        }
    }

    static void texts(View view, PrintWriter log) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            log.println("  text: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), log);
            }
        }
    }

    static void picture(Activity activity, File file) throws IOException {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream stream = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
    }
}
