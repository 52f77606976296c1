/*
 * Fills the nested ListView of one lot's samples. Each Sample row shows its date, grade, sample
 * number and a status label taken from its status code. The list is supplied by the caller, and in
 * SampleAdaptor it is the result of sampleHistory for one lot.
 */
package apps.corbelbiz.nfppindia.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import apps.corbelbiz.nfppindia.DatabaseHelper;
import apps.corbelbiz.nfppindia.R;
import apps.corbelbiz.nfppindia.models.Sample;

import java.util.ArrayList;

public class SampleSubAdaptor extends BaseAdapter {
    private Activity activity;
    private LayoutInflater inflater;
    private ArrayList<Sample> Items;
    private DatabaseHelper mDBHelper;

    public SampleSubAdaptor(Activity activity, ArrayList<Sample> Items) {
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

        final Sample dataModel = Items.get(i);
        if (inflater == null) {
            inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
        // A recycled view is reused; the status text is set in every branch, including the empty
        // one, so a reused row never keeps an earlier label.
        if (view == null) {
            view = inflater.inflate(R.layout.row_sample_sub, null);
        }


        mDBHelper = new DatabaseHelper(viewGroup.getContext());
        TextView tvDate = view.findViewById(R.id.tvDate);
        TextView tvGrade = view.findViewById(R.id.tvGrade);
        TextView tvSampleNo = view.findViewById(R.id.tvSampleNo);
        TextView tvStatus=view.findViewById(R.id.tvStatus);

        // getSample_status() must not be null, because contentEquals is called on it below. Only
        // codes 10, 20 and 30 have a status label; any other code clears it.
        tvDate.setText(dataModel.getSample_date());
        tvGrade.setText(dataModel.getSample_grade());
        tvSampleNo.setText(dataModel.getSample_no());
        // Map status code to its label
        if(dataModel.getSample_status().contentEquals("10"))
            tvStatus.setText("In process");
        else if(dataModel.getSample_status().contentEquals("20"))
            tvStatus.setText("Passed");
        else if(dataModel.getSample_status().contentEquals("30"))
            tvStatus.setText("Failed");
        else
            tvStatus.setText("");



        return view;
    }
}
