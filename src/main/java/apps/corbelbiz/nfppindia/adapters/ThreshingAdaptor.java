/*
 * Shows threshing history rows in a ListView, each with the date, the lot number, a package type
 * name looked up in the database followed by "  X", and the quantity followed by "nos". Every row
 * checks the database for the lot under the current farmer and plot from GlobalStuffs. If the lot
 * is synced or has a sample, its delete button is hidden. Otherwise a tap deletes the database
 * entry first, and only on success removes the item from the list and refreshes it.
 */
package apps.corbelbiz.nfppindia.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import apps.corbelbiz.nfppindia.DatabaseHelper;
import apps.corbelbiz.nfppindia.GlobalStuffs;
import apps.corbelbiz.nfppindia.R;
import apps.corbelbiz.nfppindia.models.Threshing;

import java.util.ArrayList;

public class ThreshingAdaptor extends BaseAdapter {
    private LayoutInflater inflater;
    private Activity activity;
    private ArrayList<Threshing> Items;
    private DatabaseHelper mDBHelper;


    /**
     * The list is kept by reference, so a delete also removes the entry from the caller's list.
     */
    public ThreshingAdaptor(Activity a, ArrayList<Threshing> d) {
        activity = a;
        Items = d;
    }

    public int getCount() {
        return Items.size();
    }

    public Object getItem(int position) {
        return Items.get(position);
    }

    public long getItemId(int position) {
        // The position doubles as the item id.
        return position;
    }

    @SuppressLint({"SetTextI18n", "ViewHolder"})
    public View getView(final int position, View convertView, ViewGroup
            parent) {
        final Threshing dataModel = Items.get(position);
        // The inflater is fetched lazily on the first getView and reused for every later row.
        if (inflater == null)
            inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A recycled row view is reused when the ListView passes one, so only the first few rows
        // are inflated.
        if (convertView == null)
            convertView = inflater.inflate(R.layout.row_threshing_history, null);
        mDBHelper = new DatabaseHelper(parent.getContext());
        TextView tvDate = convertView.findViewById(R.id.tvDate);
        TextView tvLotNo = convertView.findViewById(R.id.tvLotNo);
        TextView tvType = convertView.findViewById(R.id.tvType);
        TextView tvNo = convertView.findViewById(R.id.tvNo);
        tvDate.setText(dataModel.getPacking_details_date());
        tvLotNo.setText(dataModel.getPacking_details_lot_no());
        // For example, a type name "Bag" with quantity 5 shows as "Bag  X" and "5nos".
        tvType.setText(mDBHelper.packageTypeName(dataModel.getPacking_details_type_id())+"  X");
        tvNo.setText(dataModel.getPacking_details_qty() + "nos");
        Button delete = convertView.findViewById(R.id.btDelete);

        // Deleting is only allowed for entries that are neither synced nor sampled
        if (mDBHelper.isThreshingSynced(dataModel.getPacking_details_lot_no(), GlobalStuffs.getFramerId(), GlobalStuffs.getPlotId())
                || mDBHelper.isThreshingHaveSample(dataModel.getPacking_details_lot_no(), GlobalStuffs.getFramerId(), GlobalStuffs.getPlotId()))
            delete.setVisibility(View.INVISIBLE);
        else
            delete.setVisibility(View.VISIBLE);

        // The position captured here is the one from this bind; after a removal,
        // notifyDataSetChanged rebinds the visible rows so their listeners get current positions.
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (mDBHelper.deleteThreshing(dataModel.getPacking_details_lot_no(), GlobalStuffs.getFramerId(), GlobalStuffs.getPlotId())) {
                    // The list changes only after the database delete succeeds, so a failed delete
                    // leaves both untouched and shows "Try again".
                    Items.remove(position);
                    notifyDataSetChanged();
                    Toast.makeText(activity, "Delete successful", Toast.LENGTH_SHORT).show();
                }else {
                    Toast.makeText(activity, " Try again", Toast.LENGTH_SHORT).show();

                }
            }
        });

        return convertView;
    }

}
