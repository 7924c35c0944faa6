/*
 * Feeds the item-group strip: the count and positions come straight from the group array given to
 * the constructor, and each row inflates a preview layout that shows that group's preview image
 * resource. Item ids are the positions themselves.
 */
package com.galmemex.maker.editor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.galmemex.maker.R;

/**
 * Adapter for the strip of item groups, one preview image per group
 **/
public class ItemsViewAdapter extends BaseAdapter {

    private final Context mContext;
    /**
     * Held as passed, not copied, so position i always maps to mGroups[i].
     */
    private final ItemsGroup[] mGroups;

    public ItemsViewAdapter(final Context context, final ItemsGroup[] groups) {
        mContext = context;
        mGroups = groups;
    }

    @Override
    public int getCount() {
        return mGroups.length;
    }

    /**
     * @return ItemsGroup at position
     **/
    @Override
    public Object getItem(int position) {
        return mGroups[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, final View view, final ViewGroup group) {
        // Inflated without a parent, so a new view is built on every call.
        final View tmp = LayoutInflater.from(mContext).inflate(R.layout.item_preview_element, null);
        final ImageView imageItem = tmp.findViewById(R.id.image_item);
        imageItem.setImageResource(mGroups[position].getPreviewItemImage());
        return tmp;
    }
}
