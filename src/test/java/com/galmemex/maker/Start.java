/*
 * Builds the launcher activity with setup(), so it is laid out, draws its content view into a
 * bitmap of the same size and saves that bitmap as PNG, printing the activity class and file path.
 */
package com.galmemex.maker;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Starts the app: launches the manifest's launcher activity under Robolectric and writes its
 * screen to target/screen.png. Not a test; run it with mvn test -Dtest=Start.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws IOException {
        final Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.galmemex.maker");
        final View content = Robolectric.buildActivity(MainActivity.class, launch).setup().get()
                .findViewById(android.R.id.content);
        // Sized to the laid-out content view; a zero width or height would make createBitmap
        // throw.
        final Bitmap screen = Bitmap.createBitmap(content.getWidth(), content.getHeight(), Bitmap.Config.ARGB_8888);
        content.draw(new Canvas(screen));
        // Resolved against the working directory, so the file lands in target under wherever Maven
        // runs.
        final File file = new File("target/screen.png").getAbsoluteFile();
        final FileOutputStream out = new FileOutputStream(file);
        screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        // The launch intent's component names the manifest's launcher activity.
        System.out.println("Screen of " + launch.getComponent().getClassName() + ": " + file);
    }
}
