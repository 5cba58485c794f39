/*
 * Feeds a GridView with square ImageView cells built from a list of ints. Each int is read as a
 * colour when menuType is 1 and as a drawable resource id otherwise. Cells are recycled through
 * convertView, and every getView sizes them again from the screen width and the grid's column
 * count.
 */
package com.ixtafen.magicdoodle.adapter;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.ixtafen.magicdoodle.R;

import java.util.List;

// The cells of the option grid: menu type 1 shows items as colour swatches, 2 and 3 as icons.
public class ImageGridAdapter extends BaseAdapter {
    private final Context context;
    private final List<Integer> items;
    private final int screenWidth;
    /**
     * Starts at 0, so items are drawn as drawables until it is set to 1; setting it does not
     * refresh cells that are already shown.
     */
    private int menuType;

    public ImageGridAdapter(Context context, List<Integer> items, int screenWidth) {
        this.context = context;
        this.items = items;
        this.screenWidth = screenWidth;
    }

    public int getMenuType() {
        return menuType;
    }

    public void setMenuType(int menuType) {
        this.menuType = menuType;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions serve as ids, so an id follows the slot, not the item, when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell keeps the frame and padding it got when first made, so only size and
        // picture are set below.
        ImageView view = (ImageView) convertView;
        if (view == null) {
            // A grey frame, so a swatch shows on paper of its own colour.
            view = new ImageView(context);
            view.setBackgroundColor(0xFFBDBDBD);
            view.setPadding(2, 2, 2, 2);
        }
        // Square cells that fill the grid's columns between the spacings.
        int columns = ((GridView) parent).getNumColumns();
        int space = (int) context.getResources().getDimension(R.dimen.dimen_10dp);
        // Example: screenWidth 1080, space 30 and 5 columns give (1080 - 30) / 5 - 30 = 180 px per
        // side.
        int size = (screenWidth - space) / columns - space;
        view.setLayoutParams(new AbsListView.LayoutParams(size, size));
        int item = items.get(position);
        view.setImageDrawable(menuType == 1 ? new ColorDrawable(item) : context.getDrawable(item));
        return view;
    }
}
