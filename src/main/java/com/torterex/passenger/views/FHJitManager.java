/*
 * Keeps one inflated alert view in a singleton, moves it into whichever RelativeLayout is bound,
 * shows a message and hides it on a close tap or after 5 seconds. initView must run first, since
 * the other methods except closeJit use jitView or jitMsgTV without null checks. onPause cancels
 * the auto-close timer and onResume restarts it, using the message TextView's tag to remember the
 * close type.
 */
package com.torterex.passenger.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torterex.passenger.R;

public class FHJitManager implements View.OnClickListener {

    public enum CloseType {AUTO_DISMISS, CLOSABLE}

    /**
     * Created with the singleton on the first getInstance call, bound to that thread's Looper;
     * that thread must have one.
     */
    private Handler jitTaskHandler = new Handler();

    private View jitView; //the inflated jit view
    private TextView jitMsgTV;//needed for changing the jit text from activity
    /**
     * While true, a pending auto-close that still fires does not hide the view.
     */
    private volatile boolean activityPaused = false;

    private final static int AUTO_DISMISS_TIME = 5000;

    public static FHJitManager getInstance() {
        return HOLDER.INSTANCE;
    }

    /**
     * The nested holder defers building the instance until getInstance first loads this class.
     */
    private static class HOLDER {
        @SuppressLint("StaticFieldLeak")
        public static final FHJitManager INSTANCE = new FHJitManager();
    }

    private FHJitManager() {
    }

    /**
     * Calling again replaces the view; a previously bound copy stays in its old container.
     */
    @SuppressLint("InflateParams")
    public void initView(Context context) {
        jitView = LayoutInflater.from(context).inflate(R.layout.list_item_alert, null);

        jitMsgTV = jitView.findViewById(R.id.message_textview);
        jitMsgTV.setTag(CloseType.CLOSABLE);//giving a default tag

        ImageView closeButtonIV = jitView.findViewById(R.id.button_alert_close);
        closeButtonIV.setOnClickListener(this);
    }


    public void onClick(View v) {
        switch ((v.getId())) {
            case R.id.button_alert_close:
                closeJit();
                break;
        }
    }

    /**
     * A view can have only one parent, so it is detached first; addView would otherwise throw
     * IllegalStateException.
     */
    public void bindJitViewTo(@NonNull RelativeLayout jitContainerLayout) {
        if (jitView.getVisibility() != View.VISIBLE) {
            jitView.setVisibility(View.VISIBLE);
        }
        if (jitContainerLayout.getVisibility() != View.VISIBLE) {
            jitContainerLayout.setVisibility(View.VISIBLE);
        }

        if (jitView.getParent() != null) {
            ((ViewGroup) jitView.getParent()).removeView(jitView);
        }
        jitContainerLayout.addView(jitView);
    }

    //can be called from activity
    public void addJit(@NonNull String jitMsg, CloseType closeType) {
        jitTaskHandler.removeCallbacksAndMessages(null);
        jitMsgTV.setText(jitMsg.trim());
        jitMsgTV.setTag(closeType);//updating the tag

        switch (closeType) {
            case AUTO_DISMISS: {
                autoCloseJit();
            }
            break;
        }
    }

    private void autoCloseJit() {
        jitTaskHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // A paused run is skipped; onResume reschedules a full 5000 ms.
                if (!activityPaused) {
                    closeJit();
                }
            }
        }, AUTO_DISMISS_TIME);
    }

    public void onResume() {
        activityPaused = false;
        // Enum constants are singletons, so the reference comparison is exact; a GONE view is
        // never rescheduled.
        if (jitView.getVisibility() == View.VISIBLE && jitMsgTV.getTag() != null && jitMsgTV.getTag() == CloseType.AUTO_DISMISS) {
            autoCloseJit();
        }
    }

    public void onPause() {
        activityPaused = true;
        jitTaskHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Only hides the view; it stays attached, and later bindJitViewTo makes it visible again.
     */
    public void closeJit() {
        jitTaskHandler.removeCallbacksAndMessages(null);
        if (jitView != null) {
            jitView.setVisibility(View.GONE);
        }
    }
}
