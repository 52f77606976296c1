/*
 * Opens the photo screen on first creation, reads a QR code out of the returned picture with
 * ZXing, and matches its text to a farmer of the signed-in user through DatabaseHelper. On a match
 * it stores the farmer id and that farmer's plot in GlobalStuffs before starting FarmerDetails,
 * which is given no extras. Every path ends by finishing this activity, with a toast when the code
 * cannot be read or matches no farmer.
 */
package apps.corbelbiz.nfppindia.qrcode.barscan;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import apps.corbelbiz.nfppindia.CNTS;
import apps.corbelbiz.nfppindia.DatabaseHelper;
import apps.corbelbiz.nfppindia.FarmerDetails;
import apps.corbelbiz.nfppindia.GlobalStuffs;
import apps.corbelbiz.nfppindia.R;
import apps.corbelbiz.nfppindia.TakePhotoActivity;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;

/**
 * Scans a farmer's QR code: takes a picture through TakePhotoActivity, reads the farmer code from
 * it and opens the hub of the matching farmer of this user.
 */
public class CaptureActivity extends AppCompatActivity {

    /**
     * Opened in onCreate and read when the photo result arrives, for the stored user id.
     */
    SharedPreferences pref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pref = getSharedPreferences(GlobalStuffs.pref_name, MODE_PRIVATE);
        // Only on a fresh start, so an activity recreated while the photo request is in flight
        // does not launch a second one.
        if (savedInstanceState == null) {
            Intent intent = new Intent(this, TakePhotoActivity.class);
            intent.putExtra("ID", 0);
            startActivityForResult(intent, CNTS.REQUEST_CODE_PHOTO);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request, a cancelled photo or a missing result closes the screen without a
        // message.
        if (requestCode != CNTS.REQUEST_CODE_PHOTO || resultCode != RESULT_OK || data == null) {
            finish();
            return;
        }
        // The path is decoded before the picture is deleted, and the file is removed whether or
        // not a code was found.
        String code = decode(data.getStringExtra("URL"));
        new File(data.getStringExtra("URL")).delete();
        if (code == null) {
            Toast.makeText(this, getString(R.string.qr_not_read), Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        DatabaseHelper mDBHelper = new DatabaseHelper(this);
        // The decoded text is trimmed before the lookup; with no stored user id, "0" is passed.
        String farmerId = mDBHelper.checkFarmerQr(code.trim(), pref.getString(GlobalStuffs.prefUsedId, "0"));
        if (farmerId == null) {
            Toast.makeText(this, getString(R.string.qr_no_farmer), Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        GlobalStuffs.farmer_Id = farmerId;
        GlobalStuffs.plot_Id = mDBHelper.getPlotOfFarmer(farmerId);
        Intent intent = new Intent(this, FarmerDetails.class);
        // CLEAR_TOP brings an existing FarmerDetails forward and drops screens above it instead of
        // stacking another one.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    /** The text of the QR code in the picture at path; null when there is none. */
    private String decode(String path) {
        if (path == null) {
            return null;
        }
        Bitmap bitmap;
        try (FileInputStream in = new FileInputStream(path)) {
            bitmap = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        if (bitmap == null) {
            return null;
        }
        // RGBLuminanceSource takes packed ARGB ints, so the whole bitmap is copied into one array
        // of width times height entries, with a row stride equal to the width.
        int width = bitmap.getWidth(), height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        // Only QR codes are tried, and TRY_HARDER trades speed for a more thorough search of the
        // image.
        hints.put(DecodeHintType.POSSIBLE_FORMATS, Collections.singletonList(BarcodeFormat.QR_CODE));
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        try {
            return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                    new RGBLuminanceSource(width, height, pixels))), hints).getText();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
