/*
 * Works as a runner rather than a check. It launches the app on a 960x600 landscape screen with
 * native graphics and prints each screen's text. When start.user is set it logs in with the
 * start.user and start.password properties, and it saves the last screen as a PNG.
 */
package com.obbelix.whitehorse;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * README's start command: the app from the manifest's launcher, against the stand-in server. It
 * prints what each screen shows and writes a PNG of the last one (target/start.png). With
 * -Dstart.user and -Dstart.password it logs in on the login screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w960dp-h600dp-land-mdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        System.out.println("Stand-in server: " + AppDriver.server().url());
        show(AppDriver.launch());
        AppDriver.idleFor(java.time.Duration.ofSeconds(3));
        Activity screen = AppDriver.next();
        String user = System.getProperty("start.user");
        if (user != null) {
            show(screen);
            // The password property defaults to an empty string when only the user is given.
            AppDriver.typeLogin(screen, user, System.getProperty("start.password", ""));
            // The condition never holds, so this just waits out waitFor's full timeout and lets
            // the login answer and the next screen settle; the result is ignored.
            AppDriver.waitFor(() -> false);
            screen = AppDriver.next();
        }
        AppDriver.idleFor(java.time.Duration.ofSeconds(2));
        AppDriver.waitFor(() -> false);
        show(screen);
        View root = screen.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size; the NATIVE graphics mode above is what
        // lets draw produce real pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/start.png");
        // mkdirs creates the target directory when the run starts from a clean tree.
        png.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen written to " + png.getAbsolutePath());
    }

    private static void show(Activity screen) {
        System.out.println("== " + screen.getClass().getSimpleName() + " ==");
        System.out.print(AppDriver.screenText(screen));
    }
}
