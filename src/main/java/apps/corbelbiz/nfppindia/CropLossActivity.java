/*
 * Records a crop loss percentage and reason for the current farmer and plot. The screen is filled
 * from the first stored row. Save requires a percentage, then returns through the custom back
 * handling.
 */
package apps.corbelbiz.nfppindia;

import android.app.ActivityManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import apps.corbelbiz.nfppindia.models.CropLoss;

import java.util.ArrayList;
import java.util.List;

public class CropLossActivity extends AppCompatActivity {
    Button ok;
    private DatabaseHelper mDBHelper;
    GlobalStuffs globalStuffs;
    EditText lossPer,lossReason;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop_loss);
        mDBHelper = new DatabaseHelper(this);
        GlobalStuffs globalStuffs = new GlobalStuffs();
        lossPer = findViewById(R.id.etLossPer);
        lossReason = findViewById(R.id.etReason);

        // Reads using the static farmer_Id and plot_Id fields; only the first returned row fills
        // the form.
        ArrayList<CropLoss> cropLosses = mDBHelper.getCropLoss(GlobalStuffs.farmer_Id,GlobalStuffs.plot_Id);
        if(cropLosses.size() > 0){
            lossPer.setText(cropLosses.get(0).getCrop_loss_percentage());
            lossReason.setText(cropLosses.get(0).getCrop_loss_reason());
        }

        ok = findViewById(R.id.btOK);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the percentage is required; an empty reason is saved as an empty string.
                if(lossPer.getText().toString().contentEquals("")){
                    Toast.makeText(CropLossActivity.this, "Please  enter crop loss percentage ", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Saves with getFramerId and getPlotId. On a false result nothing happens: no
                // message and the screen stays open.
                if(mDBHelper.insertCropLoss(GlobalStuffs.getFramerId(),GlobalStuffs.getPlotId(),lossPer.getText().toString(),lossReason.getText().toString())) {
                    Toast.makeText(CropLossActivity.this, "Updated sucessfully", Toast.LENGTH_SHORT).show();
                    CropLossActivity.this.onBackPressed();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        ActivityManager am = (ActivityManager)getSystemService(ACTIVITY_SERVICE);
        List< ActivityManager.RunningTaskInfo > taskInfo = am.getRunningTasks(3);
        Log.d("st", "count" + taskInfo.size());
        if (taskInfo.get(0).numActivities < 3) {
            moveTaskToBack(true);
        } else {
            super.onBackPressed();
        }

    }
}
