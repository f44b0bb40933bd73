/*
 * Checked exception in the derivative-upload branch of the upload hierarchy; it carries only a
 * message.
 */
package com.torterex.cloud.adapter.mediaUploader.exceptions;

public class MissingDerivativeException extends DerivativeUploadException {
	public MissingDerivativeException(String message) {
		super(message);
	}
}
