/*
 * Holds static app-wide settings: the template and common database file names, three boolean
 * feature flags, a service base address, a list of titles and a list of drawable resource ids.
 */
package apps.corbelbiz.nfppindia;

public class GS
{
    static String DB_TEMPLATE_NAME = "nfpp.db";
    static String DB_COMMON_NAME = "nfpp_common.db";
    /**
     * As final compile-time constants, these flags are inlined where they are read, so changing
     * one needs every class that uses it to be recompiled.
     */
    public final static boolean NEW_PHOTO = true;
    public final static boolean NEW_PHOTO_FOLDER = true;
    public final static boolean FORCE_UPDATE_ENABLE = false;
    public static String domain0 = "https://service.example/";
    static String[] web = {"Farmers", "Pest Diseases", "Scan", "POP",
            "Training", "Sustainability", "Weather", "Maps", "Sync Data", "Refresh Pics", "Export DB"};
    static int[] imageId =
            {
                    R.drawable.ic_home_farmers,
                    R.drawable.ic_home_pest,
                    R.drawable.ic_home_scan,
                    R.drawable.ic_home_pop,
                    R.drawable.ic_home_training,
                    R.drawable.ic_home_summary,
                    R.drawable.ic_home_weather,
                    R.drawable.ic_home_maps,
                    R.drawable.ic_home_sync,
                    R.drawable.ic_home_restart,
                    R.drawable.ic_home_upload,
                    R.drawable.ic_home_camera,
                    R.drawable.ic_home_sync,
                    R.drawable.ic_home_restart,
                    R.drawable.ic_home_restart

            };


}
