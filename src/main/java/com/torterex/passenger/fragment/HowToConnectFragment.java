/*
 * Shows the instructions screen for joining the network, with a header back button that returns
 * the host HomeMenuActivity to its home view. Two boolean arguments, read when the view is
 * created, shape it: has_back_icon picks the back button's drawable, and bind_utc_with_htc shows
 * an info button that asks the activity to open the no-connection screen. The root view swallows
 * stray touches, and the instance is retained across activity recreation.
 */
package com.torterex.passenger.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.torterex.passenger.R;
import com.torterex.passenger.activity.HomeMenuActivity;
import com.torterex.passenger.constant.AppConstant;
import com.torterex.passenger.utils.StringUtils;

/**
 * Handles showing instructions on how user can connect her device to the carma.
 */

public class HowToConnectFragment extends Fragment {
    private Activity parentActivity;

    /**
     * Both flags stay false when no arguments are supplied, which gives the default back drawable
     * and a hidden info button.
     */
    private boolean hasBackIcon = false;
    private boolean bindUtc = false;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        parentActivity = (Activity) context;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        parentActivity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A retained instance keeps its fields when the activity is recreated; onAttach then
        // points parentActivity at the new host.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.fragment_how_to_connect, container, false);

        // A missing key reads as false, so a caller can set only the flag it needs.
        if (getArguments() != null) {
            hasBackIcon = getArguments().getBoolean("has_back_icon");
            bindUtc = getArguments().getBoolean("bind_utc_with_htc");
        }

        //disable click events
        rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touches not handled by a child stop here and never reach views beneath this
                // screen.
                return true;
            }
        });
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViewControls(view);
    }

    /**
     * Init UI view controls.
     */
    private void initViewControls(View view) {
        final TextView mHeaderLayoutTv = (TextView) view.findViewById(R.id.tv_common_header_info);

        final String headerVal = getString(R.string.how_to_connect_heading_text);
        mHeaderLayoutTv.setText(headerVal);

        // step one text is formatted as html
        final TextView stepOneTv = (TextView) view.findViewById(R.id.connect_to_karma_step_one_tv);
        // The string resource holds HTML markup, turned into styled text for this step.
        stepOneTv.setText(StringUtils.fromHtmlCompat(getActivity().getString(R.string.connect_to_karma_step_one_text)));

        final ImageButton mPreviousStepBtn = (ImageButton) view.findViewById(R.id.iv_common_header_exit);
        final ImageButton mInfoButton = (ImageButton) view.findViewById(R.id.iv_common_header_information);

        // Without an attached activity no drawable can be loaded, and the layout's own image is
        // kept.
        if (getActivity() != null) {
            if (hasBackIcon) {
                // wifi back icon
                mPreviousStepBtn.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.wifi_connect_back_bg));
            } else {
                mPreviousStepBtn.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.how_to_connect_bg));
            }
        }

        mPreviousStepBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                exit();
            }
        });

        // UTC bind info requested
        if (bindUtc) {
            // Shown and wired only in this case; otherwise the button keeps the layout's default
            // visibility and has no listener.
            mInfoButton.setVisibility(View.VISIBLE);
            mInfoButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((HomeMenuActivity) parentActivity).performAction(AppConstant.MSG_LAUNCH_NO_CONNECTION_FRAGMENT, AppConstant.USER_INITIATED_FROM_HTC_TO_UTC);
                }
            });
        }
    }

    /**
     * On activity exit cleanup.
     */
    private synchronized void exit() {
        // Does nothing when the host is not a HomeMenuActivity.
        if (getActivity() != null && getActivity() instanceof HomeMenuActivity) {
            ((HomeMenuActivity)getActivity()).performAction(AppConstant.MSG_SHOW_HOME_VIEW);
        }
    }
}
