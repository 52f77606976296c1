/*
 * Lists training categories by name in a RecyclerView. Tapping a row stores that category's id and
 * name in static GlobalStuffs fields and then starts TrainingActivity. The selection reaches the
 * new screen only through those fields, because the Intent carries no extras.
 */
package apps.corbelbiz.nfppindia.adapters;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import apps.corbelbiz.nfppindia.GlobalStuffs;
import apps.corbelbiz.nfppindia.R;
import apps.corbelbiz.nfppindia.TrainingActivity;
import apps.corbelbiz.nfppindia.models.TrainingCategory;

import java.util.ArrayList;

public class TrainingCategoryAdapter extends RecyclerView.Adapter<TrainingCategoryAdapter.MyViewHolder> {
    Activity activity;
ArrayList<TrainingCategory> list;

    public TrainingCategoryAdapter(Activity activity,ArrayList<TrainingCategory> list) {
        this.activity=activity;
        this.list=list;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_training_category, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        holder.tvtext1.setText(list.get(position).getTraining_category_name());

        // The first row gets 20 on top and the last row gets 20 at the bottom. Inner edges get 10,
        // so two adjacent rows have 20 between them. With a single row, the first branch wins and
        // its bottom padding stays at 10.
        if (position == 0) {
            holder.itemView.setPadding(20, 20, 20, 10);

        } else if (position == list.size() - 1) {
            holder.itemView.setPadding(20, 10, 20, 20);

        } else {
            holder.itemView.setPadding(20, 10, 20, 10);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The statics are set before startActivity so they are in place when the new
                // screen reads them. The position used is the one captured at bind.
                GlobalStuffs.trainingid=list.get(position).getTraining_category_id();
                GlobalStuffs.trainingname=list.get(position).getTraining_category_name();

                Intent i= new Intent(activity,TrainingActivity.class);
                activity.startActivity(i);

            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tvtext1;

        MyViewHolder(View itemView) {
            super(itemView);
            tvtext1 = itemView.findViewById(R.id.tvtext1);

        }
    }

}
