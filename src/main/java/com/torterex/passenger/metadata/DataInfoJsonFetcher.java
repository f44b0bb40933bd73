/*
 * Fetches a JSON document over HTTP with Volley from a fixed URL on the default camera network
 * address and parses the object under its dataInfo key into a map of DataInfo entries. The map
 * goes to the callback given at construction. fetchJson only queues the GET request; the success
 * listener parses the body and the error listener reports failure. A network error, a parse error
 * and an empty map all reach the callback as null.
 */
package com.torterex.passenger.metadata;

import android.support.annotation.Nullable;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.torterex.passenger.application.PassengerApplication;
import com.torterex.wsdk.domain.camera.connect.model.GpWifiNetworkConfiguration;

import java.lang.reflect.Type;
import java.util.HashMap;

class DataInfoJsonFetcher {

    private static final String TAG = DataInfoJsonFetcher.class.getSimpleName();

    /**
     * Receives the parsed map, or null on failure or an empty result; with Volley's default queue
     * this is called on the main thread.
     */
    interface DataInfoJsonFetchResult {
        void onDataInfoFetchResult(@Nullable HashMap<String, DataInfo> dataInfoHashMap);
    }

    /**
     * Built once from the camera network's default IP, with a fixed port and path.
     */
    private static final String DATA_INFO_JSON_URL = "http://" + GpWifiNetworkConfiguration.DEFAULT_IP_ADDRESS + ":8080/gp/uav/dataInfo.json";

    private static final String DATA_INFO_JSON_ROOT_SERIALIZED_NAME = "dataInfo";

    private RequestQueue requestQueue;

    private Gson gson;

    private DataInfoJsonFetchResult dataInfoJsonFetchResult;

    DataInfoJsonFetcher(DataInfoJsonFetchResult dataInfoJsonFetchResult) {
        final GsonBuilder gsonBuilder = new GsonBuilder();
        // The date format only affects Date fields; DataInfo has none, so it does not change the
        // parsing here.
        gsonBuilder.setDateFormat("M/d/yy hh:mm a");
        gson = gsonBuilder.create();

        // Built on the application context, so the queue does not keep any activity alive.
        requestQueue = Volley.newRequestQueue(PassengerApplication.get());

        this.dataInfoJsonFetchResult = dataInfoJsonFetchResult;
    }

    /**
     * Each call queues a new, independent request, so two calls lead to two callback results.
     */
    void fetchJson() {
        final StringRequest fetchRequest = new StringRequest(Request.Method.GET,
                DATA_INFO_JSON_URL,
                onJsonFetchSuccess,
                onJsonFetchError);

        requestQueue.add(fetchRequest);
    }

    /**
     * Field initialisers run before the constructor body, so this listener is already set when
     * fetchJson uses it.
     */
    private final Response.Listener<String> onJsonFetchSuccess = new Response.Listener<String>() {
        @Override
        public void onResponse(String response) {


            try {
                final JsonElement mainJson = gson.fromJson(response, JsonElement.class);
                // A body that is not a JSON object throws IllegalStateException, and the catch
                // turns it into a null result.
                final JsonObject root = mainJson.getAsJsonObject();
                final Type type = new TypeToken<HashMap<String, DataInfo>>(){}.getType();
                // Example: {"dataInfo":{"a":{"ID":"1","DATA LENGTH":"4"}}} yields a map with key
                // a; a missing dataInfo key leads to a NullPointerException, which is caught
                // below.
                final HashMap<String, DataInfo> dataInfoHashMap = gson.fromJson(root.getAsJsonObject(DATA_INFO_JSON_ROOT_SERIALIZED_NAME).toString(), type);
                Log.d(TAG, "data info hash map size : " + dataInfoHashMap.size());
                // An empty map is reported as null, so callers cannot tell it apart from a failed
                // fetch.
                dataInfoJsonFetchResult.onDataInfoFetchResult(dataInfoHashMap.size() > 0 ? dataInfoHashMap : null);
            } catch (Exception e) {
                e.printStackTrace();
                // Any exception in the block, including one thrown by the callback above, ends in
                // this null report.
                dataInfoJsonFetchResult.onDataInfoFetchResult(null);
            }
        }
    };

    private final Response.ErrorListener onJsonFetchError = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            Log.e(TAG, error.toString());
            // HTTP and network errors report null as well, after logging the Volley error.
            dataInfoJsonFetchResult.onDataInfoFetchResult(null);
        }
    };

}
