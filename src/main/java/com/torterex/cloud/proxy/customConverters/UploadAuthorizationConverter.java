/*
 * Converts Retrofit response bodies, building MediaService.GetAuthorizationsResponse by hand and
 * handing any other type, plus all request bodies, to a GsonConverter. For that type the body is
 * read to a string and parsed as a JSON object. Four paging values are copied from "_pages", and
 * then the "_embedded.authorizations" array is walked. Each array element's properties become a
 * list of name/string-value pairs. IOExceptions from reading the stream are logged and rethrown as
 * ConversionException.
 */
package com.torterex.cloud.proxy.customConverters;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.torterex.cloud.proxy.MediaService;
import com.torterex.cloud.proxy.sharedTypes.PagedResponse;
import com.torterex.cloud.utils.JSONUtils;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Map;
import java.util.Set;

import retrofit.converter.ConversionException;
import retrofit.converter.Converter;
import retrofit.converter.GsonConverter;
import retrofit.mime.TypedInput;
import retrofit.mime.TypedOutput;

public class UploadAuthorizationConverter implements Converter {

    private static final String TAG = UploadAuthorizationConverter.class.getSimpleName();

    /**
     * Delegate used for every type other than GetAuthorizationsResponse and for all of toBody.
     */
    private GsonConverter mGsonConverter;

    public UploadAuthorizationConverter(Gson gson) {
        this.mGsonConverter = new GsonConverter(gson);
    }


    @Override
    public Object fromBody(TypedInput typedInput, Type type) throws ConversionException {
        Object result = null;
        try {
            // Exact class match only, so any other type, including subclasses, is parsed by Gson.
            if (type.equals(MediaService.GetAuthorizationsResponse.class)) {
                String docAsString = JSONUtils.fromStream(typedInput.in());
                JsonParser parser = new JsonParser();
                JsonObject rootObj = parser.parse(docAsString).getAsJsonObject();

                MediaService.GetAuthorizationsResponse response = new MediaService.GetAuthorizationsResponse();
                // Only current_page, per_page, total_items and total_pages are filled, so
                // prev_page and next_page keep their default of 0.
                response._pages = new PagedResponse.Page();

                // Requires "_pages" to be present as a JSON object; each of its four values is
                // read with 0 as the fallback argument.
                JsonObject rootPagesObject = rootObj.get("_pages").getAsJsonObject();
                response._pages.current_page = JSONUtils.getNullableValue(rootPagesObject, "current_page", 0);
                response._pages.per_page = JSONUtils.getNullableValue(rootPagesObject, "per_page", 0);
                response._pages.total_items = JSONUtils.getNullableValue(rootPagesObject, "total_items", 0);
                response._pages.total_pages = JSONUtils.getNullableValue(rootPagesObject, "total_pages", 0);

                // Requires "_embedded" to be an object holding an "authorizations" array; the
                // result list is presized to that array's length.
                JsonArray rootEmbeddedArray = rootObj.get("_embedded").getAsJsonObject().get("authorizations").getAsJsonArray();

                response._embedded = new ArrayList<>(rootEmbeddedArray.size());
                for (int i = 0; i < rootEmbeddedArray.size(); i++) {
                    JsonObject authorizationObject = rootEmbeddedArray.get(i).getAsJsonObject();
                    MediaService.GetAuthorizationsResponse.Authorization authorization = new MediaService.GetAuthorizationsResponse.Authorization();

                    // One entry per property of the authorization object, in iteration order.
                    // Example: {"url":"u","key":"k"} gives entries url=u and key=k.
                    Set<Map.Entry<String, JsonElement>> authorizationInfoSet = authorizationObject.entrySet();
                    authorization.authorizations = new ArrayList<>(authorizationInfoSet.size());
                    for (Map.Entry<String, JsonElement> current : authorizationInfoSet) {
                        authorization.authorizations.add(new AbstractMap.SimpleEntry<>(
                                current.getKey(),
                                current.getValue().getAsString()));
                    }
                    response._embedded.add(authorization);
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
