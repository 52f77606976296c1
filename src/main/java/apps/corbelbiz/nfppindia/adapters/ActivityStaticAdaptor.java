package apps.corbelbiz.nfppindia.adapters;

import android.app.Activity;
import android.content.Intent;

import apps.corbelbiz.nfppindia.GlobalStuffs;
import apps.corbelbiz.nfppindia.diary.c.ChemicalApplicationActivity;
import apps.corbelbiz.nfppindia.diary.f.FertilizerApplicationActivity;
import apps.corbelbiz.nfppindia.diary.i.IrrigationActivity;
import apps.corbelbiz.nfppindia.models.Activty;

import java.util.ArrayList;

/**
 * The diary entries of a stage with nothing recorded yet (ids "1" irrigation, "2" chemical,
 * "3" fertiliser, as StageAdaptor builds them). A tap sets the stage and opens that diary.
 */
public class ActivityStaticAdaptor extends ActivityListAdaptor {

    public ActivityStaticAdaptor(Activity activity, ArrayList<Activty> Items) {
        super(activity, Items);
    }

    @Override
    protected void open(Activty dataModel) {
        GlobalStuffs.stage_Id = dataModel.getStage_id();
        Intent intent = null;
        switch (dataModel.getCrop_management_activity_id()) {
            case "1":
                intent = new Intent(activity, IrrigationActivity.class);
                break;
            case "2":
                intent = new Intent(activity, ChemicalApplicationActivity.class);
                break;
            case "3":
                intent = new Intent(activity, FertilizerApplicationActivity.class);
                break;
        }
        if (intent != null) {
            activity.startActivity(intent);
        }
    }
}
