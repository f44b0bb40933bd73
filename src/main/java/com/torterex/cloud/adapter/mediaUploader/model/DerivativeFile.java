/*
 * Holds one upload unit: a cloud derivative, its item number, camera position and part size fixed
 * at construction, plus a local file and an upload id attached later. The file must exist when it
 * is set, and the upload id stays null until a caller stores one. Two instances count as the same
 * file when their derivative id and item number match, and FilePart relies on this to group parts.
 */
package com.torterex.cloud.adapter.mediaUploader.model;

import android.support.annotation.NonNull;

import com.torterex.cloud.adapter.mediaService.model.CameraPosition;
import com.torterex.cloud.adapter.mediaService.model.CloudDerivative;

import java.io.File;
import java.io.FileNotFoundException;

public class DerivativeFile {
	private final CloudDerivative mCloudDerivative;
	private int mItemNumber;
	private CameraPosition mCameraPosition;
	private int mPartSize;
	private File mFile;
	private String mUploadId;

	public DerivativeFile(@NonNull CloudDerivative cloudDerivative,
						  int itemNumber,
						  @NonNull CameraPosition cameraPosition,
						  int partSize) {

		mCloudDerivative = cloudDerivative;
		mItemNumber = itemNumber;
		mCameraPosition = cameraPosition;
		mPartSize = partSize;
	}

	/**
	 * Validation runs before the assignment, so for a missing file the exception is thrown and any
	 * earlier file stays in place; getFile returns null until a call succeeds.
	 */
	public void setFile(@NonNull File file) throws FileNotFoundException {
		validateFile(file);

		mFile = file;
	}

	private void validateFile(File file) throws FileNotFoundException {
		if (!file.exists()) {
			throw new FileNotFoundException("Invalid file: " + file.getAbsolutePath());
		}
	}

	public CloudDerivative getCloudDerivative() {
		return mCloudDerivative;
	}

	public int getItemNumber() {
		return mItemNumber;
	}

	public CameraPosition getCameraPosition() {
		return mCameraPosition;
	}

	public int getPartSize() {
		return mPartSize;
	}

	public File getFile() {
		return mFile;
	}

	public String getUploadId() {
		return mUploadId;
	}

	public void setUploadId(String uploadId) {
		mUploadId = uploadId;
	}

	/**
	 * Camera position, part size, file and upload id are ignored, so separate instances for the
	 * same derivative and item number compare as the same file.
	 */
	public boolean isSameFile(DerivativeFile file) {
		return file.getCloudDerivative().getId().equals(mCloudDerivative.getId()) &&
		       file.getItemNumber() == getItemNumber();
	}

}
