package com.galmemex.maker.editor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.support.v4.view.MotionEventCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Main View
 **/
public class EaselView extends View implements ScaleGestureDetector.OnScaleGestureListener {

    /**
     * Recomputed on every draw that has a bitmap. getScreenShot scales by its inverse to draw at
     * bitmap resolution.
     */
    private float mRootScale;

    /**
     * While a pinch is running, touch events do not drag the selected item.
     */
    private boolean isScaleInProcess = false;
    private boolean isMoveInProgress = false;

    private volatile Item mSelectedItem;
    /**
     * onDraw iterates this list while items are added or removed. Iteration works on a snapshot,
     * so it never sees a half-changed list.
     */
    private final List<Item> mItems = new CopyOnWriteArrayList<>();
    private volatile Bitmap mSourceBitmap;

    //gestures detector for Items scaling
    private ScaleGestureDetector mScaleGestureDetector = new ScaleGestureDetector(getContext(), this);

    public EaselView(Context context, AttributeSet attrs){
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(mSourceBitmap != null){

            //main image must be display on the whole view
            final float xScale = getWidth() / (0.0f + mSourceBitmap.getWidth());
            final float yScale = getHeight() / (0.0f + mSourceBitmap.getHeight());
            // The smaller ratio keeps the whole bitmap visible with its aspect kept. For a
            // 1080x1920 view and a 2160x3000 bitmap, the ratios are 0.5 and 0.64, so 0.5 is used.
            mRootScale = Math.min(xScale, yScale);

            // Save and restore so that items are drawn in unscaled view coordinates.
            canvas.save();
            canvas.scale(mRootScale, mRootScale);
            canvas.drawBitmap(mSourceBitmap, 0, 0, null);
            canvas.restore();

            //draw items over main image
            for(final Item it : mItems){
                it.onDraw(canvas);
            }
        }
    }

    /**
     * Load image from file
     * @param path - full path to image file
     */
    public void loadImage(final String path){
        // The old bitmap is recycled before the new one is decoded.
        clearImage();
        mSourceBitmap = BitmapHelper.decodeSampledBitmapFromResource(path, getWidth(), getHeight());
        invalidate();
    }

    /**
     * Add transparent item over the main image
     * @param resId resource Id
     */
    public void addItem(final int resId){
        mSelectedItem = new Item(getContext(), resId);
        mItems.add(mSelectedItem);
        mSelectedItem.setPosition(getWidth() / 2, getHeight() / 2);
        invalidate();
    }

    /**
     * Delete last item from image
     */
    public void deleteLastItem(){
        // On an empty list nothing is removed. Selection then moves to the new last item, or to
        // null.
        final int size = mItems.size();
        if(size > 0){
            mItems.remove(size - 1);
        }
        if(mItems.isEmpty()){
            mSelectedItem = null;
        }else {
            mSelectedItem = mItems.get(mItems.size() - 1);
        }
        invalidate();
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {

        final int action = MotionEventCompat.getActionMasked(event);
        final float x = event.getX();
        final float y = event.getY();
        // The volatile field is read once, so the null check and the later use see the same item.
        final Item item = mSelectedItem;

        invalidate();

        // The detector is fed first, so onScaleBegin can set the flag before this event reaches
        // the switch.
        mScaleGestureDetector.onTouchEvent(event);

        if(!isScaleInProcess){
            switch(action){
                case MotionEvent.ACTION_DOWN:
                    isMoveInProgress = true;
                    break;
                case MotionEvent.ACTION_MOVE:
                    if(item != null){
                        if(isMoveInProgress){
                            // Centres the item under the first pointer, in view coordinates.
                            item.setPosition(x, y);
                        }
                    }
                    break;
                // Only a secondary pointer lifting stops the drag; the next ACTION_DOWN starts it
                // again.
                case MotionEvent.ACTION_POINTER_UP:
                    isMoveInProgress = false;
                    break;
            }
        }
        return true;
    }

    private void clearImage(){
        if(mSourceBitmap != null){
            mSourceBitmap.recycle();
        }
        mSourceBitmap = null;
    }

    /**
     * Remove image
     */
    public void removeImage(){
        clearImage();
        mSelectedItem = null;
        mItems.clear();
        invalidate();
    }

    /**
     * Rotate main image on 90 degrees
     */
    public void rotate(){
        if(mSourceBitmap != null){
            final Matrix matrix = new Matrix();
            // the source bitmap is replaced by the rotated one, so each call adds another 90 degrees
            matrix.postRotate(90);
            // Width and height swap in the copy. The source is recycled only after the copy
            // exists.
            final Bitmap tmp = Bitmap.createBitmap(
                    mSourceBitmap,
                    0,
                    0,
                    mSourceBitmap.getWidth(),
                    mSourceBitmap.getHeight(),
                    matrix,
                    true
            );

            mSourceBitmap.recycle();
            mSourceBitmap = tmp;
            invalidate();
        }
    }

    /**
     * Event fired when scaling (pinch / unpinch)
     * @param detector ScaleGestureDetector
     * @return always true
     **/
    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        final float scale = detector.getScaleFactor();

        final Item item = mSelectedItem;
        if(item != null){
            // The factor is relative to the previous event and is multiplied into the item's
            // scale.
            item.setScale(scale);
            item.setPosition(detector.getFocusX(), detector.getFocusY());
        }

        return true;
    }

    /**
     * Event fired when scaling began
     * @param detector ScaleGestureDetector
     * @return always true
     **/
    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        isScaleInProcess = true;
        return true;
    }

    /**
     * Return screenshot of image.
     * @return bitmap, or null if no image is loaded
     */
    public Bitmap  getScreenShot(){

        final Bitmap res;

        if(mSourceBitmap != null){

            res = Bitmap.createBitmap(
                    mSourceBitmap.getWidth(),
                    mSourceBitmap.getHeight(),
                    mSourceBitmap.getConfig()
            );

            final Canvas canvas = new Canvas(res);
            // Maps view coordinates onto the full bitmap. With mRootScale 0.5, the canvas is
            // scaled by 2.
            canvas.scale(1.0f / mRootScale, 1.0f / mRootScale);
            onDraw(canvas);

        }else {
            res = null;
        }

        return res;
    }

    /**
     * Event fired when scaling ended
     * @param detector ScaleGestureDetector
     **/
    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
        isScaleInProcess = false;
    }
}
