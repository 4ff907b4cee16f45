package com.ixvanex.smartcommunity.base.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixvanex.smartcommunity.BaseApplication;

/**
 * A SharedPreferences file named after the subclass. The file is looked up on every call, so it
 * always belongs to the application that is running now.
 */
public class PrefsFile {

    /**
     * The simple class name is the file name, so renaming a subclass starts it on an empty file
     * and leaves the old one behind.
     */
    SharedPreferences getPrefs() {
        return BaseApplication.getInstance().getSharedPreferences(getClass().getSimpleName(), Context.MODE_PRIVATE);
    }

    public String getStringValue(String key, String defValue) {
        return getPrefs().getString(key, defValue);
    }

    public void setStringValue(String key, String value) {
        // commit writes synchronously, so a read right after this call sees the new value.
        getPrefs().edit().putString(key, value).commit();
    }

    public boolean getBooleanValue(String key, boolean defValue) {
        return getPrefs().getBoolean(key, defValue);
    }

    public void setBooleanValue(String key, boolean value) {
        getPrefs().edit().putBoolean(key, value).commit();
    }

    public void clear() {
        getPrefs().edit().clear().commit();
    }
}
