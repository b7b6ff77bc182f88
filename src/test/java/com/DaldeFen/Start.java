/*
 * Launches HomePage under Robolectric with native graphics while a Backend server answers its
 * requests. It waits until the banner pager has an adapter, then prints every visible, non-empty
 * text on the screen. Finally it draws the window's decor view into a PNG file.
 */
package com.DaldeFen;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import backend.Backend;

import java.io.FileOutputStream;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts the app the way its host does: launches HomePage, prints the texts the screen shows and
 * saves a picture of it as target/homepage.png, with the backend stand-in answering. Run: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    @Test
    public void start() throws Exception {
        // Fresco's SoLoader needs the folder that a device gives every app.
        RuntimeEnvironment.getApplication().getApplicationInfo().nativeLibraryDir =
                Files.createTempDirectory("lib").toString();
        // Backend.start binds its HTTP and HTTPS ports before the activity is built, so the server
        // is already up when the activity is created.
        Backend server = Backend.start();
        HomePage page = Robolectric.buildActivity(HomePage.class).setup().get();
        // Shows the backend's banners once they have arrived.
        for (int i = 0; i < 100 && HomePage.bottomPager.getAdapter() == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        // Waits a further second for background work, then runs whatever it posted to the main
        // looper, before reading the screen.
        Thread.sleep(1000);
        ShadowLooper.idleMainLooper();
        View root = page.getWindow().getDecorView();
        printTexts(root);
        // The size comes from the layout that setup() produced. A zero width or height would make
        // createBitmap throw.
        Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        // The path is relative to the working directory, so the target folder must already exist.
        try (FileOutputStream out = new FileOutputStream("target/homepage.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture saved: target/homepage.png");
        server.stop();
    }

    /**
     * Walks the tree depth first, in child order. A view that is not VISIBLE ends the walk for its
     * whole subtree, even when its children are themselves marked VISIBLE.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
