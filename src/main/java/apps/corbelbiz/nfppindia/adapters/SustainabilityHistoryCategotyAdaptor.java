/*
 * Shows sustainability category names in a ListView, one row per SustainabilityCategory. Tapping a
 * row saves that category's id through GlobalStuffs.setSustainabilityCategoryId and then starts
 * SustainabilityHistoryActivity, which receives no Intent extras. The saved id is therefore the
 * only link between the tapped row and the history screen, and it must be set before the activity
 * starts.
 */
package apps.corbelbiz.nfppindia.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import apps.corbelbiz.nfppindia.DatabaseHelper;
import apps.corbelbiz.nfppindia.GlobalStuffs;
import apps.corbelbiz.nfppindia.R;
import apps.corbelbiz.nfppindia.SustainabilityHistoryActivity;
import apps.corbelbiz.nfppindia.models.SustainabilityCategory;

import java.util.ArrayList;

public class SustainabilityHistoryCategotyAdaptor extends BaseAdapter {
    private Activity activity;
    private LayoutInflater inflater;
    private ArrayList<SustainabilityCategory> Items;
    private DatabaseHelper mDBHelper;
    GlobalStuffs gs = new GlobalStuffs();

    public SustainabilityHistoryCategotyAdaptor(Activity activity, ArrayList<SustainabilityCategory> Items) {
        this.activity = activity;
        this.Items = Items;
    }

    @Override
    public int getCount() {

        return Items.size();
    }

    @Override
    public Object getItem(int i) {
        return Items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View getView(final int i, View view, final ViewGroup viewGroup) {
        final SustainabilityCategory dataModel = Items.get(i);
        if (inflater == null) {
            inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
        // A recycled view is reused; the name and click listener are set again below, so a tap
        // always refers to the row's current category.
        if (view == null) {
            view = inflater.inflate(R.layout.row_sustainability_category, null);
        }

        mDBHelper = new DatabaseHelper(viewGroup.getContext());
        TextView tvName = view.findViewById(R.id.tvName);
        tvName.setText(dataModel.getSustainability_category_name());
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GlobalStuffs.setSustainabilityCategoryId(dataModel.getSustainability_category_id());
                // The Intent is built and started from the parent ViewGroup's context, not from
                // the stored activity.
                Intent intent = new Intent(viewGroup.getContext(), SustainabilityHistoryActivity.class);
                viewGroup.getContext().startActivity(intent);
            }
        });
        return view;
    }
}
