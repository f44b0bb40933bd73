/*
 * Sends queued Android messages to the activity currently attached through setActivity. Only
 * messages whose what equals AppConstant.MSG_WHAT are acted on; arg1 picks the action, and arg2 or
 * obj carry extras for some actions. Most actions call a HomeMenuActivity method and run only when
 * that is the attached type. One action targets SplashActivity, and the two back-stack pops work
 * on any activity. Until setActivity is given a non-null activity, processMessage ignores every
 * message.
 */
package com.torterex.passenger.handler;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import com.torterex.passenger.activity.HomeMenuActivity;
import com.torterex.passenger.activity.SplashActivity;
import com.torterex.passenger.constant.AppConstant;

public class CustomMessageQueueHandler extends MessageQueueHandler {

    private static final String TAG = CustomMessageQueueHandler.class.getSimpleName();

    /**
     * Read on every processMessage call, so swapping it through setActivity changes which screen
     * all later messages reach.
     */
    protected Activity activity;     //Null when no activity is attached

    /**
     * Passing null detaches the handler, after which processMessage drops messages without acting
     * on them.
     */
    public final void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * Answers true for every message without looking at it; being final, subclasses cannot change
     * this.
     */
    @Override
    protected final boolean storeMessage(Message msg) {
        return true;
    }


