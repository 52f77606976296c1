/*
 * Builds one ListView row per Stage, each holding a date window and two nested lists. The window
 * comes from the plot's DOG, read through DatabaseHelper for the static plot id, with the stage's
 * own DOG offset and interval added to it. Three DatabaseHelper checks decide which activity types
 * go into the first nested list. The second list holds activities from getPendingActivity, or from
 * getCompletedActivity when recorded is set. Both lists use the static GlobalStuffs.farmer_Id and
 * plot_Id, which must be set before the list is shown.
 */
package apps.corbelbiz.nfppindia.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import apps.corbelbiz.nfppindia.DatabaseHelper;
import apps.corbelbiz.nfppindia.GlobalStuffs;
import apps.corbelbiz.nfppindia.R;
import apps.corbelbiz.nfppindia.models.Activty;
import apps.corbelbiz.nfppindia.models.Stage;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * One row per crop stage. Each row shows a date window counted from the plot's DOG, the activity
 * types not yet recorded for the stage, and its pending activities; with recorded set, the types
 * and activities recorded for it instead.
 */
public class StageAdaptor extends BaseAdapter {
    private Activity activity;
    private LayoutInflater inflater;
    private ArrayList<Stage> Items;
    private DatabaseHelper mDBHelper;
    GlobalStuffs gs = new GlobalStuffs();
    /**
     * Defaults to false, so the two-argument constructor gives the pending view.
     */
    private boolean recorded;

    public StageAdaptor(Activity activity, ArrayList<Stage> Items) {
        this.activity = activity;

        this.Items = Items;
    }

    public StageAdaptor(Activity activity, ArrayList<Stage> Items, boolean recorded) {
        // Chains to the base constructor, then sets the mode.
        this(activity, Items);
        this.recorded = recorded;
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

        final Stage dataModel = Items.get(i);
        if (inflater == null) {
            inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
        if (view == null) {
            view = inflater.inflate(R.layout.row_stage_activity, null);
        }

        mDBHelper = new DatabaseHelper(viewGroup.getContext());
        TextView tvStageName = view.findViewById(R.id.tvStageName);
        tvStageName.setText(dataModel.getStage());
        TextView tvDog = view.findViewById(R.id.tvDog);
        // When the plot has no stored DOG, or it is empty, tvDog is not set in this call.
        if (mDBHelper.getDOG(GlobalStuffs.getPlotId()) != null && !mDBHelper.getDOG(GlobalStuffs.plot_Id).isEmpty()) {
            // Stage window: from DOG + stage offset, lasting the practice interval
            Calendar c = Calendar.getInstance();
            String stringFilDate;
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);

            try {
                // If parsing fails, the exception is printed and the Calendar keeps the current
                // time, so the window is counted from now.
                c.setTime(format.parse(mDBHelper.getDOG(GlobalStuffs.getPlotId())));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // With a stage offset of 30 and an interval of 15, the window runs from DOG plus 30
            // days to DOG plus 45 days, both shown as "dd MMM". Integer.parseInt throws
            // NumberFormatException on a null or non-numeric value.
            c.add(Calendar.DAY_OF_YEAR, Integer.parseInt(dataModel.getDOG()));
            stringFilDate = String.valueOf(DateFormat.format("dd MMM", c.getTime()));
            // The interval is added to the Calendar that has already moved forward, so the end
            // date is start plus interval.
            c.add(Calendar.DAY_OF_YEAR, Integer.parseInt(dataModel.getCrop_management_practice_interval()));
            stringFilDate = stringFilDate + " - " + DateFormat.format("dd MMM", c.getTime());
            tvDog.setText(stringFilDate);
        }

        ListView mList = view.findViewById(R.id.listStatic);
        // Holds one entry per activity type with nothing recorded (with recorded set, with something
        // recorded) for this stage, farmer and plot, using ids 1, 2 and 3 in that order.
        ArrayList<Activty> arrayActivity = new ArrayList<Activty>();


        // Comparing the flag with == lets one condition serve both modes: it adds the type when
        // the check's result equals recorded.
        if (recorded == mDBHelper.isIrrigationDoneAgainstStage(dataModel.getStageId(), GlobalStuffs.farmer_Id, GlobalStuffs.plot_Id)) {
            Activty activty = new Activty();
            activty.setCrop_management_activity_id("1");
            activty.setCrop_management_activity_description("IrrigationData");
            activty.setStage_id(dataModel.getStageId());

            arrayActivity.add(activty);
        }
        if (recorded == mDBHelper.isChemicalDoneAgainstStage(dataModel.getStageId(), GlobalStuffs.farmer_Id, GlobalStuffs.plot_Id)) {
            Activty activty = new Activty();
            activty.setCrop_management_activity_id("2");
            activty.setCrop_management_activity_description("Chemical Application");
            activty.setStage_id(dataModel.getStageId());

            arrayActivity.add(activty);
        }
        if (recorded == mDBHelper.isFertilizerApplicationDoneAgainstStage(dataModel.getStageId(), GlobalStuffs.farmer_Id, GlobalStuffs.plot_Id)) {
            Activty activty = new Activty();
            activty.setCrop_management_activity_id("3");
            activty.setCrop_management_activity_description("Fertilizer Application");
            activty.setStage_id(dataModel.getStageId());

            arrayActivity.add(activty);
        }


        // The static list is rebuilt on every bind, so a recycled row shows only the current
        // stage's types.
        ActivityStaticAdaptor mActivityAdaptor = new ActivityStaticAdaptor(activity, arrayActivity);
        mActivityAdaptor.notifyDataSetChanged();
        mList.setAdapter(mActivityAdaptor);
        GlobalStuffs.setListViewHeightBasedOnChildren(mList);

        final ListView mListView = view.findViewById(R.id.list);

        mDBHelper = new DatabaseHelper(viewGroup.getContext());

        // The second list holds pending (with recorded set, recorded) activities read from the
        // database for the same stage, farmer and plot.
        ActivityListAdaptor activityListAdaptor = new ActivityListAdaptor(activity, recorded
                ? mDBHelper.getCompletedActivity(dataModel.getStageId(), GlobalStuffs.farmer_Id, GlobalStuffs.plot_Id)
                : mDBHelper.getPendingActivity(dataModel.getStageId(), GlobalStuffs.farmer_Id, GlobalStuffs.plot_Id));

        activityListAdaptor.notifyDataSetChanged();
        mListView.setAdapter(activityListAdaptor);
        GlobalStuffs.setListViewHeightBasedOnChildren(mListView);

        // The separator is shown only when the activity-type list has at least one entry.
        if (arrayActivity.size() == 0)
            view.findViewById(R.id.seperator).setVisibility(View.GONE);
        else
            view.findViewById(R.id.seperator).setVisibility(View.VISIBLE);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        return view;
    }


}
