package com.galmemex.maker.editor;

/** Class to Group image into Groups **/
public class ItemsGroup{

    private final ItemView[] mItems;

    /**
     * Creates one ItemView per resource id, in argument order.
     */
    public ItemsGroup(int ... res){
        mItems = new ItemView[res.length];
        int i = 0;
        for(final int j : res){
            mItems[i++] = new ItemView(j);
        }
    }

    /** @return resource Id  of group preview image **/
    public int getPreviewItemImage(){
        // The first item is the preview, so a group built with no ids throws here.
        return mItems[0].getResId();
    }

    /** Return number of items in a group **/
    public int size(){
        return mItems.length;
    }

    /**
     * @return ItemView
     **/
    public ItemView getItem(final int pos){
        // pos must be in 0..size()-1.
        return mItems[pos];
    }

}
