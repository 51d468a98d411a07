/*
 * Hosts the player screen: it loads a banner ad, passes the launching intent's name, album and
 * file extras to a new playerFragment placed in main_content, and changes back navigation so that
 * leaving the player lands on MainActivity when nothing sits below it in the task.
 */
package com.quadatec.audiodialog;

import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class PlayerActivity extends AppCompatActivity {
    FrameLayout frameLayout;
    String name;
    int file;
    private AdView mAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player);

        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        Bundle data = getIntent().getExtras();
        frameLayout = findViewById(R.id.main_content);
        playerFragment playerFragment = new playerFragment();
        // Without extras the fragment gets no arguments at all; with them, a missing "file" extra
        // reads as 0.
        if (data != null) {
            Bundle bundle = new Bundle();
            bundle.putString("name", data.getString("name"));
            bundle.putString("album", data.getString("album"));
            bundle.putInt("file", data.getInt("file"));
            playerFragment.setArguments(bundle);
        }
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.main_content, playerFragment)
                .addToBackStack(null)
                .commit();
    }

    @Override
    public void onBackPressed() {
        // As task root, finishing alone would close the app, so MainActivity is started first.
        if (!isTaskRoot()) {
            finish();
        }else {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }
    }
}
