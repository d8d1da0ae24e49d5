/*
 * Speaks the current local time as four raw clips played one after another, then closes the
 * activity. onCreate picks the clips from the clock and starts the first, and each completion
 * releases that player and starts the next until the array runs out.
 */
package calbero.beep.ru;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Bundle;

import java.util.Calendar;

/** Says the current time: start signal, "now", the hour, then the minute or "exactly". */
public class BeepActivity extends Activity implements MediaPlayer.OnCompletionListener {
    private int[] clips;
    private int next;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Calendar now = Calendar.getInstance();
        int minute = now.get(Calendar.MINUTE);
        // Minute 0 swaps the minute clip for rov, so 7:00 plays h_7 and then rov.
        clips = new int[] {R.raw.start, R.raw.now, clip("h_" + now.get(Calendar.HOUR_OF_DAY)),
                minute == 0 ? R.raw.rov : clip("m_" + minute)};
        playNext();
    }

    private int clip(String name) {
        return getResources().getIdentifier(name, "raw", getPackageName());
    }

    private void playNext() {
        MediaPlayer player = MediaPlayer.create(this, clips[next++]);
        player.setOnCompletionListener(this);
        player.start();
    }

    @Override
    public void onCompletion(MediaPlayer player) {
        // Released before the next clip is created, so only one player is live at a time.
        player.release();
        if (next < clips.length) {
            playNext();
        } else {
            finish();
        }
    }
}
