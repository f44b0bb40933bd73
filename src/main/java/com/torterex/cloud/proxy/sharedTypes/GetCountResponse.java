/*
 * Response body carrying only a single total_items integer count.
 */
package com.torterex.cloud.proxy.sharedTypes;

public class GetCountResponse {
    public int total_items;
}
