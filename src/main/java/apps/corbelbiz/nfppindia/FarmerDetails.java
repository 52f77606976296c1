/*
 * Shows one farmer and the data of a chosen plot, all read through DatabaseHelper. onCreate only
 * wires views and listeners, and onResume loads the farmer, then the plot list, then the
 * plot-dependent data. That order matters because setPlots settles GlobalStuffs.plot_Id before
 * setPlotData reads it. Picking another plot in the spinner writes GlobalStuffs.plot_Id and
 * redraws only the plot data. A photo from TakePhotoActivity comes back in onActivityResult, where
 * a scaled copy is saved and recorded as the farmer's picture.
 */
package apps.corbelbiz.nfppindia;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import apps.corbelbiz.nfppindia.adapters.FunctionalityListAdaptor;
import apps.corbelbiz.nfppindia.adapters.StageAdaptor;
import apps.corbelbiz.nfppindia.models.Crop;
import apps.corbelbiz.nfppindia.models.CropLoss;
import apps.corbelbiz.nfppindia.models.FarmerListModel;
import apps.corbelbiz.nfppindia.models.Functionalities;
import apps.corbelbiz.nfppindia.models.Plot;
import apps.corbelbiz.nfppindia.models.Stage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.TimeUnit;

/**
 * Farmer hub for GlobalStuffs.farmer_Id: the farmer, his photo, his plots (the chosen one becomes
 * GlobalStuffs.plot_Id), the feature menu, the crop stages due for the chosen plot and the stages
 * with entries recorded for it. Everything is read again on resume, as the screens it opens change it.
 */
public class FarmerDetails extends AppCompatActivity {

