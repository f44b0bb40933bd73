/*
 * Paged response with paging integers and results, each holding a media string, count and integer
 * created_at.
 */
package com.torterex.cloud.proxy.sharedTypes;

public class GetTopResponse {
    public int total_items;
    public int current_page;
    public int per_page;
    public int total_pages;
    public ResultsObject[] results;

    public static class ResultsObject {
        public String media;
        public int count;
        public int created_at;
    }
}
