/*
 * Checked exception directly under UploadException; it carries only a message and adds no state.
 */
package com.torterex.cloud.adapter.mediaUploader.exceptions;

public class FileUploadException extends UploadException {

	public FileUploadException(String message) {
		super(message);
	}
}
