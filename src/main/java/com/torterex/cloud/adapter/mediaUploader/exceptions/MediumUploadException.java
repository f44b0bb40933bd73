/*
 * Checked intermediate exception that groups medium-upload failures under UploadException; it
 * carries only a message.
 */
package com.torterex.cloud.adapter.mediaUploader.exceptions;

public class MediumUploadException extends UploadException {
	public MediumUploadException(String message) {
		super(message);
	}
}
