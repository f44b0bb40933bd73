/*
 * Checked exception in the medium-upload branch of the upload hierarchy; it carries only a
 * message.
 */
package com.torterex.cloud.adapter.mediaUploader.exceptions;

public class MissingMediumException extends MediumUploadException {
	public MissingMediumException(String message) {
		super(message);
	}
}
