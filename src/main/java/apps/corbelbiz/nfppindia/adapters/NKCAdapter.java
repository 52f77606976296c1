/*
 * Binds a list of material-issue records to cards. Each card shows the issue number, a formatted
 * date, the material, its active ingredient, volume with unit, quantity and three prices in
 * rupees. The adapter reads only its own list and keeps no shared state; rows do nothing when
 * tapped.
 */
package apps.corbelbiz.nfppindia.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import apps.corbelbiz.nfppindia.GlobalStuffs;
import apps.corbelbiz.nfppindia.R;
import apps.corbelbiz.nfppindia.models.NKCModel;

import java.util.ArrayList;

public class NKCAdapter extends RecyclerView.Adapter<NKCAdapter.MyViewHolder> {
    Activity activity;
    ArrayList<NKCModel> list;

    public NKCAdapter(Activity activity, ArrayList<NKCModel> list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        View contactView = inflater.inflate(R.layout.row_nkc, parent, false);

        return new MyViewHolder(contactView);
    }

    @Override
    public void onBindViewHolder(@NonNull NKCAdapter.MyViewHolder holder, int position) {
        holder.tvinvoice.setText(list.get(position).getMaterial_issue_no());
        // The stored date string is reformatted by GlobalStuffs.string2dtString, with the activity
        // passed as its context.
        holder.tvdate.setText(GlobalStuffs.string2dtString(list.get(position).getMaterial_issue_date(),activity));
        holder.tvmaterial.setText(list.get(position).getMaterial_issue_material());
        holder.tvbrand.setText(list.get(position).getMaterial_issue_active_ingredient());
        // Volume and unit are joined by one space, e.g. 500 and "ml" show as "500 ml".
        holder.tvvolume.setText(list.get(position).getMaterial_issue_volume()+" "+list.get(position).getMaterial_issue_volume_unit());
        holder.tvqty.setText(list.get(position).getMaterial_issue_qty());
        // The MRP, dealer price and selling rate each get a rupee sign and a space, e.g. 250 shows
        // as "₹ 250".
        holder.tvprice_mrp.setText("₹ "+list.get(position).getMaterial_issue_mrp());
        holder.tvprice_dealer.setText("₹ "+list.get(position).getMaterial_issue_dealer_price());
        holder.tvprice_sell.setText("₹ "+list.get(position).getMaterial_issue_rate());
        // Side padding is always 20 pixels. The first card gets 20 on top, the last 20 at the
        // bottom, the rest 10 on both. A one-item list takes the first branch, so it gets 20 on
        // top and 10 at the bottom.
        if (position == 0) {
            holder.itemView.setPadding(20, 20, 20, 10);
        } else if (position == (list.size() - 1)) {
            holder.itemView.setPadding(20, 10, 20, 20);
        } else {
            holder.itemView.setPadding(20, 10, 20, 10);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    /**
     * Holds the nine text views of a card, found once when the card is inflated.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tvinvoice, tvdate, tvmaterial, tvbrand, tvvolume, tvqty, tvprice_mrp, tvprice_dealer, tvprice_sell;

        MyViewHolder(View itemView) {
            super(itemView);
            tvinvoice = itemView.findViewById(R.id.tvinvoice);
            tvdate = itemView.findViewById(R.id.tvdate);
            tvmaterial = itemView.findViewById(R.id.tvmaterial);
            tvbrand = itemView.findViewById(R.id.tvbrand);
            tvvolume = itemView.findViewById(R.id.tvvolume);
            tvqty = itemView.findViewById(R.id.tvqty);
            tvprice_mrp = itemView.findViewById(R.id.tvprice_mrp);
            tvprice_dealer = itemView.findViewById(R.id.tvprice_dealer);
            tvprice_sell = itemView.findViewById(R.id.tvprice_sell);
        }
    }
}
