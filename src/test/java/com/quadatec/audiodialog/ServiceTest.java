/*
 * Checks BackgroundService on its own: its foreground notification, stopping it from the
 * notification, and which track follows next, previous and a track's end under each repeat mode.
 * Tracks start through AppFlow.play, which builds the service from the intent MainActivity
 * started.
 */
package com.quadatec.audiodialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.widget.SeekBar;

import com.lauzy.freedom.library.LrcView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ServiceTest {
    @Test
    public void playsInForegroundWithNotificationThatOpensPlayer() throws Exception {
        AppFlow.play(AppFlow.launch(), 2);
        assertTrue(BackgroundService.mediaPlayer.isPlaying());
        // The notification uses the noti_layout view, and its content intent must reopen
        // PlayerActivity on the playing title, names[2].
        Notification notification = shadowOf(AppFlow.service.get()).getLastForegroundNotification();
        assertEquals(R.layout.noti_layout, notification.contentView.getLayoutId());
        // getSavedIntent recovers the intent that the pending intent wraps.
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(PlayerActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(AppFlow.app().getResources().getStringArray(R.array.names)[2], open.getStringExtra("name"));
    }

    @Test
    public void notificationCancelStopsServiceAndPlayback() throws Exception {
        PlayerActivity player = AppFlow.play(AppFlow.launch(), 2);
        // Inflates the notification's remote views and clicks their cancel button.
        BackgroundService.views.apply(AppFlow.app(), null).findViewById(R.id.cancel).performClick();
        // Runs any work the click posted before the test checks for a stop request.
        ShadowLooper.idleMainLooper();
        Intent stopped = shadowOf(AppFlow.app()).getNextStoppedService();
        assertEquals(BackgroundService.class.getName(), stopped.getComponent().getClassName());
        // Destroying the service must clear its static player and playing flag.
        AppFlow.service.destroy();
        assertNull(BackgroundService.mediaPlayer);
        assertFalse(BackgroundService.isPlaying);
        // The open player's seek bar and lyric lines, used with nothing playing, don't crash.
        SeekBar seekBar = player.findViewById(R.id.seekBar);
        shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
        ((LrcView) player.findViewById(R.id.lrc_view)).performItemClick(null, 0, 0);
    }

    @Test
    public void nextPreviousAndTrackEndRules() throws Exception {
        Activity main = AppFlow.launch();
        PrefManager prefs = new PrefManager(AppFlow.app());
        // launch registers 47 files, so position 46 is the last track. next from it wraps to 0,
        // while previous at 0 stays at 0.
        AppFlow.play(main, 46);
        BackgroundService.next();
        assertEquals(0, BackgroundService.getPos());
        BackgroundService.previous();
        assertEquals(0, BackgroundService.getPos());

        AppFlow.play(main, 46);
        // With the stored repeat mode still untouched, the end of the last track also wraps to 0.
        finishTrack();
        assertEquals(0, BackgroundService.getPos());
        // Repeat-one stays on the same track but builds a new MediaPlayer for it.
        prefs.setRepeatMode("one");
        MediaPlayer before = BackgroundService.mediaPlayer;
        finishTrack();
        assertEquals(0, BackgroundService.getPos());
        assertNotSame(before, BackgroundService.mediaPlayer);
        // Under shuffle the test checks only that something is playing.
        prefs.setRepeatMode("shuffle");
        finishTrack();
        assertTrue(BackgroundService.mediaPlayer.isPlaying());
        // With repeat off, the track's end keeps the same player and leaves it stopped.
        prefs.setRepeatMode("off");
        before = BackgroundService.mediaPlayer;
        finishTrack();
        assertSame(before, BackgroundService.mediaPlayer);
        assertFalse(BackgroundService.mediaPlayer.isPlaying());
    }

    @Test
    public void stickyRestartWithNullIntentStopsService() {
        // Built with no start intent, as for a sticky restart; a null intent must make the service
        // stop itself.
        BackgroundService restarted = Robolectric.buildService(BackgroundService.class).create().get();
        restarted.onStartCommand(null, Service.START_FLAG_RETRY, 1);
        assertTrue(shadowOf(restarted).isStoppedBySelf());
    }

    /**
     * Idles one second past the 125000 ms track length so the player's completion runs.
     */
    private static void finishTrack() {
        ShadowLooper.idleMainLooper(AppFlow.DURATION_MS + 1000, TimeUnit.MILLISECONDS);
    }
}
