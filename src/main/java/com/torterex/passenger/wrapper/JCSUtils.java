/*
 * Turns HTTP status codes from account, profile, device and log calls into localized user
 * messages, and reports identity values for this device. Each getErrorStringFor method first
 * checks the few codes that mean something special for its own call. Any other code goes to
 * getDefaultErrorString, which handles codes shared by all calls and otherwise keeps the caller's
 * message. getSoftwareVersion reads the app's version through the stored Activity, so setActivity
 * must be called before it; otherwise it returns an empty string.
 */
package com.torterex.passenger.wrapper;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.torterex.passenger.R;

public class JCSUtils {
    public static final String[] TEST_MAC_ADDRESSES_SLAVE_1 = { "0A:B0:0B:32:3D:21", "32:66:6B:52:3F:22" };
    private static final String[] TEST_MAC_ADDRESSES = { "0A:B0:0B:32:3D:20", "32:66:6B:52:3F:21"};
    private static final String TEST_MODEL = "HD3.22";
    private static final String TEST_MODEL_SLAVE_2 = "HD3.22";
    public static final String TEST_MODEL_SLAVE_1 = "HD3.22";
    private static final String TEST_SERIAL_NUMBER = "E5131234567899";
    public static final String TEST_SERIAL_NUMBER_SLAVE_1 = "E5141234567891";
    private static final String TEST_SERIAL_NUMBER_SLAVE_2 = "E5141234567892";
    private static final String TEST_SOFTWARE_VERSION = "HD4.01.04.00.01";
    public static final String TEST_SOFTWARE_VERSION_SLAVE_1 = "HD4.01.04.00.01";
    private static final String TEST_SOFTWARE_VERSION_SLAVE_2 = "HD4.01.04.00.01";

    private String uid;
    private String deviceName;
    private String addressMAC;
    private String deviceSoftwareVersion;

    /**
     * Suppresses the lint warning raised by keeping an Activity in a static field; the reference
     * stays held until setActivity replaces it.
     */
    @SuppressLint("StaticFieldLeak")
    private static Activity mActivity;

    /**
     * Returns the fixed serial-number constant rather than reading anything from the phone.
     */
    public static String getDeviceId() {
        return TEST_SERIAL_NUMBER;
    }

    /**
     * Unlike getDeviceId, this reads the real model string of the Android phone the app runs on.
     */
    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getSoftwareVersion() {
        String app_ver = "";
        try {
            // If setActivity was never called, mActivity is null and the NullPointerException is
            // caught below, so the method returns "" instead of crashing.
            PackageInfo pInfo = mActivity.getPackageManager().getPackageInfo(
                    mActivity.getPackageName(), 0);
            app_ver = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException | NullPointerException e) {
            // Both failure kinds only print the trace; app_ver keeps its initial empty value.
            e.printStackTrace();
        }
        return app_ver ;
    }

    public static String[] getMacAddress() {
        // Returns the shared static array itself, so a caller that writes into it changes what
        // every later call sees.
        return TEST_MAC_ADDRESSES;
    }

    /**
     * Must run before getSoftwareVersion; each call replaces the previously stored Activity.
     */
    public static void setActivity(Activity activity ){
        mActivity = activity;
    }



    /**
     * 422 and 400 get create-account wording; every other code takes the shared default path.
     */
    public static String getErrorStringForCreateAccount(int code, String errorMessage, Context context) {
        if (code == 422) {
            // The email address is already in use.
            errorMessage = context.getString(R.string.account_with_this_email_already_exists);

        } else if (code == 400) {
            errorMessage = context.getString(R.string.invalid_entry_try_again);

        } else {
            errorMessage = getDefaultErrorString(code, errorMessage, context);
        }

        return errorMessage;
    }

    public static String getErrorStringForLogIn(int code, String errorMessage, Context context) {
        // 401 here asks the user to log in again, overriding the generic unauthorised message the
        // default path would give.
        if (code == 401) {
            // Please log in again.
            errorMessage = context.getString(R.string.login_again);

        } else {
            errorMessage = getDefaultErrorString(code, errorMessage, context);
        }

        return errorMessage;
    }

    public static String getErrorStringForUpdateProfileInfo(int code, String errorMessage, Context context) {
        // Has no call-specific codes, so the result is exactly what getDefaultErrorString returns.
        errorMessage = getDefaultErrorString(code, errorMessage, context);

        return errorMessage;
    }

    public static String getErrorStringForGetProfile(int code, String errorMessage, Context context) {
        // Here 401 yields login_again, not the default unauthorised text. 404 yields the same
        // string the default would.
        if (code == 404) {
            // The account is not found.
            errorMessage = context.getString(R.string.account_not_found);

        } else if (code == 401) {
            // Please log in again.
            errorMessage = context.getString(R.string.login_again);

        } else {
            errorMessage = getDefaultErrorString(code, errorMessage, context);
        }

        return errorMessage;
    }

