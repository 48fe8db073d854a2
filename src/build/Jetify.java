/*
 * Build step (src/build/android-prepare.sh): rewrites an AAR built on the old support library
 * (android.support.*) to AndroidX with Jetifier, as a Gradle build does with android.enableJetifier.
 * Usage: java -cp 'target/jetifier/*' src/build/Jetify.java <in.aar> <out.aar>
 */
import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;

import java.io.File;
import java.util.Collections;

public class Jetify {
    public static void main(String[] args) {
        Processor processor = Processor.Companion.createProcessor3(
                ConfigParser.INSTANCE.loadDefaultConfig(), false, false, false, false, false, null);
        processor.transform2(
                Collections.singleton(new FileMapping(new File(args[0]), new File(args[1]))), true, false);
    }
}
