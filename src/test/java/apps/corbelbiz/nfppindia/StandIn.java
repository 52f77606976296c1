package apps.corbelbiz.nfppindia;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

/**
 * Starts the stand-in server of stubs/ once per test run, on a free port of 127.0.0.1, and
 * points the app at it through the nfpp.server setting before GlobalStuffs builds its URLs
 * (a server already named by -Dnfpp.server is used as it is).
 */
public final class StandIn {

    private static String base;

    private StandIn() {
    }

    public static synchronized String start() throws Exception {
        if (base == null && System.getProperty("nfpp.server") != null) {
            base = System.getProperty("nfpp.server");
        } else if (base == null) {
            Process server = new ProcessBuilder("python3", "stubs/server.py", "--port", "0")
                    .redirectError(ProcessBuilder.Redirect.INHERIT).start();
            BufferedReader out = new BufferedReader(new InputStreamReader(server.getInputStream(), StandardCharsets.UTF_8));
            String line = out.readLine();
            if (line == null || !line.startsWith("listening on ")) {
                throw new IllegalStateException("stand-in server did not start: " + line);
            }
            base = "http://127.0.0.1:" + line.substring("listening on ".length()).trim() + "/";
            System.setProperty("nfpp.server", base);
            Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
        }
        return base;
    }

    /** The stand-in's whole store as it is now. */
    public static JSONObject store() throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(start() + "stub/store").openConnection();
        try (BufferedReader in = new BufferedReader(new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8))) {
            StringBuilder text = new StringBuilder();
            for (String line; (line = in.readLine()) != null; ) {
                text.append(line);
            }
            return new JSONObject(text.toString());
        }
    }
}
