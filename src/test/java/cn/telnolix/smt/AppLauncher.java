package cn.telnolix.smt;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import cn.telnolix.smt.main.MainActivity;

/**
 * Starts the app as the launcher would: the manifest's launcher activity with the real MyApp, the
 * backend stand-in on this machine. Writes the visible texts and target/screen.png (and, first,
 * target/dialog.png with the privacy statement, which it agrees to). Run: mvn test -Dtest=AppLauncher
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    @Test
    public void start() throws Exception {
        Host.backend();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Host.settle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            View view = dialog.getWindow().getDecorView();
            System.out.println("== dialog: " + Host.texts(view));
            write(view, "dialog.png");
            // the first-run privacy statement: agree, as the user would
            View agree = view.findViewById(R.id.btn_dialog_read_statement_agree);
            if (agree != null) {
                agree.performClick();
                Host.settle();
            }
        }
        View screen = activity.getWindow().getDecorView();
        System.out.println("== screen: " + Host.texts(screen));
        write(screen, "screen.png");
    }

    private static void write(View view, String name) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(view.getWidth(), 1), Math.max(view.getHeight(), 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        view.draw(canvas);
        try (FileOutputStream out = new FileOutputStream(new File("target", name))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
