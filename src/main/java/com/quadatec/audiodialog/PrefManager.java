/*
 * Wraps one private SharedPreferences file that holds the player's settings: a repeat mode string,
 * which reads as "all" when never set, and a song name. Each setter writes through the single
 * editor made in the constructor and commits it synchronously before returning.
 */
package com.quadatec.audiodialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

public class PrefManager {
    public static int ENTER_NUMBER;
    private static final String PREF_NAME = "googleservices";
    private static final String REPEAT_MODE = "version";
    private SharedPreferences.Editor editor;
    private SharedPreferences sharedPreferences;
    private Context context;
    private static final String SONG_NAME = "imei";

    @SuppressLint("CommitPrefEdits")
    public PrefManager(Context context) {
        this.context = context;
        sharedPreferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
    }

    public void setRepeatMode(String mode)
    {
        editor.putString(REPEAT_MODE,mode);
        editor.commit();
    }
    public String getRepeatMode()
    {
        // The player screen stores "one", "shuffle" and "all"; any other stored text selects
        // neither of its toggles.
        return sharedPreferences.getString(REPEAT_MODE,"all");
    }
    public void setSongName(String name)
    {
        editor.putString(SONG_NAME,name);
        editor.commit();
    }
}
