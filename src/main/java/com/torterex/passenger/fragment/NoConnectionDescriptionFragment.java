/*
 * Shows a full-screen no-connection notice with a header, a header button and an OK button. Its
 * root view consumes every touch, so views beneath it get no input. The "has_back_icon" argument
 * picks the header button's image, and canGoBack reports that same flag. Both buttons call exit,
 * which puts HomeMenuActivity back to its home view and does nothing under any other activity.
 */
package com.torterex.passenger.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torterex.passenger.R;
import com.torterex.passenger.activity.HomeMenuActivity;
import com.torterex.passenger.activity.SplashActivity;
import com.torterex.passenger.constant.AppConstant;

/**
 * No Connection Info Fragment
 */
public class NoConnectionDescriptionFragment extends Fragment {
    private static final String TAG = NoConnectionDescriptionFragment.class.getSimpleName();
    /**
     * Stays false when no arguments are given; it is set in onCreateView, before onViewCreated
     * builds the header button from it.
     */
    private boolean hasBackIcon = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.no_connection_screen, container, false);
        //ignore touch event on this screen
        rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        if (getArguments() != null) {
            hasBackIcon = getArguments().getBoolean("has_back_icon");
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initUi(view);
    }

    private void initUi(View view) {
        // header
        TextView header = (TextView) view.findViewById(R.id.tv_common_header_info);
        header.setText(getResources().getString(R.string.no_connection_header_text));

        // The app background is applied only when SplashActivity hosts the fragment.
        if (getActivity() instanceof SplashActivity) {
            view.findViewById(R.id.no_connection_description_fragment_container).setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.app_bg));
        }
        ImageView mPreviousCrossButton = (ImageView) view.findViewById(R.id.iv_common_header_exit);
        mPreviousCrossButton.setVisibility(View.VISIBLE);
        // The image choice is skipped when the fragment has no activity, which leaves the layout's
        // own image.
        if (getActivity() != null) {
            if (hasBackIcon) {
                mPreviousCrossButton.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.wifi_connect_back_bg));
            } else {
                mPreviousCrossButton.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.how_to_connect_bg));
            }
        }
        mPreviousCrossButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exit();
            }
        });
        // The information icon of the shared header layout is hidden on this screen.
        view.findViewById(R.id.iv_common_header_information).setVisibility(View.GONE);
        view.findViewById(R.id.no_connection_screen_ok_button_iv)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        exit();
                    }
                });
    }

    private void exit() {
        // Under SplashActivity or any other host, neither button does anything.
        if (getActivity() != null && getActivity() instanceof HomeMenuActivity) {
            Log.d(TAG, "reset called from home screen");
            ((HomeMenuActivity) getActivity()).performAction(AppConstant.MSG_SHOW_HOME_VIEW);
        }
    }

    /**
     * True only when the "has_back_icon" argument was set to true.
     */
    public boolean canGoBack() {
        return hasBackIcon;
    }
}
