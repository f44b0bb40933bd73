/*
 * Checked exception in the medium-upload branch of the upload hierarchy; it carries only a
 * message.
 */
package com.torterex.cloud.adapter.mediaUploader.exceptions;

public class CompletedMediumException extends MediumUploadException {
	public CompletedMediumException(String message) {
		super(message);
	}
}
