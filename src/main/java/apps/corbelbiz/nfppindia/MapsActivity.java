/*
 * Runs in one of two modes, chosen once in onCreate and kept in forVisitReport. Once the map
 * fragment is ready, onMapReady draws the plot's saved marker in geo tag mode and then calls
 * getDeviceLocation. That method either asks for location permission, resuming from
 * onRequestPermissionsResult, or fetches the last known fix for onLocation. The fix is then either
 * handed back through the shared GlobalStuffs.LatLng or drawn and kept in current for the save
 * button.
 */
package apps.corbelbiz.nfppindia;

import android.Manifest;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

/**
 * The device's current location. Started for a result by the visit report (request 100, with
 * GlobalStuffs.visitReport set), it leaves the location in GlobalStuffs.LatLng (null when there is
 * none) and finishes. Otherwise it is the geo tag of GlobalStuffs.plot_Id: it shows the plot's
 * saved location and the button saves the current one with UpdatePlotLatLng.
 */
public class MapsActivity extends AppCompatActivity implements OnMapReadyCallback, View.OnClickListener {
    /**
     * Request code matched in onRequestPermissionsResult; answers with any other code are left to
     * super.
     */
    private static final int LOCATION_PERMISSION_CODE = 101;
    DatabaseHelper mDBHelper;
    GoogleMap mMap;
    TextView tvlocation;
    /**
     * Last fix from onLocation; it stays null until one arrives, and the save button checks for
     * that.
     */
    Location current;
    boolean forVisitReport;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maps);
        mDBHelper = new DatabaseHelper(this);
        tvlocation = findViewById(R.id.tvlocation);
        Button btlocation = findViewById(R.id.btlocation);
        btlocation.setOnClickListener(this);
        // A visit report starts this screen for a result; the hub's "Geo tag" starts it plainly.
        forVisitReport = GlobalStuffs.visitReport && getCallingActivity() != null;
        if (forVisitReport) {
            // Cleared first so that a position from an earlier visit report cannot be returned
            // when no fix is found.
            GlobalStuffs.LatLng = null;
            btlocation.setVisibility(View.GONE);
        } else {
            btlocation.setText("Save Location");
        }
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        // The location lookup starts only from onMapReady, so mMap is already set when onLocation
        // draws on it.
        mapFragment.getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        if (!forVisitReport) {
            Location saved = mDBHelper.getPlotLatLng(GlobalStuffs.plot_Id);
            // 0.0, 0.0 means the plot has no location yet.
            if (saved.getLatitude() != 0.0 && saved.getLongitude() != 0.0) {
                LatLng latLng = new LatLng(saved.getLatitude(), saved.getLongitude());
                mMap.addMarker(new MarkerOptions().position(latLng).title("Saved Location").snippet(format(saved)));
                mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 16));
            }
        }
        getDeviceLocation();
    }

    private void getDeviceLocation() {
        // Either fine or coarse permission is enough; only when both are missing are both
        // requested, and the lookup then resumes from the permission answer.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION}, LOCATION_PERMISSION_CODE);
            return;
        }
        // getLastLocation gives the cached fix, which is null when the device has none; the
        // activity-scoped listener is removed when the screen stops.
        LocationServices.getFusedLocationProviderClient(this).getLastLocation().addOnSuccessListener(this, this::onLocation);
    }

    private void onLocation(Location location) {
        if (location == null) {
            Toast.makeText(this, "Location Not Available", Toast.LENGTH_SHORT).show();
            // Finishing with LatLng still null tells the visit report that no location was found;
            // in geo tag mode the screen stays open so the saved marker remains visible.
            if (forVisitReport) {
                finish();
            }
            return;
        }
        current = location;
        tvlocation.setText(format(location));
        LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
        if (forVisitReport) {
            // Set before finish so that the caller can read it when it gets the result.
            GlobalStuffs.LatLng = latLng;
            finish();
            return;
        }
        mMap.addMarker(new MarkerOptions().position(latLng).title("Current Location").snippet(format(location)));
        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 16));
    }

    private static String format(Location location) {
        // Five decimals are about 1.1 m at the equator; for example, 10.123456, 20.654321 shows as
        // 10.12346, 20.65432.
        return String.format("%.5f, %.5f", location.getLatitude(), location.getLongitude());
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btlocation) {
            if (current == null) {
                Toast.makeText(this, "Location Not Available", Toast.LENGTH_SHORT).show();
            } else if (mDBHelper.UpdatePlotLatLng(GlobalStuffs.farmer_Id, GlobalStuffs.plot_Id,
                    String.valueOf(current.getLatitude()), String.valueOf(current.getLongitude()))) {
                Toast.makeText(this, "Location Saved", Toast.LENGTH_SHORT).show();
                finish();
            } else {
                Toast.makeText(this, "Error Try Again", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == LOCATION_PERMISSION_CODE) {
            // The outcome rests on the first result, which is fine location given the order of the
            // request.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                getDeviceLocation();
            } else {
                Toast.makeText(this, getResources().getString(R.string.permission_denied), Toast.LENGTH_LONG).show();
                // In visit report mode the screen closes with GlobalStuffs.LatLng still null; in
                // geo tag mode it stays open, still showing any saved marker.
                if (forVisitReport) {
                    finish();
                }
            }
        }
    }
}
