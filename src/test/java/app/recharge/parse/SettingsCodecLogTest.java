/*
 * Robolectric tests for SettingsBundle equality, the five UnsupportedCodec encoders, drawable
 * lookup and AppLog level filtering. builder gives every bundle the same shared header and start
 * objects, so compared bundles differ only in enabled. The logging test raises the static
 * AppLog.minLevel and resets it to 3 in finally, so a failed assertion cannot leak the raised
 * level into other tests.
 */
package app.recharge.parse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.util.Log;
import encoding.ValueEncoder;
import helpers.SchemaBuilder;
import java.util.ArrayList;
import java.util.List;
import logging.Logger;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class SettingsCodecLogTest {
    static final ContractHeader HEADER = new ContractHeader();
    static final TimeInfo START = new TimeInfo();

    /**
     * Only enabled varies between calls. Header and start are the same static instances, so
     * equality turns on enabled alone.
     */
    static SchemaBuilder builder(Object enabled) {
        SchemaBuilder builder = new SchemaBuilder();
        builder.header = HEADER;
        builder.enabled = enabled;
        builder.start = START;
        return builder;
    }

    @Test
    public void settingsBundlesCompareByValue() {
        SettingsBundle bundle = new SettingsBundle(builder(true));

        assertEquals(bundle, new SettingsBundle(builder(true)));
        assertEquals(bundle.hashCode(), new SettingsBundle(builder(true)).hashCode());
        assertNotEquals(bundle, new SettingsBundle(builder(false)));
        // A String enabled value must fail with ClassCastException when the bundle is built.
        assertThrows(ClassCastException.class, () -> new SettingsBundle(builder("yes")));
    }

    @Test
    public void everyCodecRefusesToEncode() {
        ValueEncoder[] codecs = {UnsupportedCodec1.INSTANCE, UnsupportedCodec2.INSTANCE, UnsupportedCodec3.INSTANCE,
                UnsupportedCodec4.INSTANCE, UnsupportedCodec5.INSTANCE};
        for (ValueEncoder codec : codecs) {
            // Every codec must reject the value, and its message must name the class of the
            // rejected value.
            RuntimeException refused = assertThrows(RuntimeException.class, () -> codec.encode(new StringBuilder(), null));
            assertTrue(refused.getMessage().contains("java.lang.StringBuilder"));
        }
    }

    @Test
    public void drawablesResolveThroughTheSharedProvider() {
        // Uses a platform drawable id, so the lookup works without any app resources.
        assertNotNull(DrawableResolver.resolveDrawable(RuntimeEnvironment.getApplication(), android.R.drawable.ic_delete));
    }

    @Test
    public void logLevelsBelowMinimumDeferToTheTag() {
        List<String> logged = new ArrayList<>();
        // These two lines are logged before the minimum is raised, so both appear at their own
        // levels.
        new Logger().verbose("parser", "verbose line");
        new Logger().error("parser", "error line", new IllegalStateException());
        // With the minimum at 6, the expected output keeps debug lines only for a tag made
        // loggable at DEBUG, and keeps error lines in all cases.
        AppLog.minLevel = 6;
        try {
            AppLog.debug("quiet", "dropped debug");
            ShadowLog.setLoggable("loud", Log.DEBUG);
            AppLog.debug("loud", "kept debug");
            AppLog.error("quiet", "kept error");
        } finally {
            AppLog.minLevel = 3;
        }
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // Keeps only this test's tags, because ShadowLog also holds lines from other sources.
            if (List.of("parser", "quiet", "loud").contains(item.tag)) {
                logged.add(item.type + " " + item.tag + " " + item.msg);
            }
        }

        assertEquals(List.of(Log.DEBUG + " parser verbose line", Log.ERROR + " parser error line",
                Log.DEBUG + " loud kept debug", Log.ERROR + " quiet kept error"), logged);
    }
}
