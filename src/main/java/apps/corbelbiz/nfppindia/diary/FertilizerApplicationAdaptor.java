/*
 * getView fills one row_diary row per entry, showing the other-fertiliser text for applied entries
 * or the not-applied label, plus the formatted date. Any row, applied or not, stores its id in
 * GlobalStuffs and pushes FertilizerApplicationViewFragment onto the back stack. The delete button
 * removes the entry by id alone and, on success, drops it from the list.
 */
package apps.corbelbiz.nfppindia.diary;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import apps.corbelbiz.nfppindia.DatabaseHelper;
import apps.corbelbiz.nfppindia.GlobalStuffs;
import apps.corbelbiz.nfppindia.R;
import apps.corbelbiz.nfppindia.diary.f.FertilizerApplicationViewFragment;
import apps.corbelbiz.nfppindia.models.FertiliserApplication;

import java.util.ArrayList;

/**
 * Rows of the fertiliser diary. A row opens FertilizerApplicationViewFragment in the host's
 * diary_view; only entries not yet synced (flag 10) can be deleted.
 */
public class FertilizerApplicationAdaptor extends BaseAdapter {
    private FragmentActivity activity;
    private ArrayList<FertiliserApplication> Items;

    public FertilizerApplicationAdaptor(FragmentActivity activity, ArrayList<FertiliserApplication> Items) {
        this.activity = activity;
        this.Items = Items;
    }

    public int getCount() {
        return Items.size();
    }

    public Object getItem(int position) {
        return Items.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        final FertiliserApplication dataModel = Items.get(position);
        if (convertView == null)
            convertView = activity.getLayoutInflater().inflate(R.layout.row_diary, parent, false);
        // Each bind creates its own helper, which the delete listener below captures.
        final DatabaseHelper mDBHelper = new DatabaseHelper(activity);
        ((TextView) convertView.findViewById(R.id.tvName)).setText("10".equals(dataModel.getFertilizer_data_applied())
                ? dataModel.getFertiliser_application_fertiliser_others() : activity.getString(R.string.diary_not_applied));
        ((TextView) convertView.findViewById(R.id.tvDate)).setText(GlobalStuffs.string2dtString(dataModel.getFertiliser_application_date(), activity));
        // Unlike chemical rows, every row opens the view here, including the not-applied ones.
        convertView.setOnClickListener(v -> {
            // The id is converted to text for the GlobalStuffs field that the view fragment is
            // opened after.
            GlobalStuffs.FertiliserApplicationId = String.valueOf(dataModel.getFertiliser_application_id());
            activity.getSupportFragmentManager().beginTransaction()
                    .add(R.id.diary_view, new FertilizerApplicationViewFragment())
                    .addToBackStack(null)
                    .commit();
        });
        View delete = convertView.findViewById(R.id.btDelete);
        // Visibility is set on every bind, so a recycled row does not keep the previous entry's
        // delete button.
        delete.setVisibility("10".equals(dataModel.getFlag()) ? View.VISIBLE : View.GONE);
        delete.setOnClickListener(v -> {
            if (mDBHelper.deleteFertiliserApplication(dataModel.getFertiliser_application_id())) {
                // position is captured at bind time. notifyDataSetChanged rebinds the rows after
                // removal, so later rows get listeners with their new positions.
                Items.remove(position);
                notifyDataSetChanged();
                Toast.makeText(activity, R.string.diary_deleted, Toast.LENGTH_SHORT).show();
            } else
                Toast.makeText(activity, R.string.error_try_again, Toast.LENGTH_SHORT).show();
        });
        return convertView;
    }
}
