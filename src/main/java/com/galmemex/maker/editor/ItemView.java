package com.galmemex.maker.editor;

/** Class represents element that can be displayed over the main image **/
public class ItemView{

    /**
     * Holds only the drawable id; Item decodes the bitmap from it.
     */
    private final int mResId;

    public ItemView(final int resId){
        mResId = resId;
    }

    public int getResId(){
        return mResId;
    }
}
