/*
 * Fills a list of feature entries, each with a name, a value and an icon, and routes each tap to a
 * screen by the entry's exact name. The data entries, Sampling and Alerts check the database
 * first, using the static GlobalStuffs.farmer_Id and GlobalStuffs.getPlotId() set when a farmer
 * was chosen. A failed check shows a toast and does not navigate. Geo tag checks the device
 * location mode before opening the map. A name that matches no case does nothing on tap.
 */
package apps.corbelbiz.nfppindia.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import apps.corbelbiz.nfppindia.AddPlotViewActivity;
import apps.corbelbiz.nfppindia.AlertDetailsActivity;
import apps.corbelbiz.nfppindia.CropLossActivity;
import apps.corbelbiz.nfppindia.DOGActivity;
import apps.corbelbiz.nfppindia.DatabaseHelper;
import apps.corbelbiz.nfppindia.GlobalStuffs;
import apps.corbelbiz.nfppindia.MapsActivity;
import apps.corbelbiz.nfppindia.NKCActivity;
import apps.corbelbiz.nfppindia.R;
import apps.corbelbiz.nfppindia.SamplingActivity;
import apps.corbelbiz.nfppindia.ThreshingActivity;
import apps.corbelbiz.nfppindia.VisitReportActivity;
import apps.corbelbiz.nfppindia.diary.h.HarvestActivity;
import apps.corbelbiz.nfppindia.models.Functionalities;

import java.util.List;

public class FunctionalityListAdaptor extends BaseAdapter {

    private Activity activity;
    private LayoutInflater inflater;
    private List<Functionalities> Items;
    GlobalStuffs globalStuffs = new GlobalStuffs();
    AlertDialog alertdialog;
    LocationManager locationManager;

    /**
     * Reassigned on every getView from the parent's context. Click handlers read this field at tap
     * time, so they use the helper built most recently.
     */
    private DatabaseHelper mDBHelper;


    public FunctionalityListAdaptor(Activity act, List<Functionalities> listItems) {
        this.activity = act;
        this.Items = listItems;
    }

    @Override
    public int getCount() {
        return Items.size();
    }

    @Override
    public Object getItem(int location) {
        return Items.get(location);
    }

