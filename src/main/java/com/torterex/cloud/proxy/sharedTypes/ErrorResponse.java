/*
 * Holds an error body's id, description, reason and integer code.
 */
package com.torterex.cloud.proxy.sharedTypes;

public class ErrorResponse {
    public String id;
    public String description;
    public String reason;
    public int code;
}
