/*
 * Records a quality sample for a lot of the farmer and plot held in GlobalStuffs. onViewCreated
 * fills a lot spinner from DatabaseHelper. Whenever a lot is chosen, it derives the next sample
 * number from the stored sample count. A DatePickerDialog writes the chosen date into a label. The
 * OK button checks that a date was picked, maps the send-to-lab choice to a code and calls
 * insertSample; on success exit() returns to FarmerDetails, otherwise a toast asks for a retry.
 */
package apps.corbelbiz.nfppindia.fragments;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import apps.corbelbiz.nfppindia.DatabaseHelper;
import apps.corbelbiz.nfppindia.FarmerDetails;
import apps.corbelbiz.nfppindia.GlobalStuffs;
import apps.corbelbiz.nfppindia.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class AddSampleFragment extends Fragment
{
    /**
     * Created in onViewCreated from the view's context; the lot listener and the OK handler both
     * depend on it, so it must be set before either can fire.
     */
    private DatabaseHelper mDBHelper;
    Spinner spinnerLotNo,spinnerSendTolab;
    TextView datetv,lotQty,sample;
    Button btOk;
    GlobalStuffs globalStuffs=new GlobalStuffs();
    EditText sampleQty;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.fragment_add_sample, container, false);
    }
    @Override
    public void onViewCreated(final View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        mDBHelper = new DatabaseHelper(view.getContext());
        spinnerLotNo=view.findViewById(R.id.spinnerLotNo);
        // Lot choices are fetched for the current farmer and plot. The code below reads
        // getSelectedItem at once, so at least one lot is needed; with none, toString would be
        // called on null.
        ArrayAdapter<String> LotNo=new ArrayAdapter<String>(view.getContext(),android.R.layout.simple_spinner_item,mDBHelper.fetchLotNoCombo(GlobalStuffs.getFramerId(),GlobalStuffs.getPlotId()));
        LotNo.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerSendTolab=view.findViewById(R.id.spinnerSendToLab);
        // Position 0 is "Yes". The OK handler compares against sel.get(0), not a literal, so
        // reordering this list changes which answer gives code 10.
        final ArrayList<String> sel = new ArrayList<String>();
        sel.add(0,"Yes");
        sel.add(1,"No");
        ArrayAdapter<String> sendTolab;
        sendTolab =  new ArrayAdapter<String>(view.getContext(),android.R.layout.simple_spinner_item,sel);
        sendTolab.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerSendTolab.setAdapter(sendTolab);
        lotQty=view.findViewById(R.id.tvLotQty);
        sample=view.findViewById(R.id.tvSampleNo);
        sampleQty=view.findViewById(R.id.etSampleQty);
        spinnerLotNo.setAdapter(LotNo);
        spinnerLotNo.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
                // Runs on each lot change, so the quantity and sample number always follow the
                // shown lot.
                lotQty.setText(mDBHelper.qtyofLot(spinnerLotNo.getSelectedItem().toString()));
                // The next sample number is one above the stored count for this farmer, plot and
                // lot. The count arrives as a String, so any non-numeric value makes parseInt
                // throw NumberFormatException.
                int sampleCount =Integer.parseInt(mDBHelper.sampleCount(GlobalStuffs.getFramerId(),GlobalStuffs.getPlotId(),spinnerLotNo.getSelectedItem().toString()))+1;
                String str_sampleCount;
                // Counts below 10 get a leading zero. For lot A with 3 stored samples, the next
                // number is 4, giving "A-S04"; with 11 stored it gives "A-S12". From 100 on, the
                // suffix grows to three digits.
                if(sampleCount<10)
                    str_sampleCount=spinnerLotNo.getSelectedItem().toString()+"-S0"+String.valueOf(sampleCount);
                else
                    str_sampleCount=spinnerLotNo.getSelectedItem().toString()+"-S"+String.valueOf(sampleCount);
                sample.setText(str_sampleCount);
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {}
        });
        // Same derivation as in the listener, run here so the label is filled for the default lot
        // before the user touches the spinner.
        int sampleCount =Integer.parseInt(mDBHelper.sampleCount(GlobalStuffs.getFramerId(),GlobalStuffs.getPlotId(),spinnerLotNo.getSelectedItem().toString()))+1;
        String str_sampleCount;
        if(sampleCount<10)
            str_sampleCount=spinnerLotNo.getSelectedItem().toString()+"-S0"+String.valueOf(sampleCount);
        else
            str_sampleCount=spinnerLotNo.getSelectedItem().toString()+"-S"+String.valueOf(sampleCount);
        sample.setText(str_sampleCount);
        datetv=view.findViewById(R.id.tvDate);

        // Starts at the current date and keeps the last picked date, so reopening the picker shows
        // the previous choice.
        final Calendar myCalendar = Calendar.getInstance();
        final Calendar finalMyCalendar = Calendar.getInstance();
        final DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener()
        {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth)
            {
                // monthOfYear is zero-based, as Calendar.MONTH is, so it is stored unchanged; the
                // formatter then prints January as "01".
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                String myFormat = "yyyy-MM-dd";
                // Locale.US keeps the digits fixed whatever the device locale, so the yyyy-MM-dd
                // text passed to insertSample has one form.
                SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
                datetv.setText(sdf.format(myCalendar.getTime()));
            }
        };

        datetv.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                new DatePickerDialog(getActivity(), date, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        btOk=view.findViewById(R.id.btOK);
        btOk.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // An empty label means no date was picked, since only onDateSet fills it and
                // exit() clears it.
                if(datetv.getText().toString().contentEquals(""))
                {
                    Toast.makeText(getContext(), "please select date ", Toast.LENGTH_SHORT).show();
                    return;
                }
                else
                {

                    String sendToOthr="";
                    // "Yes" maps to "10" and any other choice to "20"; insertSample receives the
                    // code, not the label.
                    if(spinnerSendTolab.getSelectedItem().toString().contentEquals(sel.get(0)))
                        sendToOthr="10";
                    else
                        sendToOthr="20";

                    // insertSample takes plot before farmer, the reverse of the lookup calls
                    // above. On a false return, the form stays filled so the user can retry.
                    if(mDBHelper.insertSample(GlobalStuffs.plot_Id,GlobalStuffs.farmer_Id,spinnerLotNo.getSelectedItem().toString(),sample.getText().toString(),datetv.getText().toString(),sampleQty.getText().toString(),sendToOthr))
                    {
                        exit();
                    }
                    else
                    {
                        Toast.makeText(getContext(), "Pls try again", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
            }
        });

    }
    /**
     * Called only after a successful insert. It clears the date, then CLEAR_TOP closes the
     * activities above an existing FarmerDetails in the task instead of stacking another copy.
     */
    public void exit()
    {
        Toast.makeText(getContext(), "Updated successfully", Toast.LENGTH_SHORT).show();
        datetv.setText("");
        Intent i = new Intent(getActivity(),FarmerDetails.class);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        getActivity().startActivity(i);
    }
}
