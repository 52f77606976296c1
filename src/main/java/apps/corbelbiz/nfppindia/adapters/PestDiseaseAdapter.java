/*
 * Binds a list of crop pest and disease records to RecyclerView rows that show an optional image,
 * the name and the symptoms text. An image is decoded through GlobalStuffs.getImageFromName on the
 * first bind and kept on the model, so later binds reuse the Bitmap. Tapping a row writes the
 * record's id and name into static GlobalStuffs fields and then starts DiseaseDetailsActivity,
 * which gets the selection only through those fields. Row padding depends on whether the row is
 * first, last or in between.
 */
package apps.corbelbiz.nfppindia.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import apps.corbelbiz.nfppindia.DiseaseDetailsActivity;
import apps.corbelbiz.nfppindia.GlobalStuffs;
import apps.corbelbiz.nfppindia.R;
import apps.corbelbiz.nfppindia.models.CropPestDisease;

import java.util.ArrayList;

public class PestDiseaseAdapter extends RecyclerView.Adapter<PestDiseaseAdapter.PlantDiseaseHolder> {
    ArrayList<CropPestDisease> arrayList;
    Activity activity;
    GlobalStuffs globalStuffs = new GlobalStuffs();

    public PestDiseaseAdapter(Activity activity, ArrayList<CropPestDisease> arrayList) {
        this.arrayList = arrayList;
        this.activity = activity;
    }

    @NonNull
    @Override
    public PlantDiseaseHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.row_pest_disease_list,
                parent, false);
        return new PlantDiseaseHolder(view);
    }

    @SuppressLint("ResourceType")
    @Override
    public void onBindViewHolder(@NonNull PlantDiseaseHolder plantDiseaseHolder, int position) {
        // Marks the holder as not recyclable, so RecyclerView does not return it to its pool for
        // reuse at other positions.
        plantDiseaseHolder.setIsRecyclable(false);
        final CropPestDisease modalClass = arrayList.get(position);
        Log.e("@"+modalClass.getPest_disease_name()," "+modalClass.getImage());
        // A record with a null image name hides the ImageView with GONE, so it takes no space and
        // the text fills the row.
        if(modalClass.getImage()!=null) {
            // Decode the image once and cache it on the model
            if(modalClass.getBitmap()==null)
            modalClass.setBitmap(globalStuffs.getImageFromName(modalClass.getImage(), activity));
            plantDiseaseHolder.mPlantImage.setVisibility(View.VISIBLE);
            plantDiseaseHolder.mPlantImage.setImageBitmap(modalClass.getBitmap());
        }
        else{
            plantDiseaseHolder.mPlantImage.setVisibility(View.GONE);
        }
        plantDiseaseHolder.mDiseaseName.setText(modalClass.getPest_disease_name());
        plantDiseaseHolder.mAboutPlant.setText(modalClass.getCrop_pest_disease_symptoms());
        plantDiseaseHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both statics must be assigned before startActivity, because the Intent below
                // carries no extras.
                GlobalStuffs.Crop_pest_disease_id = modalClass.getCrop_pest_disease_pest_disease_id();
                GlobalStuffs.Crop_pest_disease_Name = modalClass.getPest_disease_name();


                Intent intent = new Intent(activity, DiseaseDetailsActivity.class);
                activity.startActivity(intent);
            }
        });

        // For a one-item list, position 0 matches the first branch, so that row gets top 10 and
        // bottom 5 and never the last-row padding.
        if(position==0){
            plantDiseaseHolder.itemView.setPadding(0,10,0,5);
        }
        else if(position==arrayList.size()-1){
            plantDiseaseHolder.itemView.setPadding(0,5,0,10);
        }
        else{
            plantDiseaseHolder.itemView.setPadding(0,5,0,5);
        }


    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    public class PlantDiseaseHolder extends RecyclerView.ViewHolder {
        ImageView mPlantImage;
        TextView mDiseaseName, mAboutPlant;

        public PlantDiseaseHolder(@NonNull View itemView) {
            super(itemView);
            mPlantImage = itemView.findViewById(R.id.img_plant);
            mDiseaseName = itemView.findViewById(R.id.txt_disease_name);
            mAboutPlant = itemView.findViewById(R.id.txt_about_plant);
        }
    }

}
