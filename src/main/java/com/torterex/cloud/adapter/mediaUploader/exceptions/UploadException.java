/*
 * Abstract checked root of the upload exceptions, so callers can catch every upload failure with
 * one clause.
 */
package com.torterex.cloud.adapter.mediaUploader.exceptions;

public abstract class UploadException extends Exception {
	public UploadException(String message) {
		super(message);
	}
}
