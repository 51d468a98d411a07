/*
 * Drives PlayerActivity through its controls after a tap on the second title, and checks what the
 * service plays and what the screen shows. Time moves only when a test idles the main looper,
 * which runs the player's posted updates and the track's end. Ad timing comes from InterstitialAd:
 * its show() clears the loaded flag and posts the close to the main looper. A close therefore acts
 * only after the looper runs.
 */
package com.quadatec.audiodialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.lauzy.freedom.library.LrcView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class PlayerTest {
    private Activity main;
    private PlayerActivity player;
    private String[] names;

    /**
     * Every test starts from a fresh launch at position 1, so names[1] is the track playing.
     */
    @Before
    public void openPlayer() throws Exception {
        main = AppFlow.launch();
        player = AppFlow.play(main, 1);
        names = player.getResources().getStringArray(R.array.names);
    }

    private void click(int id) {
        player.findViewById(id).performClick();
    }

    private String text(int id) {
        return ((TextView) player.findViewById(id)).getText().toString();
    }

    /**
     * Gives the resource id the image's drawable was created from, so icons can be compared by id.
     */
    private int image(int id) {
        return shadowOf(((ImageView) player.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Advances the main looper's clock by n seconds and runs each task posted for that span.
     */
    private static void seconds(int n) {
        ShadowLooper.idleMainLooper(n, TimeUnit.SECONDS);
    }

    @Test
    public void showsBannerAndPlayerAndBackOpensTrackListWhenTaskRoot() throws Exception {
        assertTrue(player.findViewById(R.id.adView) instanceof AdView);
        assertTrue(player.getSupportFragmentManager().findFragmentById(R.id.main_content) instanceof playerFragment);
        // When the player is the task's root, back finishes it and opens the track list.
        player.onBackPressed();
        assertTrue(player.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(player).getNextStartedActivity().getComponent().getClassName());

        PlayerActivity second = AppFlow.play(main, 2);
        // With the player no longer the task root, back must only finish it and start nothing.
        shadowOf(second).setIsTaskRoot(false);
        second.onBackPressed();
        assertTrue(second.isFinishing());
        assertNull(shadowOf(second).getNextStartedActivity());
    }

    @Test
    public void playPausesAndResumesWithAdOnFifthPause() throws Exception {
        // The fragment's interstitial is private, so reflection reads it to check its loaded flag.
        Field field = playerFragment.class.getDeclaredField("mInterstitialAd");
        field.setAccessible(true);
        InterstitialAd ad = (InterstitialAd) field.get(player.getSupportFragmentManager().findFragmentById(R.id.main_content));
        assertEquals(R.drawable.pause, image(R.id.pla));
        // Runs five pause and resume cycles. The ad is still loaded before each pause, and the
        // fifth pause shows it, which clears the flag.
        for (int pause = 1; pause <= 5; pause++) {
            assertTrue(ad.isLoaded());
            click(R.id.pla);
            assertFalse(BackgroundService.mediaPlayer.isPlaying());
            assertEquals(R.drawable.play, image(R.id.pla));
            click(R.id.pla);
            assertTrue(BackgroundService.mediaPlayer.isPlaying());
            assertEquals(R.drawable.pause, image(R.id.pla));
        }
        assertFalse(ad.isLoaded());
        // With no interstitial left, share opens the chooser at once.
        click(R.id.share);
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(player).getNextStartedActivity().getAction());
    }

    @Test
    public void playReplaysCurrentTrackWhenStopped() {
        // stopAudio leaves nothing playing, so the play button must start the current track again
        // instead of resuming.
        BackgroundService.stopAudio();
        click(R.id.pla);
        assertTrue(BackgroundService.mediaPlayer.isPlaying());
        assertEquals(names[1], BackgroundService.audio_name);
    }

    @Test
    public void nextAndPreviousChangeTrackAndStayPaused() {
        click(R.id.next);
        // One second lets the player's posted update show the new title.
        seconds(1);
        assertEquals(names[2], text(R.id.song));
        click(R.id.pla);
        click(R.id.previous);
        seconds(1);
        assertEquals(names[1], text(R.id.song));
        // previous after a pause keeps playback paused, and next while paused changes the track
        // but still does not play.
        assertFalse(BackgroundService.mediaPlayer.isPlaying());
        click(R.id.next);
        assertEquals(names[2], BackgroundService.audio_name);
        assertFalse(BackgroundService.mediaPlayer.isPlaying());
    }

    @Test
    public void seekBarDragSeeksPlayer() {
        seconds(1);
        SeekBar seekBar = player.findViewById(R.id.seekBar);
        // 60000 is a position in milliseconds; the test expects the service to report it in
        // seconds, as 60.
        seekBar.setProgress(60000);
        shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
        // Runs whatever the seek posted before the position is read.
        ShadowLooper.idleMainLooper();
        assertEquals(60, BackgroundService.getCurrentPosition());
    }

    @Test
    public void showsTitleAndTimes() {
        // After 66 seconds the current time reads 01:05, zero-padded. The 125000 ms duration reads
        // 2:5, that is 2 minutes and 5 seconds with no padding.
        seconds(66);
        assertEquals(names[1], text(R.id.song));
        assertEquals("01:05", text(R.id.current_time));
        assertEquals("2:5", text(R.id.duration));
    }

    @Test
    public void showsLyricsInTimeAndTapSeeksToLine() {
        LrcView lyrics = player.findViewById(R.id.lrc_view);
        // Lines keep the lyric file's order, and before any time passes the first line is checked.
        assertEquals("Человеческое качество", lyrics.getItemAtPosition(0));
        assertEquals("Inson sifatlari", lyrics.getItemAtPosition(1));
        assertEquals(0, lyrics.getCheckedItemPosition());
        // After two seconds the second line's time is reached; updateTime checks the last line
        // whose time is not after the position.
        seconds(2);
        assertEquals(1, lyrics.getCheckedItemPosition());
        lyrics.performItemClick(null, 0, 0);
        ShadowLooper.idleMainLooper();
        assertEquals(0, BackgroundService.getCurrentPosition());
    }

    @Test
    public void shareOpensChooserNamingTrackAfterAdCloses() {
        // With an ad loaded, share shows the ad first and starts nothing yet. The chooser opens
        // only when the posted close runs.
        click(R.id.share);
        assertNull(shadowOf(player).getNextStartedActivity());
        ShadowLooper.idleMainLooper();
        Intent chooser = shadowOf(player).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text must name the current track.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(names[1]));
        // The fifth pause shows the next ad; closing it opens no chooser.
        for (int pause = 1; pause <= 5; pause++) {
            // Ten clicks pause and resume five times.
            click(R.id.pla);
            click(R.id.pla);
        }
        // Running the posted close of the ad shown on the fifth pause must start no activity.
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(player).getNextStartedActivity());
    }

    @Test
    public void linksOpenTheirUrls() {
        // Each button starts an intent whose data is the URL held in its string resource.
        click(R.id.volume);
        assertEquals(player.getString(R.string.linktg), shadowOf(player).getNextStartedActivity().getDataString());
        click(R.id.ayolsahobalar);
        assertEquals(player.getString(R.string.linktopart2), shadowOf(player).getNextStartedActivity().getDataString());
    }

    @Test
    public void repeatOneReplaysTrackAndShuffleIsStored() {
        // imageView2 turns on repeat-one. After the full 125-second track plus one second, the
        // same title must be playing again.
        click(R.id.imageView2);
        assertTrue(player.findViewById(R.id.imageView2).isSelected());
        seconds(AppFlow.DURATION_MS / 1000 + 1);
        assertEquals(names[1], BackgroundService.audio_name);
        assertTrue(BackgroundService.mediaPlayer.isPlaying());
        // imageView3 stores shuffle and deselects repeat-one, so the two modes are not selected
        // together.
        click(R.id.imageView3);
        assertEquals("shuffle", new PrefManager(player).getRepeatMode());
        assertTrue(player.findViewById(R.id.imageView3).isSelected());
        assertFalse(player.findViewById(R.id.imageView2).isSelected());
    }

    @Test
    public void noCrashOnceLeftAndServiceStopped() {
        // Leaves the player and destroys it and the service, then runs three more seconds of
        // posted work. The test passes if nothing throws.
        player.onBackPressed();
        AppFlow.controller.pause().stop().destroy();
        AppFlow.service.destroy();
        seconds(3);
    }
}
