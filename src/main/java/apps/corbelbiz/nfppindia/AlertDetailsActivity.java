/*
 * Records a pest or disease alert for GlobalStuffs.plot_Id and lists that plot's earlier alerts.
 * onCreate wires the two spinners, a photo tap that opens TakePhotoActivity, and the OK button.
 * onActivityResult keeps the returned picture in the file field. save validates the form, renames
 * that picture, stores the alert through insertAlert, then resets the form and calls showHistory.
 * The visibility of the Others text field, set by the disease spinner's listener, is the state
 * save reads to choose between a typed name and a looked-up id.
 */
package apps.corbelbiz.nfppindia;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import apps.corbelbiz.nfppindia.models.Alert;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;

/**
 * Pest or disease alert for the current plot: the pest or disease (with its symptoms and
 * management) or a typed "Others" name, area affected, observation, escalation and an optional
 * photo; below, the plot's alerts with the replies received for them.
 */
public class AlertDetailsActivity extends AppCompatActivity {
    DatabaseHelper mDBHelper;
    Spinner spinnerDisease, spinnerEscalate;
    EditText etOthers, etArea, etObservation;
    TextView tvSymptoms, tvManagement;
    ImageView img;
    ListView list;
    /**
     * Spinner positions index this list, so onItemSelected and save both turn a position back into
     * a name through it.
     */
    ArrayList<String> pestDiseases;
    // The picture TakePhotoActivity returned, moved into the image directory on save.
    File file;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alert_details);
        setTitle(R.string.diary_alerts);
        mDBHelper = new DatabaseHelper(this);
        spinnerDisease = findViewById(R.id.spinnerDisease);
        spinnerEscalate = findViewById(R.id.spinnerEscalate);
        etOthers = findViewById(R.id.etOthers);
        etArea = findViewById(R.id.etArea);
        etObservation = findViewById(R.id.etObservation);
        tvSymptoms = findViewById(R.id.tvSymptoms);
        tvManagement = findViewById(R.id.tvManagement);
        img = findViewById(R.id.img);
        list = findViewById(R.id.list);

        // The names of the pests and diseases, with GlobalStuffs.other last.
        pestDiseases = mDBHelper.fetchPestDiesseCombo();
        spinnerDisease.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, pestDiseases));
        spinnerDisease.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String name = pestDiseases.get(position);
                // contentEquals needs an exact text match, so only the entry equal to
                // GlobalStuffs.other switches the form to a typed name with empty symptom and
                // management text.
                boolean other = name.contentEquals(GlobalStuffs.other);
                etOthers.setVisibility(other ? View.VISIBLE : View.GONE);
                tvSymptoms.setText(other ? "" : mDBHelper.getPestSymptom(name));
                tvManagement.setText(other ? "" : mDBHelper.getPestManage(name));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // "10" = escalate, "20" = not
        spinnerEscalate.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, new String[]{"No", "Yes"}));
        img.setOnClickListener(v -> {
            Intent intent = new Intent(this, TakePhotoActivity.class);
            intent.putExtra("ID", 0);
            // The result comes back through onActivityResult under the same request code.
            startActivityForResult(intent, CNTS.REQUEST_CODE_PHOTO);
        });
        findViewById(R.id.btOK).setOnClickListener(v -> save());
        // Fills the history list as soon as the screen opens, before any alert is saved here.
        showHistory();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled capture, another request code or missing data leaves the current picture and
        // file unchanged.
        if (requestCode == CNTS.REQUEST_CODE_PHOTO && resultCode == RESULT_OK && data != null) {
            File newfile = new File(data.getExtras().getString("URL"));
            if (!newfile.exists()) {
                Toast.makeText(this, "File Not Exists", Toast.LENGTH_SHORT).show();
                return;
            }
            // A retake replaces the earlier picture.
            if (file != null && file.exists())
                file.delete();
            file = newfile;
            // The preview is decoded straight from the file path each time a new picture arrives.
            img.setImageBitmap(BitmapFactory.decodeFile(file.getPath()));
        }
    }

    void save() {
        // Reads the Others state back from the view that the spinner listener last updated.
        boolean other = etOthers.getVisibility() == View.VISIBLE;
        // Only the Others name and the area are required; the observation may be left empty.
        if (other && etOthers.getText().toString().contentEquals("")) {
            Toast.makeText(this, R.string.enter_disease_name, Toast.LENGTH_SHORT).show();
            return;
        }
        if (etArea.getText().toString().contentEquals("")) {
            Toast.makeText(this, R.string.diary_enter_area, Toast.LENGTH_SHORT).show();
            return;
        }
        // The alert names the crop_pest_disease row of the chosen pest; "0" with a typed name for
        // "Others".
        String id = other ? "0" : mDBHelper.getCrop_pest_disease_id(
                mDBHelper.pestnameTId(pestDiseases.get(spinnerDisease.getSelectedItemPosition())));
        // image stays null when no photo was taken, so the alert is saved without one.
        String image = null;
        if (file != null) {
            // The user id falls back to "0" when the preference is missing; for user "7" the file
            // is named "PDA_7_" followed by the current milliseconds and ".jpg".
            String userId = getSharedPreferences(GlobalStuffs.pref_name, MODE_PRIVATE).getString(GlobalStuffs.prefUsedId, "0");
            File renamed = new File(GlobalStuffs.getNewImageDirectory(this), "PDA_" + userId + "_" + System.currentTimeMillis() + ".jpg");
            // If the rename fails, the photo keeps its camera name in the same image folder.
            image = file.renameTo(renamed) ? renamed.getName() : file.getName();
        }
        // Spinner position 1 ("Yes") gives "10" and position 0 gives "20"; the other-name column
        // is null unless Others was chosen. insertAlert reports false only when the insert threw.
        if (mDBHelper.insertAlert(GlobalStuffs.plot_Id, GlobalStuffs.date2DBstring(new Date()), id, etArea.getText().toString(),
                etObservation.getText().toString(), spinnerEscalate.getSelectedItemPosition() == 1 ? "10" : "20", image,
                other ? etOthers.getText().toString() : null, GlobalStuffs.farmer_Id)) {
            Toast.makeText(this, R.string.success, Toast.LENGTH_SHORT).show();
            // Clearing file matters when the rename failed: file would still point at the stored
            // photo, and a later retake would delete it.
            file = null;
            img.setImageResource(R.drawable.ic_cam);
            etArea.setText("");
            etObservation.setText("");
            // The spinner selections are kept, so the next alert starts from the same pest and
            // escalation.
            etOthers.setText("");
            // Rebuilds the list so the new alert appears at once.
            showHistory();
        } else
            Toast.makeText(this, R.string.error_try_again, Toast.LENGTH_SHORT).show();
    }

    void showHistory() {
        // The alerts are read once per call, and a fresh adapter is set each time rather than the
        // old one being refreshed.
        final ArrayList<Alert> items = mDBHelper.alertHistry(GlobalStuffs.plot_Id);
        list.setAdapter(new BaseAdapter() {
            public int getCount() {
                return items.size();
            }

            public Object getItem(int position) {
                return items.get(position);
            }

            public long getItemId(int position) {
                return position;
            }

            public View getView(int position, View convertView, ViewGroup parent) {
                // An alert type of "0" marks an Others alert, shown by its stored name; any other
                // type is looked up through alertName.
                Alert alert = items.get(position);
                if (convertView == null)
                    convertView = getLayoutInflater().inflate(R.layout.row_diary, parent, false);
                ((TextView) convertView.findViewById(R.id.tvName)).setText("0".equals(alert.getAlertType())
                        ? alert.getOthers() : mDBHelper.alertName(alert.getAlertType()));
                ((TextView) convertView.findViewById(R.id.tvDate)).setText(GlobalStuffs.string2dtString(alert.getDate(), AlertDetailsActivity.this));
                // An empty reply shows only the observation, with a null observation shown as
                // empty text.
                String reply = mDBHelper.alertReply(alert.getId(), GlobalStuffs.plot_Id, GlobalStuffs.farmer_Id);
                ((TextView) convertView.findViewById(R.id.tvValue)).setText((alert.getObservation() == null ? "" : alert.getObservation())
                        + (reply.contentEquals("") ? "" : "\n" + getString(R.string.diary_reply, reply)));
                // The row layout is shared with other lists, but alerts cannot be deleted from
                // here.
                convertView.findViewById(R.id.btDelete).setVisibility(View.GONE);
                return convertView;
            }
        });
    }
}
