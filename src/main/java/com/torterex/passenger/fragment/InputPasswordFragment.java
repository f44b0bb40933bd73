/*
 * Collects a Wi-Fi password for one network, hands it to a HomeMenuActivity host, and then removes
 * itself from the fragment back stack. The network name and a connection status arrive as
 * arguments. The status decides whether the screen opens clean or with an invalid-password error
 * and an invalid lock icon. Tapping the right-hand eye icon switches the field between plain and
 * masked text, and the Done or Enter action checks the length, then either submits or shows an
 * error. The soft keyboard is shown shortly after resume and hidden on pause, on submit, on exit
 * and when the view is destroyed.
 */
package com.torterex.passenger.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.DrawableRes;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.TextView;

import com.torterex.passenger.R;
import com.torterex.passenger.activity.HomeMenuActivity;
import com.torterex.passenger.constant.AppConstant;
import com.torterex.passenger.customviews.CustomEditText;
import com.torterex.passenger.utils.ErrorJitTaskManager;
import com.torterex.passenger.utils.StringUtils;

/**
 * Fragment which enables the user to enter the password for the selected SSID.
 */
public class InputPasswordFragment extends Fragment {
    private static final String TAG = InputPasswordFragment.class.getSimpleName();
    private Activity callingActivity;
    private CustomEditText inputPasswordEditText;
    private String selectedSsId, connectionStatus;
    /**
     * True while the password is shown as plain text; reset to false on IME back and on the exit
     * button, and set false after init builds each new view.
     */
    private boolean isPasswordVisible;
    /**
     * Drawable ids of the current left (lock) and right (eye) icons. Both are kept because
     * setCompoundDrawablesWithIntrinsicBounds replaces all four positions at once, so every update
     * must pass the other icon again; 0 leaves top and bottom empty.
     */
    @DrawableRes
    private int passwordEye, passwordLock;
    /**
     * Created in onAttach, bound to this view in init and released in onDestroyView; it shows and
     * clears the inline error message.
     */
    private ErrorJitTaskManager errorJitTaskManager;
    /**
     * Created in onViewCreated, which runs before onResume posts the delayed keyboard request to
     * it.
     */
    private Handler softInputHandler;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        callingActivity = activity;
        errorJitTaskManager = new ErrorJitTaskManager(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.layout_input_password, container, false);

        //Code to disable click functionality of the parent view
        rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        // Without arguments both values stay null; init reads them next, the SSID as header text
        // and the status to pick the first icon and error.
        if (getArguments() != null) {
            selectedSsId = getArguments().getString("selected_ssid");
            connectionStatus = getArguments().getString("connection_status");
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init(view);
        softInputHandler = new Handler();
        isPasswordVisible = false;
    }

    /**
     * On each finger lift it first resets the lock to the valid icon and clears any shown error,
     * so an earlier rejection disappears as soon as the user touches the field again.
     */
    private View.OnTouchListener inputPasswordEditTextTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                passwordLock = R.drawable.custom_valid_password_lock;
                inputPasswordEditText.setCompoundDrawablesWithIntrinsicBounds(passwordLock, 0,
                        passwordEye, 0);
                errorJitTaskManager.cleanUp();

                // With no text there is nothing to reveal, so the lift is consumed without
                // toggling and the eye keeps its current state.
                if (!StringUtils.IsNotNullOrEmpty(inputPasswordEditText.getText().toString())) {
                    Log.d(TAG, "Password not entered, can't set transformation method");
                    return true;
                }

