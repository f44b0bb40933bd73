/*
 * Generic paged body: a Page of paging integers plus an _embedded payload whose type T callers
 * choose.
 */
package com.torterex.cloud.proxy.sharedTypes;

public class PagedResponse<T> {

    public static class Page {
        public int current_page;
        public int per_page;
        public int total_items;
        public int total_pages;
        public int prev_page;
        public int next_page;
    }

    public Page _pages;
    public T _embedded;

}
