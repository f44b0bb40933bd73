/*
 * Shows a centred popup styled as a toast, with an optional infinite loader, tick or cross icon,
 * and dismisses it after a set duration. showToast stores the text and calls bindToastView. That
 * method inflates a fresh layout through initializeToast, replaces any previous popup, posts the
 * actual display 100 ms later through toastToBeShownAt, and schedules mToastDurationRunnable to
 * call dismissToast. The dismiss listener notifies the IToastListener at most once per popup,
 * guarded by mIsToastCancelled, and clears the pending timer. The context must be an Activity,
 * because inflation casts it to one.
 */
package com.torterex.passenger.utils.ux;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.torterex.passenger.R;
import com.torterex.passenger.activity.BaseActivity;
import com.torterex.passenger.constant.CustomToastBinderType;
import com.torterex.passenger.constant.CustomToastTypeEnum;
import com.torterex.passenger.constant.LoaderTypeEnum;
import com.torterex.passenger.listener.IToastListener;
import com.torterex.passenger.utils.AppUtils;
import com.torterex.passenger.utils.Utils;
import com.torterex.passenger.utils.loaderanimations.LoaderAnimationHandler;

@SuppressWarnings("ALL")
public class CustomAlertToast {

    private final static String TAG = CustomAlertToast.class.getSimpleName();
    /**
     * Passed to updateInfiniteLoaderSize as the inner and outer circle sizes of the infinite
     * loader.
     */
    private final static int OUTER_CIRCLE_SIZE = 70, INNER_CIRCLE_SIZE = 50;
    private final Context mContext;
    private PopupWindow mPopupWindow;
    private String mToastText;
    /**
     * Every constructor overwrites this default with durationInMilliSec.
     */
    private int mToastDuration = 2000;
    /**
     * Set false when a popup is scheduled and true by the dismiss listener, so the completion
     * callback fires at most once per popup.
     */
    private boolean mIsToastCancelled;
    /**
     * new Handler() binds to the constructing thread's Looper, so the toast must be built on a
     * thread that has one. Only the duration timer is posted here, which lets dismissToast clear
     * it with removeCallbacksAndMessages.
     */
    private final Handler mToastHandler = new Handler();
    private LoaderAnimationHandler mLoaderAnimHandler;
    private CustomToastTypeEnum toastType;
    /**
     * Assigned only in the TEXT_WITH_INFINITE_LOADER case; startLoaderAnimation does nothing while
     * it is null.
     */
    private View progressBarView = null;
    private IToastListener IToastListener;
    private CustomToastBinderType binderType;

    /**
     * Replaced on every show by initializeToast; it is both the popup content and the anchor
     * passed to showAtLocation.
     */
    private View dialogLayout = null;

    /**
     * Other constructors delegate here; durationInMilliSec is the delay before the auto-dismiss
     * timer calls dismissToast.
     */
    public CustomAlertToast(final Context context, int durationInMilliSec, CustomToastTypeEnum type, CustomToastBinderType binderType) {
        mContext = context;
        mToastDuration = durationInMilliSec;
        this.toastType = type;
        this.binderType = binderType;
    }

    /**
     * Creates a text only toast bound as given.
     *
     * @param context
     * @param durationInMilliSec
     * @param binderType
     */
    public CustomAlertToast(final Context context, int durationInMilliSec, CustomToastBinderType binderType)
    {
        this(context,durationInMilliSec, CustomToastTypeEnum.TEXT_ONLY, binderType);

    }


    public CustomAlertToast(final Context context, int durationInMilliSec, CustomToastTypeEnum type) {
        // SHOW_IN_APPLICATION shows the popup unless the activity is paused or finishing, ignoring
        // fragments.
        this(context, durationInMilliSec, type, CustomToastBinderType.SHOW_IN_APPLICATION);

    }

    public CustomAlertToast(final Context context, int durationInMilliSec) {
       this(context, durationInMilliSec, CustomToastTypeEnum.TEXT_ONLY);
    }

    /**
     * Each call inflates a new layout and creates a new PopupWindow; a previous popup is dismissed
     * and its timer removed first.
     */
    public void showToast(String message, boolean focusable) {
        mToastText = message;
        bindToastView(focusable);
    }

    /**
     * Same as the two-argument form with focusable true, so the popup takes focus.
     */
    public void showToast(String message) {
        mToastText = message;
        bindToastView(true);
    }

    public void setToastType(CustomToastTypeEnum type) {
        this.toastType = type;
    }

    public void setToastCallBackListener(IToastListener listener) {
        this.IToastListener = listener;
    }

