/*
 * Checked exception in the derivative-upload branch of the upload hierarchy; it carries only a
 * message.
 */
package com.torterex.cloud.adapter.mediaUploader.exceptions;

public class AvailableDerivativeException extends DerivativeUploadException {
	public AvailableDerivativeException(String message) {
		super(message);
	}
}
