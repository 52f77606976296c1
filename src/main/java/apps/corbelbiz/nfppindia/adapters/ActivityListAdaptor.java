/*
 * getView binds each Activty's description to a row_activity row and sets a click that calls open.
 * Because open is protected, subclasses can change where a tap leads while reusing the list logic.
 * The stage and activity ids travel through GlobalStuffs fields rather than intent extras.
 */
package apps.corbelbiz.nfppindia.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import apps.corbelbiz.nfppindia.DynamicActivity;
import apps.corbelbiz.nfppindia.GlobalStuffs;
import apps.corbelbiz.nfppindia.R;
import apps.corbelbiz.nfppindia.models.Activty;

import java.util.ArrayList;

/**
 * The pending crop-management activities of a stage (getPendingActivity). A tap sets the stage and
 * the activity and opens the dynamic activity screen.
 */
public class ActivityListAdaptor extends BaseAdapter {
    /**
     * This field is protected so subclasses' open methods can start their own screens from it.
     */
    protected Activity activity;
    private LayoutInflater inflater;
    private ArrayList<Activty> Items;

    public ActivityListAdaptor(Activity activity, ArrayList<Activty> Items) {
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

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        final Activty dataModel = Items.get(i);
        // The inflater is fetched once, on the first row drawn.
        if (inflater == null) {
            inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
        // Recycled rows are reused, but the text and click listener are set on every bind, so a
        // reused row never keeps the previous item's.
        if (view == null) {
            view = inflater.inflate(R.layout.row_activity, null);
        }
        ((TextView) view.findViewById(R.id.tvActivityName)).setText(dataModel.getCrop_management_activity_description());

        view.setOnClickListener(v -> open(dataModel));
        return view;
    }

    protected void open(Activty dataModel) {
        // Both fields are set before startActivity, so they are in place when the next screen
        // starts.
        GlobalStuffs.stage_Id = dataModel.getStage_id();
        GlobalStuffs.ActivityId = dataModel.getCrop_management_activity_id();
        activity.startActivity(new Intent(activity, DynamicActivity.class));
    }
}
