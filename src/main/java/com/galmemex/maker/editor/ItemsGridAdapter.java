package com.galmemex.maker.editor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.galmemex.maker.R;

/**
 * Grid Adapter for group of items
 **/
public class ItemsGridAdapter extends BaseAdapter{

    private final ItemsGroup mItemsGroup;
    private final Context mContext;

    /**
     * Constructor
     * @param context
     * @param group ItemsGroup that will contain Items
     **/
    public ItemsGridAdapter(final Context context,final ItemsGroup group){
        mItemsGroup = group;
        mContext = context;
    }

    /**
     * @return number of items in a group
     **/
    @Override
    public int getCount() {
        return mItemsGroup.size();
    }

    /**
     * @return ItemView at position
     **/
    @Override
    public Object getItem(int position){
        return mItemsGroup.getItem(position);
    }

    /**
     * @return position
     **/
    @Override
    public long getItemId(int position) {
        // The group's array never changes, so position-based ids stay fixed.
        return position;
    }

    /**
     * @return View for Item at given position
     **/
    @Override
    public View getView(final int position, final View view, final ViewGroup group) {
        final ItemView item = mItemsGroup.getItem(position);
        // A fresh view is inflated on every call.
        final View tmp = LayoutInflater.from(mContext).inflate(R.layout.item_base_element, null);
        final ImageView imageItem = tmp.findViewById(R.id.image_item);
        imageItem.setImageResource(item.getResId());
        // Each cell is a fixed square of 50 dp, converted to pixels.
        final int dip = (int)BitmapHelper.dipToPixels(mContext, 50.f);
        // AbsListView.LayoutParams, because the parent is a grid.
        tmp.setLayoutParams(new AbsListView.LayoutParams(dip, dip));
        imageItem.setScaleType(ImageView.ScaleType.FIT_CENTER);
        return tmp;
    }
}
