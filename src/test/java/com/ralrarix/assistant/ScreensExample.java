package com.ralrarix.assistant;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start example (not part of the test suite): runs the catalogue stand-in on 127.0.0.1,
 * launches MainActivity and writes a PNG of each main tab to target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ScreensExample {

    @Rule
    public final Screens.Catalogue catalogue = new Screens.Catalogue();

    @Test
    public void writeScreens() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        File dir = new File("target/screens");
        dir.mkdirs();
        // Gives network responses time to arrive and be drawn before each capture.
        Screens.settle(1000);
        write(activity, new File(dir, "sound.png"));
        activity.findViewById(R.id.second).performClick();
        Screens.settle(1000);
        write(activity, new File(dir, "music.png"));
        activity.findViewById(R.id.third).performClick();
        Screens.settle(1000);
        write(activity, new File(dir, "custom.png"));
    }

    private static void write(MainActivity activity, File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        // The qualifiers give a 720 x 1280 px screen, which is 360 x 640 dp at xhdpi's factor of
        // 2.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        // NATIVE graphics mode is what makes draw produce real pixels.
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless; the quality value of 100 is ignored for it.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("wrote " + file);
    }
}
