/*
 * Records a packaging entry for the current farmer and plot. The screen lists package types from
 * DatabaseHelper and builds a lot number from stored data and the current year. The user picks a
 * date and enters a quantity. The OK button checks the date, then the quantity, looks up the
 * chosen type's id and calls insertPackaging with the shown lot number; on success exit() returns
 * to FarmerDetails, otherwise a toast asks for a retry.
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
import java.util.Calendar;
import java.util.Locale;

public class AddThreshingFragment extends Fragment
{
    private DatabaseHelper mDBHelper;
    TextView datetv,lotno;
    Spinner spinnerType;
    Button btOk;
    GlobalStuffs globalStuffs=new GlobalStuffs();
    EditText no;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.fragment_add_threshing, container, false);
    }
    @Override
    public void onViewCreated(final View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        mDBHelper = new DatabaseHelper(view.getContext());
        spinnerType=view.findViewById(R.id.spinnerType);
        ArrayAdapter<String> packageType;
        // The spinner shows package type names. The OK handler passes the chosen name to
        // packageTypeID to get the id that insertPackaging receives.
        packageType =  new ArrayAdapter<String>(view.getContext(),android.R.layout.simple_spinner_item,mDBHelper.fetchPackageTypeCombo());
        packageType.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerType.setAdapter(packageType);
        // The listener is empty; the selection is read only when OK is pressed.
        spinnerType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {}

            @Override
            public void onNothingSelected(AdapterView<?> parent) {}
        });
        // The sequence part is one above the number of packing records already held for this
        // farmer and plot.
        int plot_PkgCnt=mDBHelper.packingDetailsCount(GlobalStuffs.getFramerId(),GlobalStuffs.getPlotId());
        plot_PkgCnt+=1;
        String ptn="";
        // Padded to two digits: 0 existing records give "01" and 9 give "10"; 99 or more give
        // three digits.
        if (plot_PkgCnt<10)
            ptn= "0" + String.valueOf(plot_PkgCnt);
        else
            ptn= String.valueOf(plot_PkgCnt);

        Calendar cal = Calendar.getInstance();
        final int y = cal.get(Calendar.YEAR);
        // substring(2,4) keeps the last two digits of a four-digit year. This is the year when the
        // screen opens, not the year of the picked date.
        String yr=String.valueOf(y).substring(2,4);

        no=view.findViewById(R.id.etNo);
        lotno=view.findViewById(R.id.tvLotNo);
        // Lot number: farmer code - two-digit year - plot name - package sequence
        lotno.setText(mDBHelper.getFarmerCode(GlobalStuffs.getFramerId())+"-"+yr+"-"+mDBHelper.getPlotName(GlobalStuffs.getPlotId())+"-"+ptn);
        datetv=view.findViewById(R.id.tvDate);
        // Starts at today and remembers the last picked date, so the dialog reopens on it.
        final Calendar myCalendar = Calendar.getInstance();
        final Calendar finalMyCalendar = Calendar.getInstance();
        final DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener()
        {
            boolean isToday = false;
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth)
            {
                // monthOfYear arrives zero-based, which is what Calendar.MONTH expects, so no
                // adjustment is needed.
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                String myFormat = "yyyy-MM-dd";
                // Locale.US fixes the yyyy-MM-dd output to ASCII digits whatever the device
                // locale.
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
                // The date is checked before the quantity, so with both empty only the date
                // message shows. The quantity is tested only for emptiness, not parsed.
                if(datetv.getText().toString().contentEquals(""))
                {
                    Toast.makeText(getContext(), "please select date ", Toast.LENGTH_SHORT).show();
                    return;
                }
                else if(no.getText().toString().contentEquals(""))
                {
                    Toast.makeText(getContext(), "please enter quantity ", Toast.LENGTH_SHORT).show();
                    return;
                }
                else
                {
                    // The lot number is read back from the label rather than rebuilt, so it is the
                    // one computed when the screen opened. Plot comes before farmer in the
                    // argument order.
                    if(mDBHelper.insertPackaging(GlobalStuffs.plot_Id,GlobalStuffs.farmer_Id,lotno.getText().toString(),no.getText().toString(),mDBHelper.packageTypeID(spinnerType.getSelectedItem().toString()),datetv.getText().toString()))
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
     * Runs only after insertPackaging returns true. It clears the date, then relaunches
     * FarmerDetails with CLEAR_TOP, which closes the activities above an existing instance in the
     * task.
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
