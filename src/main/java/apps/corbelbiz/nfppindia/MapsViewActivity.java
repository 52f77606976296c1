/*
 * Shows the plots stored in the local database as markers on a Google map, and opens FarmerDetails
 * for the plot whose info window is tapped. onCreate loads the plots into list, requests the map
 * and connects a GoogleApiClient with the location API. onMapReady then turns each list entry into
 * a marker tagged with its list index. The info-window listener reads that index back, sets
 * GlobalStuffs.plot_Id and farmer_Id, and starts FarmerDetails. Once the client connects,
 * onConnected asks the fused location provider for the last known location, but only when a
 * location permission is already granted.
 */
package apps.corbelbiz.nfppindia;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import apps.corbelbiz.nfppindia.models.LocationList;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.tasks.OnSuccessListener;

import java.util.ArrayList;

public class MapsViewActivity extends AppCompatActivity implements OnMapReadyCallback, LocationListener,
        GoogleApiClient.OnConnectionFailedListener, GoogleApiClient.ConnectionCallbacks {

    DatabaseHelper mDBHelper;
    /**
     * Plots shown on the map. Each marker's tag is its index here, so the list must keep its order
     * while the markers exist.
     */
    ArrayList<LocationList> list = new ArrayList<LocationList>();
    GoogleApiClient mGoogleApiClient;
    private GoogleMap mMap;
    TextView tvlocation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maps);

        mDBHelper = new DatabaseHelper(this);

        tvlocation = findViewById(R.id.tvlocation);


        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);
        // enableAutoManage ties the client to this activity's lifecycle and routes connection
        // failures to onConnectionFailed.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .enableAutoManage(this, this)
                .addConnectionCallbacks(this)
                .addApi(LocationServices.API)
                .build();

        mGoogleApiClient.connect();
        findViewById(R.id.btlocation).setVisibility(View.GONE);

        // Replaces the empty list created when the field was initialised with every stored plot
        // from getAllGeo.
        list = mDBHelper.getAllGeo();
    }

    /**
     * Manipulates the map once available.
     * This callback is triggered when the map is ready to be used.
     * Adds a marker for each stored plot and moves the camera to the first one.
     */
    @Override
    public void onMapReady(final GoogleMap googleMap) {
        mMap = googleMap;

        for (int i = 0; i < list.size(); i++) {
            // An exception while building one marker is printed, and the loop goes on with the
            // next plot.
            try {
                MarkerOptions markerOptions = new MarkerOptions()
                        .position(list.get(i).getLoc())
                        .title(list.get(i).getFarmer_name())
                        .snippet(list.get(i).getPlot_name() + "\n" );
                Marker marker = mMap.addMarker(markerOptions);
                // The tag is the loop index i, not a count of markers added. After a skipped plot,
                // the remaining tags still point at their own list entries.
                marker.setTag(i);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        // Returning false keeps the map's default tap behaviour: the camera centres on the marker
        // and its info window opens.
        googleMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(@NonNull Marker marker) {
                return false;
            }
        });

        googleMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
            @Override
            public void onInfoWindowClick(@NonNull Marker marker) {
                // The tag holds the list index set in the loop above. The ids reach FarmerDetails
                // through GlobalStuffs, not intent extras.
                Integer index = (Integer) marker.getTag();

                GlobalStuffs.plot_Id = list.get(index).getPlot_id();
                GlobalStuffs.farmer_Id = list.get(index).getFarmer_id();
                Intent intent = new Intent(MapsViewActivity.this,FarmerDetails.class);
                startActivity(intent);

            }
        });

        // Centres on the first plot at zoom level 16. With no plots, a toast says so and the
        // camera keeps its starting position.
        if (list.size() > 0){
            CameraUpdate location = CameraUpdateFactory.newLatLngZoom(list.get(0).getLoc(), 16);
            mMap.moveCamera(location);
        }else {
            Toast.makeText(this, "No Plots Marked", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        Log.e("onLocationChanged", " ->" + location.toString());

    }

    @Override
    public void onStatusChanged(String provider, int i, Bundle bundle) {

    }

    @Override
    public void onProviderEnabled(String s) {
        Log.e("Provider Enabked", ' ' + s);
    }

    @Override
    public void onProviderDisabled(String s) {

    }

    @Override
    public void onConnected(Bundle bundle) {

        // getLastLocation needs one of these permissions. Without either, this returns without
        // asking for them, so no location is fetched.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }

        FusedLocationProviderClient client = LocationServices.getFusedLocationProviderClient(MapsViewActivity.this);

        // Registering with the activity ties the listener to its lifecycle, so it is removed when
        // the activity stops.
        client.getLastLocation().addOnSuccessListener(MapsViewActivity.this, new OnSuccessListener<Location>() {
            @Override
            public void onSuccess(Location location) {
            }
        });
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        int PLAY_SERVICE_PERMISSION_CODE = 101;
        // Only request code 101 is handled. An empty grantResults, as from a cancelled request,
        // shows the same denial toast as a refusal.
        if (requestCode == PLAY_SERVICE_PERMISSION_CODE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // GOOGLE MAP
            } else {
                Toast.makeText(this, getResources().getString(R.string.permission_denied), Toast.LENGTH_LONG).show();
            }
        }
    }
}
