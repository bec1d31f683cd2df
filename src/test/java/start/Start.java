/*
 * Runs one JUnit test under Robolectric with native graphics. It starts ApiServer, readies the
 * device through Launch, then launches Splash_Screen and reports what it shows. The texts of the
 * activity's window go to standard output, followed by those of any dialog from Launch.dialog and
 * the latest toast. The window and the dialog over it are then drawn into one bitmap.
 */
package start;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.syvivik.Splash_Screen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.io.OutputStream;

import standin.ApiServer;

/**
 * The start (see README): the stand-in API server, then the launcher through the real
 * MyApplication; it prints the screen shown and writes it to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        ApiServer.start();
        Launch.device();
        Activity activity = Launch.start(Splash_Screen.class).get();
        System.out.println("Screen: " + activity.getClass().getName() + (activity.isFinishing() ? " (finishing)" : ""));
        for (String text : Launch.texts(activity.getWindow().getDecorView())) {
            System.out.println("  " + text);
        }
        Dialog dialog = Launch.dialog();
        if (dialog != null) {
            System.out.println("Dialog:");
            for (String text : Launch.texts(dialog.getWindow().getDecorView())) {
                System.out.println("  " + text);
            }
        }
        // ShadowToast gives null when no toast has been shown, so the line is printed only after a
        // toast.
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
        }
        View screen = activity.getWindow().getDecorView();
        // A window that has not been laid out measures 0, and createBitmap throws for a zero width
        // or height, so each side is at least 1 pixel.
        Bitmap picture = Bitmap.createBitmap(Math.max(screen.getWidth(), 1), Math.max(screen.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(picture);
        screen.draw(canvas);
        if (dialog != null) {
            View window = dialog.getWindow().getDecorView();
            // Centres the dialog over the screen. For example, a 1080 by 1920 picture and an 800
            // by 400 dialog shift the canvas by 140 and 760.
            canvas.translate((picture.getWidth() - window.getWidth()) / 2f, (picture.getHeight() - window.getHeight()) / 2f);
            window.draw(canvas);
        }
        try (OutputStream out = new FileOutputStream("target/screen.png")) {
            // PNG is lossless, so the quality of 100 is ignored.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: target/screen.png");
    }
}
