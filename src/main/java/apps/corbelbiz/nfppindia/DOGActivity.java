/*
 * Edits the date of germination for the current plot. Any stored date is shown, tapping the text
 * opens a date picker, and OK saves the date as text for the plot and farmer before returning.
 */
package apps.corbelbiz.nfppindia;

import android.app.DatePickerDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class DOGActivity extends AppCompatActivity {

    TextView tv;
    Button ok;
    private DatabaseHelper mDBHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dog);
        Toolbar mToolbar = findViewById(R.id.my_awesome_toolbar);
        TextView titleTextView = findViewById(R.id.title);
        titleTextView.setTextColor(Color.WHITE);
        titleTextView.setText("Date of germination");

        mDBHelper = new DatabaseHelper(this);
        tv = findViewById(R.id.tvDate);
        // An empty result means no date is stored, and the field is left blank.
        String dateOfGermination = mDBHelper.getDOG(GlobalStuffs.getPlotId());
        if (!dateOfGermination.contentEquals("")) {
            tv.setText(dateOfGermination);
        } else {
            tv.setText("");
        }
        // myCalendar starts at now, so the first picker opens on today rather than on the stored
        // date. After a pick it holds the chosen date, and later pickers open there.
        final Calendar myCalendar = Calendar.getInstance();
        Calendar todaysCalendar = Calendar.getInstance();

        final DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {
            boolean itsToday = false;

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                // The yyyy-MM-dd pattern with Locale.US keeps ASCII digits, so 5 March 2024 is
                // shown and saved as "2024-03-05".
                String myFormat = "yyyy-MM-dd";
                SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);
                tv.setText(sdf.format(myCalendar.getTime()));
            }

        };


        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DatePickerDialog(DOGActivity.this, date, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        ok = findViewById(R.id.btOK);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is read before the null test, so that test never decides anything; an
                // empty field shows the prompt.
                if(tv.getText().toString().contentEquals("") || tv == null){
                    Toast.makeText(DOGActivity.this, "Please  enter date ", Toast.LENGTH_SHORT).show();
                }else{
                    // Arguments go as date, plot id, then farmer id. On a false result nothing
                    // happens, and the screen stays open with no message.
                    if(mDBHelper.insertDOG(tv.getText().toString(),GlobalStuffs.getPlotId(),GlobalStuffs.farmer_Id)){
                        Toast.makeText(DOGActivity.this, "Successfully updated ", Toast.LENGTH_SHORT).show();
                        DOGActivity.this.onBackPressed();
                    }

                }
            }
        });
    }
}
