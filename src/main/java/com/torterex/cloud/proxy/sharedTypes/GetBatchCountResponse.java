/*
 * Paged batch-count body: four paging integers plus id/count pairs, filled by
 * SocialCountConverter.
 */
package com.torterex.cloud.proxy.sharedTypes;

public class GetBatchCountResponse {
    public int total_items;
    public int current_page;
    public int per_page;
    public int total_pages;
    public ResultsObject[] results;

    public static class ResultsObject {
        public String id;
        public int count;
    }
}