    @Override
    public long getItemId(int position) {
        // The item id is simply the position, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {
        final Functionalities dataModel = Items.get(position);
        // The inflater is fetched lazily on the first getView and kept for later calls.
        if (inflater == null)
            inflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A recycled row is reused as is; only a new row is inflated, and it has no parent root.
        if (convertView == null)
            convertView = inflater.inflate(R.layout.row_functionality_list, null);


        mDBHelper = new DatabaseHelper(parent.getContext());


        ((TextView) convertView.findViewById(R.id.tvFunctionalityName)).setText(dataModel.getName().toString());
        ((TextView) convertView.findViewById(R.id.tvFunctionalityValue)).setText(dataModel.getFunctionalityValue().toString());
        ((ImageView) convertView.findViewById(R.id.ivIcon)).setImageResource(dataModel.getIcon());


        // A fresh listener is attached on every bind, so a recycled row always acts for its
        // current entry and not for the one it showed before.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A String switch compares with equals, so labels must match exactly, including
                // case and spacing; a null name would throw NullPointerException here.
                switch (dataModel.getName()) {
                    case "Plot Details":
                        activity.startActivity(new Intent(activity, AddPlotViewActivity.class));
                        break;

                    case "Date of Germination":
                        // An empty plot string means the farmer has no plot yet. If a plot exists,
                        // the date screen opens only while getDOG returns empty for the current
                        // plot, so a date can be registered once.
                        if (mDBHelper.getPlotOfFarmer(GlobalStuffs.farmer_Id).contentEquals("")) {
                            Toast.makeText(parent.getContext(), "Pls add a plot", Toast.LENGTH_SHORT).show();
                        } else {
                            if (mDBHelper.getDOG(GlobalStuffs.getPlotId()).contentEquals("")) {
                                Intent intent = new Intent(parent.getContext(), DOGActivity.class);
                                parent.getContext().startActivity(intent);
                            } else {
                                Toast.makeText(parent.getContext(), "Date of germination already registered", Toast.LENGTH_SHORT).show();
                            }
                        }

                        break;


                    // Runs the same two checks and opens the same DOGActivity as the germination
                    // entry; only the toast text differs.
                    case "Date of Reference":

                        if (mDBHelper.getPlotOfFarmer(GlobalStuffs.farmer_Id).contentEquals("")) {
                            Toast.makeText(parent.getContext(), "Pls add a plot", Toast.LENGTH_SHORT).show();
                        } else {
                            if (mDBHelper.getDOG(GlobalStuffs.getPlotId()).contentEquals("")) {
                                Intent intent = new Intent(parent.getContext(), DOGActivity.class);
                                parent.getContext().startActivity(intent);
                            } else {
                                Toast.makeText(parent.getContext(), "Date of Reference already registered", Toast.LENGTH_SHORT).show();
                            }
                        }

                        break;

                    case "Sampling":
                        // Sampling needs at least one packing record for this farmer and plot. A
                        // count of 0 shows the toast instead.
                        int count = mDBHelper.packingDetailsCount(GlobalStuffs.farmer_Id, GlobalStuffs.getPlotId());
                        if (count > 0) {
                            Intent intent = new Intent(parent.getContext(), SamplingActivity.class);
                            parent.getContext().startActivity(intent);
                        } else {
                            Toast.makeText(parent.getContext(), "Packing not completed", Toast.LENGTH_SHORT).show();
                        }

                        break;

                    // Harvest, Packing, NKC, Visit Report and Crop Loss open with no database
                    // check.
                    case "Harvest":
                        Intent intent = new Intent(parent.getContext(), HarvestActivity.class);
                        parent.getContext().startActivity(intent);
                        break;


                    case "Packing":
                        Intent threshinIntent = new Intent(parent.getContext(), ThreshingActivity.class);
                        parent.getContext().startActivity(threshinIntent);
                        break;

                    case "Geo tag":
                        try {
                            // LOCATION_MODE is 0 (LOCATION_MODE_OFF) when location is switched
                            // off; in that case the user is sent to the location settings instead
                            // of the map. If the setting cannot be read, SettingNotFoundException
                            // is caught and a toast asks the user to check GPS.
                            int location_mode = Settings.Secure.getInt(activity.getContentResolver(), Settings.Secure.LOCATION_MODE);
                            Log.e("LOCATION MODE", location_mode + "");
                            if (location_mode == 0) {
                                Toast.makeText(parent.getContext(), "Pls enable GPS", Toast.LENGTH_LONG).show();
                                activity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                            } else {
                                Intent mintent = new Intent(parent.getContext(), MapsActivity.class);
                                parent.getContext().startActivity(mintent);
                            }

                        } catch (Settings.SettingNotFoundException e) {
                            e.printStackTrace();
                            Toast.makeText(activity, "Location Settings Not Found. Please Check/Enable GPS settings and permissions", Toast.LENGTH_SHORT).show();
                        }
                        break;

                    case "NKC":
                        Intent nkcintent = new Intent(parent.getContext(), NKCActivity.class);
                        parent.getContext().startActivity(nkcintent);
                        break;
                    case "Alerts":
                        // Alerts only need the farmer to have a plot; there is no date or packing
                        // check.
                        if (mDBHelper.getPlotOfFarmer(GlobalStuffs.farmer_Id).contentEquals("")) {
                            Toast.makeText(parent.getContext(), "Pls add a plot", Toast.LENGTH_SHORT).show();
                        } else {
                            Intent alertIntent = new Intent(parent.getContext(), AlertDetailsActivity.class);
                            parent.getContext().startActivity(alertIntent);
                        }
                        break;

                    case "Visit Report":
                        Intent myintent = new Intent(activity, VisitReportActivity.class);
                        activity.startActivity(myintent);
                        break;

                    case "Crop Loss":
                        Intent intent1 = new Intent(parent.getContext(), CropLossActivity.class);
                        parent.getContext().startActivity(intent1);
                        break;

                }

            }
        });

        return convertView;
    }


}
