/*
 * Records one chemical (pesticide) application entered by the user. It fills the pest/disease,
 * pesticide and unit spinners from DatabaseHelper and appends an "others" entry with id "0" to the
 * first two. Spinner listeners show or hide the free-text rows and the packet-disposal rows, and
 * that visibility is the state the OK handler later reads to decide what to validate and which
 * fields to fill. show_cal holds the chosen date, which datepick updates. On OK the form becomes a
 * ChemicalApplication, goes to insertChemicalApplication, and the host activity finishes if the
 * insert succeeds.
 */
package apps.corbelbiz.nfppindia.diary.c;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import apps.corbelbiz.nfppindia.DatabaseHelper;
import apps.corbelbiz.nfppindia.GlobalStuffs;
import apps.corbelbiz.nfppindia.PesticideModelGeneric;
import apps.corbelbiz.nfppindia.R;
import apps.corbelbiz.nfppindia.models.ChemicalApplication;
import apps.corbelbiz.nfppindia.models.PestDisease;
import apps.corbelbiz.nfppindia.models.Units;

import java.util.ArrayList;
import java.util.Calendar;

public class AddChemicalApplicationFragment extends Fragment {
    Spinner spinnerPesticide, spinnerUnit, spinnerDisease, spinnerPPCollected, spinnerPPDisposed, spinnerPPDisposedLoc;
    /**
     * Each list is parallel to its spinner, so spinner position i maps to list.get(i); the
     * adapters are built from these lists in the same order.
     */
    ArrayList<PestDisease> pestDiseases = new ArrayList<>();
    ArrayList<PesticideModelGeneric> pesticides = new ArrayList<>();
    ArrayList<Units> units = new ArrayList<>();
    private DatabaseHelper mDBHelper;
    TextView datetv;
    /**
     * The date shown in datetv and saved with the record. It starts at the current moment, and
     * only datepick changes it.
     */
    Calendar show_cal;
    EditText etOthers, etbrand, etQty, etOthersDisease;
    LinearLayout llApplied, llDiseaseOthers, llppcollected, llppdisposed, llppdisposedLoc, llOthers;
    Button btOk;
    SharedPreferences pref;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_add_pesticide_application, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        pref = getContext().getSharedPreferences(GlobalStuffs.pref_name, getActivity().MODE_PRIVATE);
        llApplied = view.findViewById(R.id.llApplied);
        llppcollected = view.findViewById(R.id.llppcollected);
        llppdisposed = view.findViewById(R.id.llppdisposed);
        llppdisposedLoc = view.findViewById(R.id.llppdisposedLoc);

        // Position 0 must stay "Yes". The OK handler treats selected position 0 as "applied" when
        // it decides whether to validate.
        final ArrayList<String> listapplied = new ArrayList<>();
        listapplied.add(0, "Yes");
        listapplied.add(1, "No");

        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(view.getContext(), android.R.layout.simple_spinner_dropdown_item, listapplied);

        final Spinner spinnerApplied = view.findViewById(R.id.spinner);
        llApplied = view.findViewById(R.id.llApplied);

        spinnerApplied.setAdapter(arrayAdapter);

        spinnerApplied.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                // Choosing "Yes" reveals the applied-details section and "No" hides it. The OK
                // handler reads this visibility, not the spinner, to choose the "10"/"20" flag.
                if (spinnerApplied.getSelectedItem().toString().contentEquals(listapplied.get(0))) {
                    llApplied.setVisibility(View.VISIBLE);
                } else
                    llApplied.setVisibility(View.GONE);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        mDBHelper = new DatabaseHelper(view.getContext());
        spinnerPesticide = view.findViewById(R.id.spinnerPesticide);
        spinnerUnit = view.findViewById(R.id.spinnerUnit);
        spinnerDisease = view.findViewById(R.id.spinnerDisease);
        etOthers = view.findViewById(R.id.etOthers);
        etbrand = view.findViewById(R.id.etbrand);
        etQty = view.findViewById(R.id.etQty);
        etOthersDisease = view.findViewById(R.id.etOthersDisease);
        llDiseaseOthers = view.findViewById(R.id.llDiseaseOthers);
        llOthers = view.findViewById(R.id.llOthers);
        datetv = view.findViewById(R.id.tvDate);
        show_cal = Calendar.getInstance();
        // The label shows the date in display format, while the record later stores show_cal
        // through date2DBstring.
        datetv.setText(GlobalStuffs.date2stringSupport(show_cal.getTime(),getActivity()));
        datetv.setOnClickListener(v -> {
            datepick();
        });

        pestDiseases = mDBHelper.fetchPestDiseases();

        // id "0" marks the free-text "others" entry
            pestDiseases.add(new PestDisease("0", getResources().getString(R.string.others)));

        // The names are copied in list order, so the "others" entry appended above is always the
        // last spinner item.
        String[] str_pestdisease = new String[pestDiseases.size()];

        for (int i = 0; i < pestDiseases.size(); i++) {
            str_pestdisease[i] = pestDiseases.get(i).getPest_disease_name();

        }


