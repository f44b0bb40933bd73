/*
 * Single no-argument callback tied to starting a log upload.
 */
package com.torterex.passenger.listener;

public interface StartLogUploadingListener {
    void onStartLogUploading();
}
