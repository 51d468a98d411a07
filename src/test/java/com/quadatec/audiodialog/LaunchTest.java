/*
 * Checks the app's start. The splash gives way to the track list and finishes, and a tap on a
 * title starts both the service and the player with the same title and audio file.
 */
package com.quadatec.audiodialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    @Test
    public void splashOpensTheTrackListAndFinishes() throws Exception {
        // launch idles the main looper for two seconds so the splash can open its next screen.
        assertTrue(AppFlow.launch() instanceof MainActivity);
        assertTrue(AppFlow.splash.isFinishing());
    }

    @Test
    public void tapOnTitleStartsServiceAndPlayerWithItsFile() throws Exception {
        Activity main = AppFlow.launch();
        ((ListView) main.findViewById(R.id.list)).performItemClick(null, 3, 3);
        // The tap records one started service and one started activity; each getNext call takes
        // its intent off the recorded queue.
        Intent service = shadowOf(AppFlow.app()).getNextStartedService();
        Intent player = shadowOf(main).getNextStartedActivity();
        assertEquals(BackgroundService.class.getName(), service.getComponent().getClassName());
        assertEquals(PlayerActivity.class.getName(), player.getComponent().getClassName());
        for (Intent started : new Intent[] {service, player}) {
            // Position 3 is the fourth title and, with one-based file numbers, audio_4. A missing
            // file extra would read as the default 0 and fail.
            assertEquals("1.4 В офисе (Ofisda)", started.getStringExtra("name"));
            assertEquals(R.raw.audio_4, started.getIntExtra("file", 0));
        }
    }
}