    @Override
    protected final void processMessage(Message message) {
        // With nothing attached the message is discarded here, not deferred or retried by this
        // method.
        if (activity != null) {
            // Any other what value falls to the outer default and is ignored.
            switch (message.what) {
                case AppConstant.MSG_WHAT: // info message, action in arg1
                    switch (message.arg1) {
                        case AppConstant.MSG_SHOW_HOME_VIEW: // show home view
                            // A non-home activity skips the call, yet the log line below still
                            // reports the message as consumed.
                            if (activity instanceof HomeMenuActivity) {
                                ((HomeMenuActivity) activity).showHomeView();
                            }
                            Log.d(TAG, "message to show home view consumed");
                            break;

                        case AppConstant.MSG_LAUNCH_WIFI_FRAGMENT: // launch wifi fragment
                            if (activity instanceof HomeMenuActivity) {
                                Bundle bundle = new Bundle();
                                // arg2 equal to FROM_MENU_ITEM gives has_back_icon true; any other
                                // arg2 writes false explicitly, so the key is always present in
                                // the bundle.
                                final boolean hasBackIcon = message.arg2 == AppConstant.FROM_MENU_ITEM;
                                if (hasBackIcon)
                                    bundle.putBoolean("has_back_icon", true);
                                else
                                    bundle.putBoolean("has_back_icon", false);
                                ((HomeMenuActivity) activity).launchWifiFragment(bundle);
                            }
                            Log.d(TAG, "message to launch wifi fragment consumed");
                            break;

                        case AppConstant.MSG_LAUNCH_HOW_TO_CONNECT_FRAGMENT: // launch how to connect fragment
                            if (activity instanceof HomeMenuActivity) {
                                Bundle bundle = new Bundle();
                                // Only arg2 equal to NO_PILOT_WIFI_FOUND adds bind_utc_with_htc;
                                // otherwise an empty bundle is passed and the key is absent.
                                final boolean isBindUTCWithHTC = message.arg2 == AppConstant.NO_PILOT_WIFI_FOUND;
                                if (isBindUTCWithHTC)
                                    bundle.putBoolean("bind_utc_with_htc", true);
                                ((HomeMenuActivity) activity).launchHowToConnectFragment(bundle);
                            }
                            Log.d(TAG, "message to launch how to connect fragment consumed");
                            break;

                        // Both codes fall through to the same call, and neither case is logged.
                        case AppConstant.HANDLE_CONNECTION_LOST_ERROR_STATE:
                        case AppConstant.CAMERA_NOT_RESPONDING: // connection lost
                            if (activity instanceof HomeMenuActivity) {
                                ((HomeMenuActivity) activity).handleConnectionLostErrorState();
                            }
                            break;
                        case AppConstant.PILOT_ENDED_THE_SESSION: // show connectivity error view
                            if (activity instanceof HomeMenuActivity) {
                                ((HomeMenuActivity) activity).showConnectivityErrorView();
                            }
                            break;
                        case AppConstant.PREPARE_PREVIEW_WINDOW: // prepare preview window
                            if (activity instanceof HomeMenuActivity) {
                                ((HomeMenuActivity) activity).preparePreviewWindow();
                            }
                            break;

                        case AppConstant.MSG_POP_BACK_STACK: // pop back stack
                            // Needs no type check because every Activity has a FragmentManager;
                            // the pop is queued and runs later, unlike the immediate variant
                            // below.
                            activity.getFragmentManager().popBackStack();
                            Log.d(TAG, "message to pop back stack consumed");
                            break;

                        case AppConstant.MSG_POP_BACK_STACK_IMMEDIATE: // pop back stack immediate
                            // Pops at once, inside this call; the boolean it returns is discarded.
                            activity.getFragmentManager().popBackStackImmediate();
                            Log.d(TAG, "message to pop back stack immediate consumed");
                            break;

                        case AppConstant.MSG_CLOSE_OPEN_FRAGMENTS: // close open fragments
                            if (activity instanceof HomeMenuActivity) {
                                ((HomeMenuActivity) activity).closeOpenFragments();
                            }
                            Log.d(TAG, "message to close open fragments consumed");
                            break;

                        case AppConstant.MSG_LAUNCH_HOME_MENU_ACTIVITY: // launch home menu
                            // The only case aimed at SplashActivity; it calls the splash screen's
                            // animation-end handler to move on.
                            if (activity instanceof SplashActivity) {
                                ((SplashActivity) activity).onAnimationEnd();
                            }
                            Log.d(TAG, "message to launch home menu activity consumed");
                            break;

                        case AppConstant.MSG_LAUNCH_NO_CONNECTION_FRAGMENT: // launch no connection fragment
                            if (activity instanceof HomeMenuActivity) {
                                Bundle bundle = new Bundle();
                                // has_back_icon is put only when arg2 equals
                                // USER_INITIATED_FROM_HTC_TO_UTC, otherwise the bundle stays
                                // empty.
                                final boolean hasBackIcon = message.arg2 == AppConstant.USER_INITIATED_FROM_HTC_TO_UTC;
                                if (hasBackIcon)
                                    bundle.putBoolean("has_back_icon", true);
                                ((HomeMenuActivity) activity).launchNoConnectionFragment(bundle);
                                // Unlike the other cases, this log sits inside the type check, so
                                // nothing is logged for other activity types.
                                Log.d(TAG, "message to launch no connection fragment from home menu activity consumed");
                            }
                            break;

                        case AppConstant.INITIATE_SEARCH_FOR_PILOTS: // start searching for pilots
                            // arg2 is ignored here; the search always starts with the default
                            // behaviour constant.
                            if (activity instanceof HomeMenuActivity) {
                                ((HomeMenuActivity) activity).startSearchingForPilotsCompat(AppConstant.SEARCHING_FOR_PILOT_COMPAT_DEFAULT_BEHAVIOR);
                            }
                            break;

                        case AppConstant.OPEN_PASSWORD_FRAGMENT: // launch input password fragment
                            if (activity instanceof HomeMenuActivity) {
                                // obj must be a Bundle or null; any other object type makes this
                                // cast throw ClassCastException.
                                Bundle bundle = (Bundle) message.obj;
                                ((HomeMenuActivity) activity).launchInputPasswordFragment(bundle);
                            }
                            break;

                        // Unknown arg1 values are ignored without logging.
                        default:
                            break;
                    }
                    break;

                default:
                    break;

            }
        }
    }

}
