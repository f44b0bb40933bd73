/*
 * Checks, on Android M and later, whether the device location setting is on, and when it is off
 * shows a dialog that leads to the system location settings. onStart keeps one boolean in a
 * private preferences file so that the dialog title differs between the first prompt and later
 * ones. The flag turns false each time the dialog is shown and back to true once location is found
 * on. The static dialog helper can also be called on its own, with an optional listener for
 * cancel.
 */
package com.torterex.wsdk.domain;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.torterex.common.Log;
import com.torterex.wsdk.R;

public class GpLocationDelegate
{
    /**
     * Returns false only on M and later when location is off, after showing the dialog. Below M it
     * returns true without checking anything.
     */
    public boolean onStart(@NonNull Activity activity, @Nullable DialogInterface.OnClickListener onCancelAction)
    {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M)
        {
            SharedPreferences settings = activity.getSharedPreferences(PREFERENCES_LOCATION_SETTINGS_NAME, Context.MODE_PRIVATE);
            // A missing key reads as true, so the first prompt after install uses the first-time
            // title.
            boolean onFirstVisitState = settings.getBoolean(PREFERENCES_KEY_ON_FIRST_VISIT, true);

            SharedPreferences.Editor settingsEditor = settings.edit();

            if (!isLocationEnabled(activity.getContentResolver()))
            {
                showAdjustLocationSettingsDialog(activity, onFirstVisitState, onCancelAction);
                // For example, two starts with location off give the first-time title and then the
                // subsequent title; a start with location on between them brings the first-time
                // title back.
                settingsEditor.putBoolean(PREFERENCES_KEY_ON_FIRST_VISIT, false);
                settingsEditor.apply();
                return false;
            }

            settingsEditor.putBoolean(PREFERENCES_KEY_ON_FIRST_VISIT, true);
            settingsEditor.apply();
        }
        return true;
    }

    /**
     * Shows the dialog at once and returns it so the caller can dismiss it; firstTime only picks
     * the title string.
     */
    public static AlertDialog showAdjustLocationSettingsDialog(@NonNull final Activity activity, boolean firstTime, @Nullable final DialogInterface.OnClickListener onCancelAction)
    {
        final String title = activity.getString(firstTime ? R.string.adjust_phone_settings_dialog_title_first_time :
                                                            R.string.adjust_phone_settings_dialog_title_subsequent_times);
        final String content = activity.getString(R.string.adjust_phone_settings_dialog_message);
        final String okText = activity.getString(R.string.adjust_phone_settings_go_to_settings);
        final String cancelText = activity.getString(R.string.adjust_phone_settings_cancel);

        return new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(content)
                .setPositiveButton(okText, new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        // Opens the system location source settings screen from the given
                        // activity.
                        final Intent locationSettingsIntent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        activity.startActivity(locationSettingsIntent);
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(cancelText, new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(final DialogInterface dialog, int which)
                    {
                        // The cancel listener is optional, and the dialog is dismissed either way.
                        if (onCancelAction != null)
                        {
                            onCancelAction.onClick(dialog, which);
                        }
                        dialog.dismiss();
                    }
                })
                .show();
    }

    @SuppressLint("InlinedApi")
    private static boolean isLocationEnabled(ContentResolver contentResolver)
    {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT)
        {
            // Starts at off, so a setting that cannot be found reports location as disabled.
            int mode = android.provider.Settings.Secure.LOCATION_MODE_OFF;
            try
            {
                mode = Settings.Secure.getInt(contentResolver,
                        Settings.Secure.LOCATION_MODE);

            }
            catch (Settings.SettingNotFoundException e) {
                Log.d("SettingsNotFoundException: ", e.getMessage());
            }

            return mode != Settings.Secure.LOCATION_MODE_OFF;
        }
        else
        {
            String locationProviders = android.provider.Settings.Secure.getString(contentResolver, android.provider.Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
            // A null or empty list of allowed providers means location is off.
            return !TextUtils.isEmpty(locationProviders);
        }
    }

    public static final String TAG = GpLocationDelegate.class.getSimpleName();
    private static final String PREFERENCES_LOCATION_SETTINGS_NAME = "location_settings";
    private static final String PREFERENCES_KEY_ON_FIRST_VISIT = "on_first_visit";
}
