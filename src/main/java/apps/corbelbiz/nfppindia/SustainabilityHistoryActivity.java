package apps.corbelbiz.nfppindia;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import apps.corbelbiz.nfppindia.models.Languages;
import apps.corbelbiz.nfppindia.models.SustainabilityItem;
import apps.corbelbiz.nfppindia.models.SustainabilityItemChoices;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The items of the chosen sustainability category for the current farmer, in the chosen language,
 * each with its choices. Checking a choice records it at once, and the item's choices are then
 * locked: an item takes one answer.
 */
public class SustainabilityHistoryActivity extends AppCompatActivity {

    private DatabaseHelper mDBHelper;
    LinearLayout llItems;
    Spinner spinnerLanguage;
    ArrayList<SustainabilityItem> items;
    ArrayList<Languages> languages;
    // Choice recorded on this screen per item id, so a redraw in another language keeps it checked.
    HashMap<String, String> chosen = new HashMap<String, String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sustainability_history);
        TextView titleTextView = findViewById(R.id.title);
        titleTextView.setTextColor(Color.WHITE);
        titleTextView.setText("Sustainability");

        mDBHelper = new DatabaseHelper(this);
        llItems = findViewById(R.id.llItems);
        // Read once: sustainabilityItemList leaves out answered items, and an item answered here
        // stays on screen until the screen is left.
        items = mDBHelper.sustainabilityItemList(GlobalStuffs.getSustainabilityCategoryId(), GlobalStuffs.farmer_Id);
        languages = mDBHelper.languageCombo();
        ArrayList<String> names = new ArrayList<String>();
        for (Languages language : languages)
            names.add(language.getLanguage_name());
        ArrayAdapter<String> languageAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, names);
        languageAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerLanguage = findViewById(R.id.spinnerLanguage);
        spinnerLanguage.setAdapter(languageAdapter);
        spinnerLanguage.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                show(languages.get(position).getLanguage_id());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {}
        });
        // "0" is the English entry languageCombo puts first; with no languages it is the only one.
        show("0");
    }

    /**
     * Draws every item with its text in the language (the item's own text when it has no
     * translation) and its choices, checking the one recorded on this screen.
     */
    public void show(String languageId) {
        llItems.removeAllViews();
        for (SustainabilityItem item : items) {
            final String itemId = item.getStainability_item_id();
            View row = getLayoutInflater().inflate(R.layout.row_sustainability_item, llItems, false);
            String text = mDBHelper.sustainability_translation(languageId, itemId);
            ((TextView) row.findViewById(R.id.tvItem)).setText(text.contentEquals("") ? item.getSustainability_item_description() : text);
            RadioGroup rgChoices = row.findViewById(R.id.rgChoices);
            for (SustainabilityItemChoices choice : mDBHelper.sustainabilityItemChoices(itemId)) {
                RadioButton rb = new RadioButton(this);
                rb.setText(choice.getSustainability_item_choices_description());
                rb.setTag(choice.getSustainability_item_choices_id());
                rb.setChecked(choice.getSustainability_item_choices_id().contentEquals(String.valueOf(chosen.get(itemId))));
                rb.setEnabled(!chosen.containsKey(itemId));
                rgChoices.addView(rb);
            }
            // Set after the buttons are checked, so a redraw records nothing.
            rgChoices.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    if (chosen.containsKey(itemId))
                        return;
                    String choiceId = (String) group.findViewById(checkedId).getTag();
                    if (mDBHelper.insertSustainbilityData(GlobalStuffs.farmer_Id, itemId, choiceId)) {
                        chosen.put(itemId, choiceId);
                        for (int i = 0; i < group.getChildCount(); i++)
                            group.getChildAt(i).setEnabled(false);
                        Toast.makeText(SustainabilityHistoryActivity.this, "Updated successfully", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(SustainabilityHistoryActivity.this, "Pls try again", Toast.LENGTH_SHORT).show();
                    }
                }
            });
            llItems.addView(row);
        }
    }
}
