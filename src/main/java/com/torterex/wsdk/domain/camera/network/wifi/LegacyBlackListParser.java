/*
 * Turns a JSON stream into SettingBlackList objects. The public parseBlackList reads the whole
 * stream into one string, finds the "dynamic_settings" array and hands each element to the private
 * overload. That overload copies the "state" key/value pairs in as conditions, and each "urls"
 * entry with its integer list in as affected values. Parsing is lenient: missing sections give
 * empty results and values that aren't integers become -1. An unreadable stream or malformed JSON
 * makes the whole call return null.
 */
package com.torterex.wsdk.domain.camera.network.wifi;

import com.torterex.common.Log;
import com.torterex.wsdk.domain.camera.setting.model.SettingBlackList;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A package private class for parsing black-list information from a json source.
 */
class LegacyBlackListParser {
    public static final String TAG = LegacyBlackListParser.class.getSimpleName();

    /**
     * Top-level key of the array; each element of it becomes one SettingBlackList.
     */
    private static final String KEY_SECTION_BLACK_LIST = "dynamic_settings";
    private static final String KEY_CONDITIONS = "state";
    private static final String KEY_URLS = "urls";

    /**
     * Parses an input stream into a list of {@code SettingBlackList}s.
     *
     *
     *
     * @param inputStream the json data to be parsed formatted as follows:
     *        {
     *          "dynamic_settings" : [
     *              {
     *                  "state" : {
     *                      "/var1" : 0,
     *                      "/var2" : 0
     *                  },
     *                  "urls" : {
     *                      "/url1" : [0, 1, 28, 29],
     *                      "/url2" : [19, 20, 21, 24, 25, 37,
     *                                 66, 67, 68, 73, 74, 75, 76, 77, 83]
     *                  }
     *              },
     *              ...
     *          ]
     *        }
     *
     *
     * @return the populated list of blacklist information
     */
    public ArrayList<SettingBlackList> parseBlackList(InputStream inputStream) {
        ArrayList<SettingBlackList> list = new ArrayList<SettingBlackList>();
        // A null stream skips all reading and returns the empty list, so null is returned only on
        // a read or JSON error.
        if (inputStream != null) {
            String dataAsString;
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
            StringBuilder builder = new StringBuilder();
            String line;
            try {
                // Lines are joined with no separator; JSON treats line breaks between tokens as
                // whitespace, so the joined text parses the same.
                while ((line = reader.readLine()) != null) {
                    builder.append(line);
                }
                // On success the caller's stream is closed here; on a read error the reader
                // wrapping it is closed instead.
                inputStream.close();
                dataAsString = builder.toString();
            } catch (IOException e) {
                Log.w(TAG, "Error reading json data from stream");
                try {
                    reader.close();
                } catch (IOException closeException) {
                    Log.w(TAG, "Error closing json data stream");
                }
                // A failed read gives null rather than a partial list.
                return null;
            }

            try {
                JSONObject jsonObject = new JSONObject(dataAsString);
                // With the opt lookup, a missing or non-array "dynamic_settings" leaves the list
                // empty instead of raising an error.
                final JSONArray blackLists = jsonObject.optJSONArray(KEY_SECTION_BLACK_LIST);
                if (blackLists != null) {
                    for(int blackListIndex = 0; blackListIndex < blackLists.length(); blackListIndex++){
                        // optJSONObject yields null for an element that is not an object; the
                        // overload then returns an empty SettingBlackList, which is still added,
                        // so list positions match array positions.
                        list.add(parseBlackList(blackLists.optJSONObject(blackListIndex)));
                    }
                }
            } catch (JSONException e) {
                Log.w(TAG, "Error loading JsonArray from String");
                return null;
            }
        }

        return list;
    }

    /**
     * "urls" is read only inside the "state" check, so an element without a "state" object gives
     * an entry with no conditions and no affected URLs, even if "urls" is present.
     */
    private SettingBlackList parseBlackList(JSONObject blackListSection) {
        SettingBlackList blackList = new SettingBlackList();
        if (blackListSection != null) {
            JSONObject conditions = blackListSection.optJSONObject(KEY_CONDITIONS);
            if (conditions != null) {
                JSONArray conditionKeys = conditions.names();
                for (int j = 0; conditionKeys != null && j < conditionKeys.length(); j++) {
                    String key = conditionKeys.optString(j);
                    // A value that can't be read as an int is stored as -1, e.g. {"/var1": "x"}
                    // adds the condition ("/var1", -1).
                    int value = conditions.optInt(key, -1);
                    blackList.addSettingCondition(key, value);
                }
                JSONObject urls = blackListSection.optJSONObject(KEY_URLS);
                if (urls != null) {
                    JSONArray urlKeys = urls.names();
                    for (int index = 0; urlKeys != null && index < urlKeys.length(); index++) {
                        final String key = urlKeys.optString(index);
                        final JSONArray jsonArray = urls.optJSONArray(key);
                        // A URL whose value is not an array gets an empty list from
                        // parseBlackListValues.
                        blackList.addAffected(key, parseBlackListValues(jsonArray));
                    }
                }
            }
        }
        return blackList;
    }

    private ArrayList<Integer> parseBlackListValues(JSONArray values) {
        ArrayList<Integer> list = new ArrayList<Integer>();
        if (values != null) {
            for (int i = 0; i < values.length(); i++) {
                // Unreadable entries become -1 in place, so e.g. [0, "a", 28] becomes [0, -1, 28]
                // and the list keeps the array's length.
                int value = values.optInt(i, -1);
                list.add(value);
            }
        }
        return list;
    }
}
