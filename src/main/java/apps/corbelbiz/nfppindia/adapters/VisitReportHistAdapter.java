/*
 * Shows saved visit reports in a RecyclerView with a formatted date, coordinates rounded to three
 * decimals, and a photo loaded by its image name and cached on the model. A delete icon appears
 * unless the report's flag is null or "20". A tap on it removes the report through DatabaseHelper
 * and then from the list. Tapping a row stores the report in static GlobalStuffs fields, sets them
 * for viewing rather than adding, and opens VisitReportADDActivity.
 */
package apps.corbelbiz.nfppindia.adapters;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import apps.corbelbiz.nfppindia.DatabaseHelper;
import apps.corbelbiz.nfppindia.GlobalStuffs;
import apps.corbelbiz.nfppindia.R;
import apps.corbelbiz.nfppindia.VisitReportADDActivity;
import apps.corbelbiz.nfppindia.models.VisitReport;

import java.util.ArrayList;
import java.util.Locale;

public class VisitReportHistAdapter extends RecyclerView.Adapter<VisitReportHistAdapter.MyViewHolder> {


    Activity activity;
    ArrayList<VisitReport> list;
    /**
     * An instance is needed because getImageFromName is called on an object, unlike the static
     * helpers used here.
     */
    GlobalStuffs globalStuffs = new GlobalStuffs();
    DatabaseHelper mDBHelper;

    public VisitReportHistAdapter(Activity activity, ArrayList<VisitReport> list) {
        this.activity = activity;
        this.list = list;
        // One helper is created for the adapter's lifetime and shared by every delete click.
        mDBHelper = new DatabaseHelper(activity);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_visit_report_history, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        final VisitReport model = list.get(position);
        holder.tvDate.setText(GlobalStuffs.string2dtStringVR(model.getVisit_report_date(), activity));
        // Locale.ENGLISH keeps a dot as the decimal separator on any device locale, so 12.9716 and
        // 77.5942 show as "12.972,77.594".
        holder.tvloc.setText(String.format(Locale.ENGLISH, "%.3f", model.getVisit_report_latitude()) + "," +
                String.format(Locale.ENGLISH, "%.3f", model.getVisit_report_longitude()));

        // A null or empty image name shows the camera placeholder.
        if (model.getVisit_report_img() == null || model.getVisit_report_img().contentEquals("")
        ) {
            holder.img.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_cam));
        } else {
            try {
                // The bitmap is decoded once per model and cached on it, so scrolling back to a
                // row reuses it. A decode failure is printed, and binding goes on.
                if (model.getBitmap() == null) {
                    model.setBitmap(globalStuffs.getImageFromName(model.getVisit_report_img(), activity));
                }
                holder.img.setImageBitmap(model.getBitmap());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // flag "20" marks a report that can no longer be deleted
        if (model.getFlag() == null || model.getFlag().contentEquals("20")) {
            holder.delete.setVisibility(View.GONE);
        } else {
            holder.delete.setVisibility(View.VISIBLE);
        }

        holder.delete.setOnClickListener(view -> {
            // The report leaves the list only after the database delete succeeds.
            // notifyDataSetChanged then rebinds every row, so the positions captured by the
            // listeners are refreshed.
            if (mDBHelper.VisitReportDelete(model)) {
                Toast.makeText(activity, "Deleted Successfully", Toast.LENGTH_SHORT).show();
                list.remove(position);
                notifyDataSetChanged();
            } else {
                Toast.makeText(activity, "Error Try Again", Toast.LENGTH_SHORT).show();

            }
        });

        // Relative padding follows start and end in right-to-left layouts. Outer edges get 10 and
        // inner edges 5, so adjacent rows have 10 between them.
        if (position == 0) {
            holder.itemView.setPaddingRelative(10, 10, 10, 5);

        } else if (position == list.size() - 1) {
            holder.itemView.setPaddingRelative(10, 5, 10, 10);

        } else {
            holder.itemView.setPaddingRelative(10, 5, 10, 5);

        }

        holder.itemView.setOnClickListener(view -> {
            // The flags and the model object are set before the activity starts, so it opens this
            // report for viewing rather than as a new report.
            GlobalStuffs.viewVisitReport = true;
            GlobalStuffs.visitReport = false;
            GlobalStuffs.visitReportModel = model;
            Intent intent = new Intent(activity, VisitReportADDActivity.class);
            activity.startActivity(intent);

        });


    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tvDate, tvloc;
        ImageView img, delete;

        MyViewHolder(View itemView) {
            super(itemView);
            tvDate = itemView.findViewById(R.id.tvDate);
            tvloc = itemView.findViewById(R.id.tvloc);
            delete = itemView.findViewById(R.id.delete);
            img = itemView.findViewById(R.id.img);


        }
    }

}