                // Index 2 is the right-hand drawable. Example: view width 1000 and eye width 60
                // means taps at view x 940 or more count as eye taps.
                if (event.getX() >= (inputPasswordEditText.getWidth() -
                        inputPasswordEditText.getCompoundDrawables()[2].getBounds().width())) {

                    Log.d(TAG, "Password edit text eye drawable touched");

                    // Clearing the transformation method shows the raw characters, and restoring
                    // PasswordTransformationMethod masks them again; the eye icon switches between
                    // its pressed and normal forms to match.
                    if (!isPasswordVisible) {
                        Log.d(TAG, "Password shown");
                        inputPasswordEditText.setTransformationMethod(null);
                        passwordEye = R.drawable.password_eye_pressed;
                        inputPasswordEditText.setCompoundDrawablesWithIntrinsicBounds(passwordLock, 0,
                                passwordEye, 0);
                        isPasswordVisible = true;
                    } else {
                        Log.d(TAG, "Password ciphered");
                        passwordEye = R.drawable.password_eye;
                        inputPasswordEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                        inputPasswordEditText.setCompoundDrawablesWithIntrinsicBounds(passwordLock, 0,
                                passwordEye, 0);
                        isPasswordVisible = false;
                    }

                    //Hack to set the cursor position at the end of the text after setting the transformation
                    // method
                    inputPasswordEditText.setSelection(inputPasswordEditText.getText().length());
                    // Consuming the lift over the eye keeps the field from also treating it as an
                    // ordinary tap on the text.
                    return true;
                }
            }
            // Any other event, or a lift left of the eye, goes on to the field's normal handling
            // such as focus and cursor placement.
            return false;
        }
    };

    /**
     * Handles the keyboard's Done action or a hardware Enter; any other editor action returns
     * false, so its default handling still applies.
     */
    private TextView.OnEditorActionListener inputPasswordEditTextEditorActionListener = new TextView
            .OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            boolean imeActionHandled = false;
            String mSelectedSSIDPwd = inputPasswordEditText.getText().toString();
            // event is null when the action comes from the IME rather than from a key press, hence
            // the check before reading its key code.
            if ((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) || actionId == EditorInfo
                    .IME_ACTION_DONE) {
                // Both bounds are inclusive, so a password exactly WIFI_PASSWORD_MIN_CHARACTERS or
                // WIFI_PASSWORD_MAX_CHARACTERS long is accepted.
                if (mSelectedSSIDPwd.length() >= AppConstant.WIFI_PASSWORD_MIN_CHARACTERS && mSelectedSSIDPwd.length() <= AppConstant.WIFI_PASSWORD_MAX_CHARACTERS) {
                    Log.i(TAG, "Password entered was valid and ime action done called.");
                    Bundle bundle = new Bundle();
                    bundle.putInt("is_password_available", AppConstant.PASSWORD_ENTERED);
                    bundle.putString("connect_with_this_password", mSelectedSSIDPwd);

                    // The keyboard is hidden only when a host is attached, but the fragment is
                    // popped in either case.
                    if (callingActivity != null) {
                        // Check the type of activity and call the corresponding fragment which has to be
                        // updated
                        if ((callingActivity instanceof HomeMenuActivity)) {
                            ((HomeMenuActivity) callingActivity).updateWifiFragmentForPasswordAction(bundle);
                        }
                        hideInputMethod();
                    }
                    // popBackStackImmediate carries out the pop right away instead of scheduling
                    // it.
                    getFragmentManager().popBackStackImmediate();
                } else {
                    Log.i(TAG, "Invalid password length for the entered password. Rejecting and updating ui " +
                            "accordingly.");
                    passwordLock = R.drawable.custom_invalid_password_lock;
                    inputPasswordEditText.setCompoundDrawablesWithIntrinsicBounds(passwordLock, 0,
                            passwordEye, 0);
                    // Empty input gets the required-field message and too-short input the
                    // minimum-length message; input longer than the maximum matches neither
                    // branch, so it only gets the invalid lock icon.
                    if (mSelectedSSIDPwd.length() == 0) {
                        String inputMsg = getResources().getString(R.string
                                .password_error_required_field);
                        errorJitTaskManager.showJit(inputMsg, true);
                    } else if (mSelectedSSIDPwd.length() > 0 && mSelectedSSIDPwd.length() < AppConstant.WIFI_PASSWORD_MIN_CHARACTERS) {
                        String inputMsg = getResources().getString(R.string.password_error_enter_atleast_eight_characters);
                        errorJitTaskManager.showJit(inputMsg, true);
                    }
                }
                // Both accepted and rejected Enter/Done report the action as handled.
                imeActionHandled = true;
            }
            return imeActionHandled;
        }
    };

    /**
     * Runs from onViewCreated, after onCreateView has read the arguments and onAttach has created
     * errorJitTaskManager. It binds the error view before the status switch below can show an
     * error.
     */
    private void init(View view) {
        TextView passwordScreenHeader = (TextView) view.findViewById(R.id.tv_common_header_info);
        errorJitTaskManager.initJitView(view);
        passwordScreenHeader.setText(selectedSsId);

        inputPasswordEditText = (CustomEditText) view.findViewById(R.id.et_password);
        inputPasswordEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                Log.d(TAG, "View = " + v.getId() + " has focus = " + hasFocus);
            }
        });
        inputPasswordEditText.setOnTouchListener(inputPasswordEditTextTouchListener);
        inputPasswordEditText.setOnEditorActionListener(inputPasswordEditTextEditorActionListener);
        // Pressing back while the keyboard is up closes this screen directly, without sending a
        // result bundle to the host as the exit button does.
        inputPasswordEditText.setImeBackListener(new CustomEditText.EditTextImeBackListener() {

            @Override
            public void onImeBack() {
                isPasswordVisible = false;
                getFragmentManager().popBackStackImmediate();
            }
        });

        //Disable select, select All, cut and copy capabilities for the password edit text
        inputPasswordEditText.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {
            }
        });

        //Update the error state and lock icon based on the connection status passed in the arguments.
        switch (connectionStatus) {
            // Any status other than these two leaves passwordLock at its previous value, which is
            // 0 (no lock icon) for a new fragment.
            case "new_connection":
                errorJitTaskManager.cleanUp();
                passwordLock = R.drawable.custom_valid_password_lock;
                break;

            case "authentication_failure":
                String inputMsg = getResources().getString(R.string.password_error_invalid_password);
                errorJitTaskManager.showJit(inputMsg, true);
                passwordLock = R.drawable.custom_invalid_password_lock;
                break;
        }

        // The eye always starts in its normal form, matching isPasswordVisible, which
        // onViewCreated sets to false right after init.
        passwordEye = R.drawable.password_eye;
        inputPasswordEditText.setCompoundDrawablesWithIntrinsicBounds(passwordLock, 0,
                passwordEye, 0);

        ImageButton mPreviousStepBtn = (ImageButton) view.findViewById(R.id.iv_common_header_exit);
        mPreviousStepBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // 0 tells the host that no password was entered, in contrast to PASSWORD_ENTERED
                // from the Done path.
                bundle.putInt("is_password_available", 0);

                if (callingActivity != null) {
                    // Check the type of activity and call the corresponding fragment which has to be
                    // updated
                    if ((callingActivity instanceof HomeMenuActivity)) {
                        ((HomeMenuActivity) callingActivity).updateWifiFragmentForPasswordAction(bundle);
                    }
                    hideInputMethod();
                }
                isPasswordVisible = false;
                getFragmentManager().popBackStackImmediate();
            }
        });
    }

    @Override
    public void onResume() {
        // The keyboard is requested 200 ms after resume rather than at once; onPause cancels the
        // request if the screen is left before it fires.
        super.onResume();
        //Show the keyboard after a short delay.
        softInputHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                showInputMethod();
            }
        }, 200);
    }

    @Override
    public void onPause() {
        // Dropping pending callbacks first stops the delayed request from reopening the keyboard
        // after the screen has been paused.
        softInputHandler.removeCallbacksAndMessages(null);
        hideInputMethod();
        super.onPause();
    }

    /* ***************************
        Show the input method
    * *************************** */
    private void showInputMethod() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput switches the current keyboard state rather than only showing it;
        // SHOW_FORCED keeps the keyboard up until it is hidden explicitly.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    /* ***************************
        Hide the input method
    * *************************** */
    private void hideInputMethod() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(inputPasswordEditText.getWindowToken(),
                InputMethodManager.RESULT_UNCHANGED_SHOWN);
    }

    @Override
    public void onDestroyView() {
        // Releases the error helper and closes the keyboard before the views go away; onPause has
        // already hidden the keyboard once, so this repeats it.
        errorJitTaskManager.destroy();
        hideInputMethod();
        super.onDestroyView();
    }
}
