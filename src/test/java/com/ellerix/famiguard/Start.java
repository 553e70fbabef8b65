package com.ellerix.famiguard;

import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

import java.io.File;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start (README): the stand-in server (-Dseed=FILE), the Application and the LAUNCHER activity
 * (or -Dactivity=CLASS), then the user's input from -Dsteps="type ID TEXT; click ID; ..." one step
 * at a time; prints the visible texts and saves target/start/screen-N.png after each "show" and at the end.
 * Run only when named: mvn -q test -Dtest=Start [-Dseed=..] [-Dactivity=..] [-Dsteps=..]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.INSTRUMENTATION_TEST)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class Start {

    private Host host;
    private int shots;

    @Test
    public void start() throws Exception {
        String seed = System.getProperty("seed", "");
        // An empty property passes null as the seed file.
        host = new Host(seed.isEmpty() ? null : new File(seed), true);
        try {
            String name = System.getProperty("activity", "");
            host.open(name.isEmpty() ? host.launcher() : new android.content.Intent().setClassName(host.app, name));
            // With no steps, last stays "show" and shots is 0, so the screen is still shown once
            // at the end.
            String last = "show";
            for (String step : System.getProperty("steps", "").split(";")) {
                if (!step.trim().isEmpty()) {
                    System.out.println("[host] > " + step.trim());
                    // The step splits into at most three parts, so the third keeps its spaces, for
                    // example typed text.
                    run(step.trim().split("\\s+", 3));
                    last = step.trim();
                }
            }
            if (!last.equals("show") || shots == 0) show();
        } finally {
            host.close();
        }
    }

    private void run(String[] s) throws Exception {
        String rest = s.length > 2 ? s[2] : "";
        switch (s[0]) {
            case "type": host.type(s[1], rest); break;
            case "click": host.click(s[1]); break;
            // The split took the text apart at its first space; this joins it back.
            case "clicktext": host.clickText(s.length > 2 ? s[1] + " " + s[2] : s[1]); break;
            case "item": host.item(s[1], Integer.parseInt(rest)); break;
            case "back": host.back(); break;
            case "front": host.front(s[1]); break;
            case "idfile": {
                // The id file an earlier install of the app left on shared storage, in the app's own form.
                File dir = new File(android.os.Environment.getExternalStorageDirectory(), "system");
                dir.mkdirs();
                com.ellerix.famiguard.util.FileUtils.writeUuidFile(new File(dir, ".system"), s[1]);
                System.out.println("[host] this phone's device code: " + com.ellerix.famiguard.util.DeviceUtils.getDeviceId());
                break;
            }
            // The rest reads "DIRECTION [PART]".
            case "swipe": host.swipe(s[1], rest.split(" ")[0], rest.contains(" ") ? rest.split(" ")[1] : ""); break;
            // The rest reads "POSITION ID".
            case "clickin": host.clickIn(s[1], Integer.parseInt(rest.split(" ")[0]), rest.split(" ")[1]); break;
            case "grant": shadowOf(host.app).grantPermissions(s[1]); break;
            // These steps change device state without any view event, so time is let pass for the
            // app to react.
            case "secure": Settings.Secure.putString(host.app.getContentResolver(), s[1], rest); host.settle(); break;
            case "admin": shadowOf((android.app.admin.DevicePolicyManager) host.app.getSystemService(android.content.Context.DEVICE_POLICY_SERVICE)).setActiveAdmin(android.content.ComponentName.unflattenFromString(s[1])); host.settle(); break;
            case "battery": shadowOf((android.os.PowerManager) host.app.getSystemService(android.content.Context.POWER_SERVICE)).setIgnoringBatteryOptimizations(host.app.getPackageName(), true); host.settle(); break;
            // This settles again and again until the given milliseconds of real time have passed.
            case "wait": for (long end = System.currentTimeMillis() + Long.parseLong(s[1]); System.currentTimeMillis() < end; ) host.settle(); break;
            case "open": host.open(intent(s[1] + " " + rest)); break;
            case "gps": gps(Double.parseDouble(s[1]), Double.parseDouble(rest)); break;
            case "place": {
                // The fields are separated by "|". The text is joined first so that fields with
                // spaces survive.
                String[] p = (s[1] + " " + rest).split("\\|");
                com.google.android.libraries.places.api.Places.registerPlace(p[0], p[1],
                        new com.google.android.gms.maps.model.LatLng(Double.parseDouble(p[2]), Double.parseDouble(p[3])));
                break;
            }
            case "show": show(); break;
            default: throw new IllegalArgumentException("unknown step " + s[0]);
        }
    }

    /** The device's last known GPS location, as its location service reports it. */
    private void gps(double lat, double lng) {
        android.location.Location l = new android.location.Location(android.location.LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lng);
        shadowOf((android.location.LocationManager) host.app.getSystemService(android.content.Context.LOCATION_SERVICE))
                .setLastKnownLocation(android.location.LocationManager.GPS_PROVIDER, l);
    }

    /** "CLASS KEY=VALUE ...": the host launches an activity directly, as `am start` does, with string extras. */
    private android.content.Intent intent(String spec) {
        String[] words = spec.trim().split("\\s+");
        android.content.Intent intent = new android.content.Intent().setClassName(host.app, words[0]);
        for (int i = 1; i < words.length; i++) {
            String[] kv = words[i].split("=", 2);
            // A word without "=" becomes a key with an empty value.
            intent.putExtra(kv[0], kv.length > 1 ? kv[1] : "");
        }
        return intent;
    }

    private void show() throws Exception {
        // With no activity, nothing is printed and shots stays the same.
        if (host.top() == null) return;
        System.out.println("==== screen: " + host.top().getClass().getName());
        System.out.print(host.screen());
        File png = new File("target/start/screen-" + (++shots) + ".png");
        host.savePng(png);
        System.out.println("==== saved " + png.getPath());
    }
}
