package com.quadatec.audiodialog;

import android.app.Activity;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start under Robolectric, its host here (not one of the suite's tests): launches
 * the app and prints what the first screen after the splash shows.
 * Run: mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        Activity screen = AppFlow.launch();
        ListView list = screen.findViewById(R.id.list);
        System.out.println(screen.getClass().getSimpleName() + " shows " + list.getCount() + " titles:");
        for (int i = 0; i < 5; i++) {
            System.out.println("  " + list.getItemAtPosition(i));
        }
        System.out.println("  ...");
    }
}
