/*
 * Keeps one password per id in the default SharedPreferences, stored as a string set of
 * "id,password" entries. Every get and put re-parses the whole set into a map. A put updates one
 * key and then rewrites the full set, so a second put for the same id replaces the first password.
 */
package com.torterex.wsdk.domain.camera.network.wifipair;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v4.util.ArrayMap;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Book keeps the password associated with a storage key for the camera.
 * Thread safety is not within the scope of this class, so calls to getPassword and putPassword will be blocking on the
 * calling thread due to SharedPreferences not having an asynchronous get method.
 */
class Hero4PasswordProvider {

  private static final String PREF_KEY_HERO_4_PASSWORDS = "pref_key_hero_4_passwords";
  private SharedPreferences mPreferences;

  public Hero4PasswordProvider(Context context) {
    mPreferences = PreferenceManager.getDefaultSharedPreferences(context);
    Map<String,String> passwordStore = parsePasswordStore();
    Set<Map.Entry<String,String>> entrySet = passwordStore.entrySet();
    
    for (Map.Entry<String, String> password : entrySet) {
    }
  }

  public void putPassword (String id, String password) {
    Map<String,String> data = parsePasswordStore();
    data.put(id, password);
    writePasswordStore(data);
  }

  public String getPassword (String id) {
    Map<String,String> data = parsePasswordStore();
    return data.get(id);
  }

  private Map<String,String> parsePasswordStore () {
    Map<String,String> map = new ArrayMap<>();
    // A missing preference yields an empty set, so getPassword returns null for any id until
    // something has been stored.
    Set<String> stringPasswordStore = mPreferences.getStringSet(PREF_KEY_HERO_4_PASSWORDS, new HashSet<String>());
    Iterator<String> iterator = stringPasswordStore.iterator();

    while (iterator.hasNext()) {
      String serialIdToPassword = iterator.next();
      // The limit of 2 splits at the first comma only. The id must therefore hold no comma, while
      // the password may: "A1,pa,ss" maps A1 to "pa,ss". Entries with no comma are skipped.
      String[] split = serialIdToPassword.split(",", 2);

      if (split.length == 2) {
        map.put(split[0], split[1]);
      }
    }
    return map;
  }

  private void writePasswordStore (Map<String,String> data) {
    Set<String> stringSet = new HashSet<>();
    Set<Map.Entry<String,String>> dataSet = data.entrySet();
    Iterator<Map.Entry<String,String>> iterator = dataSet.iterator();

    while (iterator.hasNext()) {
      Map.Entry<String,String> entry = iterator.next();
      // Because the set is rebuilt from the map, each id appears once and a duplicate id can never
      // be written.
      String serialIdToPassword = entry.getKey() + "," + entry.getValue();
      stringSet.add(serialIdToPassword);
    }

    // apply() updates the in-memory preferences at once and writes to disk in the background, so a
    // getPassword right after this sees the new value.
    mPreferences.edit().putStringSet(PREF_KEY_HERO_4_PASSWORDS, stringSet).apply();
  }
}
