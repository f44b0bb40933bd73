package com.torterex.passenger.utils;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.torterex.passenger.R;
import com.torterex.passenger.customviews.CustomFontTextView;

/**
 * JIT Handler to show JIT for errors on the UI.
 */

public class ErrorJitTaskManager {

    private final static int POST_DELAY_TIME = 5000;
    private static final String TAG = ErrorJitTaskManager.class.getSimpleName();
    private final Activity activity;
    private RelativeLayout mJitContainer;
    private CustomFontTextView mJitTextMsg;
    private Handler mHandler;


    public ErrorJitTaskManager(Activity activity) {
        this.activity = activity;
        // Handler() binds to the Looper of the calling thread, so build this on the UI thread. The
        // hide runnables then run there.
        mHandler = new Handler();
    }

    /**
     * Initialize view for JIT error container.
     * @param view
     */
    public void initJitView(View view) {

        // Only phones get a nav-bar offset. The height is turned into dp here and back into px
        // below, so the extra margin is about the nav-bar height.
        int hubNavSize = 0;
        if (!AppUtils.isDeviceTablet(activity)) {
            hubNavSize = Utils.navBarHeight(activity.getResources());
            hubNavSize = Utils.pxToDp(activity.getResources(), hubNavSize);
        }

        mJitContainer = (RelativeLayout) view.findViewById(R.id.jit_container);
        ImageButton mBtnJitExit = (ImageButton) view.findViewById(R.id.btn_jit_exit);
        mJitTextMsg = (CustomFontTextView) view.findViewById(R.id.jit_msg_txt);

        mBtnJitExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideJitView();
            }
        });
        // Zero on tablets, so the exit button keeps its layout margins.
        if (hubNavSize != 0) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mBtnJitExit
                    .getLayoutParams();
            int extra = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    hubNavSize, activity.getResources().getDisplayMetrics());

            // This adds to the current right margin, so calling initJitView twice on the same view
            // adds the offset twice.
            layoutParams.setMargins(layoutParams.leftMargin,
                    layoutParams.topMargin, layoutParams.rightMargin + extra,
                    layoutParams.bottomMargin);
            mBtnJitExit.requestLayout();
        }

    }

    /**
     * To show JIT
     *
     * @param text
     * @param handlJit is add handler to hide JIT
     */
    public void showJit(String text, boolean handlJit) {
        // initJitView must be called first, or these fields are null.
        mJitContainer.setVisibility(View.VISIBLE);
        mJitTextMsg.setText(text);
        if (handlJit) {
            jitAutoHandler();
        }
    }

    /**
     * to hideJit on timeout or button click
     */
    public void hideJitView() {
        Log.i(TAG, "HideJitView");
        mJitContainer.setVisibility(View.GONE);
        mHandler.removeCallbacks(null);
        // Clears every pending runnable, including an auto-hide queued by showJit.
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * To add delay before hiding the JIT.
     */
    private void jitAutoHandler() {
        // The JIT hides after POST_DELAY_TIME, which is 5000 ms.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                hideJitView();
            }
        }, POST_DELAY_TIME);
    }

    /**
     * to remove the handler
     */
    public void cleanUp() {
        hideJitView();
    }
    /**
     * Removes all the callbacks and afterwards, the object
     * should no longer be used
     */
    public void destroy() {
        cleanUp();
        // After this, showJit with handlJit true or hideJitView throws NullPointerException, so
        // the object must not be reused.
        mHandler = null;
    }
}
