/*
 * Lists farmers in a RecyclerView, typed on FarmersListAdapter.MyViewHolder and built on the
 * row_farmers_list_recycler layout. Each bind fills the name, code, father's name, place and
 * picture, and sets three click actions. The phone icon opens the dialer and the text icon opens
 * an SMS composer; both show a toast when the farmer has no number. Tapping the row stores the
 * farmer id and that farmer's plot id in static GlobalStuffs fields, then opens
 * SustainbilityCategoryActivity, which gets the selection only through those statics. The single
 * DatabaseHelper made in the constructor serves every row tap.
 */
package apps.corbelbiz.nfppindia.adapters;

import android.app.Activity;
import android.content.ActivityNotFoundException;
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
import apps.corbelbiz.nfppindia.GlobalStuffs;
import apps.corbelbiz.nfppindia.R;
import apps.corbelbiz.nfppindia.SustainbilityCategoryActivity;
import apps.corbelbiz.nfppindia.models.FarmerListModel;

import java.util.ArrayList;

public class SustainabilityFarmerListAdaptor extends RecyclerView.Adapter<FarmersListAdapter.MyViewHolder> {
    Activity activity;
    ArrayList<FarmerListModel> list;
    GlobalStuffs globalStuffs = new GlobalStuffs();
    DatabaseHelper mDBHelper;

    public SustainabilityFarmerListAdaptor(Activity activity, ArrayList<FarmerListModel> list) {
        this.activity = activity;
        this.list = list;
        // Made once per adapter from the activity and used only to look up a farmer's plot when a
        // row is tapped.
        mDBHelper = new DatabaseHelper(activity);
    }

    @NonNull
    @Override
    public FarmersListAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.row_farmers_list_recycler,
                parent, false);
        return new FarmersListAdapter.MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull FarmersListAdapter.MyViewHolder holder, int position) {

        final FarmerListModel dataModel = list.get(position);
        holder.firstName.setText(dataModel.getFirst_name() + " " + dataModel.getLast_name());
        holder.farmerCode.setText(dataModel.getFarmer_code());
        holder.fatherName.setText(dataModel.getFarmer_father_name());
        // Tahsil and village are joined with a comma and no space, for example "A" and "B" give
        // "A,B".
        holder.tvPlace.setText(dataModel.getFarmer_tashil() + "," + dataModel.getFarmer_village());

        // A null or empty picture name falls back to the noimage drawable; otherwise the picture
        // is decoded again on every bind, with no caching.
        if (dataModel.getPic() != null && !dataModel.getPic().contentEquals("")) {

            holder.ivPf.setImageBitmap(globalStuffs.getImageFromName(dataModel.getPic(), activity));
        } else {
            holder.ivPf.setImageDrawable(activity.getResources().getDrawable(R.drawable.noimage));
        }

        holder.ivPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    String phonenumber;
                    if (dataModel.getPhone_number_value() != null && !dataModel.getPhone_number_value().contentEquals("")) {
                        phonenumber = dataModel.getPhone_number_value();
                        // ACTION_DIAL opens the dialer with the number filled in and does not
                        // place the call.
                        Intent callIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phonenumber));
                        activity.startActivity(callIntent);
                    } else {
                        Toast.makeText(activity, "Number not available", Toast.LENGTH_SHORT).show();
                    }

                } catch (ActivityNotFoundException ex) {
                    ex.printStackTrace();
                }
            }
        });
        holder.ivText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    String phonenumber;
                    // Same number check as the phone icon; with no number, only a toast is shown.
                    if (dataModel.getPhone_number_value() != null && !dataModel.getPhone_number_value().contentEquals("")) {
                        phonenumber = dataModel.getPhone_number_value();
                        Intent share = new Intent(Intent.ACTION_SENDTO);
                        share.addCategory(Intent.CATEGORY_DEFAULT);
                        share.setType("vnd.android-dir/mms-sms");
                        share.setData(Uri.parse("sms:" + phonenumber));
                        activity.startActivity(share);
                    } else {
                        Toast.makeText(activity, "Number not available", Toast.LENGTH_SHORT).show();
                    }

                } catch (ActivityNotFoundException ex) {
                    ex.printStackTrace();
                }


            }
        });


        // Start and end padding are always 10; only top and bottom change. A one-item list takes
        // the first branch.
        if (position == 0) {
            holder.itemView.setPaddingRelative(10, 10, 10, 5);
        } else if (position == list.size() - 1) {
            holder.itemView.setPaddingRelative(10, 5, 10, 10);
        } else {
            holder.itemView.setPaddingRelative(10, 5, 10, 5);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The plot id is cleared, and farmer_Id is set before the plot lookup; the screen
                // started below has no extras to read.
                GlobalStuffs.plot_Id = "";
                GlobalStuffs.farmer_Id = dataModel.getFarmer_id();
                GlobalStuffs.plot_Id = mDBHelper.getPlotOfFarmer(dataModel.getFarmer_id());
                Intent intent = new Intent(activity, SustainbilityCategoryActivity.class);
                activity.startActivity(intent);
            }
        });


    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    /**
     * Finds the row's text and image views by id once, when the holder is created.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView firstName, farmerCode, fatherName, tvPlace;
        ImageView ivPhone, ivText, ivPf;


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
