package com.quadatec.audiodialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * Thin wrapper over the "googleservices" preferences file. Values are stored under the keys as
 * named here, whatever they hold.
 */
public class PrefManager {
    public static int ENTER_NUMBER;
    private static final String PREF_NAME = "googleservices";
    private static final String VERSION_CODE = "version";
    private SharedPreferences.Editor editor;
    private SharedPreferences sharedPreferences;
    private Context context;
    private static final String IMEI = "imei";

    @SuppressLint("CommitPrefEdits")
    public PrefManager(Context context) {
        this.context = context;
        // Mode 0 is MODE_PRIVATE.
        sharedPreferences = context.getSharedPreferences(PREF_NAME, 0);
        // One editor is kept and reused for every write.
        editor = sharedPreferences.edit();
    }

    public void setRepeatMode(String mode)
    {
        // The repeat mode is stored under the "version" key.
        editor.putString(VERSION_CODE,mode);
        editor.commit();
    }
    public String getRepeatMode()
    {
        // Falls back to "all" until a mode has been saved.
        return sharedPreferences.getString(VERSION_CODE,"all");
    }
    public void setSongName(String name)
    {
        editor.putString(IMEI,name);
        editor.commit();
    }
}
