/*
 * getView inflates grid_single only when there is no recycled cell, then sets the label and the
 * icon for that position. getItem returns the label string.
 */
package apps.corbelbiz.nfppindia.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import apps.corbelbiz.nfppindia.R;

/**
 * The home grid: one cell per label, with the icon of the same position. There may be more icons
 * than labels; the labels decide the count.
 */
public class CustomGrid extends BaseAdapter {
    private final AppCompatActivity activity;
    private final String[] web;
    private final int[] imageId;

    public CustomGrid(AppCompatActivity activity, String[] web, int[] imageId) {
        this.activity = activity;
        this.web = web;
        this.imageId = imageId;
    }

    @Override
    public int getCount() {
        // Because the labels give the count, imageId must have at least as many entries as web.
        return web.length;
    }

    @Override
    public Object getItem(int position) {
        return web[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View grid = convertView;
        if (grid == null) {
            // Inflating with the parent and false gives the cell the grid's layout params without
            // attaching it.
            grid = LayoutInflater.from(activity).inflate(R.layout.grid_single, parent, false);
        }
        ((TextView) grid.findViewById(R.id.grid_text)).setText(web[position]);
        ((ImageView) grid.findViewById(R.id.grid_image)).setImageResource(imageId[position]);
        return grid;
    }
}
