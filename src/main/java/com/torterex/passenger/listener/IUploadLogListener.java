/*
 * Log upload callbacks: status changes as UploadLogUtil enum values, and success with the size in
 * megabytes.
 */
package com.torterex.passenger.listener;

import com.torterex.passenger.appanalytic.UploadLogUtil;

public interface IUploadLogListener {
    public void uploadLogStatus(UploadLogUtil.UploadingLogStatusEnum  uploadingLogStatusEnum);
    public void onUploadLogSuccess(double logSizeInMB);
}
