/*
 * Binds a list of farmer records to rows that show the farmer's name, code, father's name, place
 * and photo. Two icons on each row open the dialer or the messaging app with the farmer's number,
 * or show a toast when there is no number. Tapping a row writes the farmer id and that farmer's
 * plot id into static GlobalStuffs fields, then opens FarmerDetails. Screens opened later read
 * those shared fields, so they act on whichever farmer was tapped last.
 */
package apps.corbelbiz.nfppindia.adapters;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import apps.corbelbiz.nfppindia.DatabaseHelper;
import apps.corbelbiz.nfppindia.FarmerDetails;
import apps.corbelbiz.nfppindia.GlobalStuffs;
import apps.corbelbiz.nfppindia.R;
import apps.corbelbiz.nfppindia.models.FarmerListModel;

import java.util.ArrayList;

public class FarmersListAdapter extends RecyclerView.Adapter<FarmersListAdapter.MyViewHolder> {

    Activity activity;
    ArrayList<FarmerListModel> list;
    /**
     * Used only to turn a stored picture name into a bitmap for the photo view.
     */
    GlobalStuffs globalStuffs = new GlobalStuffs();
    DatabaseHelper mDBHelper;

    public FarmersListAdapter(Activity act, ArrayList<FarmerListModel> mList) {
        this.activity = act;
        this.list = mList;
        // A single helper built on the activity serves the row-tap lookups for every row.
        mDBHelper = new DatabaseHelper(activity);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);

        View contactView = inflater.inflate(R.layout.row_farmers_list_recycler, parent, false);
        return new MyViewHolder(contactView);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        FarmerListModel dataModel = list.get(position);
        holder.firstName.setText(dataModel.getFirst_name() + " " + dataModel.getLast_name());
        holder.farmerCode.setText(dataModel.getFarmer_code());
        holder.fatherName.setText(dataModel.getFarmer_father_name());
        // Tashil and village are joined by a bare comma, e.g. "Tashil,Village" with no space.
        holder.tvPlace.setText(dataModel.getFarmer_tashil() + "," + dataModel.getFarmer_village());

        // A photo loads only for a non-null, non-empty name; otherwise the noimage drawable is
        // set, so a recycled holder never keeps the previous farmer's photo.
        if (dataModel.getPic() != null && !dataModel.getPic().contentEquals("")) {
            holder.ivPf.setImageBitmap(globalStuffs.getImageFromName(dataModel.getPic(), activity));
        } else
        {
            holder.ivPf.setImageDrawable(activity.getResources().getDrawable(R.drawable.noimage));
        }

        // ACTION_DIAL only fills in the number in the dialer, so no call permission is needed. If
        // no app handles it, the exception is logged and nothing else happens.
        holder.ivPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (dataModel.getPhone_number_value() != null && !dataModel.getPhone_number_value().contentEquals("")) {
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + dataModel.getPhone_number_value()));
                        activity.startActivity(intent);
                    } else {
                        Toast.makeText(activity, "Number not available", Toast.LENGTH_SHORT).show();
                    }
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }
        });

        // Opens a new message to the farmer's number through an sms: URI; the empty-number check
        // and the exception handling match the dial icon.
        holder.ivText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (dataModel.getPhone_number_value() != null && !dataModel.getPhone_number_value().contentEquals("")) {
                        Intent sendIntent = new Intent(Intent.ACTION_SENDTO);
                        sendIntent.addCategory(Intent.CATEGORY_DEFAULT);
                        sendIntent.setType("vnd.android-dir/mms-sms");
                        sendIntent.setData(Uri.parse("sms:" + dataModel.getPhone_number_value()));
                        activity.startActivity(sendIntent);
                    } else {
                        Toast.makeText(activity, "Number not available", Toast.LENGTH_SHORT).show();
                    }
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }
        });

        // Padding is in pixels: the first row gets 8 on top, the last row 8 at the bottom, the
        // others 4 on both. A one-item list takes the first branch, giving 8 on top and 4 at the
        // bottom.
        if (position == 0) {
            holder.itemView.setPaddingRelative(0, 8, 0, 4);
        } else if (position == (list.size() - 1)) {
            holder.itemView.setPaddingRelative(0, 4, 0, 8);
        } else {
            holder.itemView.setPaddingRelative(0, 4, 0, 4);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The plot id is cleared before the farmer id is set and the plot is looked up
                // again, so the two static fields always describe the same farmer when
                // FarmerDetails starts.
                GlobalStuffs.plot_Id = "";
                GlobalStuffs.farmer_Id = dataModel.getFarmer_id();
                GlobalStuffs.plot_Id = mDBHelper.getPlotOfFarmer(dataModel.getFarmer_id());
                Intent intent = new Intent(activity, FarmerDetails.class);
                activity.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Caches the row's views once per inflated row, so binding does no view lookups.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView firstName, farmerCode, fatherName, tvPlace;
        ImageView ivText, ivPhone, ivPf;

        MyViewHolder(View itemView) {
            super(itemView);
            firstName = itemView.findViewById(R.id.tvFirstName);
            farmerCode = itemView.findViewById(R.id.tvFarmerCode);
            fatherName = itemView.findViewById(R.id.tvFathersName);
            tvPlace = itemView.findViewById(R.id.tvPlace);
            ivPhone = itemView.findViewById(R.id.ivPhone);
            ivText = itemView.findViewById(R.id.ivText);
            ivPf = itemView.findViewById(R.id.ivPf);
        }
    }
}
