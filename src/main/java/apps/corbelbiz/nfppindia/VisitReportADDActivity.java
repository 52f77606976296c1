/*
 * Either creates a new visit report for the current farmer and plot, or shows an existing one
 * read-only, as chosen by the static GlobalStuffs.viewVisitReport. In create mode, once location
 * services are confirmed on, it opens TakePhotoActivity and keeps the returned photo file. It then
 * opens MapsActivity and reads the chosen point back from GlobalStuffs.LatLng when request code
 * 100 returns. Saving checks location, photo, plot id and farmer id, moves the photo to a
 * generated name in the image directory, and inserts a VisitReport through DatabaseHelper. Much of
 * the state travels through static GlobalStuffs fields, and onResume closes the screen whenever no
 * farmer id is set.
 */
package apps.corbelbiz.nfppindia;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import apps.corbelbiz.nfppindia.models.VisitReport;

import com.google.android.gms.maps.model.LatLng;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.Date;

public class VisitReportADDActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * These codes tell the permission and activity-result callbacks apart. They must not equal
     * each other, CNTS.REQUEST_CODE_PHOTO, or the literal 100 used for the map screen.
     */
    private static final int CAMERA_PERMISSION_CODE = 111;
    private static final int CAMERA_CAPTURE_IMAGE_REQUEST_CODE = 222;
    private static final int STORAGE_WRITE_PERMISSION_CODE = 223;
    SharedPreferences pref;
    /**
     * Stays null until the map screen returns a point, and InserVisitReport refuses to save while
     * it is null.
     */
    LatLng loc = null;
    TextView tvdate;
    TextView tvloc;
    EditText etremarks;
    Button btsave;
    ImageView img;
    /**
     * Holds the current photo. A newer photo from TakePhotoActivity deletes the one held here
     * before replacing it.
     */
    File file;
    /**
     * Captured once in onCreate and used both for display and for the stored date. A report
     * therefore records when the screen opened, not when it was saved.
     */
    Date date;
    boolean firstload = false;
    DatabaseHelper mDatabaseHelper;
    String filename = null;
    private Uri fileUri;
    GlobalStuffs globalStuffs = new GlobalStuffs();
    /**
     * Both ids are copied from the statics when the activity is constructed, so later changes to
     * GlobalStuffs do not reach them. The file name on save, however, reads GlobalStuffs.farmer_Id
     * live.
     */
    String plot_Id = GlobalStuffs.plot_Id;
    String farmer_Id= GlobalStuffs.farmer_Id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_visit_report_add);
        firstload = true;
        pref = getSharedPreferences(GlobalStuffs.pref_name, MODE_PRIVATE);

        TextView headingTv = findViewById(R.id.title);
        headingTv.setText("Visit Report");
        mDatabaseHelper = new DatabaseHelper(this);
        date = Calendar.getInstance().getTime();

        tvdate = findViewById(R.id.tvDate);
        tvdate.setText(GlobalStuffs.date2stringVR(date));

        tvloc = findViewById(R.id.tvloc);
        img = findViewById(R.id.img);
        img.setOnClickListener(this);
        btsave = findViewById(R.id.btsave);
        btsave.setOnClickListener(this);
        etremarks = findViewById(R.id.etremarks);

        // View mode fills the widgets from GlobalStuffs.visitReportModel and never starts the
        // photo or map screens.
        if (GlobalStuffs.viewVisitReport) {
            VisitReport visitReport = GlobalStuffs.visitReportModel;
            // With no model the widgets stay blank. The image and save clicks still check
            // viewVisitReport, so they only ignore the tap or go back.
            if (visitReport == null) {
                return;
            }
            // The photo is looked up as a local file first. If that lookup returns null, Picasso
            // loads it from GlobalStuffs.getImageURL followed by the stored file name.
            if (visitReport.getVisit_report_img() != null && !visitReport.getVisit_report_img().contentEquals("")) {
                Bitmap bitmap = globalStuffs.getImageFromName(visitReport.getVisit_report_img(), this);
                if (bitmap == null) {
                    Picasso.get().load(GlobalStuffs.getImageURL + visitReport.getVisit_report_img()).into(img);
                } else {
                    img.setImageBitmap(visitReport.getBitmap());
                }
            }
            // View mode shows three decimals, so 12.34567 becomes " 12.346". Create mode shows
            // two.
            tvloc.setText(String.format(" %.3f", visitReport.getVisit_report_latitude()) + "," + String.format(" %.3f", visitReport.getVisit_report_longitude()));
            tvdate.setText(GlobalStuffs.string2dtStringVR(visitReport.getVisit_report_date(), this));
            if (visitReport.getVisit_report_note() != null) {
                etremarks.setText(visitReport.getVisit_report_note());
            }
            // Remarks become read-only, and the save button is relabelled because onClick turns it
            // into a back action in this mode.
            etremarks.setEnabled(false);
            btsave.setText("BACK");
            tvloc.setOnClickListener(this);
        } else {
            int locationMode = 2;
            try {
                // A missing setting throws SettingNotFoundException. The catch only shows a toast,
                // so the screen stays open with no photo started.
                locationMode = Settings.Secure.getInt(getContentResolver(), Settings.Secure.LOCATION_MODE);
                Log.e("LOCATION MODE", "" + locationMode);
                // With location off, the settings screen is opened and onCreate returns. Coming
                // back does not restart the camera, since only onCreate calls TakePhoto.
                if (locationMode == Settings.Secure.LOCATION_MODE_OFF) {
                    Toast.makeText(this, "Pls enable GPS", Toast.LENGTH_LONG).show();
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivity(intent);
                    return;
                } else {
                    // Marks in shared GlobalStuffs state that a visit-report photo is being taken,
                    // before the photo screen is launched.
                    GlobalStuffs.visitReport = true;
                    TakePhoto();
                }
            } catch (Settings.SettingNotFoundException e) {
                e.printStackTrace();
                Toast.makeText(this, "Location Settings Not Found. Please Check/Enable GPS settings and permissions", Toast.LENGTH_SHORT).show();
            }

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This also runs right after onCreate, so opening the screen without a farmer id closes it
        // at once.
        if (GlobalStuffs.farmer_Id == null || GlobalStuffs.farmer_Id.contentEquals("")) {
            finish();
        }

    }

    /**
     * Returns false on every path. When the system wants a rationale shown it does nothing;
     * otherwise it asks for the camera permission, and the answer arrives in
     * onRequestPermissionsResult under CAMERA_PERMISSION_CODE.
     */
    private boolean requestCameraPermission() {
        boolean showRationale = ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA);
        if (showRationale) {
            return false;
        } else {
            String[] params = {Manifest.permission.CAMERA};
            ActivityCompat.requestPermissions(this, params, CAMERA_PERMISSION_CODE);
        }
        return false;
    }

    /**
     * No permission check is made here; the photo screen is trusted to handle capture. Its result
     * is matched in onActivityResult by CNTS.REQUEST_CODE_PHOTO.
     */
    private void TakePhoto() {
        Intent camera = new Intent(VisitReportADDActivity.this, TakePhotoActivity.class);
        camera.putExtra("ID", 0);
        startActivityForResult(camera, CNTS.REQUEST_CODE_PHOTO);
    }

    private boolean isWriteStorageAllowed() {
        //Getting the permission status
        int result = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        //If permission is granted returning true
        if (result == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        return false;
    }

    private void requestStorageWritePermission() {
        ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, STORAGE_WRITE_PERMISSION_CODE);
    }

    /**
     * Only the camera request is handled. A grant starts the photo screen. A denial shows a toast
     * and, on API 23 and above while the permission is still missing, offers a dialog whose OK
     * asks again.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == CAMERA_PERMISSION_CODE) {
            // An empty grantResults array, as from a cancelled request, counts as a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                TakePhoto();
            } else {
                Toast.makeText(this, "Oops you just denied the permission", Toast.LENGTH_LONG).show();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                        showMessageOKCancel("You need to allow access permissions",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                            requestCameraPermission();//Requesting the permission
                                        }
                                    }
                                }
                        );
                    }
                }
            }
        }
    }

    /**
     * Cancel has no listener, so it only dismisses the dialog.
     */
    private void showMessageOKCancel(String message, DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(VisitReportADDActivity.this)
                .setMessage(message)
                .setPositiveButton("OK", okListener)
                .setNegativeButton("Cancel", null)
                .create()
                .show();
    }

    private boolean isReadStorageAllowed() {
        //Getting the permission status
        int result = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);

        //If permission is granted returning true
        if (result == PackageManager.PERMISSION_GRANTED)
            return true;

        //If permission is not granted returning false
        return false;
    }

    private boolean isCameraAllowed() {
        //Getting the permission status
        int result = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);

        //If permission is granted returning true
        if (result == PackageManager.PERMISSION_GRANTED)
            return true;
        //If permission is not granted returning false
        return false;
    }

    /**
     * There are three paths. A photo from TakePhotoActivity, a point from MapsActivity under code
     * 100, and a direct camera capture each end by opening the map screen or by handling its
     * answer.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CNTS.REQUEST_CODE_PHOTO && resultCode == RESULT_OK) {
            if (data != null) {
                // TakePhotoActivity returns the saved photo's path in the "URL" extra.
                String path = data.getExtras().getString("URL");
                File newfile = new File(path);
                Log.e("path", ">>>>>> $path");
                // A path with no file behind it keeps the previous photo and does not go on to the
                // map.
                if (!newfile.exists()) {
                    Toast.makeText(this, "File Not Exists", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The earlier photo is deleted before being replaced, so retaking leaves no stray
                // files.
                if (file != null) {
                    if (file.exists()) {
                        file.delete();
                    }
                }
                file = newfile;
                // If the file cannot be decoded, it is still kept as the report's photo but the
                // map screen is not opened. loc then stays null and saving is refused until
                // another photo succeeds.
                Bitmap bitmap = BitmapFactory.decodeFile(path);
                if (bitmap != null) {
                    img.setImageBitmap(bitmap);
                    Intent intent = new Intent(this, MapsActivity.class);
                    startActivityForResult(intent, 100);
                }
            }
            return;
        } else if (requestCode == 100) {
            Log.e("ONACTIVITY RESULT", " LATLNG ");
            // MapsActivity passes its result through the static GlobalStuffs.LatLng rather than
            // the Intent. A null there closes the whole report.
            if (GlobalStuffs.LatLng != null) {
                loc = GlobalStuffs.LatLng;
                // Two decimals are shown, so 12.3456 becomes " 12.35".
                tvloc.setText(String.format(" %.2f", loc.latitude) + "," + String.format(" %.2f", loc.longitude));
            } else {
                finish();
            }
            return;
        } else if (requestCode == CAMERA_CAPTURE_IMAGE_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                Bitmap bitmap = null;
                try {
                    bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), fileUri);
                    String userId = pref.getString(GlobalStuffs.prefUsedId, "0");
                    String Crop_id = pref.getString(GlobalStuffs.pref_crop_id, "0");
                    filename = GlobalStuffs.NameFileVisitReport(userId, Crop_id, GlobalStuffs.farmer_Id);
                    File dir = GlobalStuffs.getNewImageDirectory(VisitReportADDActivity.this);
                    File file = new File(dir, filename);
                    FileOutputStream out = null;

                    try {
                        out = new FileOutputStream(file);
                        // Integer division truncates. If ImageWidthRatio were 4, a 4000x3000
                        // capture would be saved as 1000x750.
                        int scaledHeight = bitmap.getHeight() / GlobalStuffs.ImageWidthRatio;
                        int scaledWidth = bitmap.getWidth() / GlobalStuffs.ImageWidthRatio;
                        bitmap = Bitmap.createScaledBitmap(bitmap, scaledWidth, scaledHeight, false);
                        bitmap.compress(Bitmap.CompressFormat.JPEG, GlobalStuffs.ImageClarity, out);
                        out.flush();
                        out.close();
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        // A failed write clears filename, but the scaled preview is still shown
                        // and the flow continues to the map.
                        filename = null;
                    } catch (IOException e) {
                        e.printStackTrace();
                        filename = null;
                    }

                    img.setImageBitmap(bitmap);
                    Intent intent = new Intent(this, MapsActivity.class);
                    startActivityForResult(intent, 100);
                } catch (IOException e) {
                    e.printStackTrace();
                    filename = null;
                    Intent intent = new Intent(this, MapsActivity.class);
                    startActivityForResult(intent, 100);
                }
            } else if (resultCode == Activity.RESULT_CANCELED) {
                Toast.makeText(getApplicationContext(), "User cancelled image capture", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(this, MapsActivity.class);
                startActivityForResult(intent, 100);

            } else {
                Toast.makeText(getApplicationContext(), "Sorry! Failed to capture image", Toast.LENGTH_SHORT).show();
            }
        }
        // Reached only for results that did not return early above.
        Log.d(" result", " " + requestCode + " " + resultCode + " " + data);

    }

    @Override
    public void onClick(View view) {
        // In view mode a tap on the image is ignored and the save button acts as back. In create
        // mode they retake the photo and save.
        switch (view.getId()) {

            case R.id.img:
                if (GlobalStuffs.viewVisitReport) {
                    return;
                }
                TakePhoto();

                break;

            case R.id.btsave:
                if (GlobalStuffs.viewVisitReport) {
                    this.onBackPressed();
                } else {
                    InserVisitReport();
                }
                break;
        }
        
    }

    /**
     * The checks run in order: location set, nonzero coordinates, photo present, plot id, farmer
     * id. The first failure shows a toast and stops without saving.
     */
    private void InserVisitReport() {
        if (loc == null) {
            Toast.makeText(this, "Please Choose Location, Location Not Available", Toast.LENGTH_SHORT).show();
            return;
        }

        // Either coordinate being exactly 0.0 counts as no fix, so (12.97, 0.0) is rejected.
        if (loc.latitude == 0.0 || loc.longitude == 0.0) {
            Toast.makeText(this, "Please Choose Location, Location Not Available", Toast.LENGTH_SHORT).show();
            return;
        }

        if (file == null) {
            Toast.makeText(this, "Please Choose Image", Toast.LENGTH_SHORT).show();
            return;

        }
        // These checks use the ids captured when the activity was constructed, not the current
        // GlobalStuffs values.
        if (plot_Id.contentEquals("")) {
            Toast.makeText(this, "Invalid Plot ID", Toast.LENGTH_SHORT).show();
            return;
        }
        if (farmer_Id.contentEquals("")) {
            Toast.makeText(this, "Invalid Farmer ID", Toast.LENGTH_SHORT).show();
            return;
        }
        VisitReport visitReport = new VisitReport();
        visitReport.setVisit_report_farmer_id(farmer_Id);
        visitReport.setVisit_report_plot_id(plot_Id);
        visitReport.setVisit_report_latitude(loc.latitude);
        visitReport.setVisit_report_longitude(loc.longitude);
        visitReport.setVisit_report_date(GlobalStuffs.date2VRDBstring(date));
        visitReport.setVisit_report_note(etremarks.getText().toString());
        String userId = pref.getString(GlobalStuffs.prefUsedId, "0");
        String Crop_id = pref.getString(GlobalStuffs.pref_crop_id, "0");
        File dir = GlobalStuffs.getNewImageDirectory(VisitReportADDActivity.this);
        // The target name is built from the user and crop ids in preferences, each defaulting to
        // "0", and the live GlobalStuffs.farmer_Id.
        File renamedFile = new File(dir, GlobalStuffs.NameFileVisitReport(userId, Crop_id, GlobalStuffs.farmer_Id));
        // If the rename fails, the photo keeps its camera name in the same image folder, and that
        // name is stored.
        if (file.renameTo(renamedFile)) {
            file = renamedFile;
        }
        // Only the file name is stored, not the path. View mode finds the image again from that
        // name, locally or under GlobalStuffs.getImageURL.
        visitReport.setVisit_report_img(file.getName());
        visitReport.setVisit_report_crop_id(Crop_id);
        // A failed insert leaves the screen open for another try. file already points at the
        // renamed photo, so a retry renames it again to a newly generated name.
        if (mDatabaseHelper.VisitReportInsert(visitReport)) {
            Toast.makeText(this, "Data Inserted Successfully", Toast.LENGTH_SHORT).show();
            finish();
        } else {
            Toast.makeText(this, "Error Try Again", Toast.LENGTH_SHORT).show();
        }
    }
}
