package com.galmemex.maker.editor;

/**
 * Listener will be called when user select item from ui
 **/
public interface SelectItemListener {

    /**
     * Passes both the chosen item and the group it came from.
     */
    void onItemSelected(ItemsGroup group, ItemView item);

}
