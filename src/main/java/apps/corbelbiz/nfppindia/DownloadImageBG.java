/*
 * Downloads named images in the background, one by one, from GlobalStuffs.getImageURL. Names whose
 * file already exists are skipped. Each file is streamed into a ".part" file and renamed once
 * complete, and each processed index is published as progress, which is logged on the UI thread.
 */
package apps.corbelbiz.nfppindia;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

public class DownloadImageBG extends AsyncTask<ArrayList<String>, String, String> {

    private Context context;
    /**
     * Becomes true only after the last index has been processed. An early return on a bad name
     * leaves it false.
     */
    Boolean completed = false;


    public DownloadImageBG(Context context) {
        this.context = context;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    /**
     * Checks for the file in GlobalStuffs.getNewImageDirectory, while downloads are written to
     * GlobalStuffs.imagepath.
     */
    private boolean checkFilestatus(String str) {
        File directory = GlobalStuffs.getNewImageDirectory(context);
        File newimage = new File(directory, str);
        if (newimage.exists()) {
            return true;
        }
        Log.e("file Not found", " >>");
        return false;
    }

    @Override
    protected String doInBackground(ArrayList<String>... data) {

        Boolean isfileExists;
        // Only the first list of the varargs is read.
        for (int i = 0; i < data[0].size(); i++) {
            // The first null, empty or literal "null" name ends the whole task, so later names in
            // the list are never downloaded.
            if (data[0].get(i) == null) {
                return null;
            }
            if (data[0].get(i).contentEquals("") || data[0].get(i).contentEquals("null")) {
                return null;
            }

            isfileExists = checkFilestatus(data[0].get(i));

            if (!isfileExists) {
                int count;
                File dir = new File(GlobalStuffs.imagepath);
                try {
                    // Spaces are the only characters encoded: "leaf spot.jpg" becomes
                    // "leaf%20spot.jpg" appended to the base URL.
                    URL url = new URL((GlobalStuffs.getImageURL + data[0].get(i)).replace(" ", "%20"));

                    if (!dir.exists()) {
                        dir.mkdirs();
                    }
                    // Writing to "name.part" keeps an incomplete download from passing
                    // checkFilestatus. Only a completed stream reaches the rename, and an
                    // IOException leaves the .part file behind.
                    File tempfile = new File(dir, data[0].get(i) + ".part");
                    File newfile = new File(dir, data[0].get(i));
                    Log.d("file", data[0].get(i) + " ");
                    URLConnection conection = url.openConnection();

                    // Try-with-resources closes both streams before the rename, even when copying
                    // fails.
                    try (DataOutputStream output = new DataOutputStream(new FileOutputStream(tempfile));             // Output stream to write file
                         InputStream input = new BufferedInputStream(conection.getInputStream(), 8192)) {  // input stream to read file - with 8k buffer
                        conection.getContentLength();

                        byte[] buffer = new byte[1024];

                        // writing file to storage
                        while ((count = input.read(buffer)) != -1) {
                            output.write(buffer, 0, count);
                        }
                        output.flush();
                    }
                    tempfile.renameTo(newfile);

                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            // The index is published whether the image was downloaded, skipped, or failed.
            publishProgress(String.valueOf(i));
            if (i == data[0].size() - 1)
                completed = true;
        }
        return null;
    }

    @Override
    protected void onPostExecute(String result) {

        super.onPostExecute(result);
    }

    @Override
    protected void onProgressUpdate(String... progress) {
        super.onProgressUpdate(progress);
        Log.d("onProgressUpdate ", " " + Integer.valueOf(progress[0]));
    }
}
