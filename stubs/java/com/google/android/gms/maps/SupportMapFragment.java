package com.google.android.gms.maps;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.fragment.app.Fragment;

/**
 * Stand-in for the maps library's SupportMapFragment (Google's map renderer doesn't run here): its
 * view is a scrolling list with one row (title and snippet) per marker of its GoogleMap.
 */
public class SupportMapFragment extends Fragment {

    private GoogleMap map;

    private GoogleMap map() {
        if (map == null) {
            LinearLayout rows = new LinearLayout(requireContext());
            rows.setOrientation(LinearLayout.VERTICAL);
            map = new GoogleMap(rows);
        }
        return map;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ScrollView scroll = new ScrollView(requireContext());
        View rows = map().rows;
        if (rows.getParent() != null) {
            ((ViewGroup) rows.getParent()).removeView(rows);
        }
        scroll.addView(rows);
        return scroll;
    }

    /** Hands the map to the callback later on the main thread, as the real one does. */
    public void getMapAsync(OnMapReadyCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (isAdded()) {
                callback.onMapReady(map());
            }
        });
    }
}
