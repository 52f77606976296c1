/*
 * Shows the saved history of the current activity (the static GlobalStuffs.ActivityId) as a
 * vertical list of rows in the root layout, rebuilt from DatabaseHelper. onViewCreated and reset
 * load the history rows and send each row to one of two builders. createDynamicTextCombo handles
 * rows whose own activity type is "10", and createDynamicText handles every other row. Both
 * builders inflate the same item layout, fill in a name and a value, and record the row in the
 * shared layout and text lists. Where isActivityDataSynced is true, the row's delete button
 * removes the batch and calls reset. Tapping a row passes its batch through
 * GlobalStuffs.ActivityBatchID to the detail view.
 */
package apps.corbelbiz.nfppindia.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import apps.corbelbiz.nfppindia.DatabaseHelper;
import apps.corbelbiz.nfppindia.DynamicHistoryViewActivty;
import apps.corbelbiz.nfppindia.FarmerDetails;
import apps.corbelbiz.nfppindia.GlobalStuffs;
import apps.corbelbiz.nfppindia.R;
import apps.corbelbiz.nfppindia.models.ActivityData;
import apps.corbelbiz.nfppindia.models.Activty;
import apps.corbelbiz.nfppindia.models.DynamicTextContent;
import apps.corbelbiz.nfppindia.models.ZZZActivityChoices;

import java.util.ArrayList;

public class DynamicHistoryFragment extends Fragment {
    Button ok;
    int othersId;

