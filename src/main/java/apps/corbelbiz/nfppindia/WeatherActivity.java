/*
 * onCreate shows a loading text and calls getWeather, which queues one GET on the shared Volley
 * queue with the saved token as a query parameter. When status is true, the place fills tvplace
 * and each entry of the weather array becomes one formatted line in lvweather. When status is
 * false with the invalid-token message, control passes to GlobalStuffs.InValidToken, and any other
 * message is shown as a toast. A network error clears the place text, so the loading message does
 * not remain.
 */
package apps.corbelbiz.nfppindia;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Shows the weather the app's server gives for the user's place, one line per day.
 */
public class WeatherActivity extends AppCompatActivity {

    SharedPreferences pref;
    TextView tvplace;
    ListView lvweather;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weather);
        pref = getSharedPreferences(GlobalStuffs.pref_name, MODE_PRIVATE);
        ((TextView) findViewById(R.id.title)).setText(getString(R.string.weather_title));
        tvplace = findViewById(R.id.tvplace);
        lvweather = findViewById(R.id.lvweather);
        tvplace.setText(getString(R.string.weather_loading));
        getWeather();
    }

    private void getWeather() {
        // A missing token is sent as an empty value, which the server answers like any other
        // request.
        String url = GlobalStuffs.weatherURL + "?token=" + pref.getString(GlobalStuffs.pref_token, "");
        Log.d("weather", url);
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null,
                response -> {
                    try {
                        // A missing status field throws JSONException, which lands in the catch
                        // below with a parse toast.
                        if (response.getBoolean("status")) {
                            tvplace.setText(response.getString("place"));
                            JSONArray days = response.getJSONArray("weather");
                            ArrayList<String> lines = new ArrayList<>();
                            for (int i = 0; i < days.length(); i++) {
                                JSONObject day = days.getJSONObject(i);
                                // Six fields fill the weather_day format string in order. If any
                                // day lacks one, getString throws and no line is shown for any
                                // day.
                                lines.add(getString(R.string.weather_day, day.getString("date"), day.getString("summary"),
                                        day.getString("temp_max"), day.getString("temp_min"), day.getString("rain_mm"),
                                        day.getString("humidity")));
                            }
                            // The adapter is set only after every day has parsed, so a bad entry
                            // leaves the list as it was.
                            lvweather.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, lines));
                        } else if (response.getString("msg").contentEquals(GlobalStuffs.invalid_token)) {
                            // The message is compared exactly with the constant. The saved token
                            // and crop name are passed on to InValidToken.
                            GlobalStuffs.InValidToken(this, pref.getString(GlobalStuffs.pref_token, ""), pref.getString(GlobalStuffs.pref_crop_name, ""));
                        } else {
                            Toast.makeText(this, response.getString("msg"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(this, "JSON Parse Exception", Toast.LENGTH_SHORT).show();
                    }
                }, error -> {
            error.printStackTrace();
            tvplace.setText("");
            Toast.makeText(this, "Please Check Internet Connectivity", Toast.LENGTH_SHORT).show();
        });
        // The request is added under the tag "api" through the app-wide AppController queue.
        AppController.getInstance().addToRequestQueue(request, "api");
    }
}
