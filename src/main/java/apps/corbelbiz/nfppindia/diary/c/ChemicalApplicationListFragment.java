/*
 * Shows the saved chemical applications as a list. When the view is created, it loads the rows
 * with chemicalApplicationHistoryList and binds them to the ListView through
 * ChemicalApplicationAdaptor. The list is read once per view creation and does not refresh on its
 * own while shown.
 */
package apps.corbelbiz.nfppindia.diary.c;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import apps.corbelbiz.nfppindia.DatabaseHelper;
import apps.corbelbiz.nfppindia.GlobalStuffs;
import apps.corbelbiz.nfppindia.R;
import apps.corbelbiz.nfppindia.diary.ChemicalApplicationAdaptor;
import apps.corbelbiz.nfppindia.models.ChemicalApplication;

import java.util.ArrayList;

public class ChemicalApplicationListFragment  extends Fragment {
    private DatabaseHelper mDBHelper;
    private ChemicalApplicationAdaptor adapter;
    ListView list;
    SharedPreferences pref;
    ArrayList<ChemicalApplication> listar = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_list_history, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        pref = getActivity().getSharedPreferences(GlobalStuffs.pref_name, getActivity().MODE_PRIVATE);
        mDBHelper = new DatabaseHelper(view.getContext());
        list = view.findViewById(R.id.list);
        mDBHelper = new DatabaseHelper(view.getContext());


            // The query runs on every onViewCreated, so a recreated view picks up entries saved
            // since the last load.
            listar = mDBHelper.chemicalApplicationHistoryList();


        adapter = new ChemicalApplicationAdaptor(getActivity(), listar);
        adapter.notifyDataSetChanged();
        list.setAdapter(adapter);
    }
}