        ArrayAdapter<String> diseaseAdapter = new ArrayAdapter<String>(view.getContext(), android.R.layout.simple_spinner_item, str_pestdisease);
        diseaseAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerDisease.setAdapter(diseaseAdapter);
        spinnerDisease.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Selecting the id "0" entry reveals the free-text disease row. When that row is
                // visible, the OK handler saves id "0" plus the typed text instead of the
                // spinner's id.
                if (pestDiseases.get(i).getPest_disease_id().contentEquals("0"))
                    llDiseaseOthers.setVisibility(View.VISIBLE);
                else
                    llDiseaseOthers.setVisibility(View.GONE);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        pesticides = mDBHelper.fetchPesticides();

        // The synthetic "others" pesticide goes after the database rows. If fetchPesticides
        // returns 5 entries, "others" is at position 5 and its id "0" drives llOthers below.
        PesticideModelGeneric others = new PesticideModelGeneric();
        others.setPesticide_id("0");
            others.setPesticide_generic(getResources().getString(R.string.others));

        pesticides.add(others);
        String[] strpesticides = new String[pesticides.size()];

        for (int i = 0; i < pesticides.size(); i++) {
            strpesticides[i] = pesticides.get(i).getPesticide_generic();
            Log.d("fetchPesticides", "---->" + pesticides.get(i).getPesticide_generic());
        }


        ArrayAdapter<String> pesticideAdapter = new ArrayAdapter<String>(view.getContext(), android.R.layout.simple_spinner_item, strpesticides);
        pesticideAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerPesticide.setAdapter(pesticideAdapter);
        spinnerPesticide.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if (pesticides.get(i).getPesticide_id().contentEquals("0"))
                    llOthers.setVisibility(View.VISIBLE);
                else
                    llOthers.setVisibility(View.GONE);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Units get no "others" entry. If getUnits returns nothing, the spinner has no selection
        // and getSelectedItemPosition returns -1, which the OK handler checks before indexing
        // units.
        units = mDBHelper.getUnits();

        String[] strUnits = new String[units.size()];

        for (int i = 0; i < units.size(); i++) {
            strUnits[i] = units.get(i).getUnits_name();
        }

