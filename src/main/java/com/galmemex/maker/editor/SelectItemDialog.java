package com.galmemex.maker.editor;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.galmemex.maker.R;

/**
 * Dialog with a grid of one group's items. The tapped item goes to the listener and the dialog
 * closes.
 **/
public class SelectItemDialog extends DialogFragment implements AdapterView.OnItemClickListener {

    private ItemsGroup mItemsGroup;
    private SelectItemListener mListener;

    /**
     * Used when the system recreates the dialog with its activity. The group comes back from the
     * arguments and the activity is the listener.
     **/
    public SelectItemDialog() {
    }

    public SelectItemDialog(final ItemsGroup group, final SelectItemListener listener) {
        mItemsGroup = group;
        mListener = listener;
        final int[] ids = new int[group.size()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = group.getItem(i).getResId();
        }
        final Bundle arguments = new Bundle();
        arguments.putIntArray("items", ids);
        setArguments(arguments);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mItemsGroup == null) {
            mItemsGroup = new ItemsGroup(getArguments().getIntArray("items"));
            mListener = (SelectItemListener) getActivity();
        }
        final View view = inflater.inflate(R.layout.dialog_select_item, container, false);
        final GridView grid = view.findViewById(R.id.items_grid);
        grid.setAdapter(new ItemsGridAdapter(getActivity(), mItemsGroup));
        grid.setOnItemClickListener(this);
        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        mListener.onItemSelected(mItemsGroup, (ItemView) parent.getItemAtPosition(position));
        dismiss();
    }
}
