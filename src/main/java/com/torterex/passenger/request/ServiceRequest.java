/*
 * Adds nothing to BaseRequest; it only gives these settings a distinct type.
 */
package com.torterex.passenger.request;

public class ServiceRequest extends BaseRequest {
}
