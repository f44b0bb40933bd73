/*
 * Pairs a part number with the DerivativeFile it belongs to, plus an upload authorization that is
 * attached after construction and stays null until then.
 */
package com.torterex.cloud.adapter.mediaUploader.model;

import android.support.annotation.NonNull;

import com.torterex.cloud.adapter.mediaService.model.CloudUploadAuthorization;

public class FilePart {
	private final DerivativeFile mDerivativeFile;
	private final int mPart;
	private CloudUploadAuthorization mAuthorization;

	public FilePart(@NonNull DerivativeFile derivativeFile, int part) {
		mDerivativeFile = derivativeFile;
		mPart = part;
	}

	public void setAuthorization(CloudUploadAuthorization authorization) {
		mAuthorization = authorization;
	}

	public DerivativeFile getDerivativeFile() {
		return mDerivativeFile;
	}

	public int getPart() {
		return mPart;
	}

	public CloudUploadAuthorization getAuthorization() {
		return mAuthorization;
	}

	/**
	 * Matching goes by derivative id and item number through isSameFile, not by object identity.
	 */
	public boolean isPartOf(@NonNull DerivativeFile file) {
		return mDerivativeFile.isSameFile(file);
	}
}
