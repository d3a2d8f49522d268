/*
 * Rewrites AARs that still use the old support library (android.support.*) to AndroidX, as the Android Gradle
 * plugin's jetifier does: tools/android-prepare.sh runs it as a single-file program with the served
 * jetifier-processor on the class path.   java Jetify.java IN.aar OUT.aar [IN2.aar OUT2.aar ...]
 */
import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;

import java.io.File;
import java.util.LinkedHashSet;
import java.util.Set;

public class Jetify {
    public static void main(String[] args) {
        Set<FileMapping> files = new LinkedHashSet<>();
        for (int i = 0; i + 1 < args.length; i += 2) {
            files.add(new FileMapping(new File(args[i]), new File(args[i + 1])));
        }
        Processor processor = Processor.Companion.createProcessor3(
                ConfigParser.INSTANCE.loadDefaultConfig(), false, false, true, false, false, null);
        processor.transform2(files, true, false);
    }
}
