/*
 * Opens each activity named in the app manifest under Robolectric after logging in and seeding the
 * system config and shop settings, then writes one tab-separated line per failing activity and a
 * final count to a text file. The smoke.filter property restricts the run to class names
 * containing its value, and smoke.out sets the output path.
 */
package local;

import android.app.Activity;
import android.content.Intent;
import com.solsarex.saas.JobTest;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;

/** Dev tool (tools/dev, not part of the suite; copy into src/test/java/local/ and run
 *  `mvn -o test -Dtest=ScreenSmokeLocal`): opens every activity of the manifest once and lists the ones that fail. */
public class ScreenSmokeLocal extends JobTest {
    @Test
    public void openAll() throws Exception {
        logIn();
        com.solsarex.saas.constant.SystemSetting.setSystemConfig(new com.solsarex.saas.entity.SystemConfig());
        // MainActivity stores the shop settings after login
        com.dralelin.cancertool.Util.SpUtils.put("sp_shop_settings", new com.solsarex.saas.entity.ShopSetEntity());
        String manifest = new String(Files.readAllBytes(Paths.get("src/main/AndroidManifest.xml")), "UTF-8");
        // Only tags where android:name follows "<activity " directly, after a single space, are
        // matched; other layouts are skipped silently.
        Matcher m = Pattern.compile("<activity android:name=\"([^\"]+)\"").matcher(manifest);
        // The empty default keeps every name, since contains("") is always true.
        String only = System.getProperty("smoke.filter", "");
        try (PrintWriter out = new PrintWriter(new FileWriter(System.getProperty("smoke.out", "/tmp/smoke.txt")))) {
            int ok = 0, bad = 0;
            while (m.find()) {
                String name = m.group(1);
                if (!name.contains(only)) continue;
                try {
                    // A missing class or a non-Activity class throws here and is counted as bad
                    // like a launch failure.
                    Class<? extends Activity> cls = Class.forName(name).asSubclass(Activity.class);
                    Robolectric.buildActivity(cls, new Intent(RuntimeEnvironment.getApplication(), cls)).setup();
                    settle();
                    ok++;
                } catch (Throwable t) {
                    bad++;
                    Throwable root = t;
                    while (root.getCause() != null && root.getCause() != root) root = root.getCause();
                    String where = "";
                    // where stays empty when no frame belongs to the listed packages.
                    for (StackTraceElement e : root.getStackTrace()) {
                        if (e.getClassName().startsWith("com.solsarex") || e.getClassName().startsWith("cn.solsarex")
                                || e.getClassName().startsWith("com.dralelin")) { where = e.toString(); break; }
                    }
                    // String.valueOf prints a null message as "null", and newlines are replaced so
                    // each failure stays on one line.
                    out.println(name + "\t" + root.getClass().getSimpleName() + ": "
                            + String.valueOf(root.getMessage()).replace('\n', ' ') + "\t" + where);
                    // Flushing after each failure keeps earlier lines if the run aborts.
                    out.flush();
                }
            }
            out.println("# ok=" + ok + " bad=" + bad);
        }
    }
}
