package com.torterex.passenger.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.torterex.passenger.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;

/**
 * Generic class for application
 */
public class AppUtils {
    private static final String TAG = "AppUtils";

    /**
     * Custom format for time
     */
    private static final String dateFormat = "yyyy-MM-dd HH:mm:ss";

    /**
     * Hide the view
     *
     * @param view
     */
    public static void hideView(View view) {
        // view must not be null. Unlike showView, this has no null guard.
        view.setVisibility(View.GONE);
    }

    /**
     * Show the view
     *
     * @param view
     */
    public static void showView(View view) {
        if (view != null)
            view.setVisibility(View.VISIBLE);
    }

    /**
     * to display HTML text with the app's custom style in the web view.
     */
    @SuppressLint("SetJavaScriptEnabled")
    public static void loadHTMLDataIntoWebView(WebView targetWebView, String userAgent,
                                               String textToUpdate) {
        if (targetWebView != null) {

            // textToUpdate is inserted raw, so any markup in it is rendered. The font is loaded
            // from the app assets folder.
            String textToDisplay = "<html><head><style>@font-face {font-family: 'CustomFont';"
                    + "src: url('file:///android_asset/font/ProximaNova-Reg.otf');}"
                    + "body {color: white; font-size: 14px; text-shadow: 0px 2px #000000;font-family:CustomFont;"
                    + "margin: 0px; padding: 0px}a { color: inherit; } ul li { color: #009fdf; }"
                    + "li span {color: white;}</style></head><body>"
                    + textToUpdate + "</body></html>";
            targetWebView.setBackgroundColor(Color.TRANSPARENT);
            targetWebView.setVerticalScrollBarEnabled(false);
            targetWebView.getSettings().setLoadWithOverviewMode(true);
            targetWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            // JavaScript in the inserted text will run, and nothing is cached between loads.
            targetWebView.getSettings().setJavaScriptEnabled(true);
            targetWebView.getSettings().setUserAgentString(userAgent);
            targetWebView.loadDataWithBaseURL(null, textToDisplay, "text/html",
                    "utf-8", null);
        }
    }

    /**
     * Fetch application version name.
     *
     * @return The formatted version name of the application, or the formatted
     * development version name if the package is not found.
     */
    public static String getApplicationVersionName(Context context) {
        String versionName;
        PackageManager packageManager = context.getPackageManager();

        try {
            // Flag 0 asks for no extra package details; only versionName and versionCode are read.
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            Log.d(TAG, "current application version name found to be -- " + packageInfo.versionName + " and version code is " + packageInfo.versionCode);
            versionName = String.format(context.getResources().getString(R.string.application_version_as_text),
                    packageInfo.versionName);
        } catch (final PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            Log.d(TAG, "current application version name was not found.");
            // If the package is not found, the version text falls back to the development name
            // string resource.
            versionName = String.format(context.getResources().getString(R.string.application_version_as_text),
                    context.getResources().getString(R.string.application_version_name_current_dev));
        }
        return versionName;
    }

    /**
     * Formats the time to custom format.
     *
     * @return - Formatted Date
     */
    public static String getDate(Date modifiedDate) {
        // A new formatter is made per call, because SimpleDateFormat is not thread-safe. It uses
        // the default locale and time zone.
        SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
        return sdf.format(modifiedDate);
    }

    /**
     * To get the date from string date
     *
     * @param date
     * @return date
     */
    public static Date getUploadDate(String date) {
        SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
        Date d = null;
        try {
            // On a ParseException this returns null, so callers must handle null.
            d = sdf.parse(date);
        } catch (ParseException error) {
            error.printStackTrace();
        }
        return d;
    }

    /**
     * Check for internet connection
     *
     * @param context to get connectivity services
     * @return {@code true} when data connection is available. Else {@code false}.
     */
    public static boolean checkNetwork(Context context) {

        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // isConnectedOrConnecting is also true while a connection is still being set up, so true
        // does not promise data can flow yet.
        return (activeNetwork != null) && activeNetwork.isConnectedOrConnecting();
    }

    public static Date getDate(long milliSeconds) {
        // Create a calendar object that will convert the date and time value in
        // milliseconds to date.
        Calendar calendar = Calendar.getInstance();
        // The Date holds the same instant as milliSeconds.
        calendar.setTimeInMillis(milliSeconds);
        return calendar.getTime();
    }

    /**
     * To get the width of screen.
     *
     * @return screen width
     */
    public static int getDeviceWidth(Context context) {
        DisplayMetrics displayMetrics = context.getResources()
                .getDisplayMetrics();
        return displayMetrics.widthPixels;
    }

    /**
     * To get the height of screen.
     *
     * @return screen height
     */
    public static int getScreenHeight(Context context) {
        DisplayMetrics displayMetrics = context.getResources()
                .getDisplayMetrics();
        return displayMetrics.heightPixels;
    }

    /**
     * Check for type of screen device is using to run the app
     *
     * @param context activity context
     * @return true: for tablet device.
     * false: for mobile device.
     */
    public static boolean isDeviceTablet(Context context) {
        return context.getResources().getBoolean(R.bool.isTablet);
    }

    /**
     * To check current permission state for passed activity.
     *
     * @param thisActivity
     * @return true if coarse location permission is granted
     */
    public static boolean checkPermission(Activity thisActivity) {
        if (ContextCompat.checkSelfPermission(thisActivity, ACCESS_COARSE_LOCATION)
                == PackageManager.PERMISSION_GRANTED)
            return true;
        else return false;
    }

    /**
     * To check if a frequency pertains to 5GHz wireless network.
     */
    public static boolean is5GHz(int freq) {
        // Both bounds are exclusive: 4900 and 5900 return false, 5180 returns true.
        return freq > 4900 && freq < 5900;
    }

    /**
     * Calculate the number of menu items which need to show in the menu panel.
     * Based on the height of the 1 item and screen height.
     *
     * @return number of menu items
     */
    public static int getNumberOfItemsForMenuAnimation(Context context) {

        int menuItemHeight = context.getResources().getDimensionPixelSize(
                R.dimen.mode_menu_item_size);
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        int height = displayMetrics.heightPixels;
        // Rounds up so a partly visible item is counted: a height of 1920 with an item of 144
        // gives 13.33, so 14.
        return (int) Math.ceil(((double) height / menuItemHeight));
    }

    public static float pxFromDp(final float dp, Context mContext) {
        // For example, 16 dp at density 2.0 gives 32 px.
        return dp * mContext.getResources().getDisplayMetrics().density;
    }


}
