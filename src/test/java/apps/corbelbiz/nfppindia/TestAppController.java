package apps.corbelbiz.nfppindia;

/**
 * The host's part: the app talks to the stand-in server (started here, before GlobalStuffs reads
 * its address), and what a device does at start-up and Robolectric doesn't: create the manifest's
 * start-up providers (WorkManager's initializer, Picasso's context), as a device does before the
 * first screen. Robolectric uses this class in place of AppController by its name.
 */
public class TestAppController extends AppController {

    @Override
    public void onCreate() {
        try {
            StandIn.start();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
        getContentResolver().acquireContentProviderClient(getPackageName() + ".androidx-startup").close();
        getContentResolver().acquireContentProviderClient(getPackageName() + ".com.squareup.picasso").close();
        // A new process starts with FileProvider's static cache of roots empty.
        try {
            java.lang.reflect.Field roots = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
            roots.setAccessible(true);
            ((java.util.Map<?, ?>) roots.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
