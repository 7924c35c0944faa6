package com.galmemex.maker;

import android.graphics.Bitmap;
import android.graphics.Canvas;

public class Element {
    // битовая карта элемента
    private Bitmap bitmap;

    // координаты элемента, x - горизонтальная координата, y - вертикальная координата
    private float xC;
    private float yC;

    // масштабный коэффицент
    private float scale = 1;

    public Element() {}

    public Element(Bitmap bitmap, float xC, float yC, int scale) {
        this.bitmap = bitmap;
        this.xC = xC;
        this.yC = yC;
        this.scale = scale;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public float getxC() {
        return xC;
    }

    public float getyC() {
        return yC;
    }

    public float getScale() {
        return scale;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setxC(float xC) {
        // Stores the left edge so the bitmap is centred on the point. For example, width 200,
        // scale 2 and x 300 give 300 - 200*2/2 = 100. The bitmap must be set first.
        this.xC = xC - bitmap.getWidth()*scale /2;
    }

    public void setyC(float yC) {
        this.yC = yC - bitmap.getHeight()*scale /2;
    }

    public void setScale(float scale) {
        // Multiplies rather than replaces, so calls compound: 2 then 1.5 gives 3.
        this.scale *= scale;
    }

    public void draw (Canvas canvas) {
        canvas.save();
        canvas.scale(scale, scale);
        // The canvas is scaled, so the position is divided back by the scale.
        canvas.drawBitmap(bitmap, xC/scale, yC/scale, null);
        canvas.restore();
    }

}
