/*
 * Lists saved fertiliser application records. onCreate creates the database helper, and
 * onViewCreated loads the records through fertilizerApplicationHistory and binds them to the
 * ListView with FertilizerApplicationAdaptor. The list is read once, when the view is built, so
 * records added later appear only when the view is created again.
 */
package apps.corbelbiz.nfppindia.diary.f;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import apps.corbelbiz.nfppindia.DatabaseHelper;
import apps.corbelbiz.nfppindia.GlobalStuffs;
import apps.corbelbiz.nfppindia.R;
import apps.corbelbiz.nfppindia.diary.FertilizerApplicationAdaptor;
import apps.corbelbiz.nfppindia.models.FertiliserApplication;

import java.util.ArrayList;

public class FertilizerApplicationListFragment extends Fragment {
    SharedPreferences pref;
    DatabaseHelper mDBHelper;
    ListView list;
    ArrayList<FertiliserApplication> listar=new ArrayList<>();
    private FertilizerApplicationAdaptor adapter;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_list_history, container, false);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mDBHelper = new DatabaseHelper(getActivity());
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        pref=getActivity().getSharedPreferences(GlobalStuffs.pref_name,Context.MODE_PRIVATE);
        list=view.findViewById(R.id.list);

        // Called here with an empty argument, while FertilizerApplicationViewFragment calls the
        // same query with GlobalStuffs.FertiliserApplicationId to show one record.
        listar=mDBHelper.fertilizerApplicationHistory("");
        adapter=new FertilizerApplicationAdaptor(getActivity(),listar);
        // The adapter is made from listar as loaded above, and the ListView draws from it once
        // setAdapter runs.
        adapter.notifyDataSetChanged();
        list.setAdapter(adapter);
    }
}