        ArrayAdapter<String> unitAdapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, strUnits);
        unitAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerUnit.setAdapter(unitAdapter);

        spinnerPPCollected = view.findViewById(R.id.spinnerPPCollected);
        spinnerPPDisposed = view.findViewById(R.id.spinnerPPDisposed);
        spinnerPPDisposedLoc = view.findViewById(R.id.spinnerPPDisposedLoc);

        // The same Yes/No array backs both the collected and disposed spinners, so index 0 is
        // "Yes" in each.
        String[] str_ppcollect = {"Yes", "No"};

        ArrayAdapter<String> ppcollectedadaptor = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, str_ppcollect);
        ppcollectedadaptor.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerPPCollected.setAdapter(ppcollectedadaptor);
        spinnerPPCollected.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                Log.e("SPinner PP Collected", " " + str_ppcollect[i]);
                // Collected "Yes" reveals both the disposed question and the disposal-location
                // row. "No" hides both, because neither applies if packets were not collected.
                if (str_ppcollect[i].contentEquals("Yes")) {
                    llppdisposed.setVisibility(View.VISIBLE);
                    llppdisposedLoc.setVisibility(View.VISIBLE);
                } else {
                    llppdisposed.setVisibility(View.GONE);
                    llppdisposedLoc.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Reuses the Yes/No adapter. The stored packets_disposed value is therefore the literal
        // "Yes" or "No" text.
        spinnerPPDisposed.setAdapter(ppcollectedadaptor);
        spinnerPPDisposed.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                Log.e("SPinner PP Disposed", " " + str_ppcollect[i]);
                // Disposed "Yes" reveals the location row. Its value is saved as disposed_by only
                // when disposed is "Yes".
                if (str_ppcollect[i].contentEquals("Yes")) {
                    llppdisposedLoc.setVisibility(View.VISIBLE);
                } else {
                    llppdisposedLoc.setVisibility(View.GONE);

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // The chosen location name is stored as plain text in disposed_by, not as an id.
        String[] strdisposedLoc = {"Municipal Corporation", "Certified Incinerators", "Local Hospitals"};

        ArrayAdapter<String> ppdisposedLocadaptor = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, strdisposedLoc);
        ppdisposedLocadaptor.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerPPDisposedLoc.setAdapter(ppdisposedLocadaptor);

        btOk = view.findViewById(R.id.btOK);
        btOk.setOnClickListener((View v) -> {

            // Checks run only when "applied" is at position 0 ("Yes"). Each failed check shows a
            // toast and returns before anything is built or inserted. A free-text field is
            // required only while its row is visible. Brand and quantity are checked only for
            // being empty.
            if (spinnerApplied.getSelectedItemPosition() == 0) {
                if (llDiseaseOthers.getVisibility() == View.VISIBLE) {
                    if (etOthersDisease.getText().toString().contentEquals("")) {
                        Toast.makeText(getContext(), getResources().getString(R.string.enter_disease_name), Toast.LENGTH_SHORT).show();
                        return;
                    }
                }

                if (llOthers.getVisibility() == View.VISIBLE) {
                    if (etOthers.getText().toString().contentEquals("")) {
                        Toast.makeText(getContext(), getResources().getString(R.string.please_enter_pestcide_name), Toast.LENGTH_SHORT).show();
                        return;
                    }

                }
                if (etbrand.getText().toString().contentEquals("")) {
                    Toast.makeText(getContext(), getResources().getString(R.string.please_enter_brand), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (etQty.getText().toString().contentEquals("")) {
                    Toast.makeText(getContext(), getResources().getString(R.string.please_enter_qnty), Toast.LENGTH_SHORT).show();
                    return;
                }

            }
            // When not applied, only the applied flag "20" is set before the insert; date, ids and
            // packet fields stay unset.
            ChemicalApplication chemicalApplication = new ChemicalApplication();
            // "10" = applied, "20" = not applied
            if (llApplied.getVisibility() == View.VISIBLE)
                chemicalApplication.setChemical_application_data_applied("10");
            else chemicalApplication.setChemical_application_data_applied("20");
            if (chemicalApplication.getChemical_application_data_applied().contentEquals("10")) {
                chemicalApplication.setChemical_application_date(GlobalStuffs.date2DBstring(show_cal.getTime()));
                // A hidden "others" row means a listed disease was chosen, so its id is taken by
                // spinner position. Otherwise id "0" is saved with the typed name. The pesticide
                // branch below follows the same rule.
                if (llDiseaseOthers.getVisibility() == View.GONE)
                    chemicalApplication.setChemical_application_pest_disease_id(pestDiseases.get(spinnerDisease.getSelectedItemPosition()).getPest_disease_id());
                else {
                    chemicalApplication.setChemical_application_pest_disease_id("0");
                    chemicalApplication.setChemical_application_pest_disease_others(etOthersDisease.getText().toString());
                }
                if (llOthers.getVisibility() == View.GONE)
                    chemicalApplication.setChemical_application_pesticide_id(pesticides.get(spinnerPesticide.getSelectedItemPosition()).getPesticide_id());
                else {
                    chemicalApplication.setChemical_application_pesticide_id("0");
                    chemicalApplication.setChemical_application_pesticide_others(etOthers.getText().toString());
                }

                chemicalApplication.setChemical_application_chemical_brand_others(etbrand.getText().toString());
                chemicalApplication.setChemical_application_qty(etQty.getText().toString());
                // Guards the empty-units case described above. Returning here skips the insert,
                // and the user sees a toast.
                if(spinnerUnit.getSelectedItemPosition() < 0) {
                    Toast.makeText(getActivity(), "No Units Available, Please Connect to Internet & Restart", Toast.LENGTH_SHORT).show();
                    return;
                }
                chemicalApplication.setChemical_application_unit_id(units.get(spinnerUnit.getSelectedItemPosition()).getUnits_id());
                // packets_collected stores the spinner text. packets_disposed is forced to "No"
                // when packets were not collected, so a hidden disposed spinner's leftover value
                // is never saved.
                chemicalApplication.setPackets_collected(spinnerPPCollected.getSelectedItem().toString());
                if (chemicalApplication.getPackets_collected().contentEquals("Yes"))
                    chemicalApplication.setPackets_disposed(spinnerPPDisposed.getSelectedItem().toString());
                else chemicalApplication.setPackets_disposed("No");

                if (chemicalApplication.getPackets_disposed().contentEquals("Yes"))
                    chemicalApplication.setDisposed_by(spinnerPPDisposedLoc.getSelectedItem().toString());
            }


            // insertChemicalApplication reports success as a boolean. Success finishes the hosting
            // activity, closing the form. Failure keeps the form open with its input so the user
            // can try again.
            if (mDBHelper.insertChemicalApplication(chemicalApplication)) {
                Toast.makeText(getContext(), getResources().getString(R.string.database_updated_succesfully), Toast.LENGTH_SHORT).show();
                getActivity().finish();

            } else
                Toast.makeText(getContext(), getResources().getString(R.string.error_try_again), Toast.LENGTH_SHORT).show();
        });


    }

    /**
     * Opens a date picker seeded from show_cal. The listener writes the picked year, month and day
     * back into show_cal, leaving the time of day unchanged, and refreshes the label. The OK
     * handler saves whatever show_cal holds when it runs. Months are zero-based in both DatePicker
     * and Calendar, so monthOfYear passes straight through: picking 5 March gives 2, which is
     * Calendar.MARCH.
     */
    public void datepick() {

        DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year,
                                  int monthOfYear, int dayOfMonth) {

                show_cal.set(Calendar.YEAR, year);
                show_cal.set(Calendar.MONTH, monthOfYear);
                show_cal.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                datetv.setText(GlobalStuffs.date2stringSupport(show_cal.getTime(),getActivity()));

            }
        };

        DatePickerDialog dialog = new DatePickerDialog(getActivity(), R.style.calender, dateSetListener,
                show_cal.get(Calendar.YEAR), show_cal.get(Calendar.MONTH),
                show_cal.get(Calendar.DAY_OF_MONTH));

        dialog.show();
    }


}
