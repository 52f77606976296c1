/*
 * Displays a single saved chemical application. The record id is read from the static
 * GlobalStuffs.ChemicalApplicationId, which must be set before this view is created. The database
 * helper is made in onCreate so it exists when onViewCreated queries
 * chemicalApplicationHistoryView. Only the first returned row is shown, and the packet rows are
 * hidden to match what was recorded.
 */
package apps.corbelbiz.nfppindia.diary.c;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import apps.corbelbiz.nfppindia.DatabaseHelper;
import apps.corbelbiz.nfppindia.GlobalStuffs;
import apps.corbelbiz.nfppindia.R;
import apps.corbelbiz.nfppindia.models.ChemicalApplication;

import java.util.ArrayList;

public class ChemicalApplicationViewFragment extends Fragment {

    private DatabaseHelper mDBHelper;
    TextView datetv, tvPesticide, tvDisease, tvbrand, tvQty, tvUnit, tvPPCollected, tvPPDisposed, tvPPDisposedLoc;
    LinearLayout llppdisposed, llppdisposedLoc;
    SharedPreferences pref;
    ArrayList<ChemicalApplication> arrayList = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDBHelper = new DatabaseHelper(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_chemical_appliction_view, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        pref = getActivity().getSharedPreferences(GlobalStuffs.pref_name, getActivity().MODE_PRIVATE);

        tvPesticide = view.findViewById(R.id.tvPesticide);
        tvUnit = view.findViewById(R.id.tvUnit);
        tvDisease = view.findViewById(R.id.tvDisease);
        tvbrand = view.findViewById(R.id.tvbrand);
        tvQty = view.findViewById(R.id.tvQty);
        datetv = view.findViewById(R.id.tvDate);
        tvPPCollected = view.findViewById(R.id.tvPPCollected);
        tvPPDisposed = view.findViewById(R.id.tvPPDisposed);
        tvPPDisposedLoc = view.findViewById(R.id.tvPPDisposedLoc);

        llppdisposed = view.findViewById(R.id.llppdisposed);
        llppdisposedLoc = view.findViewById(R.id.llppdisposedLoc);


        // An empty result skips all binding, leaving the layout's own texts in place.
        arrayList = mDBHelper.chemicalApplicationHistoryView(GlobalStuffs.ChemicalApplicationId);

        if (arrayList.size() > 0) {

            // Pesticide and disease text come from the record's *_others fields, whichever
            // pesticide or disease id it holds.
            tvPesticide.setText(arrayList.get(0).getChemical_application_pesticide_others());
            tvDisease.setText(arrayList.get(0).getChemical_application_pest_disease_others());
            datetv.setText(arrayList.get(0).getChemical_application_date());
            // Quantity and unit are joined with a space, so qty "2" with unit name "L" reads "2
            // L".
            tvQty.setText(arrayList.get(0).getChemical_application_qty() + " " + arrayList.get(0).getUnit_name());
            tvbrand.setText(arrayList.get(0).getChemical_application_chemical_brand_others());

            // A null packets_collected is shown as "No" with both disposal rows hidden. The add
            // form sets no packet fields for records flagged "20". The return skips the Yes/No
            // handling below, which would otherwise call contentEquals on null.
            if (arrayList.get(0).getPackets_collected() == null) {
                tvPPCollected.setText("No");
                llppdisposed.setVisibility(View.GONE);

                llppdisposedLoc.setVisibility(View.GONE);

                return;
            }

            tvPPCollected.setText(arrayList.get(0).getPackets_collected());

            // Mirrors the add form: collected "Yes" shows the disposed answer, and the location is
            // shown only when disposed is also "Yes". Collected "No" hides both rows.
            if (arrayList.get(0).getPackets_collected().contentEquals("Yes")) {
                tvPPDisposed.setText(arrayList.get(0).getPackets_disposed());
                if (arrayList.get(0).getPackets_disposed().contentEquals("Yes"))
                    tvPPDisposedLoc.setText(arrayList.get(0).getDisposed_by());
                else
                    llppdisposedLoc.setVisibility(View.GONE);
            } else {
                llppdisposed.setVisibility(View.GONE);

                llppdisposedLoc.setVisibility(View.GONE);

            }
        }
    }

}
