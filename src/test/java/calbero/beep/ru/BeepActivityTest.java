/*
 * Robolectric tests that run BeepActivity under a shifted clock, then check which clips it loaded
 * and that it finished. launchAt sets a default time zone that makes local time the requested hour
 * and minute, records each source the shadow player loads, and idles the main looper so the clips
 * complete.
 */
package calbero.beep.ru;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class BeepActivityTest {
    private final List<DataSource> played = new ArrayList<>();

    /** Launches the app with the local clock moved to hour:minute:00, so no minute turns over. */
    private Activity launchAt(int hour, int minute) {
        // Target time of day minus the current UTC time of day, so seconds cancel out; for 13:45
        // at 10:00 UTC this is 49,500,000 - 36,000,000 = 13,500,000 ms, or +3:45.
        long offset = (hour * 60 + minute) * 60000L - System.currentTimeMillis() % 86400000L;
        TimeZone.setDefault(new SimpleTimeZone((int) offset, "test"));
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            played.add(source);
            // Each clip lasts 100 ms, so all four finish well inside the one-second idle.
            return new ShadowMediaPlayer.MediaInfo(100, 0);
        });
        Activity activity = Robolectric.buildActivity(BeepActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return activity;
    }

    private static List<DataSource> clips(int... ids) {
        List<DataSource> sources = new ArrayList<>();
        for (int id : ids) {
            sources.add(DataSource.toDataSource("android.resource://calbero.beep.ru/" + id));
        }
        return sources;
    }

    @After
    public void restoreZone() {
        // Passing null restores the system default zone for later tests.
        TimeZone.setDefault(null);
    }

    @Test
    public void saysTheTimeThenFinishes() {
        Activity activity = launchAt(13, 45);
        assertEquals(clips(R.raw.start, R.raw.now, R.raw.h_13, R.raw.m_45), played);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void saysExactlyOnTheHour() {
        launchAt(7, 0);
        assertEquals(clips(R.raw.start, R.raw.now, R.raw.h_7, R.raw.rov), played);
    }
}
