/*
 * Lists the pest and disease entries in a RecyclerView filled from DatabaseHelper. It also
 * contains gallery and camera pickers: each is gated by PermissionUtils, retried from
 * onRequestPermissionsResult once the user grants access, and delivers its Bitmap to NextAcitvity
 * from onActivityResult.
 */
package apps.corbelbiz.nfppindia;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import apps.corbelbiz.nfppindia.adapters.PestDiseaseAdapter;
import apps.corbelbiz.nfppindia.models.CropPestDisease;

import java.util.ArrayList;

public class DiseaseListActivity extends AppCompatActivity {

    DatabaseHelper mDBHelper;
    SQLiteDatabase mDatabase;
    /**
     * The permission request codes (0, 2) and the image request codes (1, 3) are all distinct, so
     * a single callback can tell them apart.
     */
    private static final int GALLERY_IMAGE_REQUEST = 1;
    private static final int GALLERY_PERMISSIONS_REQUEST = 0;
    public static final int CAMERA_PERMISSIONS_REQUEST = 2;
    public static final int CAMERA_IMAGE_REQUEST = 3;
    RecyclerView mRecyclerView;
    PestDiseaseAdapter adapter;
    ArrayList<CropPestDisease> arrayList = new ArrayList<>();
    SharedPreferences pref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_disease_list);
        pref = getSharedPreferences(GlobalStuffs.pref_name, Context.MODE_PRIVATE);
        mDBHelper = new DatabaseHelper(this);
        ((TextView) findViewById(R.id.title)).setText(getResources().getString(R.string.pest_and_diseases));
        mRecyclerView = findViewById(R.id.recycler_id);
        // View elevation exists only from API 21, hence the version guard. Zero elevation removes
        // the toolbar shadow.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ((Toolbar) findViewById(R.id.toolbar1)).setElevation(0.0f);
        }

        setListview();
    }

    /**
     * Checks the dynamically controlled permissions and requests missing permissions from end user.
     */
    private void startGalleryChooser() {
        // Launches only when requestPermission reports the permission as already held. Otherwise
        // the user's answer arrives in onRequestPermissionsResult, which calls this method again.
        if (PermissionUtils.requestPermission(this, GALLERY_PERMISSIONS_REQUEST, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            Intent intent = new Intent();
            intent.setType("image/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            startActivityForResult(Intent.createChooser(intent, "Select Picture"), GALLERY_IMAGE_REQUEST);
        }
    }

    public void startCamera() {
        // The camera path needs both storage and camera permission before the capture intent is
        // sent.
        if (PermissionUtils.requestPermission(this, CAMERA_PERMISSIONS_REQUEST, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA)) {
            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            startActivityForResult(takePictureIntent, CAMERA_IMAGE_REQUEST);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == GALLERY_PERMISSIONS_REQUEST) {
            // On grant, the starter method is re-entered, so it checks permissions again before
            // launching. A denial does nothing.
            if (PermissionUtils.permissionGranted(requestCode, GALLERY_PERMISSIONS_REQUEST, grantResults)) {
                startGalleryChooser();
            }
        } else if (requestCode == CAMERA_PERMISSIONS_REQUEST) {
            if (PermissionUtils.permissionGranted(requestCode, CAMERA_PERMISSIONS_REQUEST, grantResults)) {
                startCamera();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The gallery result must carry an Intent with a Uri. Decoding the full-size image can
        // throw, and those failures are only logged.
        if (requestCode == GALLERY_IMAGE_REQUEST && resultCode == RESULT_OK && data != null) {
            Uri uri = data.getData();
            Bitmap selectedImage = null;
            try {
                selectedImage = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
                NextAcitvity(selectedImage);
            } catch (Exception e) {
                Log.e("errrrr", "gallery\n");
                e.printStackTrace();
            }

        } else if (requestCode == CAMERA_IMAGE_REQUEST && resultCode == RESULT_OK) {
            // No EXTRA_OUTPUT was supplied to ACTION_IMAGE_CAPTURE, so the "data" extra holds only
            // a small thumbnail bitmap.
            Bitmap cameraImage = (Bitmap) data.getExtras().get("data");
            NextAcitvity(cameraImage);
        }
    }

    private void NextAcitvity(Bitmap selectedImage) {
    }

    private void setListview() {
        // The adapter is rebuilt with a fresh list from the database each time this runs.
        adapter = new PestDiseaseAdapter(DiseaseListActivity.this, mDBHelper.getCropPestDiseaseListData());
        mRecyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }
}
