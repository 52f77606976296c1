/*
 * Shows the details of one fertiliser application, chosen by GlobalStuffs.FertiliserApplicationId,
 * which must be set before this fragment's view is built. onViewCreated binds the text views,
 * queries fertilizerApplicationHistory with that id, and fills each view from the first row
 * returned.
 */
package apps.corbelbiz.nfppindia.diary.f;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import apps.corbelbiz.nfppindia.DatabaseHelper;
import apps.corbelbiz.nfppindia.GlobalStuffs;
import apps.corbelbiz.nfppindia.R;
import apps.corbelbiz.nfppindia.models.FertiliserApplication;

import java.util.ArrayList;

public class FertilizerApplicationViewFragment extends Fragment {

    SharedPreferences pref;
    DatabaseHelper mDBHelper;
    TextView datetv,tvFertilizer,tvQty,tvUnit,tvbrand;
    ArrayList<FertiliserApplication> arrayList=new ArrayList<>();
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_fertilizer_application_view, container, false);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mDBHelper = new DatabaseHelper(getActivity());
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tvFertilizer=view.findViewById(R.id.tvFertilizer);
        tvQty=view.findViewById(R.id.tvQty);
        tvUnit=view.findViewById(R.id.tvUnit);
        tvbrand=view.findViewById(R.id.tvbrand);
        pref= getActivity().getSharedPreferences(GlobalStuffs.pref_name, Context.MODE_PRIVATE);

        datetv=view.findViewById(R.id.tvDate);
        // The lookup reuses the history query and keys it by the id held in GlobalStuffs.
        arrayList=mDBHelper.fertilizerApplicationHistory(GlobalStuffs.FertiliserApplicationId);
        // With no rows it shows a message and finishes the host activity. The return stops before
        // any get(0) call, which would throw on an empty list.
        if(arrayList.size()==0){
            Toast.makeText(getActivity(), "No Data Found", Toast.LENGTH_SHORT).show();
            getActivity().finish();
            return;
        }
        // Only element 0 is shown; any further rows the query returns are not displayed. The
        // stored date string is turned back into display form by string2dtString.
        datetv.setText(GlobalStuffs.string2dtString(arrayList.get(0).getFertiliser_application_date(),getActivity()));
        // The fertiliser line shows the record's others-name field.
        tvFertilizer.setText(arrayList.get(0).getFertiliser_application_fertiliser_others());
        tvQty.setText(arrayList.get(0).getFertiliser_application_qty());
        tvUnit.setText(arrayList.get(0).getUnit_name());
        tvbrand.setText(arrayList.get(0).getFertilizer_data_brand());


    }

}
