/*
 * Static helpers for sync code. They parse and format UTC timestamps and convert arrays or
 * collections through an ITransform, skipping nulls. They also build query maps, collect non-null
 * public String fields by reflection, expand a URI template for a media object, and map a cloud
 * response onto SyncResult counters. parseUTCDate and toUTCDate each create a new SimpleDateFormat
 * per call, while parseDate uses whichever formatter the caller supplies.
 */
package com.torterex.cloud.utils;

import android.content.SyncResult;

import com.damnhandy.uri.template.UriTemplate;
import com.torterex.cloud.adapter.BaseCloudResponse;
import com.torterex.cloud.pendingCleanup.proxy.codegen.MediaService;

import java.lang.reflect.Field;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public class CloudUtil {

    /**
     * The 'T' and 'Z' are quoted literals, so the zone comes from TIME_ZONE, not from the parsed
     * text.
     */
    private static final String FORMAT = "yyyy-MM-dd'T'HH:mm:ss'Z'";
    private static final String TIME_ZONE = "UTC";

    /**
     * Epoch zero, returned for null or unparseable input when useNullForInvalid is false.
     */
    public static final Date DEFAULT_DATE = new Date(0);

    public static Date parseUTCDate(String d) {
        return parseUTCDate(d, false);
    }

    public static Date parseUTCDate(String d, boolean useNullForInvalid) {
        return parseDate(createSimpleDateFormat(), d, useNullForInvalid);
    }

    public static Date parseDate(SimpleDateFormat df, String d) {
        return parseDate(df, d, false);
    }

    public static Date parseDate(SimpleDateFormat df, String d, boolean useNullForInvalid) {
        // The fallback is chosen up front; a null string or a ParseException returns it unchanged,
        // otherwise the parsed date replaces it.
        Date result = useNullForInvalid ? null : CloudUtil.DEFAULT_DATE;
        if (d == null) {
            return result;
        }
        try {
            result = df.parse(d);
        } catch (ParseException e) {
            // result keeps the value set at the beginning of the method
        }
        return result;
    }

    public static String toUTCDate(Date d) {
        return createSimpleDateFormat().format(d);
    }

    public interface ITransform<TSource, TResult> {
        TResult transform (TSource source);
    }

    public static class IdentityTransform<T> implements ITransform<T, T> {
        @Override
        public T transform(T source) {
            return source;
        }
    }

    /**
     * Null elements are skipped, so the list can be shorter than the source; the source itself
     * must not be null.
     */
    public static <TResult, TSource> List<TResult> transform(TSource[] source, ITransform<TSource, TResult> transformer) {
        List<TResult> result = new ArrayList<TResult>();
        for (TSource data : source) {
            if (data != null) {
                result.add(transformer.transform(data));
            }
        }
        return result;
    }

    /**
     * Same as the array overload: null elements are skipped and order follows the collection's
     * iteration.
     */
    public static <TResult, TSource> List<TResult> transform(Collection<TSource> source, ITransform<TSource, TResult> transformer) {
        List<TResult> result = new ArrayList<TResult>();
        for (TSource data : source) {
            if (data != null) {
                result.add(transformer.transform(data));
            }
        }
        return result;
    }

    public static Map<String, String> buildQueryMap(String ... keyValues) {
        // An odd count is rejected because every key needs a following value.
        if(keyValues.length % 2 != 0) {
            throw new IllegalArgumentException("Must pass arguments in pattern: key,value,key,value");
        }
        HashMap<String,String> result = new HashMap<String, String>();
        // Even indices are keys and odd ones their values; the "" placeholder is always replaced
        // at the next index. Example: ("a","1","b","2") gives {a=1, b=2}, and a repeated key keeps
        // its last value.
        for(int i=0;i<keyValues.length;i++) {
            if( i % 2 == 0) {
                result.put(keyValues[i], "");
            } else {
                result.put(keyValues[i-1], keyValues[i]);
            }

        }
        return result;
    }

    public static <T> Map<String, Object> getAssignedFieldsAsMap(T obj) {
        Map<String,Object> result = new HashMap<String, Object>();
        Class<? extends Object> clazz = obj.getClass() ;
        // getFields returns only public fields, including inherited ones; obj must not be null,
        // and non-String or null-valued fields are left out.
        for(Field field : clazz.getFields()) {
            if(field.getType().equals(String.class)) {
                try {
                    String value = (String) field.get(obj);
                    if(value != null) {
                        result.put(field.getName(), value);
                    }
                } catch (IllegalAccessException x) {
                    // Skip fields that can't be read
                } catch ( IllegalArgumentException x) {
                    // Skip fields that can't be read
                }
            }
        }
        return result;
    }

    public static String urlFromTemplate(String template, MediaService.MediaObj media) {
        String gumi = null;
        if(media.urls != null && media.urls.source != null) {
            if(media.urls.source.format != null) {
                gumi = media.urls.source.format.gumi;
            }
        }
        // Expands {id} and {gumi}, where gumi is null whenever the media has no urls, source or
        // format.
        return UriTemplate.fromTemplate(template).set("id", media.id).set("gumi", gumi).expand();
    }

    public static void handleCloudResponseStats(SyncResult syncResult, BaseCloudResponse response) {
        if(response == null) {
            // A null response counts as one I/O exception.
            syncResult.stats.numIoExceptions++;
        } else {
            switch (response.getResult()) {
                case Fail:
                    // Fail codes are bucketed by hundreds. Example: 503/100 = 5 adds an I/O
                    // exception, while 404/100 = 4 adds nothing. Codes of zero or below, other
                    // ranges and unlisted results add nothing.
                    if (response.getResponseCode() > 0) {
                        switch (response.getResponseCode() / 100) {
                            case 4:
                                break;
                            case 5:
                                syncResult.stats.numIoExceptions++;
                                break;
                        }
                    }
                    break;
                case IOException:
                    syncResult.stats.numIoExceptions++;
                    break;
                case ParseException:
                    syncResult.stats.numParseExceptions++;
                    break;
            }
        }
    }
    /**
     * Built fresh on every call with the US locale and the UTC time zone.
     */
    private static SimpleDateFormat createSimpleDateFormat() {
        SimpleDateFormat dateFormat = new SimpleDateFormat(FORMAT, Locale.US);
        dateFormat.setTimeZone(TimeZone.getTimeZone(TIME_ZONE));
        return dateFormat;
    }
}
