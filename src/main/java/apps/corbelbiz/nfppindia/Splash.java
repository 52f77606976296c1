package apps.corbelbiz.nfppindia;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The launcher: with no saved token the user logs in, otherwise the crop database is brought up
 * to date and the home screen opens.
 */
public class Splash extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreferences pref = getSharedPreferences(GlobalStuffs.pref_name, MODE_PRIVATE);
        Class<?> next = pref.getString(GlobalStuffs.pref_token, "").isEmpty()
                ? LoginActivity.class : DatabaseVersionActivity.class;
        startActivity(new Intent(this, next));
        finish();
    }
}
