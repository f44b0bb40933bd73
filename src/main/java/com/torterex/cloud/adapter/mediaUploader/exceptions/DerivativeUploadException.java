/*
 * Checked intermediate exception that groups derivative-upload failures under UploadException; it
 * carries only a message.
 */
package com.torterex.cloud.adapter.mediaUploader.exceptions;

public class DerivativeUploadException extends UploadException {
	public DerivativeUploadException(String message) {
		super(message);
	}
}
