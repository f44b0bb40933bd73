/*
 * Helpers for comma-separated field lists with exclusions: getFieldExcludeList grows an exclusion
 * set, and buildFieldList joins the fields that are not in it.
 */
package com.torterex.cloud.utils;

import java.util.HashSet;
import java.util.Set;

public class AdapterUtils {

    /**
     * Force empty private constructor.
     */
    private AdapterUtils() {
    }

    public static Set<String> getFieldExcludeList(Set<String> excludeList, String ... fieldNames) {
        // The passed set is itself added to and returned, so the caller sees the change; null
        // starts a new HashSet.
        Set<String> filtered = excludeList != null ? excludeList : new HashSet<String>();
        for(String field : fieldNames) {
            if(!filtered.contains(field)) {
                filtered.add(field);
            }
        }
        return filtered;
    }

    public static String buildFieldList(String[] fields, Set<String> excludeSet){
        String result = null;
        if(fields != null){
            StringBuilder fieldNames = new StringBuilder();

            for(String name : fields){
                if(excludeSet == null || !excludeSet.contains(name)) {
                    fieldNames.append(",").append(name);
                }
            }

            // Each kept name gets a leading comma, dropped here. Example: fields {a,b,c} excluding
            // b give "a,c"; if every field is excluded, or fields is empty, the result is null.
            result = fieldNames.length() > 0 ? fieldNames.substring(1) : null;
        }
        return result;
    }
}
