/*
 * Wraps one private SharedPreferences file as a lazily created singleton, with string getters and
 * setters for config, list and face entries. init must run with an Activity before any other call,
 * because every method reads prefs, which stays null until then.
 */
package com.work.facesdk.core.Utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

public class PrefManager {

    private static final String PREF_FILE_NAME = "_filename_social_";

    public static final String KEY_CONFIG_DATA = "config_data";
    public static final String KEY_LIST_DATA = "list_data";
    public static final String KEY_FACE = "face";
    public static final String ONE_KEY_FACE = "one_face";


    private static volatile PrefManager instance = null;

    private SharedPreferences prefs = null;

    public static PrefManager instance() {
        // Double-checked locking on the volatile field creates at most one instance, even when
        // threads race on first use.
        if (instance == null) {
            synchronized (PrefManager.class) {
                if (instance == null) {
                    instance = new PrefManager();
                }
            }
        }
        return instance;
    }

    public void init(Activity activity) {
        prefs = activity.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE);
    }


    public void clear() {
        // commit writes synchronously before returning. clear wipes every key in this file, not
        // only the four named ones.
        prefs.edit().clear().commit();
    }

    public void remove(String key) {
        prefs.edit().remove(key).commit();
    }

    public String getListData() {
        // A missing key reads as an empty string, which callers can't tell apart from a stored
        // empty value.
        return prefs.getString(KEY_LIST_DATA, "");
    }

    public void setListData(String value) {
        prefs.edit().putString(KEY_LIST_DATA, value).commit();
    }

    public String getOneFace() {
        return prefs.getString(ONE_KEY_FACE, "");
    }

    public void setOneFace() {
        setOneFace("true");
    }

    public void setOneFace(String value) {
        prefs.edit().putString(ONE_KEY_FACE, value).commit();
    }

    public String getckFace() {
        return prefs.getString(KEY_FACE, "");
    }

    public void setckFace(String value) {
        prefs.edit().putString(KEY_FACE, value).commit();
    }



    public void setCofigData(String value) {
        prefs.edit().putString(KEY_CONFIG_DATA, value).commit();
    }

    public String getCofigData() {
        return prefs.getString(KEY_CONFIG_DATA, "");
    }



}
