/*
 * onCreate starts a single camera or gallery request and fixes the target file, and
 * onSaveInstanceState keeps that file's path if the activity is recreated. onActivityResult
 * decodes the picture, either from the picked content URI or from the file the camera wrote. It
 * rescales it through ImageUtils.compressImage and overwrites the same file as JPEG at
 * GlobalStuffs.ImageClarity quality. Every branch of onActivityResult ends in finish, and any path
 * without a photo deletes the file first.
 */
package apps.corbelbiz.nfppindia;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Gets a photo from the camera app (extra "ID" 0) or the gallery ("ID" 1), saves it as a JPEG of
 * at most 1280 px a side in the image directory and answers RESULT_OK with its absolute path under
 * "URL"; RESULT_CANCELED when no photo came.
 */
public class TakePhotoActivity extends AppCompatActivity {
    /**
     * These request codes tell onActivityResult which source answered.
     */
    private static final int CAMERA = 1;
    private static final int GALLERY = 2;
    File file;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Recreated while the camera or gallery app was open: the request is already on its way.
        if (savedInstanceState != null) {
            // The path saved at onSaveInstanceState is restored, so the result is written to the
            // same file the camera was told to use.
            file = new File(savedInstanceState.getString("file"));
            return;
        }
        // The millisecond timestamp gives each request its own file name in the image directory.
        file = new File(GlobalStuffs.getNewImageDirectory(this), "IMG_" + System.currentTimeMillis() + ".jpg");
        try {
            // Any other ID, including a missing extra (default 0), takes the camera path.
            if (getIntent().getIntExtra("ID", 0) == 1) {
                startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), GALLERY);
            } else {
                // The camera app writes the full picture into the file through the FileProvider.
                Uri uri = FileProvider.getUriForFile(this, BuildConfig.APPLICATION_ID + ".fileprovider", file);
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                // The grants let the camera app read and write through the provider URI of this
                // app's file.
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivityForResult(intent, CAMERA);
            }
        } catch (ActivityNotFoundException | SecurityException e) {
            e.printStackTrace();
            Toast.makeText(this, "Camera / Gallery Not Available", Toast.LENGTH_SHORT).show();
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("file", file.getAbsolutePath());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            try {
                Bitmap bitmap;
                // A gallery result carries a content URI. Otherwise the picture is read from the
                // file the camera filled, and that decodes to null when nothing was written.
                if (requestCode == GALLERY && data != null && data.getData() != null) {
                    InputStream in = getContentResolver().openInputStream(data.getData());
                    bitmap = BitmapFactory.decodeStream(in);
                    in.close();
                } else {
                    bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                }
                if (bitmap != null) {
                    // Here the options only carry the decoded bitmap's width and height into
                    // compressImage.
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.outWidth = bitmap.getWidth();
                    options.outHeight = bitmap.getHeight();
                    bitmap = ImageUtils.compressImage(bitmap, options);
                    // Gallery photos are written into the app's own file too, so the caller gets a
                    // path in the image directory for both sources.
                    FileOutputStream out = new FileOutputStream(file);
                    bitmap.compress(Bitmap.CompressFormat.JPEG, GlobalStuffs.ImageClarity, out);
                    out.close();
                    setResult(RESULT_OK, new Intent().putExtra("URL", file.getAbsolutePath()));
                    finish();
                    return;
                }
            } catch (IOException | SecurityException e) {
                e.printStackTrace();
            }
            // This is reached when decoding gave null or an exception was caught. A cancelled
            // request skips the toast and goes straight to cleanup.
            Toast.makeText(this, "Photo Not Available", Toast.LENGTH_SHORT).show();
        }
        // Deleting the file stops a failed or cancelled attempt from leaving an empty or partial
        // image behind.
        file.delete();
        setResult(RESULT_CANCELED);
        finish();
    }
}
