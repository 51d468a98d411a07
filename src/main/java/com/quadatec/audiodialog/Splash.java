/*
 * Shows the splash image with its animation, starts Mobile Ads initialization, and moves to
 * MainActivity once the animation ends.
 */
package com.quadatec.audiodialog;

import android.content.Intent;
import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class Splash extends AppCompatActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // Nothing waits for initialization to complete and the callback is empty, so only the
        // animation decides how long the splash lasts.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        ImageView spl = findViewById(R.id.splashimage);
        Animation anim = AnimationUtils.loadAnimation(getBaseContext(), R.anim.spanim);
        spl.startAnimation(anim);
        // onAnimationEnd starts MainActivity, so the splash lasts exactly as long as R.anim.spanim
        // runs.
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                startActivity(new Intent(getApplicationContext(), MainActivity.class));
                // Finishing takes the splash out of the back stack, so pressing back in
                // MainActivity does not return here.
                finish();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

    }
}