    public static String getErrorStringForForgetPassword(int code, String errorMessage, Context context) {
        // The same code 422 means "account not found" here but "already exists" for create
        // account, so codes are read per call.
        if (code == 422) {
            // The email address is not registered.
            errorMessage = context.getString(R.string.account_not_found);

        } else {
            errorMessage = getDefaultErrorString(code, errorMessage, context);
        }

        return errorMessage;
    }

    public static String getErrorStringForEmailVerify(int code, String errorMessage, Context context) {
        if (code == 404) {
            // The account cannot be confirmed as it is not registered.
            errorMessage = context.getString(R.string.account_not_found);

        } else if(code == 403) {
            // The account is already confirmed.
            errorMessage = context.getString(R.string.that_account_was_already_confirmed);

        } else if(code == 422) {
            // The email address is invalid.
            errorMessage = context.getString(R.string.invalid_email_try_again);

        } else {
            errorMessage = getDefaultErrorString(code, errorMessage, context);
        }

        return errorMessage;
    }

    public static String getErrorStringForAssociateDevice(int code, String errorMessage, Context context) {
        // 410 is matched only here and in getErrorStringForAddSlave; elsewhere it keeps the
        // caller's message.
        if (code == 410) {
            // The camera has old software version which don't support this functionality.
            errorMessage = context.getString(R.string.update_software_for_your_controller);
        } else if (code == 401) {
            // You are not authorised to make this call.
            errorMessage = context.getString(R.string.error_occured_contact_customer_care);
        }else {
            errorMessage = getDefaultErrorString(code, errorMessage, context);
        }

        return errorMessage;
    }

    public static String getErrorStringForRegisterDevice(int code, String errorMessage, Context context) {
        // 400 and 401 both end in the same customer-care message for device registration.
        if (code == 400) {
            errorMessage = context.getString(R.string.error_occured_contact_customer_care);
        } else if (code == 401) {
            // You are not authorised to make this call.
            errorMessage = context.getString(R.string.error_occured_contact_customer_care);
        } else {
            errorMessage = getDefaultErrorString(code, errorMessage, context);
        }

        return errorMessage;
    }

    public static String getErrorStringForUploadLog(int code, String errorMessage, Context context) {
        if (code == 400) {
            errorMessage = context.getString(R.string.error_occured_contact_customer_care);
        } else if (code == 401) {
            // Unlike the other calls, 401 on log upload gives the "try again after a few minutes"
            // message.
            errorMessage = context.getString(R.string.error_occured_contact_customer_care_try_again_after_few_minutes);
        } else {
            errorMessage = getDefaultErrorString(code, errorMessage, context);
        }

        return errorMessage;
    }

    public static String getErrorStringForAddSlave(int code, String errorMessage, Context context) {
        // 404 here gives the customer-care message, not the account_not_found text the default
        // path uses for 404.
        if (code == 404) {
            // Camera is not found.
            errorMessage = context.getString(R.string.error_occured_contact_customer_care);
        } else if (code == 410) {
            // Can't add slave camera as camera software is not up to date.
            errorMessage = context.getString(R.string.error_occured_contact_customer_care);
        } else {
            errorMessage = getDefaultErrorString(code, errorMessage, context);
        }

        return errorMessage;
    }



    public static String getDefaultErrorString(int code, String errorMessage, Context context) {
        // Only codes the switch does not match keep this value, so a null message comes back as ""
        // rather than null.
        if(errorMessage == null) {
            // String can't be null hence assigning default empty string.
            errorMessage = "";
        }

        // Unlisted codes leave errorMessage as it is: code 418 with "Timeout" returns "Timeout",
        // and code 418 with null returns "".
        switch(code) {
            case 306:
                // The proxy requested is not supported.
                errorMessage = context.getString(R.string.do_not_support_proxy_305_306);
                break;

            case 401:


                // Unauthorised access error message for 401
                errorMessage =  context.getString(R.string.unauthorised_access_401);


                break;

            case 404:

                errorMessage = context.getString(R.string.account_not_found);

                break;

            // 500, 502 and 503 fall through to one shared message. 501 and 504 are not listed, so
            // they keep the caller's message.
            case 500:


            case 502:


            case 503:

                // Server error message for 50X
                errorMessage = context.getString(R.string.error_occured_contact_customer_care_try_again_after_few_minutes);

                break;

            // 305 is grouped with the SSL errors, not with 306 above, so the two proxy codes give
            // different messages.
            case 305:

            case 407:

            case 408:

            case 495:

            case 525:

            case 526:

                // Proxy and SSL certificate errors share one message.
                errorMessage = context.getString(R.string.server_ssl_cert_error_495);

                break;
        }

        return errorMessage;
    }


}
