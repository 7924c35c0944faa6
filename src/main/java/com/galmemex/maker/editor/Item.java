/*
 * Holds one overlay bitmap decoded from a resource, with a center point and a cumulative scale
 * factor; the owner sets position and scale, then calls onDraw to paint it centered on that point.
 */
package com.galmemex.maker.editor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

/**
 * Class represents elements that users can put over the main image
 **/
public class Item{

    private float andle;
    private float scale = 1.0f;
    private float x, y;

    private float width;
    private float height;

    private Bitmap bitmap;

    public Item(final Context ctx, final int resId){
        bitmap = BitmapFactory.decodeResource(
                ctx.getResources(),
                resId
        );
        width = bitmap.getWidth();
        height = bitmap.getHeight();
    }

    public void onDraw(final Canvas canvas){
        if(bitmap != null){
            canvas.save();
            canvas.scale(scale, scale);
            // Coordinates are divided by scale because the canvas is scaled first, so the bitmap
            // center lands on (x, y): with x=100, scale=2 and width=40, it is drawn at 30, which
            // the scale maps to 60..140, centered at 100.
            canvas.drawBitmap(
                    bitmap,
                    (x / scale) - width / 2,
                    (y / scale) - height / 2,
                    null
            );
            canvas.restore();
        }
    }

    public void setPosition(final float x, final float y){
        this.x = x;
        this.y = y;
    }

    public void setScale(final float scale){
        // Multiplies rather than replaces, so successive pinch factors accumulate: 1.0 then 1.2
        // then 0.5 gives 0.6.
        this.scale *= scale;
    }

    public boolean inRect(final float x, final float y){
        return x > this.x - width * scale && x < this.x + width * scale &&
                y > this.y - height * scale && y < this.y + height * scale;
    }
}
