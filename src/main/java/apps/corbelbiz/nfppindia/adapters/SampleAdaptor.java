/*
 * Shows threshing lots in a ListView, with one row per Threshing item giving the available
 * quantity, lot number, lot quantity and a price read from DatabaseHelper.indicativePrice with
 * "Rs:" in front. Each row also holds a nested ListView of the samples for that lot. These come
 * from DatabaseHelper.sampleHistory, keyed by the static GlobalStuffs.plot_Id and farmer_Id plus
 * the row's lot number, and are shown through SampleSubAdaptor. The Buy button stores the row's
 * lot number in GlobalStuffs.LotNo. The static plot and farmer ids must be set before the list is
 * shown.
 */
package apps.corbelbiz.nfppindia.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import apps.corbelbiz.nfppindia.DatabaseHelper;
import apps.corbelbiz.nfppindia.GlobalStuffs;
import apps.corbelbiz.nfppindia.R;
import apps.corbelbiz.nfppindia.models.Sample;
import apps.corbelbiz.nfppindia.models.Threshing;

import java.util.ArrayList;

public class SampleAdaptor extends BaseAdapter {
    private Activity activity;
    private LayoutInflater inflater;
    private ArrayList<Threshing> items;
    private DatabaseHelper mDBHelper;
    GlobalStuffs globalStuffs = new GlobalStuffs();

    public SampleAdaptor(Activity activity, ArrayList<Threshing> items) {
        this.activity = activity;

        this.items = items;
    }

    @Override
    public int getCount() {

        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View getView(final int i, View view, final ViewGroup viewGroup) {

        final Threshing dataModel = items.get(i);
        // The inflater is fetched once, on the first getView call, and reused for later rows.
        if (inflater == null) {
            inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
        // A recycled view is reused as is; every text, adapter and listener below is set again, so
        // it shows the current lot and not the earlier one.
        if (view == null) {
            view = inflater.inflate(R.layout.row_sample_history, null);
        }


        // A new DatabaseHelper is built on every getView call from the parent's context.
        mDBHelper = new DatabaseHelper(viewGroup.getContext());
        TextView tvAvlQty = view.findViewById(R.id.tvAvlQty);
        TextView tvLotNo = view.findViewById(R.id.tvLotNo);
        TextView tvLotQty = view.findViewById(R.id.tvLotQty);
        TextView tvPrice = view.findViewById(R.id.tvPrice);
        Button btBuy = view.findViewById(R.id.btBuy);
        tvAvlQty.setText(dataModel.getPacking_details_available_qty());
        tvLotNo.setText(dataModel.getPacking_details_lot_no());
        tvLotQty.setText(dataModel.getPacking_details_qty());
        tvPrice.setText("Rs:"+mDBHelper.indicativePrice());
        ArrayList<Sample> arrayList;
        final ListView mListView=view.findViewById(R.id.list);
        // Samples taken for this lot
        arrayList=mDBHelper.sampleHistory(GlobalStuffs.plot_Id,GlobalStuffs.farmer_Id,dataModel.getPacking_details_lot_no());
        // A new sub-adapter is built for every row bind, so the nested list always matches the
        // current lot number.
        SampleSubAdaptor sampleSubAdaptor=new SampleSubAdaptor(activity,arrayList);


        mListView.setAdapter(sampleSubAdaptor);
        // This is called after setAdapter, so the helper works on a list that already has its
        // sample rows.
        GlobalStuffs.setListViewHeightBasedOnChildren(mListView);

        btBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Buy only records the lot number in the shared static, and logs it; it starts
                    // no screen here.
                    GlobalStuffs.LotNo=dataModel.getPacking_details_lot_no();
                    Log.d("cat","onClick: "+dataModel.getPacking_details_lot_no());

                } catch (ActivityNotFoundException ex) {

                }
            }
        });

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        return view;
    }
}
