package com.google.android.gms.maps;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

/**
 * Stand-in for the maps library's GoogleMap (Google's map renderer doesn't run here): each marker
 * is a plain row with its title and snippet in the SupportMapFragment's list, and a tap on a row
 * is a tap on that marker's info window.
 */
public final class GoogleMap {

    public interface OnMarkerClickListener {
        boolean onMarkerClick(@NonNull Marker marker);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(@NonNull Marker marker);
    }

    final LinearLayout rows;
    private OnInfoWindowClickListener infoWindowClickListener;

    GoogleMap(LinearLayout rows) {
        this.rows = rows;
    }

    public Marker addMarker(@NonNull MarkerOptions options) {
        Marker marker = new Marker(options);
        TextView row = new TextView(rows.getContext());
        row.setPadding(24, 16, 24, 16);
        row.setText(marker.getTitle() + "\n" + (marker.getSnippet() == null ? "" : marker.getSnippet().trim()));
        row.setOnClickListener(v -> {
            if (infoWindowClickListener != null) {
                infoWindowClickListener.onInfoWindowClick(marker);
            }
        });
        rows.addView(row);
        return marker;
    }

    /** A list has no camera: nothing moves. */
    public void moveCamera(CameraUpdate update) {
    }

    /** Kept for the callers; a row tap stands for the info window, not the marker itself. */
    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        infoWindowClickListener = listener;
    }
}