    /**
     * Source of every farmer, plot, stage and area value shown here; created once in onCreate.
     */
    DatabaseHelper mDBHelper;
    /**
     * Session preferences; crop id, yield type and user id are read from it.
     */
    SharedPreferences pref;
    /**
     * Instance needed only for getImageFromName; the other GlobalStuffs members used here are
     * static.
     */
    GlobalStuffs globalStuffs = new GlobalStuffs();
    ImageView ivFarmerPic;
    Spinner spinnerPlot;
    /**
     * Index i of this list is item i of the spinner adapter built in setPlots, so the two must
     * always be replaced together.
     */
    ArrayList<Plot> plots = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_farmer_details);
        TextView title = findViewById(R.id.title);
        title.setTextColor(Color.WHITE);
        title.setText("Farmer Details");
        pref = getSharedPreferences(GlobalStuffs.pref_name, MODE_PRIVATE);
        mDBHelper = new DatabaseHelper(this);

        ivFarmerPic = findViewById(R.id.ivFarmerPic);
        ivFarmerPic.setOnClickListener(v -> PictureAlertWindow());
        findViewById(R.id.btAddPlot).setOnClickListener(v -> startActivity(new Intent(this, AddPlotActivity.class)));

        spinnerPlot = findViewById(R.id.spinnerPlot);
        // This can also fire after setPlots attaches an adapter and sets a selection, not only on
        // user taps.
        spinnerPlot.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Only a different plot is taken over, so restoring the selection reloads nothing.
                String plotId = plots.get(position).getPlot_farmer_plot_id();
                if (!plotId.contentEquals(GlobalStuffs.plot_Id)) {
                    GlobalStuffs.plot_Id = plotId;
                    // setPlotData reads GlobalStuffs.plot_Id, so the assignment must come first.
                    setPlotData();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // With no farmer there is nothing to show, so the screen closes, and the return keeps the
        // reads below from running with an empty id.
        if (GlobalStuffs.farmer_Id == null || GlobalStuffs.farmer_Id.contentEquals("")) {
            finish();
            return;
        }
        setFarmer();
        // Runs before setPlotData because it may replace GlobalStuffs.plot_Id with the first plot
        // when the stored id is not among the listed plots.
        setPlots();
        setPlotData();
    }

    private void setFarmer() {
        // Only the first row is used; with no row the text views keep whatever they showed before.
        ArrayList<FarmerListModel> farmers = mDBHelper.getFarmerDetails(GlobalStuffs.farmer_Id);
        if (farmers.size() > 0) {
            FarmerListModel farmer = farmers.get(0);
            ((TextView) findViewById(R.id.tvFarmerName)).setText(farmer.getFirst_name());
            ((TextView) findViewById(R.id.tvFarmerCode)).setText(farmer.getFarmer_code());
            ((TextView) findViewById(R.id.tvFathersName)).setText(farmer.getFarmer_father_name());
            ((TextView) findViewById(R.id.tvPlace)).setText(farmer.getFarmer_village() + "," + farmer.getFarmer_tashil());
            ((TextView) findViewById(R.id.tvPhone)).setText(farmer.getPhone_number_value() == null ? "" : farmer.getPhone_number_value());
        }
        // Looked up apart from the details row, falling back to the noimage drawable when no
        // bitmap can be made.
        Bitmap bitmap = globalStuffs.getImageFromName(mDBHelper.getFarmerPic(GlobalStuffs.farmer_Id), this);
        if (bitmap != null) {
            ivFarmerPic.setImageBitmap(bitmap);
        } else {
            ivFarmerPic.setImageResource(R.drawable.noimage);
        }
    }

    /** The farmer's plots of this crop and season; the current plot is selected, else the first. */
    private void setPlots() {
        plots = mDBHelper.getPlotsAll();
        ArrayList<String> names = new ArrayList<>();
        // Stays 0 when no plot matches, so plots [A, B] with plot_Id C select A.
        int selected = 0;
        for (int i = 0; i < plots.size(); i++) {
            names.add(plots.get(i).getPlot_name());
            if (plots.get(i).getPlot_farmer_plot_id().contentEquals(GlobalStuffs.plot_Id)) {
                selected = i;
            }
        }
        // With no plots, plot_Id is left as it was and the spinner is empty.
        if (plots.size() > 0) {
            GlobalStuffs.plot_Id = plots.get(selected).getPlot_farmer_plot_id();
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, names);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerPlot.setAdapter(adapter);
        // The selected index always matches plot_Id, so the listener's comparison finds no change
        // and skips a second reload.
        spinnerPlot.setSelection(selected);
    }

    /** Areas, menu and stages of GlobalStuffs.plot_Id. */
    private void setPlotData() {
        // The unit depends on the crop stored in preferences, not on the plot.
        String unit = mDBHelper.getPlotAreaUnit(pref.getString(GlobalStuffs.pref_crop_id, "0"));
        double plotArea;
        double totalArea;
        // Yield type 20 keeps its areas per yield category in plot_area, the others in plot.
        if (pref.getString(GlobalStuffs.pref_yield_type, "10").contentEquals("20")) {
            plotArea = mDBHelper.getAreaYieldArea_PlotArea(GlobalStuffs.plot_Id).getCrop_plot_area();
            // The same query with null in place of a plot id supplies the total.
            totalArea = mDBHelper.getAreaYieldArea_PlotArea(null).getCrop_plot_area();
        } else {
            Crop crop = mDBHelper.getArea(GlobalStuffs.plot_Id);
            // A missing crop row counts as area 0.
            plotArea = crop == null ? 0 : crop.getCrop_plot_area();
            totalArea = mDBHelper.getareaTotal(GlobalStuffs.farmer_Id);
        }
        ((TextView) findViewById(R.id.tvPlotArea)).setText("Plot area: " + plotArea + " " + unit);
        ((TextView) findViewById(R.id.tvTotalArea)).setText("Total area: " + totalArea + " " + unit);

        // Stays empty when no loss is recorded, so the Crop Loss row then shows no value;
        // otherwise only the first record is used, and 25 becomes "25 %".
        String lossValue = "";
        ArrayList<CropLoss> cropLosses = mDBHelper.getCropLoss(GlobalStuffs.farmer_Id, GlobalStuffs.plot_Id);
        if (cropLosses.size() > 0) {
            lossValue = cropLosses.get(0).getCrop_loss_percentage() + " %";
        }
        // The names must be exactly the labels FunctionalityListAdaptor switches on.
        ArrayList<Functionalities> functionalities = new ArrayList<>();
        functionalities.add(new Functionalities("Plot Details", mDBHelper.getPlotName(GlobalStuffs.plot_Id), R.drawable.ic_home_farmers));
        functionalities.add(new Functionalities("Date of Germination", mDBHelper.getDOG(GlobalStuffs.getPlotId()), R.drawable.ic_home_pop));
        functionalities.add(new Functionalities("Geo tag", "", R.drawable.ic_home_maps));
        functionalities.add(new Functionalities("Visit Report", "", R.drawable.ic_cam));
        functionalities.add(new Functionalities("Alerts", "", R.drawable.ic_home_pest));
        functionalities.add(new Functionalities("Harvest", "", R.drawable.ic_home_summary));
        functionalities.add(new Functionalities("Packing", "", R.drawable.ic_home_upload));
        functionalities.add(new Functionalities("Sampling", "", R.drawable.ic_home_scan));
        functionalities.add(new Functionalities("Crop Loss", lossValue, R.drawable.ic_home_weather));
        functionalities.add(new Functionalities("NKC", "", R.drawable.ic_home_training));
        ListView listFunctionality = findViewById(R.id.listFunctionality);
        listFunctionality.setAdapter(new FunctionalityListAdaptor(this, functionalities));
        // Sizes the list to its rows from the adapter, so it must follow setAdapter; the same
        // holds for the two lists below.
        GlobalStuffs.setListViewHeightBasedOnChildren(listFunctionality);

        ListView listStage = findViewById(R.id.listStage);
        listStage.setAdapter(new StageAdaptor(this, getStages()));
        GlobalStuffs.setListViewHeightBasedOnChildren(listStage);

        ListView listRecorded = findViewById(R.id.listRecorded);
        // Same adapter as the due stages, built with the extra true flag for the recorded list.
        listRecorded.setAdapter(new StageAdaptor(this, getRecordedStages(), true));
        GlobalStuffs.setListViewHeightBasedOnChildren(listRecorded);
    }

    /** The stages with a diary entry or an activity recorded for the chosen plot. */
    private ArrayList<Stage> getRecordedStages() {
        ArrayList<Stage> stages = new ArrayList<>();
        // A stage is kept if any of four kinds of record exists for this farmer and plot; the ||
        // stops at the first hit, so later queries run only when the earlier ones find nothing.
        for (Stage stage : mDBHelper.getCompleted()) {
            String id = stage.getStageId();
            if (mDBHelper.isIrrigationDoneAgainstStage(id, GlobalStuffs.farmer_Id, GlobalStuffs.plot_Id)
                    || mDBHelper.isChemicalDoneAgainstStage(id, GlobalStuffs.farmer_Id, GlobalStuffs.plot_Id)
                    || mDBHelper.isFertilizerApplicationDoneAgainstStage(id, GlobalStuffs.farmer_Id, GlobalStuffs.plot_Id)
                    || mDBHelper.getCompletedActivity(id, GlobalStuffs.farmer_Id, GlobalStuffs.plot_Id).size() > 0) {
                stages.add(stage);
            }
        }
        return stages;
    }

    /**
     * Without a germination date only the practices before it (negative days); with one, the
     * practices whose day after germination has been reached.
     */
    private ArrayList<Stage> getStages() {
        // No plot chosen yet, as for a farmer without plots, means no due stages.
        if (GlobalStuffs.plot_Id == null || GlobalStuffs.plot_Id.contentEquals("")) {
            return new ArrayList<>();
        }
        Date dog = GlobalStuffs.string2date(mDBHelper.getDOG(GlobalStuffs.getPlotId()));
        // A null from string2date is handled as no germination date at all.
        if (dog == null) {
            return mDBHelper.getPendingWithOutDOG();
        }
        // Whole days elapsed, rounded toward zero: germination 10 days and 5 hours ago gives 10,
        // and a date later than now gives zero or a negative count.
        long days = TimeUnit.MILLISECONDS.toDays(System.currentTimeMillis() - dog.getTime());
        return mDBHelper.getPending(String.valueOf(days));
    }

    private void PictureAlertWindow() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Both buttons lead to TakePhoto and differ only in the ID extra; cancelling does nothing.
        builder.setMessage("Choose ?")
                .setCancelable(true)
                .setPositiveButton("Take photo", (dialog, id) -> TakePhoto(0))
                .setNegativeButton("Choose photo", (dialog, which) -> TakePhoto(1));
        builder.create().show();
    }

    /** ID 0 takes a photo with the camera, 1 picks one from the gallery. */
    private void TakePhoto(int id) {
        Intent intent = new Intent(this, TakePhotoActivity.class);
        intent.putExtra("ID", id);
        // The request code ties the result to the check at the start of onActivityResult.
        startActivityForResult(intent, CNTS.REQUEST_CODE_PHOTO);
    }

    /**
     * The returned file is written, scaled down, under a new name into the image directory, and
     * the name is saved as the farmer's picture; onResume then shows it.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other requests, cancellations and results without data are ignored.
        if (requestCode != CNTS.REQUEST_CODE_PHOTO || resultCode != RESULT_OK || data == null) {
            return;
        }
        // TakePhotoActivity hands back the file path in the URL extra.
        File taken = new File(data.getStringExtra("URL"));
        // decodeFile returns null for a file it cannot decode, so a missing file and an unreadable
        // image both end at the toast below.
        Bitmap bm = taken.exists() ? BitmapFactory.decodeFile(taken.getAbsolutePath()) : null;
        if (bm == null) {
            Toast.makeText(this, "File Not Exists", Toast.LENGTH_SHORT).show();
            return;
        }
        // User id, farmer id and the current time in milliseconds form the name, so two photos of
        // one farmer differ by their timestamp.
        String name = "FARMER_" + pref.getString(GlobalStuffs.prefUsedId, "0") + "_" + GlobalStuffs.farmer_Id
                + "_" + System.currentTimeMillis() + ".jpg";
        File file = new File(GlobalStuffs.getNewImageDirectory(this), name);
        try (FileOutputStream fOut = new FileOutputStream(file)) {
            // Each side is divided by ImageWidthRatio with integer division and kept at least 1
            // pixel; with a ratio of 4, a 4000x3000 photo becomes 1000x750 and a 3x3 one becomes
            // 1x1.
            Bitmap scaled = Bitmap.createScaledBitmap(bm, Math.max(1, bm.getWidth() / GlobalStuffs.ImageWidthRatio),
                    Math.max(1, bm.getHeight() / GlobalStuffs.ImageWidthRatio), false);
            // ImageClarity is passed as the JPEG quality, which the library takes in the range 0
            // to 100.
            scaled.compress(Bitmap.CompressFormat.JPEG, GlobalStuffs.ImageClarity, fOut);
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(this, getResources().getString(R.string.error_try_again), Toast.LENGTH_SHORT).show();
            // On a write failure the source file is kept and the stored picture is left unchanged.
            return;
        }
        // The source file is removed only after the scaled copy has been written.
        taken.delete();
        // Only the file name is stored; setFarmer turns it back into a bitmap through
        // getImageFromName.
        if (mDBHelper.addFarmerPic(GlobalStuffs.farmer_Id, name)) {
            Toast.makeText(this, "Photo updated", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, getResources().getString(R.string.error_try_again), Toast.LENGTH_SHORT).show();
        }
    }
}
