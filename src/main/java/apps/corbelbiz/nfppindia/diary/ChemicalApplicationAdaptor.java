/*
 * getView fills one row_diary row per entry, showing the brand text for applied entries or the
 * not-applied label, plus the formatted date. Tapping an applied row stores its id in GlobalStuffs
 * and pushes the view fragment onto the back stack. The delete button removes the entry from the
 * database for the current farmer and plot and, on success, from the list as well.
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
import apps.corbelbiz.nfppindia.diary.c.ChemicalApplicationViewFragment;
import apps.corbelbiz.nfppindia.models.ChemicalApplication;

import java.util.ArrayList;

/**
 * Rows of the chemical diary. An applied entry opens ChemicalApplicationViewFragment in the host's
 * diary_view; only entries not yet synced (flag 10) can be deleted.
 */
public class ChemicalApplicationAdaptor extends BaseAdapter {
    private FragmentActivity activity;
    private ArrayList<ChemicalApplication> Items;

    public ChemicalApplicationAdaptor(FragmentActivity activity, ArrayList<ChemicalApplication> Items) {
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
        final ChemicalApplication dataModel = Items.get(position);
        if (convertView == null)
            convertView = activity.getLayoutInflater().inflate(R.layout.row_diary, parent, false);
        // Each bind creates its own helper, which the delete listener below captures.
        final DatabaseHelper mDBHelper = new DatabaseHelper(activity);
        // "20" rows were saved as "not applied" and hold nothing else to show.
        boolean applied = "10".equals(dataModel.getChemical_application_data_applied());
        ((TextView) convertView.findViewById(R.id.tvName)).setText(applied
                ? dataModel.getChemical_application_chemical_brand_others() : activity.getString(R.string.diary_not_applied));
        ((TextView) convertView.findViewById(R.id.tvDate)).setText(GlobalStuffs.string2dtString(dataModel.getChemical_application_date(), activity));
        // Passing null clears any listener a recycled applied row may still carry, so not-applied
        // rows do nothing when tapped.
        convertView.setOnClickListener(applied ? v -> {
            GlobalStuffs.ChemicalApplicationId = dataModel.getChemical_application_id();
            // Adding to the back stack lets back pop the view; the host activity hides diary_main
            // while the stack is non-empty and shows it again afterwards.
            activity.getSupportFragmentManager().beginTransaction()
                    .add(R.id.diary_view, new ChemicalApplicationViewFragment())
                    .addToBackStack(null)
                    .commit();
        } : null);
        View delete = convertView.findViewById(R.id.btDelete);
        // Visibility is set on every bind, so a recycled row does not keep the previous entry's
        // delete button.
        delete.setVisibility("10".equals(dataModel.getFlag()) ? View.VISIBLE : View.GONE);
        delete.setOnClickListener(v -> {
            if (mDBHelper.deleteChemicalApplication(dataModel.getChemical_application_id(), GlobalStuffs.farmer_Id, GlobalStuffs.plot_Id)) {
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
