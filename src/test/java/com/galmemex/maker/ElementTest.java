/*
 * Checks that Element draws its bitmap scaled and centred on its set centre point, by drawing it
 * onto a blank 100 x 100 bitmap and probing the pixels on each side of every edge.
 */
package com.galmemex.maker;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ElementTest {

    @Test
    public void drawsBitmapAtScaleCentredOnPoint() {
        final Bitmap bitmap = Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        final Element element = new Element(bitmap, 0, 0, 2);
        element.setxC(50);
        element.setyC(50);
        final Bitmap screen = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        element.draw(new Canvas(screen));

        // 40 x 20 pixels from (30, 40) to (70, 60)
        assertEquals(Color.RED, screen.getPixel(30, 40));
        // Right and bottom edges are exclusive: 69 and 59 are the last red pixels, and one step
        // past each edge, at x 29 and 70 and y 39 and 60, stays transparent.
        assertEquals(Color.RED, screen.getPixel(69, 59));
        assertEquals(Color.TRANSPARENT, screen.getPixel(29, 50));
        assertEquals(Color.TRANSPARENT, screen.getPixel(70, 50));
        assertEquals(Color.TRANSPARENT, screen.getPixel(50, 39));
        assertEquals(Color.TRANSPARENT, screen.getPixel(50, 60));
    }
}
