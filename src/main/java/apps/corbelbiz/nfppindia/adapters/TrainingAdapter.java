/*
 * Lists training items in a RecyclerView, each with a PDF or video icon and a download or watch
 * action that depends on whether a file with the training's name exists in the app directory.
 * Tapping download turns the row into a progress view and starts a DownloadFileFromURL task with
 * the holder and the training. The task streams the file from GlobalStuffs.trainingurl into a
 * ".part" file, renames it once complete, and reports percentages back to the row. Holders are
 * recycled, so each holder records its bound training, and the task touches a holder only while it
 * still matches. Tapping watch opens the local file through the FileProvider as a PDF or a video.
 */
package apps.corbelbiz.nfppindia.adapters;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import apps.corbelbiz.nfppindia.GlobalStuffs;
import apps.corbelbiz.nfppindia.R;
import apps.corbelbiz.nfppindia.RoundProgressBar;
import apps.corbelbiz.nfppindia.models.Training;

import java.io.BufferedInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.ConnectException;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;

public class TrainingAdapter extends RecyclerView.Adapter<TrainingAdapter.MyViewHolder> {
    List<Training> trainings;
    Activity activity;
    String downloading;

    public TrainingAdapter(Activity activity, List<Training> trainings) {
        this.trainings = trainings;
        this.activity = activity;

        // The label is read once and becomes the prefix of every progress text, followed by a
        // space and the percentage.
        downloading = activity.getResources().getString(R.string.downloading);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_training, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        final Training training = trainings.get(position);
        // This must be set on every bind, because running downloads compare it with their own
        // training to decide whether this holder is still theirs.
        holder.training = training;
        holder.name.setText(training.getTraining_title());
        // Only the last row gets a 10px bottom padding.
        if (position == trainings.size() - 1) {
            holder.itemView.setPadding(0, 0, 0, 10);
        }

        // type 10 is a PDF training, anything else is a video
        if (training.getTraining_type() == 10) {
            holder.thumb.setImageResource(R.drawable.ic_pdf);
        } else {
            holder.thumb.setImageResource(R.drawable.ic_video);
        }

        // There are three states: no file name shows no action, an existing file shows only watch,
        // and a missing file shows only download. The progress views are hidden at bind in every
        // case.
        if (training.getTraining_name() == null) {
            holder.tvwatchvideo.setVisibility(View.GONE);
            holder.tvdownload.setVisibility(View.GONE);
            holder.roundProgressBar.setVisibility(View.GONE);
            holder.tvpercent.setVisibility(View.GONE);
        } else if (checkFilestatus(training.getTraining_name())) {
            holder.tvwatchvideo.setVisibility(View.VISIBLE);
            holder.roundProgressBar.setVisibility(View.GONE);
            holder.tvpercent.setVisibility(View.GONE);
            holder.tvdownload.setVisibility(View.GONE);
        } else {
            holder.tvwatchvideo.setVisibility(View.GONE);
            holder.roundProgressBar.setVisibility(View.GONE);
            holder.tvpercent.setVisibility(View.GONE);
            holder.tvdownload.setVisibility(View.VISIBLE);
        }

        // The row switches to 0% progress at once, before the task starts. The task expects the
        // holder and the training as its two params, in that order.
        holder.tvdownload.setOnClickListener(view -> {
            holder.tvpercent.setText(downloading + " 0%");
            holder.tvwatchvideo.setVisibility(View.GONE);
            holder.roundProgressBar.setVisibility(View.VISIBLE);
            holder.tvpercent.setVisibility(View.VISIBLE);
            holder.tvdownload.setVisibility(View.GONE);
            new DownloadFileFromURL().execute(holder, training);
        });

        holder.tvwatchvideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Both branches build the same content URI through the FileProvider authority, and
                // only the MIME type differs. The activity starts only when some app can handle
                // the intent; otherwise the tap does nothing.
                if (training.getTraining_type() == 10) {
                    File storagePath = GlobalStuffs.getAppDirectory(activity);
                    File localFile = new File(storagePath, training.getTraining_name());
                    Intent intent = new Intent(Intent.ACTION_VIEW).setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.setDataAndType(FileProvider
                            .getUriForFile(activity, "apps.corbelbiz.nfppindia.fileprovider", localFile), "application/pdf");
                    if (intent.resolveActivity(activity.getPackageManager()) != null) {
                        activity.startActivity(intent);
                    }
                } else {
                    File storagePath = GlobalStuffs.getAppDirectory(activity);
                    File localFile = new File(storagePath, training.getTraining_name());
                    Intent intent = new Intent(Intent.ACTION_VIEW).setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.setDataAndType(FileProvider
                            .getUriForFile(activity, "apps.corbelbiz.nfppindia.fileprovider", localFile), "video/*");
                    if (intent.resolveActivity(activity.getPackageManager()) != null) {
                        activity.startActivity(intent);
                    }
                }


            }
        });
    }


    /**
     * Existence of the final file name is the only test for "downloaded", used both at bind and
     * after a download ends. A leftover ".part" file never counts.
     */
    private boolean checkFilestatus(String filename) {
        File storagePath = GlobalStuffs.getAppDirectory(activity);
        File file = new File(storagePath, filename);
        Log.e("check file", "status " + file);
        if (file.exists()) {
            return true;
        } else {
            Log.e("file Not found", " " + filename);
            return false;
        }

    }



    @Override
    public int getItemCount() {
        return trainings.size();
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        RoundProgressBar roundProgressBar;
        ImageView thumb;
        TextView name, tvwatchvideo, tvdownload, tvpercent;
        // The training this holder is bound to now; a download updates the holder only while it is.
        Training training;

        MyViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tvname);
            tvwatchvideo = itemView.findViewById(R.id.tvwatchvideo);
            tvdownload = itemView.findViewById(R.id.tvdownload);
            tvpercent = itemView.findViewById(R.id.tvpercent);
            roundProgressBar = itemView.findViewById(R.id.roundProgressBar);
            thumb = itemView.findViewById(R.id.thumb);

        }
    }


    /**
     * Downloads one training file off the UI thread, reporting whole-number percentages as
     * strings. It always returns null; the row shows "watch" afterwards only if the file is there.
     */
    private class DownloadFileFromURL extends AsyncTask<Object, String, String> {
        RoundProgressBar progressBar;
        TextView tvpercent;
        /**
         * Holds the byte count of the most recent read.
         */
        int count;
        MyViewHolder holder;
        Training training;
        File tempfile, outputFile;


        @Override
        protected String doInBackground(Object... params) {
            // The params are unpacked in the order execute passed them. The progress bar and
            // percent view are taken from that holder.
            holder = (MyViewHolder) params[0];
            progressBar = holder.roundProgressBar;
            tvpercent = holder.tvpercent;
            try {
                training = (Training) params[1];
                String filename = training.getTraining_name();
                String url = GlobalStuffs.trainingurl + training.getTraining_name();
                // Spaces become %20 so that names with spaces form a valid URL, for example "crop
                // care.pdf" becomes "crop%20care.pdf".
                url = url.replaceAll(" ", "%20");
                URL input = new URL(url);
                File path = GlobalStuffs.getAppDirectory(activity);
                // download into a ".part" file first and rename it once complete
                tempfile = new File(path, filename + ".part");
                outputFile = new File(path,filename);
                Log.e("file",outputFile+" ");

                URLConnection connection = input.openConnection();
                // Both streams are closed however the copy ends.
                try (DataOutputStream output = new DataOutputStream(new FileOutputStream(tempfile));
                     InputStream is = new BufferedInputStream(connection.getInputStream(), 8192)) {
                    int lenghtOfFile = connection.getContentLength();

                    byte data[] = new byte[1024];

                    // total is a long, so total * 100 cannot overflow for large files. With a
                    // length of 4000 and 1024-byte reads, the updates are 25, 51, 76 and 100.
                    long total = 0;
                    while ((count = is.read(data)) != -1) {
                        total += count;
                        publishProgress("" + (int) ((total * 100) / lenghtOfFile));
                        output.write(data, 0, count);

                    }
                    output.flush();
                    output.close();
                }

                // The rename runs after try-with-resources has closed both streams. Only a
                // successful rename makes the file visible to checkFilestatus.
                if (!tempfile.renameTo(outputFile)) {
                    HandleExceptions();
                }

            } catch(final ConnectException e){

                // doInBackground runs off the main thread, so the toast is posted through a
                // Handler on the main looper.
                Handler handler = new Handler(activity.getMainLooper());

                handler.post(new Runnable() {
                    public void run() {
                        Toast.makeText(activity, "No Internet",
                                Toast.LENGTH_SHORT).show();

                    }
                });

            }
            catch (Exception e) {
                // Any other failure is printed, and the task still returns null, so onPostExecute
                // decides the row's state from whether the file exists.
                e.printStackTrace();

            }
            return null;
        }


        protected void onProgressUpdate(String... progress) {
            // The check is a reference comparison; updates stop as soon as the holder has been
            // rebound to another training.
            if (holder.training != training) {
                return;
            }
            progressBar.setProgress(Integer.valueOf(progress[0]));
            // "%02d" pads single digits, so a progress of 7 shows as the label followed by " 07%".
            holder.tvpercent.setText(downloading + " " + String.format("%02d", Integer.valueOf(progress[0])) + "%");
            Log.e("Progress", " value =" + progress[0]);
            super.onProgressUpdate(progress);
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // A holder bound to another training by now is left alone; this training's row, if
            // shown, is bound again from the file's state.
            if (holder.training != training) {
                notifyItemChanged(trainings.indexOf(training));
                return;
            }
            // A failed or partial download leaves no final file, so the row goes back to showing
            // download.
            boolean done = checkFilestatus(training.getTraining_name());
            holder.tvpercent.setVisibility(View.GONE);
            holder.tvwatchvideo.setVisibility(done ? View.VISIBLE : View.GONE);
            holder.roundProgressBar.setVisibility(View.GONE);
            holder.tvdownload.setVisibility(done ? View.GONE : View.VISIBLE);

            Log.e("Post execute", "done " + s);

        }
    }


    private void HandleExceptions() {

    }


}
