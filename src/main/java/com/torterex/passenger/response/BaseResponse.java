package com.torterex.passenger.response;

/**
 * Base Class for all the detail response to hold any response from JCS.
 */

public class BaseResponse {
}
