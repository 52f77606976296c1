/*
 * Has no layout of its own. It collects the permissions from PERMISSIONS that are not yet granted
 * and asks for them in one dialog. When none are missing, or after any answer, it replaces the
 * whole task with DatabaseVersionActivity.
 */
package apps.corbelbiz.nfppindia;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import java.util.ArrayList;

/**
 * Opened after a login: asks once for the permissions the app uses (camera, location, storage),
 * then goes on to the database upgrade, whatever the user answered.
 */
public class PermissionSingleActivity extends AppCompatActivity {

    private static final int REQUEST_CODE_PERMISSION = 3;
    private static final String[] PERMISSIONS = {Manifest.permission.CAMERA,
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only ungranted permissions are requested, so one granted earlier does not appear again.
        ArrayList<String> missing = new ArrayList<>();
        for (String permission : PERMISSIONS) {
            if (ActivityCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            // With nothing missing, no dialog is shown and the screen moves on at once.
            next();
        } else {
            ActivityCompat.requestPermissions(this, missing.toArray(new String[0]), REQUEST_CODE_PERMISSION);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CODE_PERMISSION) {
            // grantResults is not read, so a refusal moves on just as a grant does.
            next();
        }
    }

    private void next() {
        Intent intent = new Intent(this, DatabaseVersionActivity.class);
        // CLEAR_TASK empties the task before DatabaseVersionActivity starts, so Back cannot return
        // here or to an earlier screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }
}
