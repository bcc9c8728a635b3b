// Stand-in for the Stash library (com.fxn769:stash): objects and lists are kept as JSON (gson) in one
// SharedPreferences file, with the members the app calls.
package com.fxn.stash;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class Stash {

    private static final String PREFS_NAME = "stash_preferences";
    private static final Gson GSON = new Gson();
    private static SharedPreferences sp;

    private Stash() {
    }

    public static void init(Context context) {
        sp = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    private static SharedPreferences prefs() {
        if (sp == null) {
            throw new IllegalStateException("Stash.init(context) was not called");
        }
        return sp;
    }

    /**
     * A null value removes the key.
     */
    public static void put(String key, Object value) {
        SharedPreferences.Editor editor = prefs().edit();
        if (value == null) {
            editor.remove(key);
        } else {
            editor.putString(key, GSON.toJson(value));
        }
        editor.apply();
    }

    /**
     * Returns null when nothing is stored under the key.
     */
    public static Object getObject(String key, Class<?> tClass) {
        String json = prefs().getString(key, null);
        if (json == null || json.isEmpty()) {
            return null;
        }
        return GSON.fromJson(json, tClass);
    }

    /**
     * Returns a new empty list when nothing is stored under the key.
     */
    public static <T> ArrayList<T> getArrayList(String key, Class<?> tClass) {
        String json = prefs().getString(key, null);
        if (json == null || json.isEmpty()) {
            return new ArrayList<>();
        }
        Type type = TypeToken.getParameterized(ArrayList.class, tClass).getType();
        ArrayList<T> list = GSON.fromJson(json, type);
        return list != null ? list : new ArrayList<>();
    }

    public static void clearAll() {
        prefs().edit().clear().apply();
    }
}
