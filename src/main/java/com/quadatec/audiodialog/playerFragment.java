/*
 * Builds the audio player screen and drives the static BackgroundService player from its buttons.
 * A main-thread Handler runs a self-reposting task every second that copies the service's title,
 * duration and position into the views and seek bar. A second task, moveLyrics, moves the LrcView
 * along with the media player's position. Lyrics for the service's current track index are loaded
 * from an assets .lrc file on track changes and when playback reads 0:00. Repeat and shuffle share
 * one stored mode in PrefManager, and one interstitial ad serves both sharing and every fifth
 * pause.
 */
package com.quadatec.audiodialog;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.lauzy.freedom.library.Lrc;
import com.lauzy.freedom.library.LrcHelper;
import com.lauzy.freedom.library.LrcView;

import java.util.List;

public class playerFragment extends Fragment {
    private static final String TAG = "playerFragment";
    private ImageView play, next, previous, shuffle, repeat;
    private TextView current_time, duration;
    private TextView song_name;
    private SeekBar seekBar;
    private Runnable runnable;
    private PrefManager prefManager;
    /**
     * Created on the thread that builds the fragment, so posted tasks run on the UI thread and may
     * touch views.
     */
    private Handler handler = new Handler();
    private LrcView lrcView;
    private InterstitialAd mInterstitialAd;
    /**
     * Counts pauses made while an interstitial is loaded; see showInterstitialAd.
     */
    private int counter = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.player_fragment, container, false);

            // Each new view requests its own interstitial; the share and pause actions below show
            // it only if that load has finished.
            mInterstitialAd = new InterstitialAd(getActivity());
            mInterstitialAd.setAdUnitId(getResources().getString(R.string.IBNTER_AD));
            mInterstitialAd.loadAd(new AdRequest.Builder().build());

        play = view.findViewById(R.id.pla);
        next = view.findViewById(R.id.next);
        previous = view.findViewById(R.id.previous);
        song_name = view.findViewById(R.id.song);
        current_time = view.findViewById(R.id.current_time);
        duration = view.findViewById(R.id.duration);
        seekBar = view.findViewById(R.id.seekBar);
        repeat = view.findViewById(R.id.imageView2);
        shuffle = view.findViewById(R.id.imageView3);
        lrcView = view.findViewById(R.id.lrc_view);
        prefManager = new PrefManager(getActivity());
        // Applied before the listeners so the toggles match the mode saved earlier.
        showRepeatMode();
        repeat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Repeat flips between "one" and "all"; from "shuffle" it goes to "one", since
                // every mode other than "one" maps to "one".
                prefManager.setRepeatMode(prefManager.getRepeatMode().equals("one") ? "all" : "one");
                showRepeatMode();
            }
        });
        shuffle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirrors repeat: "shuffle" returns to "all", and "one" or "all" becomes
                // "shuffle", so the two toggles are never both on.
                prefManager.setRepeatMode(prefManager.getRepeatMode().equals("shuffle") ? "all" : "shuffle");
                showRepeatMode();
            }
        });

        // With no media player there is no position to sync, so only the lyrics are loaded;
        // otherwise playlyrics also moves them to the current time and starts moveLyrics.
        if(BackgroundService.mediaPlayer==null){
            updateLyrics();
        }else {
            playlyrics();
        }

        view.findViewById(R.id.volume).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(getString(R.string.linktg)));
                startActivity(i);
            }
        });
        view.findViewById(R.id.ayolsahobalar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(getString(R.string.linktopart2)));
                startActivity(i);
            }
        });

        view.findViewById(R.id.share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A loaded ad is shown first and the chooser opens from onAdClosed below; without
                // a loaded ad the chooser opens at once.
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                } else {
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("text/*");
                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, ""+BackgroundService.audio_name);
                    shareIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.artist_name)+" - '"+(BackgroundService.audio_name)+"' audio dialogini eshitib rus tilini o'rganmoqdaman:\n\n"+(getString(R.string.app_name))+" O'zbekcha tarjimasi bilan. Yuklab oling: \n"+(getString(R.string.linktoapp)));
                    startActivity(Intent.createChooser(shareIntent, "Yuborish:"));
                }
                // Set on every tap, after show(); the close event comes later, so this listener is
                // the one in place when the ad closes.
                mInterstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        // A shown interstitial can't be shown again, so a fresh one is requested
                        // before the chooser opens.
                        mInterstitialAd.loadAd(new AdRequest.Builder().build());
                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                        shareIntent.setType("text/*");
                        shareIntent.putExtra(Intent.EXTRA_SUBJECT, ""+BackgroundService.audio_name);
                        shareIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.artist_name)+" - '"+BackgroundService.audio_name+"' audio dialogini eshitib rus tilini o'rganmoqdaman:\n\n"+(getString(R.string.app_name))+" O'zbekcha tarjimasi bilan. Yuklab oling: \n"+(getString(R.string.linktoapp)));
                        startActivity(Intent.createChooser(shareIntent, "Yuborish:"));
                    }
                });
            }
        });
        // Sets the starting icon from the service's flag; after this the per-second task only
        // resets it to play when the player is gone.
        if (BackgroundService.isPlaying) {
            play.setImageDrawable(getResources().getDrawable(R.drawable.pause));
        } else {
            play.setImageDrawable(getResources().getDrawable(R.drawable.play));
        }
        runnable = new Runnable() {
            @Override
            public void run() {
                song_name.setText(BackgroundService.audio_name);
                if (BackgroundService.mediaPlayer==null){
                    play.setImageDrawable(getResources().getDrawable(R.drawable.play));
                }
                try {
                    // Duration is treated as whole seconds: 125 splits into 2 minutes and 5
                    // seconds, and the seek bar max becomes 125000, so seek bar units are
                    // milliseconds.
                    int gotDuration=BackgroundService.getDuration();
                    int sec = gotDuration % 60;
                    int mins = gotDuration / 60;
                    duration.setText(mins + ":" + sec);
                    seekBar.setMax(BackgroundService.getDuration() * 1000);
                }catch (Exception e){
                    // Only logged, so a failed read skips the duration update while the position
                    // update and the rescheduling still happen.
                    Log.d(TAG, "onCreateView: "+e.getMessage());
                }


                try {
                    int gotPos = BackgroundService.getCurrentPosition();
                    int sec = gotPos % 60;
                    int mins = gotPos / 60;

                    // Both parts are padded to two digits: 65 seconds gives 1 and 5, shown as
                    // "01:05"; 605 gives "10:05".
                    if (mins < 10) {
                        if (sec < 10) {
                            current_time.setText("0" + mins + ":" + "0" + sec);
                        } else {
                            current_time.setText("0" + mins + ":" + sec);
                        }
                    } else if (sec < 10) {
                        current_time.setText(mins + ":" + "0" + sec);
                    } else {
                        current_time.setText(mins + ":" + sec);
                    }
                    // A position of 0:00 is taken as a track starting, so lyrics for the service's
                    // current index are reloaded and resynced on each tick that reads 0:00.
                    if (mins == 0 && sec == 0) {
                        playlyrics();
                    }
                    seekBar.setProgress(gotPos * 1000);

                } catch (Exception e) {
                    Log.d(TAG, "run: " + e.getMessage());
                }
                // Reposts itself once a second until onDestroyView clears the handler.
                handler.postDelayed(this, 1000);
            }
        };
        handler.postDelayed(runnable, 1000);
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // next() runs in both branches; when paused, pauseAudio follows so the player ends
                // up paused as it was before.
                if (BackgroundService.isPlaying) {
                    BackgroundService.next();
                } else {
                    BackgroundService.next();
                    BackgroundService.pauseAudio();
                }
                // The track index has changed, so the matching lyrics file is loaded.
                playlyrics();
            }
        });
        play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Three cases: with no player the track is replayed, a playing track is paused,
                // and a paused track is resumed.
                if (BackgroundService.mediaPlayer == null) {
                    BackgroundService.replay();

                    play.setImageDrawable(getResources().getDrawable(R.drawable.pause));
                    playlyrics();
                }
                else if (BackgroundService.isPlaying) {
                    showInterstitialAd();
                    play.setImageDrawable(getResources().getDrawable(R.drawable.play));
                    BackgroundService.pauseAudio();
                } else {
                    BackgroundService.resumeAudio();
                    play.setImageDrawable(getResources().getDrawable(R.drawable.pause));
                }
            }
        });

        previous.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (BackgroundService.isPlaying) {
                    BackgroundService.previous();
                } else {
                    BackgroundService.previous();
                    BackgroundService.pauseAudio();
                }
                playlyrics();
            }
        });
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                Log.d(TAG, "onProgressChanged: " + progress);

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                Log.d(TAG, "onStartTrackingTouch: " + seekBar.getProgress());
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                Log.d(TAG, "onStopTrackingTouch: " + seekBar.getProgress());
                // The progress is in milliseconds because the max was set to duration × 1000.
                // Nothing plays once the service is stopped, so there is nothing to seek.
                if (BackgroundService.mediaPlayer != null) {
                    BackgroundService.seekTo(seekBar.getProgress());
                }

            }
        });
        return view;
    }

    private void showRepeatMode() {
        // "all" leaves both unselected; because a single string is stored, at most one toggle is
        // selected.
        repeat.setSelected(prefManager.getRepeatMode().equals("one"));
        shuffle.setSelected(prefManager.getRepeatMode().equals("shuffle"));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The per-second updates need this fragment's views and context.
        handler.removeCallbacksAndMessages(null);
    }

    private void showInterstitialAd() {
        // With the ad loaded, counter goes 1, 2, 3, 4, 5 over four pauses, then the fifth pause
        // shows the ad and resets it to 1; an unloaded ad leaves counter unchanged and requests a
        // new load.
        if (mInterstitialAd.isLoaded()) {
            if (counter == 5) {
                // Drops the share button's listener, which would open the chooser on close.
                mInterstitialAd.setAdListener(new AdListener());
                mInterstitialAd.show();
                counter = 1;
            } else {
                counter++;
            }
        } else {
            mInterstitialAd.loadAd(new AdRequest.Builder().build());

        }
    }

    private void updateLyrics() {
        // Index 3 loads assets/sub_3.lrc; the view gets the parsed lines but no playback time.
        int pos=BackgroundService.getPos();
        List<Lrc> lrcs = LrcHelper.parseLrcFromAssets(getContext(), "sub_"+pos+".lrc"); //pos==pozitsiya
        lrcView.setLrcData(lrcs);
    }
    private void playlyrics() {
        int pos = BackgroundService.getPos();//get position of file
        List<Lrc> lrcs = LrcHelper.parseLrcFromAssets(getContext(), "sub_" + pos + ".lrc"); //pos==pozitsiya
        lrcView.setLrcData(lrcs);
        // The service position is in seconds, as in the per-second task, so multiplying by 1000
        // gives the milliseconds LrcView uses: 42 becomes 42000.
        lrcView.updateTime(BackgroundService.getCurrentPosition() * 1000);
        // Picking a lyric line seeks the player to that line's time in milliseconds, the unit
        // MediaPlayer.seekTo takes; with no player the pick does nothing.
        lrcView.setOnPlayIndicatorLineListener(new LrcView.OnPlayIndicatorLineListener() {
            @Override
            public void onPlay(long time, String content) {
                if (BackgroundService.mediaPlayer != null) {
                    BackgroundService.mediaPlayer.seekTo((int) time);
                }
            }
        });
        // Starts the lyric-follow loop at once rather than after a second.
        handler.post(moveLyrics);
    }

    /**
     * Reads the raw MediaPlayer position in milliseconds and reposts itself each second; when the
     * player is null the exception is caught before the repost, so the loop stops until playlyrics
     * starts it again.
     */
    private final Runnable moveLyrics = new Runnable() {
        @Override
        public void run() {
            try {
                lrcView.updateTime(BackgroundService.mediaPlayer.getCurrentPosition());
                handler.postDelayed(this, 1000);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
}
