package com.quadatec.audiodialog;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.ListView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.concurrent.TimeUnit;

/**
 * Does the host's part, as a device would: starts the manifest's launcher activity and builds
 * each screen and the service that the app starts from the recorded intents.
 */
class AppFlow {
    static final int DURATION_MS = 125000;
    static Activity splash;
    static ServiceController<BackgroundService> service;
    static ActivityController<? extends Activity> controller;

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Starts the app and returns the screen that the splash opens when its animation ends. */
    static Activity launch() throws Exception {
        // A new process: BackgroundService's static state starts empty.
        BackgroundService.mediaPlayer = null;
        BackgroundService.isPlaying = false;
        BackgroundService.audio_name = "";
        String pkg = app().getPackageName();
        for (int i = 1; i <= 47; i++) {
            int file = app().getResources().getIdentifier("audio_" + i, "raw", pkg);
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + pkg + "/" + file),
                    new ShadowMediaPlayer.MediaInfo(DURATION_MS, 0));
        }
        splash = build(app().getPackageManager().getLaunchIntentForPackage(pkg));
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        return next(splash);
    }

    /** Taps title position in MainActivity, starts the service it asks for, returns the player. */
    static PlayerActivity play(Activity main, int position) throws Exception {
        ListView list = main.findViewById(R.id.list);
        list.performItemClick(null, position, position);
        service = Robolectric.buildService(BackgroundService.class, shadowOf(app()).getNextStartedService())
                .create().startCommand(0, 1);
        return (PlayerActivity) next(main);
    }

    static Activity next(Activity from) throws Exception {
        return build(shadowOf(from).getNextStartedActivity());
    }

    static Activity build(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        controller = Robolectric.buildActivity(type, intent).setup();
        return controller.get();
    }
}
