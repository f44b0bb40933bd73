/*
 * Lazily created, process-wide wrapper around the private preference file passenger_shared_pref,
 * with typed getters and setters for settings such as units, camera port, log timing, server type,
 * device versions and an auth token. Each setter opens an editor, writes one key and calls apply,
 * which updates the in-memory values at once and writes to disk in the background. Each getter
 * returns a fixed default when its key has never been written.
 */
package com.torterex.passenger.database;

import android.content.Context;
import android.content.SharedPreferences;

import com.torterex.passenger.constant.AppConstant;

public class PassengerSharedPreference {

	private static PassengerSharedPreference passengerSharedPreference = null;
	private SharedPreferences                 sharedPreferences;

	private PassengerSharedPreference(Context context) {
		sharedPreferences = context.getSharedPreferences("passenger_shared_pref", Context
				.MODE_PRIVATE);
	}

	/**
	 * Double-checked creation: the outer test skips the lock once an instance exists, and the
	 * inner test keeps two threads that both saw null from each building one. Only the Context
	 * from the first call is used, and later contexts are ignored.
	 */
	public static PassengerSharedPreference getInstance(Context context) {
		if (passengerSharedPreference == null) {
			synchronized (PassengerSharedPreference.class) {
				if (passengerSharedPreference == null) {
					passengerSharedPreference = new PassengerSharedPreference(context);
				}
			}
		}
		return passengerSharedPreference;
	}

	/**
	 * Returns an empty string until the key current_selected_mode is written.
	 */
	public String getCurrentModeString() {
		return sharedPreferences.getString("current_selected_mode", "");
	}

    public void setLastDeleteMetadataTimeInMillis(long lastDeleteMetadataTimeInMillis) {
        SharedPreferences.Editor keyValuesEditor = sharedPreferences.edit();
        keyValuesEditor.putLong("metadata_time_in_millis", lastDeleteMetadataTimeInMillis);
        keyValuesEditor.apply();
    }

    public long getLastDeleteMetadataTimeInMillis() {
        // Returns a fixed nonzero millisecond value until a time is saved under this key.
        return sharedPreferences.getLong("metadata_time_in_millis", 1434429393000L);
    }

    public String getHeightUnit() {
        return sharedPreferences.getString("key_height_unit", "FT");
    }

    public String getSpeedUnit() {
        return sharedPreferences.getString("key_speed_unit", "MPH");
    }


	public int getCameraTcpPort() {
		// Falls back to AppConstant.DEFAULT_TCP_PORT when no port has been stored.
		return sharedPreferences.getInt("TCP_PORT", AppConstant.DEFAULT_TCP_PORT);
	}

	public void setCameraTcpPort(int tcpPort) {
		SharedPreferences.Editor keyValuesEditor = sharedPreferences.edit();
		keyValuesEditor.putInt("TCP_PORT", tcpPort);
		keyValuesEditor.apply();
	}

	public void setApplicationFirstTimeRun(boolean isFirstTime) {
		SharedPreferences.Editor keyValuesEditor = sharedPreferences.edit();
		keyValuesEditor.putBoolean("IS_FIRST_TIME", isFirstTime);
		keyValuesEditor.apply();
	}

	public boolean getApplicationFirstTimeRun() {
		// Defaults to true, so a fresh install reads as a first run until false is stored.
		return sharedPreferences.getBoolean("IS_FIRST_TIME", true);
	}

	public long getLastSavedLogTimeInMilis() {
		// -1 means that no log time has been saved yet.
		return sharedPreferences.getLong("log_time_in_millis", -1l);
	}

	public void setLastSavedLogTimeInMilis(long timeInMilis) {
		SharedPreferences.Editor keyValuesEditor = sharedPreferences.edit();
		keyValuesEditor.putLong("log_time_in_millis", timeInMilis);
		keyValuesEditor.apply();
	}

	/**
	 * getFileCount and setFileNameCount share the key file_count, and the count starts at 0.
	 */
	public int getFileCount() {
		return sharedPreferences.getInt("file_count", 0);
	}

	public void setFileNameCount(int fileNameCount) {
		SharedPreferences.Editor keyValuesEditor = sharedPreferences.edit();
		keyValuesEditor.putInt("file_count", fileNameCount);
		keyValuesEditor.apply();
	}

	public void setServerType(int serverType) {
		SharedPreferences.Editor keyValuesEditor = sharedPreferences.edit();
		keyValuesEditor.putInt("jcs_Server_type", serverType);
		keyValuesEditor.apply();
	}

	public int getServerType() {
		return sharedPreferences.getInt("jcs_Server_type", 0);
	}

	/**
	 * Returns null until a token is stored.
	 */
	public String getAuthToken() {
		return sharedPreferences.getString("authToken", null);
	}

	public void setAuthToken(String authToken) {
		SharedPreferences.Editor edit = sharedPreferences.edit();
		edit.putString("authToken", authToken);
		edit.apply();
	}

	/**
	 * Reads the key upload_log, which setIsPersonalizationEnabled also writes, and defaults to
	 * true.
	 */
	public boolean getIsPersonalizationEnabled() {
		return sharedPreferences.getBoolean("upload_log", true);
	}

	public void setIsPersonalizationEnabled(boolean isUploadLogEnable) {
		SharedPreferences.Editor edit = sharedPreferences.edit();
		edit.putBoolean("upload_log", isUploadLogEnable);
		edit.apply();
	}

	public void setBuckhornAppVersion(String buckhornAppVersion) {
		SharedPreferences.Editor edit = sharedPreferences.edit();
		edit.putString("buckhorn_app_version", buckhornAppVersion);
		edit.apply();
	}

	public String getBuckhornAppVersion() {
		// Returns UNKNOWN until a version is stored; getPilotFirmwareVersion works the same way.
		return sharedPreferences.getString("buckhorn_app_version", "UNKNOWN");
	}

	public void setPilotFirmwareVersion(String firmwareVersion) {
		SharedPreferences.Editor edit = sharedPreferences.edit();
		edit.putString("pilot_fw_version", firmwareVersion);
		edit.apply();
	}

	public String getPilotFirmwareVersion() {
		return sharedPreferences.getString("pilot_fw_version", "UNKNOWN");
	}

	public void setPilotModel(int model) {
		SharedPreferences.Editor edit = sharedPreferences.edit();
		edit.putInt("pilot_model", model);
		edit.apply();
	}

	public int getPilotModel() {
		// -1 means that no model has been stored.
		return sharedPreferences.getInt("pilot_model", -1);
	}

	public void setNavFrom(String navFrom) {
		SharedPreferences.Editor edit = sharedPreferences.edit();
		edit.putString("from", navFrom);
		edit.apply();
	}

	public String getNavFrom() {
		// Returns null until setNavFrom stores a value under the key from.
		return sharedPreferences.getString("from", null);
	}

}
