package com.belravio.g_factor.nucleusv1;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The app's start on this machine: Robolectric stands in for the phone. It launches MainActivity
 * as Android does and saves a picture of its window to target/nucleus.png. Not a test.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {

    @Test
    public void start() throws Exception {
        // setup() runs create, start and resume, so the decor view is laid out before its size is
        // read; with a width or height of zero, createBitmap would throw.
        View window = Robolectric.buildActivity(MainActivity.class).setup().get().getWindow().getDecorView();
        Bitmap picture = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(picture));
        // The target directory has to exist already, since FileOutputStream does not create parent
        // directories.
        try (FileOutputStream out = new FileOutputStream("target/nucleus.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
