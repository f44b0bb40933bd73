/*
 * Converts Retrofit response bodies, building GetBatchCountResponse by hand and handing every
 * other type, plus all request bodies, to a GsonConverter made from the given Gson. For the batch
 * type, the body stream is read into a string and parsed as a JSON object. The four paging
 * integers are copied with 0 as the fallback argument, and each key/value pair of the "results"
 * object becomes one id/count item. Stream read failures are logged and rethrown as
 * ConversionException.
 */
package com.torterex.cloud.proxy.customConverters;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.torterex.cloud.proxy.sharedTypes.GetBatchCountResponse;
import com.torterex.cloud.utils.JSONUtils;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.Map;
import java.util.Set;

import retrofit.converter.ConversionException;
import retrofit.converter.Converter;
import retrofit.converter.GsonConverter;
import retrofit.mime.TypedInput;
import retrofit.mime.TypedOutput;

public class SocialCountConverter implements Converter {

    private static final String TAG = SocialCountConverter.class.getSimpleName();

    /**
     * Delegate used for every type other than GetBatchCountResponse and for all of toBody.
     */
    private GsonConverter mGsonConverter;

    public SocialCountConverter(Gson gson) {
        this.mGsonConverter = new GsonConverter(gson);
    }


    @Override
    public Object fromBody(TypedInput typedInput, Type type) throws ConversionException {
        Object result = null;
        try {
            // Exact class match only, so a subclass or a generic type wrapping
            // GetBatchCountResponse goes down the Gson path.
            if (type.equals(GetBatchCountResponse.class)) {
                String docAsString = JSONUtils.fromStream(typedInput.in());
                JsonParser parser = new JsonParser();
                JsonObject rootObj = parser.parse(docAsString).getAsJsonObject();
                GetBatchCountResponse response = new GetBatchCountResponse();

                response.total_items = JSONUtils.getNullableValue(rootObj, "total_items", 0);
                response.current_page = JSONUtils.getNullableValue(rootObj, "current_page", 0);
                response.per_page = JSONUtils.getNullableValue(rootObj, "per_page", 0);
                response.total_pages = JSONUtils.getNullableValue(rootObj, "total_pages", 0);

                JsonElement rootResultsElement = rootObj.get("results");
                // When "results" is absent or JSON null, response.results stays null rather than
                // becoming an empty array.
                if (rootResultsElement != null && !rootResultsElement.isJsonNull()) {
                    JsonObject rootResultsObject = rootResultsElement.getAsJsonObject();
                    Set<Map.Entry<String, JsonElement>> results = rootResultsObject.entrySet();

                    // The array is sized from the entry set, so index i stays in range. Example:
                    // {"a":3,"b":5} yields two items, id "a" with count 3 and id "b" with count 5,
                    // in the object's iteration order.
                    response.results = new GetBatchCountResponse.ResultsObject[results.size()];
                    int i = 0;
                    for (Map.Entry<String, JsonElement> current : results) {
                        GetBatchCountResponse.ResultsObject item = new GetBatchCountResponse.ResultsObject();
                        item.id = current.getKey();
                        // getAsInt throws an unchecked exception for non-numeric values, and the
                        // catch below does not handle it, because it catches only IOException.
                        item.count = current.getValue().getAsInt();
                        response.results[i++] = item;
                    }
                }
                result = response;
            } else {
                result = mGsonConverter.fromBody(typedInput, type);
            }
        } catch (IOException e) {
            // A read failure is logged and reported to the caller as a ConversionException.
            Log.e(TAG, "Unable to read body", e);
            throw new ConversionException(e);
        }
        return result;
    }

    @Override
    public TypedOutput toBody(Object o) {
        return mGsonConverter.toBody(o);
    }
}