    private void bindToastView(boolean focusable) {
        initializeToast();
        if (dialogLayout == null) {
            return;
        }
        // On tablets the popup spans the full device width; on phones it is narrowed by twice the
        // navigation bar height, e.g. 1080 − 2×126 = 828 px.
        boolean mIsTablet = AppUtils.isDeviceTablet(mContext);
        Log.i(TAG,"Is Tab : "+mIsTablet);
        int barHeight = 0;
        if (mIsTablet) {
            barHeight = 0;
        } else {
            barHeight = Utils.navBarHeight(mContext.getResources());
            Log.d(TAG, "navigation bar height = " + barHeight);
        }

        // Dismissing the old popup runs onDismissListener, so its completion callback fires before
        // the new popup replaces it.
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
        }
        // Without this, the previous toast's timer would dismiss the new popup early.
        mToastHandler.removeCallbacks(mToastDurationRunnable);
        mPopupWindow = new PopupWindow(dialogLayout, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, focusable);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mPopupWindow.setOnDismissListener(onDismissListener);
        mPopupWindow.setClippingEnabled(true);
        mPopupWindow.setWidth(AppUtils.getDeviceWidth(mContext) - (barHeight * 2));
        // The show is deferred 100 ms on a separate Handler that dismissToast does not clear,
        // while the duration timer starts now, so the visible time is about mToastDuration − 100
        // ms.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                toastToBeShownAt(binderType);
            }
        }, 100);

        // Reset so that the dismissal of this new popup reports completion again.
        mIsToastCancelled = false;
        mToastHandler.postDelayed(mToastDurationRunnable, mToastDuration);
    }

    private void initializeToast() {
        LayoutInflater layoutInflater = LayoutInflater.from(mContext);
        // The cast throws ClassCastException for a non-Activity context; with attachToRoot false,
        // the found parent only supplies layout params.
        dialogLayout = layoutInflater.inflate(R.layout.layout_custom_toast, (ViewGroup) ((Activity) mContext).findViewById(R.id.ll_custom_toast_horizontal_layout), false);

        TextView mToastAlertTextView = (TextView) dialogLayout.findViewById(R.id.tv_toast_message);
        ViewGroup errorAlertProgressLl = (ViewGroup) dialogLayout.findViewById(R.id.alert_progress);
        ImageView connectionstatusImgView = (ImageView) dialogLayout
                .findViewById(R.id.connected_to_karma_tick_iv);

        // Max ems is set to the trimmed text length, e.g. " Saved " gives 5 ems. Null or empty
        // text keeps the layout's own text.
        if (mToastAlertTextView.getVisibility() == View.VISIBLE ) {
            if(!TextUtils.isEmpty(mToastText)) {
                mToastAlertTextView.setMaxEms(mToastText.trim().length());
                mToastAlertTextView.setText(mToastText);
            }
        }
        // A null toastType throws NullPointerException here. TICK keeps the layout's own image,
        // while CROSS swaps in the exit drawable.
        switch (toastType) {
            case TEXT_ONLY:
                connectionstatusImgView.setVisibility(View.GONE);
                errorAlertProgressLl.setVisibility(View.GONE);
                mToastAlertTextView.setGravity(Gravity.CENTER);
                break;

            case TEXT_WITH_INFINITE_LOADER:
                progressBarView = dialogLayout.findViewById(R.id.rl_custom_loader_parent);
                connectionstatusImgView.setVisibility(View.GONE);
                errorAlertProgressLl.setVisibility(View.VISIBLE);
                break;

            case TEXT_WITH_TICK_VIEW:
                connectionstatusImgView.setVisibility(View.VISIBLE);
                errorAlertProgressLl.setVisibility(View.GONE);
                break;

            case TEXT_WITH_CROSS_VIEW:
                connectionstatusImgView.setVisibility(View.VISIBLE);
                connectionstatusImgView.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.bt_exit_shape_circle));
                errorAlertProgressLl.setVisibility(View.GONE);
                break;
        }
    }

    private boolean isActivityFinishing()
    {
        // True only for a BaseActivity context that is paused or finishing; any other context
        // counts as not finishing.
        return (mContext!=null && mContext instanceof BaseActivity && (((BaseActivity) mContext).isPaused() || ((BaseActivity) mContext).isFinishing()));
    }

    /**
     * Needs a popup from a prior showToast, otherwise mPopupWindow is null. false blocks every
     * touch on the popup; true restores only outside touches and leaves touchability as it was.
     */
    public void setCancelable(boolean isCancel)
    {
        if(!isCancel) {
            mPopupWindow.setOutsideTouchable(false);
            mPopupWindow.setTouchable(false);
        }else {
            mPopupWindow.setOutsideTouchable(true);
        }
    }

    /**
     * Builds a new LoaderAnimationHandler on each show so that dismissToast stops the loader of
     * the current popup.
     */
    private void startLoaderAnimation() {
        if(progressBarView != null){
            mLoaderAnimHandler = new LoaderAnimationHandler(progressBarView);
            mLoaderAnimHandler.updateInfiniteLoaderSize(INNER_CIRCLE_SIZE, OUTER_CIRCLE_SIZE);
            mLoaderAnimHandler.startLoaderAnimation(LoaderTypeEnum.INFINITE_LOADER);
        }
    }

    /**
     * Only acts once the popup is showing; inside the first 100 ms after showToast nothing happens
     * and the deferred show still runs. The loader stops before dismiss, and then
     * onDismissListener notifies the listener.
     */
    public void dismissToast() {
        if(mPopupWindow != null && mPopupWindow.isShowing()) {
            Log.i(TAG, "dismissing toast");
            mToastHandler.removeCallbacksAndMessages(null);
            if (mLoaderAnimHandler != null && mLoaderAnimHandler.isAnimationRunning()) {
                mLoaderAnimHandler.stopLoaderWithoutAnimation();
            }
            mPopupWindow.dismiss();
            mPopupWindow = null;
        }else{
            Log.i(TAG, "toast has already been dismissed");
        }
    }


    public boolean isShowing()
    {
        return (mPopupWindow != null && mPopupWindow.isShowing());
    }

    /**
     * Both cases centre the popup at offset 0,0; SHOW_IN_ACTIVITY also skips it while the fragment
     * back stack is non-empty. A skipped popup never shows, so onDismiss never fires and the
     * listener gets no completion.
     */
    private void toastToBeShownAt(CustomToastBinderType binderType) {
        switch (binderType) {
            case SHOW_IN_ACTIVITY:
                if (!isActivityFinishing()) {
                    if (!isAnyFragmentAdded()) {
                        mPopupWindow.showAtLocation(dialogLayout, Gravity.CENTER, 0, 0);
                        startLoaderAnimation();
                    }
                }
                break;

            case SHOW_IN_APPLICATION:
                if (!isActivityFinishing()) {
                    mPopupWindow.showAtLocation(dialogLayout, Gravity.CENTER, 0, 0);
                    startLoaderAnimation();
                }

                break;
            default:
                break;
        }
    }

    /**
     * Counts only the framework FragmentManager back stack; any entry, e.g. a count of 1, blocks
     * the activity-bound toast.
     */
    private boolean isAnyFragmentAdded()
    {
        boolean isDialogShowing = false;
        if(mContext != null && mContext instanceof Activity)
        {
            Activity activity = (Activity) mContext;
            if(activity.getFragmentManager() != null && activity.getFragmentManager().getBackStackEntryCount() != 0) {
                isDialogShowing = true;
            }
        }
        return isDialogShowing;
    }


    /**
     * True only when a framework fragment with this tag exists and is currently visible.
     */
    private boolean isFragmentVisible(String tag) {
        boolean isVisible = false;
        if(mContext != null && mContext instanceof Activity)
        {
            Activity activity = (Activity) mContext;
            if(activity.getFragmentManager() != null) {
                Fragment fragment = activity.getFragmentManager().findFragmentByTag(tag);
                if(fragment != null && fragment.isVisible())
                {
                    isVisible = true;
                }
            }
        }
        return isVisible;
    }

    /**
     * Posted by bindToastView with a delay of mToastDuration and removed by both dismissToast and
     * onDismiss.
     */
    private final Runnable mToastDurationRunnable = new Runnable() {
        @Override
        public void run() {
            Log.d(TAG, "Time : " + mToastDuration + " ms for toast expired, dismissing it");
            dismissToast();
        }
    };


    /**
     * Runs on every dismissal: timer, dismissToast, outside touch, or a new showToast replacing
     * the popup. The listener receives -1.
     */
    private PopupWindow.OnDismissListener onDismissListener=new PopupWindow.OnDismissListener(){
        @Override
        public void onDismiss(){
            Log.d(TAG, "Alert Toast Dismissed");
            if(IToastListener != null && !mIsToastCancelled){
                IToastListener.onToastCompletion(-1);
            }
            mIsToastCancelled = true;
            mToastHandler.removeCallbacks(mToastDurationRunnable);
        }
    };
}