    int[] Level1TextId;
    /**
     * Every inflated row, in build order, so reset can hide them all before rebuilding.
     */
    ArrayList<LinearLayout> layout;
    ArrayList<TextView> text;
    ArrayList<Spinner> spinner;
    ArrayList<String> spinnerValue;
    ArrayList<TextView> date;
    int[] level1ComboId;
    int[] level1DateId;
    ArrayList<String> comboActivityId = new ArrayList<>();
    /**
     * Gets the activity id of each built row, from both builders, in the same order as layout.
     */
    ArrayList<String> textActivityId = new ArrayList<>();
    ArrayList<String> dateActivityId = new ArrayList<>();
    ArrayList<Activty> list = new ArrayList<>();
    ArrayList<Activty> listSub = new ArrayList<>();
    /**
     * History rows for the current activity; reset clears this list and loads it again from the
     * database.
     */
    ArrayList<ActivityData> listData = new ArrayList<>();
    LinearLayout mainLinearLayout;
    private DatabaseHelper mDBHelper;
    GlobalStuffs globalStuffs;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_dynamic_activity_history, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        globalStuffs = new GlobalStuffs();
        mainLinearLayout = view.findViewById(R.id.root);
        mDBHelper = new DatabaseHelper(view.getContext());
        // The view lists are created here rather than at declaration, so each new view starts with
        // empty lists.
        text = new ArrayList();
        spinner = new ArrayList();
        spinnerValue = new ArrayList();
        date = new ArrayList();
        layout = new ArrayList();
        ok = view.findViewById(R.id.btOK);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent open = new Intent(getActivity(), FarmerDetails.class);
                // CLEAR_TOP returns to an existing FarmerDetails and finishes the activities above
                // it in the task, including this fragment's host.
                open.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                getActivity().startActivity(open);

            }
        });


        // The type check looks up each row's own activity id. It reads get(0), so getActivityItems
        // must return at least one item for that id, or the loop throws IndexOutOfBoundsException.
        listData = mDBHelper.getActivityHistory(GlobalStuffs.ActivityId);
        for (int i = 0; i < listData.size(); i++) {


            Log.d("cat", ">>>>>>>>" + i);
            // Activity type "10" is shown as a choice (combo) entry
            if (
                    mDBHelper.getActivityItems(
                            listData.get(i).getCrop_management_activity_data_crop_management_activity_id())
                            .get(0).getCrop_management_activity_type()
                            .contentEquals("10")) {
                createDynamicTextCombo(listData, i);
            } else {
                createDynamicText(listData, i);
            }

        }
    }


    /**
     * The label is the description of GlobalStuffs.ActivityId, not of the row's activity, so every
     * row gets the same label. The data id is the lookup tag and the batch feeds delete and the
     * detail view; only the first element of the returned list is used.
     */
    public void createDynamicText(ArrayList<ActivityData> list, int position) {
        textActivityId.add(list.get(position).getCrop_management_activity_data_crop_management_activity_id());
        ArrayList<DynamicTextContent> dynamicTextContent = text(

                mDBHelper.getActivityItems(GlobalStuffs.ActivityId).get(0).getCrop_management_activity_description(), list.get(position).getCrop_management_activity_data_id(), list.get(position).getCrop_management_activity_data_batch());

        layout.add(dynamicTextContent.get(0).getLinearLayout());

        text.add(dynamicTextContent.get(0).getTextView());

    }

    /**
     * Same as createDynamicText, but textCombo shows a name resolved from the stored choice id
     * instead of free text.
     */
    public void createDynamicTextCombo(ArrayList<ActivityData> list, int position) {
        textActivityId.add(list.get(position).getCrop_management_activity_data_crop_management_activity_id());
        ArrayList<DynamicTextContent> dynamicTextContent = textCombo(

                mDBHelper.getActivityItems(GlobalStuffs.ActivityId).get(0).getCrop_management_activity_description(), list.get(position).getCrop_management_activity_data_id(), list.get(position).getCrop_management_activity_data_batch());

        Log.d("dog", "list.size>" + list.size() + "<getCrop_management_activity_data_id>" + list.get(position).getCrop_management_activity_data_id());

        layout.add(dynamicTextContent.get(0).getLinearLayout());

        text.add(dynamicTextContent.get(0).getTextView());


    }

    public ArrayList<DynamicTextContent> text(String name, String tag, final String batch) {
        ArrayList<DynamicTextContent> dynamicTextContent = new ArrayList();
        // The row is inflated with no parent and added at once, so rows appear in the order this
        // method is called.
        LinearLayout lChild = (LinearLayout) View.inflate(
                getActivity(), R.layout.zzzdynamic_activity_history_item, null);

        mainLinearLayout.addView(lChild);

        // TextView item to display activity name of a category
        final TextView txtDynamic = lChild.findViewById(R.id.tvName);
        // TextView showing the recorded value for that activity
        TextView txtView = lChild.findViewById(R.id.tvValue);

        // Set the activity name
        txtDynamic.setText(name);

        ArrayList<ActivityData> dataRows = mDBHelper.getActivityData(tag);

        // Only the first data row for the tag is shown; an empty result throws
        // IndexOutOfBoundsException here.
        String value = dataRows.get(0).getCrop_management_activity_data_text_area();

        txtView.setText(value);


        DynamicTextContent dynamicTextContent1 = new DynamicTextContent();
        dynamicTextContent1.setLinearLayout(lChild);
        dynamicTextContent1.setName(txtDynamic);
        dynamicTextContent1.setTextView(txtView);

        dynamicTextContent.add(dynamicTextContent1);

        // The delete button only works where isActivityDataSynced reports true for this data id;
        // otherwise it is hidden.
        if (mDBHelper.isActivityDataSynced(tag)) {
            ImageView delete = lChild.findViewById(R.id.btDelete);
            delete.setVisibility(View.VISIBLE);
            delete.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    // deleteBatch removes every row sharing this batch. On false nothing happens
                    // and no message is shown.
                    if (mDBHelper.deleteBatch(batch)) {
                        Toast.makeText(getContext(), "Activity deleted successfully ", Toast.LENGTH_SHORT).show();
                        // After a delete, the whole list is rebuilt from the database instead of
                        // removing just this row.
                        reset();
                    }


                }
            });
        } else {
            ImageView delete = lChild.findViewById(R.id.btDelete);
            // INVISIBLE keeps the button's space, so values line up with rows that do show it.
            delete.setVisibility(View.INVISIBLE);

        }

        lChild.setOnClickListener(v -> {

            // The Intent carries no extras, so the detail activity can learn the batch only
            // through this static field, which must be set before the start.
            GlobalStuffs.ActivityBatchID = batch;
            Intent openHistoryView = new Intent(getContext(), DynamicHistoryViewActivty.class);

            getContext().startActivity(openHistoryView);
        });

        return dynamicTextContent;
    }

    /**
     * The stored value is a choice id, turned into a display name by the activity's category
     * before it is shown.
     */
    public ArrayList<DynamicTextContent> textCombo(String name, String tag, String batch) {
        ArrayList<DynamicTextContent> dynamicTextContent = new ArrayList();


        LinearLayout lChild = (LinearLayout) View.inflate(
                getActivity(), R.layout.zzzdynamic_activity_history_item, null);

        mainLinearLayout.addView(lChild);

        // TextView item to display activity name of a category
        final TextView txtDynamic = lChild.findViewById(R.id.tvName);
        // TextView showing the recorded value for that activity
        TextView txtView = lChild.findViewById(R.id.tvValue);

        // Set the activity name
        txtDynamic.setText(name);

        ArrayList<ActivityData> dataRows = mDBHelper.getActivityData(tag);

        Log.d("cat", "list2 size" + dataRows.size());
        // Reads the first data row only; the tag must match at least one row.
        String valueId = dataRows.get(0).getCrop_management_activity_data_choices_id();
        Log.d("cat", "vslue of id" + valueId);


        // Stays empty when the lookup below finds no choice, so the row shows a blank value.
        String valueName = "";

        // Category "20" resolves fertilizers, "30" pesticides, anything else the activity choices
        if (mDBHelper.getActivityItems(GlobalStuffs.ActivityId).get(0).getCrop_management_activity_category().contentEquals("20")) {
            // The fertiliser and pesticide lookups read get(0) with no size check, so a valid id
            // is required; only the plain choice lookup below guards against an empty result.
            valueName = mDBHelper.getFertiliserName(valueId).get(0).getFertilizer_generic();
        } else if (mDBHelper.getActivityItems(GlobalStuffs.ActivityId).get(0).getCrop_management_activity_category().contentEquals("30")) {
            valueName = mDBHelper.getPesticideName(valueId).get(0).getPesticide_generic();
        } else {
            ArrayList<ZZZActivityChoices> list = mDBHelper.getActivityChoiceName(valueId, GlobalStuffs.ActivityId);
            if (list.size() > 0) {
                // The text shown is what getCrop_management_activity_choices_id returns for the
                // first matching choice.
                valueName = list.get(0).getCrop_management_activity_choices_id();
            }
            Log.d("spinner", "size>" + list.size());
        }


        txtView.setText(valueName);




        DynamicTextContent dynamicTextContent1 = new DynamicTextContent();
        dynamicTextContent1.setLinearLayout(lChild);
        dynamicTextContent1.setName(txtDynamic);
        dynamicTextContent1.setTextView(txtView);

        dynamicTextContent.add(dynamicTextContent1);


        // Same delete rule and handler as in text, so both row kinds act the same way.
        if (mDBHelper.isActivityDataSynced(tag)) {
            ImageView delete = lChild.findViewById(R.id.btDelete);
            delete.setVisibility(View.VISIBLE);
            delete.setOnClickListener(view -> {
                if (mDBHelper.deleteBatch(batch)) {
                    Toast.makeText(getContext(), "Activity deleted successfully ", Toast.LENGTH_SHORT).show();
                    reset();
                }


            });
        } else {
            ImageView delete = lChild.findViewById(R.id.btDelete);
            delete.setVisibility(View.INVISIBLE);

        }


        // Same navigation as text rows: store the batch, then open the detail view.
        lChild.setOnClickListener(v -> {
            GlobalStuffs.ActivityBatchID = batch;
            Intent openHistoryView = new Intent(getContext(), DynamicHistoryViewActivty.class);

            getContext().startActivity(openHistoryView);
        });

        return dynamicTextContent;
    }


    /**
     * Rebuilds the list after a delete. Old rows are set to GONE rather than removed from
     * mainLinearLayout, so they stay as hidden children. For example, with three rows and one
     * batch deleted, the layout then holds three hidden rows followed by two new visible ones.
     */
    public void reset() {
       listData.clear();
        for (int i = 0; i < layout.size(); i++) {
            layout.get(i).setVisibility(View.GONE);
        }
        // Clearing the lists after hiding makes layout and text refer only to the rows built
        // below.
        layout.clear();
        text.clear();
        spinner.clear();
        spinnerValue.clear();
        date.clear();


        // Repeats the type "10" dispatch from onViewCreated, with the same get(0) precondition,
        // and appends the new rows after the hidden ones.
        listData = mDBHelper.getActivityHistory(GlobalStuffs.ActivityId);
        for (int i = 0; i < listData.size(); i++) {


            Log.d("cat", ">>>>>>>>" + i);
            if (
                    mDBHelper.getActivityItems(
                            listData.get(i).getCrop_management_activity_data_crop_management_activity_id())
                            .get(0).getCrop_management_activity_type()
                            .contentEquals("10")) {
                createDynamicTextCombo(listData, i);
            } else {
                createDynamicText(listData, i);
            }

        }
    }

}
