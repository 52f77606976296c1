/*
 * Presents a form for recording one fertiliser application and saves it through DatabaseHelper.
 * onCreate sets up the preferences and the database helper. onViewCreated then fills the
 * fertiliser spinner from the database plus a trailing Others entry, fills the unit spinner, and
 * wires the applied, date and OK controls. The visibility of llApplied and llOthers is the state
 * shared between the spinner listeners and the OK handler: the listeners show or hide those
 * sections, and the save code reads the visibility back to decide what to check and store.
 * show_cal holds the chosen date, which datepick changes and the save formats.
 */
package apps.corbelbiz.nfppindia.diary.f;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import apps.corbelbiz.nfppindia.DatabaseHelper;
import apps.corbelbiz.nfppindia.GlobalStuffs;
import apps.corbelbiz.nfppindia.R;
import apps.corbelbiz.nfppindia.models.FertiliserApplication;
import apps.corbelbiz.nfppindia.models.FertilizerModel;
import apps.corbelbiz.nfppindia.models.Units;

import java.util.ArrayList;
import java.util.Calendar;

public class AddFertiliserApplicationFragment extends Fragment{

    SharedPreferences pref;
    TextView datetv;
    /**
     * Date of the application. It starts as the current moment, and datepick changes only its
     * year, month and day, so the time of day stays the one from when the view was made.
     */
    Calendar show_cal;
    /**
     * Fertilisers behind spinnerFertilizer, in the same order as the adapter's titles, so a
     * spinner position is also an index into this list on save.
     */
    ArrayList<FertilizerModel> list=new ArrayList<>();
    DatabaseHelper mDBHelper;
    EditText etQty,etbrand,etOthers;
    /**
     * Their visibility is what the OK handler reads as the user's choice, so the spinner listeners
     * must keep them in step with the spinners.
     */
    LinearLayout llOthers,llApplied;
    /**
     * Units in the same order as spinnerUnit's entries, read by the selected position on save.
     */
    ArrayList<Units> units=new ArrayList<>();
    Button btOk;
    Spinner spinnerFertilizer,spinnerUnit;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_add_fertilizer, container, false);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pref = getContext().getSharedPreferences(GlobalStuffs.pref_name, Context.MODE_PRIVATE);
        mDBHelper = new DatabaseHelper(getActivity());

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Positions are fixed: index 0 is Yes, and the listener compares the selection against it.
        final  ArrayList listapplied = new ArrayList();
        listapplied.add(0,"Yes");
        listapplied.add(1,"No");
        ArrayAdapter<String> appliedAdapter = new ArrayAdapter<String>(view.getContext(), android.R.layout.simple_spinner_dropdown_item, listapplied);
        final Spinner spinnerapp = view.findViewById(R.id.spinner);
        llApplied=view.findViewById(R.id.llApplied);
        spinnerapp.setAdapter(appliedAdapter);
        spinnerapp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // A Yes selection shows llApplied and anything else hides it. The OK handler turns
                // that visibility into the applied or not-applied code.
                if(spinnerapp.getSelectedItem().toString().contentEquals((CharSequence) listapplied.get(0))){
                    llApplied.setVisibility(View.VISIBLE);

                }
                else{
                    llApplied.setVisibility(View.GONE);

                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });



        spinnerFertilizer=view.findViewById(R.id.spinnerFertilizer);
        spinnerUnit=view.findViewById(R.id.spinnerUnit);
        etOthers=view.findViewById(R.id.etOthers);
        etQty=view.findViewById(R.id.etQty);
        etbrand=view.findViewById(R.id.etbrand);
        llOthers=view.findViewById(R.id.llOthers);
        datetv=view.findViewById(R.id.tvDate);
        show_cal=Calendar.getInstance();

        datetv.setText(GlobalStuffs.date2stringSupport(show_cal.getTime(),getActivity()));

        llApplied=view.findViewById(R.id.llApplied);




        list=mDBHelper.getFertilizerSpinner();
        // Adds a synthetic Others entry with id 0 after the database rows. For example, three rows
        // from the database fill str[0] to str[2], and str[3] is Others.
        list.add(new FertilizerModel(0,getResources().getString(R.string.others)));
        String str[]=new String[list.size()];
        for(int i=0;i<list.size();i++){

            str[i]=list.get(i).getTitle();

        }
        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<>(view.getContext(), android.R.layout.simple_spinner_item, str);
        spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerFertilizer.setAdapter(spinnerArrayAdapter);
        spinnerFertilizer.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Id 0 marks the Others entry, which reveals the free-text name field; any other
                // entry hides it.
                if(list.get(position).getId()==0){
                    llOthers.setVisibility(View.VISIBLE);
                }
                else{
                    llOthers.setVisibility(View.GONE);

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Each unit name is copied into strUnit at the same index, so the spinner position maps
        // straight back into units.
        units=mDBHelper.getUnits();
        String strUnit[]=new String[units.size()];
        for(int j=0;j<units.size();j++){
            strUnit[j]=units.get(j).getUnits_name();
        }
        ArrayAdapter<String> spinnerArrayAdapterUnit = new ArrayAdapter<>(view.getContext(), android.R.layout.simple_spinner_item, strUnit);
        spinnerArrayAdapterUnit.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerUnit.setAdapter(spinnerArrayAdapterUnit);
        datetv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                datepick();
            }
        });

        btOk=view.findViewById(R.id.btOK);
        btOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FertiliserApplication fr=new FertiliserApplication();
                // "10" = applied, "20" = not applied
                if(llApplied.getVisibility()==View.VISIBLE){
                    fr.setFertilizer_data_applied("10");
                }
                else{
                    fr.setFertilizer_data_applied("20");
                }


                // Only an applied record is checked and filled in; a not-applied record goes to
                // insert with just the applied code set.
                if(fr.getFertilizer_data_applied().contentEquals("10")){
                    // Checks run in order, and the first empty field shows its message and stops
                    // the save: the fertiliser name when Others is chosen, then quantity, then
                    // brand.
                    if(llOthers.getVisibility()==View.VISIBLE && etOthers.getText().toString().contentEquals("")){
                        Toast.makeText(getContext(), getResources().getString(R.string.please_enter_fertilizer_name), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    else if(etQty.getText().toString().contentEquals("")){
                        Toast.makeText(getContext(), getResources().getString(R.string.please_enter_qnty), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    else if(etbrand.getText().toString().contentEquals("")){
                        Toast.makeText(getContext(), getResources().getString(R.string.please_enter_brand), Toast.LENGTH_SHORT).show();
                        return;

                    }

                    // With Others hidden, the id comes from list at the spinner position, which
                    // matches because str was built from list in order. Otherwise the typed name
                    // is stored with id 0.
                    if(llOthers.getVisibility()==View.GONE){
                        fr.setFertiliser_application_fertiliser_id(list.get(spinnerFertilizer.getSelectedItemPosition()).getId());
                    }
                    else {
                        fr.setFertiliser_application_fertiliser_others(etOthers.getText().toString());
                        fr.setFertiliser_application_fertiliser_id(0);
                    }

                    fr.setFertilizer_data_brand(etbrand.getText().toString());
                    fr.setFertiliser_application_qty(etQty.getText().toString());
                    // A negative position means the unit spinner has no entries, so units.get
                    // would fail; the save stops with a message.
                    if(spinnerUnit.getSelectedItemPosition()<0){
                        Toast.makeText(getActivity(), "No Units Available, Please Connect to Internet & Restart", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    fr.setFertiliser_application_unit_id(units.get(spinnerUnit.getSelectedItemPosition()).getUnits_id());
                    // The date is taken from show_cal at save time, so the last pick in datepick
                    // wins.
                    fr.setFertiliser_application_date(GlobalStuffs.date2DBstring(show_cal.getTime()));
                }

                // On success the host activity is finished, closing the form. On failure the form
                // stays open with its input so the user can try again.
                if(mDBHelper.insertFertiliserApplication(fr)){
                    Toast.makeText(getContext(), getResources().getString(R.string.success), Toast.LENGTH_SHORT).show();
                    getActivity().finish();
                }
                else{
                    Toast.makeText(getContext(), getResources().getString(R.string.error), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Opens a date picker seeded with show_cal's date. A picked date is written back into show_cal
     * and shown in datetv; the picker's month is zero-based like Calendar.MONTH, so it is stored
     * as given.
     */
    public void datepick(){
        DatePickerDialog.OnDateSetListener dateSetListener=new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {

                show_cal.set(Calendar.YEAR, year);
                show_cal.set(Calendar.MONTH,month);
                show_cal.set(Calendar.DAY_OF_MONTH,dayOfMonth);

                datetv.setText(GlobalStuffs.date2stringSupport(show_cal.getTime(),getActivity()));
            }
        };
        DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), R.style.calender, dateSetListener, show_cal.get(Calendar.YEAR), show_cal.get(Calendar.MONTH),
                show_cal.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.show();
    }
}
