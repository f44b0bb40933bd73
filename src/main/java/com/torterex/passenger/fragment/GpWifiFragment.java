/*
 * Shows Wi‑Fi scan results in a pull-to-refresh list and drives a connection to the tapped network
 * through GpPilotConnector, reporting each outcome to the hosting HomeMenuActivity. Scans from
 * GPWifiManager start in onStart and on pull-to-refresh, and onScanComplete either replaces the
 * adapter's list or, when the scan is empty, asks the activity to open the how-to-connect screen.
 * While a connection runs, the visible progress view serves as a busy flag that blocks further
 * taps, and pull-to-refresh is blocked until the password or timeout callbacks release it.
 * Connector callbacks check isAdded and then post their view work to uiThreadHandler, whose
 * pending posts onDestroyView discards. A password typed on another screen comes back through
 * updateWith and resumes the connection.
 */
package com.torterex.passenger.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.net.wifi.ScanResult;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.torterex.passenger.R;
import com.torterex.passenger.activity.BaseActivity;
import com.torterex.passenger.activity.HomeMenuActivity;
import com.torterex.passenger.adapter.GpWifiAdapter;
import com.torterex.passenger.constant.AppConstant;
import com.torterex.passenger.customviews.CustomListView;
import com.torterex.passenger.customviews.CustomPullToRefreshLayout;
import com.torterex.passenger.utils.WiFiUtils;
import com.torterex.passenger.wifi.GPWifiManager;
import com.torterex.passenger.wifi.GpPilotConnector;
import com.torterex.passenger.wifi.OnWifiScanCompleteListener;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;

/**
 * Fragment which handles the user workflow of WiFi connection between passenger and carma.
 */
public class GpWifiFragment
        extends Fragment
        implements View.OnClickListener,
        PtrHandler,
        OnWifiScanCompleteListener,
        GpPilotConnector.PilotConnectionCallback {
    private static final String TAG = GpWifiFragment.class.getSimpleName();

    /**
     * Initial scan list handed in through setWifiScanList; it is read only when the views are
     * built, and later scans go straight into the adapter.
     */
    private ArrayList<ScanResult> wifiList;
    private GpWifiAdapter wifiAdapter;

    // helper objects
    private Activity parentActivity;
    /**
     * Created in initVariables while onViewCreated runs, so it posts to the main thread; callbacks
     * that may arrive on other threads use it to reach the views.
     */
    private Handler uiThreadHandler;
    private GPWifiManager gpWifiManager;
    /**
     * Rebuilt on every view creation and released in onDetach.
     */
    private GpPilotConnector pilotConnector;

    // UI components
    private ImageButton mInfoButton;
    /**
     * Its visibility doubles as the connecting flag: onItemClickListener refuses taps while it is
     * VISIBLE.
     */
    private ViewGroup mProgress;
    private CustomListView mWifiListView;
    private CustomPullToRefreshLayout swipeRefreshLayout;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Both onAttach overloads store the host, so parentActivity is set whichever one the
        // platform calls.
        parentActivity = (Activity) context;
    }

    /**
     * Only takes effect if called before onViewCreated, because initUi is the only reader of
     * wifiList.
     */
    public void setWifiScanList(ArrayList<ScanResult> mWifiScanList) {
        wifiList = mWifiScanList;
    }

    // lock guarding updates of the scan list shown by the adapter
    private static final Object scanListLock = new Object();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Shared manager instance; this fragment registers with it as a scan observer in onStart.
        gpWifiManager = GPWifiManager.getInstance();
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        parentActivity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_wifi_layout, container, false);

        // Returning true consumes any touch that no child handles, so it does not fall through to
        // views beneath this fragment.
        rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs on every view creation, so a view rebuilt from the back stack gets a fresh handler
        // and connector before its listeners are wired.
        initVariables();
        initUi();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering before startScan makes sure the results of this scan reach onScanComplete;
        // onStop unregisters.
        gpWifiManager.registerObserver(this);
        gpWifiManager.startScan();
    }

    private void initVariables() {
        uiThreadHandler = new Handler();

        // init pilot connector
        if (pilotConnector != null) {
            pilotConnector.unInit();
        }
        pilotConnector = new GpPilotConnector(parentActivity.getBaseContext(), this);
        pilotConnector.init();
    }

    private void initUi() {
        View view = getView();
        if (view != null) {
            //init progress circle
            mProgress = (ViewGroup) view.findViewById(R.id.progress_view);
            // Hidden at start, meaning no connection is in progress and list taps are accepted.
            mProgress.setVisibility(View.GONE);
            initUi(view);
        }
    }

    /**
     * Init the views
     * @param view current view
     */
    private void initUi(View view) {
        TextView mHeaderLayoutTvHeading = (TextView) view.findViewById(R.id.tv_common_header_info);
        mHeaderLayoutTvHeading.setText(R.string.connect_to_karma);

        mWifiListView = (CustomListView) view.findViewById(R.id.wifi_ssid_list_view);

        // Seed the adapter with the list from setWifiScanList if one was given.
        if (wifiList != null) {
            wifiAdapter = new GpWifiAdapter(parentActivity, wifiList);
        } else {
            // this is precautionary, when no wifi list has been set.
            wifiAdapter = new GpWifiAdapter(parentActivity, new ArrayList<ScanResult>());
        }
        mWifiListView.setAdapter(wifiAdapter);
        mWifiListView.setOnItemClickListener(onItemClickListener);
        swipeRefreshLayout = (CustomPullToRefreshLayout)view.findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setPtrHandler(this);
        // Pull-to-refresh tuning: drag resistance 2, refresh fires once the pull reaches the full
        // header height, it fires on release rather than mid-pull, and the header stays shown
        // until refreshComplete in onScanComplete.
        swipeRefreshLayout.setResistance(2);
        swipeRefreshLayout.setRatioOfHeaderHeightToRefresh(1f);
        swipeRefreshLayout.setDurationToClose(200);
        swipeRefreshLayout.setDurationToCloseHeader(1000);
        swipeRefreshLayout.setPullToRefresh(false);
        swipeRefreshLayout.setKeepHeaderWhenRefresh(true);


        final ImageButton mPreviousStepBtn = (ImageButton) view.findViewById(R.id.iv_common_header_exit);
        mPreviousStepBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stop any running attempt before going home so its callbacks do not land on a
                // screen the user has left.
                pilotConnector.stopConnecting();
                exit();
            }
        });

        mInfoButton = (ImageButton) view.findViewById(R.id.iv_common_header_information);
        mInfoButton.setVisibility(View.VISIBLE);
        mInfoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The list is disabled by onNewNetworkConnecting while the password screen is up,
                // and the info button does nothing in that state.
                if (!mWifiListView.isEnabled()) {
                    // non clickable case
                } else {
                    // Disabled so repeated taps cannot open the how-to screen twice;
                    // onHiddenChanged enables it again when this fragment is shown.
                    mInfoButton.setEnabled(false);
                    Bundle data = new Bundle();
                    // Read by HowToConnectFragment to pick the back-arrow drawable for its header
                    // button.
                    data.putBoolean("has_back_icon", true);
                    ((HomeMenuActivity) parentActivity).launchHowToConnectFragment(data);
                }
            }
        });
    }

    /**
     * WiFi Connection view's on item click listener. Executed on clicking of a particular item in
     * the list.
     */
    private final AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            if (parent.getAdapter() instanceof GpWifiAdapter) {

                // A visible progress view means a connection (or scan) is still running, so the
                // tap is dropped.
                if (mProgress.getVisibility() == View.VISIBLE) {
                    Log.d(TAG,  "connection already in progress or scanning operation yet to complete.");
                    return;
                } else {
                    // Pull-to-refresh is blocked while connecting. It is released again in
                    // onNewNetworkConnecting, onAuthenticationFailure or onConnectionTimedOut.
                    swipeRefreshLayout.setCanDispatchTouchEvent(false);
                    ((HomeMenuActivity)getActivity()).cleanOnExit();
                    // Marks the connection as in progress; it is hidden again by the password,
                    // timeout or view-destroy paths.
                    mProgress.setVisibility(View.VISIBLE);
                    GpWifiAdapter currentAdapter = (GpWifiAdapter) parent.getAdapter();
                    // The adapter item at the tapped row is the ScanResult handed to the
                    // connector.
                    pilotConnector.connect((ScanResult) currentAdapter.getItem(position));
                }
            }
        }
    };

    /*
    Handle visibility in case of a back stack - do not let the user click a ssid item when
    the connection process is under way. Reset if the fragment becomes visible.
    */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // Coming back into view undoes the disabling done while another screen covered this one.
        if (!hidden) {
            // enable wifi item list
            if (!mWifiListView.isEnabled()) {
                mWifiListView.setEnabled(true);
            }

            // enable wifi info button
            if (!mInfoButton.isEnabled()) {
                mInfoButton.setEnabled(true);
            }

            // hide navigation bar
            if (getActivity() != null && getActivity() instanceof BaseActivity) {
                Log.d(TAG, "wifi fragment hidden changed - hide nav bar");
                ((BaseActivity) getActivity()).hideNavigationBar();
            }
        }
    }

    /*
     Notify the adapter when there are any state changes.
    */
    @Override
    public void onConnectionStateUpdate() {
        // The connector may call back after the fragment is detached; nothing is posted then.
        if (!this.isAdded()) {
            Log.d(TAG, "fragment not added - can't process connection state update");
            return;
        }

        // Redraws the rows on the main thread so they reflect the connector's new state.
        uiThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                if (wifiAdapter != null) {
                    wifiAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /*
     Process output of mDNS service discovery.
     On success the data is passed to the activity, otherwise the no connection view is shown.
    */
    @Override
    public void onMdnsServicesDiscovered(final Bundle data) {
        if (!GpWifiFragment.this.isAdded()) {
            Log.d(TAG, "fragment not added - can't process mdns");
            return;
        }

        uiThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                // Non-null data is forwarded to the activity; null means discovery failed and the
                // no-connection screen is opened unless it is already there or the activity is
                // finishing.
                if (GpWifiFragment.this.parentActivity != null) {
                    if (GpWifiFragment.this.parentActivity instanceof HomeMenuActivity) {
                        if (data != null) {
                            Log.d(TAG, "on mDNS success callback data sent to calling activity");
                            ((HomeMenuActivity)parentActivity).onMdnsDiscoverySuccess(data);
                        } else {

                            Log.d(TAG, "mDNS discovery unsuccessful");

                            // already no connection fragment or error dialog.
                            if (isFragmentAddedOrVisible("NoConnectionFragment")) {
                                // Avoids stacking a second no-connection screen.
                                Log.d(TAG, "no connection fragment already visible.");
                                return;
                            } else if (!GpWifiFragment.this.parentActivity.isFinishing()) {
                                ((HomeMenuActivity)parentActivity).performAction(AppConstant.MSG_LAUNCH_NO_CONNECTION_FRAGMENT, AppConstant.MDNS_DISCOVERY_FAILED);
                                return;
                            }
                        }
                    }
                }
            }
        });
    }

    /*
     Process requirement for a new password view.
     WhyPassword - new network / existing network failed authentication
    */
    @Override
    public void onPasswordNeeded(final GpPilotConnector.WhyPassword why) {
        if (!GpWifiFragment.this.isAdded()) {
            Log.d(TAG, "fragment not added - can't process why password action");
            return;
        }

        // Only the two listed reasons open a password screen; any other value is ignored.
        switch (why) {

            case NEW_NETWORK_CONNECTING:
                onNewNetworkConnecting();
                break;

            case AUTHENTICATION_FAILURE:
                onAuthenticationFailure();
                break;
        }
    }

    /*
     Stop observing wifi scan results.
    */
    @Override
    public void onStop() {
        super.onStop();
        // Pairs with registerObserver in onStart so no scan results arrive while stopped.
        gpWifiManager.unregisterObserver(this);
    }

    /*
     Destroy the pilot communication object.
    */
    @Override
    public void onDetach() {
        // Releases the connector built in initVariables.
        pilotConnector.unInit();
        super.onDetach();
    }

    /*
     Remove any async tasks with the uiThreadHandler so that they do not get delivered after
     the fragment has been destroyed.
    */
    @Override
    public void onDestroyView() {
        // Stopping first keeps the running attempt from posting new work after the pending posts
        // are removed below.
        pilotConnector.stopConnecting();
        uiThreadHandler.removeCallbacksAndMessages(null);
        if (mProgress != null && mProgress.getVisibility() == View.VISIBLE) {
            mProgress.setVisibility(View.GONE);
        }
        super.onDestroyView();
    }

    /**
     * On activity exit cleanup.
     */
    private synchronized void exit() {
        if (getActivity() != null && getActivity() instanceof HomeMenuActivity) {
            ((HomeMenuActivity) getActivity()).performAction(AppConstant.MSG_SHOW_HOME_VIEW);
        }
    }

    @Override
    public void onClick(View v) {
        // No case matches, so every id reaches the default branch and is only logged.
        int id = v.getId();

        switch (id) {
            default:
                Log.i(TAG, "View - " + id + " has not been instantiated for click action but click listener has been set.");
                break;
        }
    }

    @Override
    public void onScanComplete(ArrayList<ScanResult> wifiSsidList) {
        if (!GpWifiFragment.this.isAdded()) {
            Log.d(TAG, "fragment not added - can't process scan results");
            return;
        }

        // Ends a user-started refresh, undoing what onRefreshBegin disabled; scans started by
        // onStart skip this block.
        if (swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.refreshComplete();
            swipeRefreshLayout.setEnabled(true);
            mWifiListView.setCanDispatchTouchEvent(true);
        }

        // An empty scan sends the user to the how-to-connect screen instead of showing an empty
        // list.
        if (wifiSsidList.size() == 0) {
            // The check and the launch run together under the class-wide lock, so concurrent empty
            // results take turns deciding whether to launch.
            synchronized (scanListLock) {
                if (isFragmentAddedOrVisible("HowToConnectFragment")) {

                    // already how to connect fragment, no need to add the same.
                    Log.d(TAG, "how to connect already visible.");
                    return;

                } else {

                    Log.d(TAG, "how to connect not visible.");

                    // Other open fragments are closed before the how-to screen is launched on top.
                    if (parentActivity != null && parentActivity instanceof HomeMenuActivity) {
                        ((HomeMenuActivity) parentActivity).
                                performAction(AppConstant.MSG_CLOSE_OPEN_FRAGMENTS);

                        ((HomeMenuActivity) parentActivity).
                                performAction(AppConstant.MSG_LAUNCH_HOW_TO_CONNECT_FRAGMENT);

                        return;
                    }
                }
            }
        } else {
            // The list is replaced only while the connector is idle, so rows do not change under a
            // running connection attempt.
            if (pilotConnector.isPilotConnectorIdle()) {
                synchronized (scanListLock) {
                    // Replace and notify under the same lock used by the empty-scan branch.
                    wifiAdapter.setWifiScanResultArrayList(wifiSsidList);
                    wifiAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /*
     Actions to be performed when the connection times out.
    */
    @Override
    public void onConnectionTimedOut() {
        if (!GpWifiFragment.this.isAdded()) {
            Log.d(TAG, "fragment not added - can't process connection time out");
            return;
        }

        uiThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                if (GpWifiFragment.this.parentActivity != null) {
                    // A timed-out attempt clears the busy flag and unblocks pull-to-refresh, then
                    // swaps the top of the back stack for the how-to screen unless it is already
                    // shown.
                    mProgress.setVisibility(View.GONE);
                    swipeRefreshLayout.setCanDispatchTouchEvent(true);

                    if (isFragmentAddedOrVisible("HowToConnectFragment")) {
                        Log.d(TAG, "how to connect already visible.");
                        return;
                    } else {
                        ((HomeMenuActivity)parentActivity).performAction(AppConstant.MSG_POP_BACK_STACK_IMMEDIATE);
                        ((HomeMenuActivity)parentActivity).performAction(AppConstant.MSG_LAUNCH_HOW_TO_CONNECT_FRAGMENT);
                    }
                }
            }
        });
    }

    /**
     * Actions to be taken in case a new network needs to be connected to.
     */
    private void onNewNetworkConnecting() {
        uiThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                // The connection attempt now waits on a password, so the busy flag is cleared.
                mProgress.setVisibility(View.GONE);

                // only continue when the info button is enabled
                if (!mInfoButton.isEnabled()) {
                    // A disabled info button means the how-to screen was opened from here and
                    // still covers this fragment, so no password screen is opened over it.
                    return;
                }

                // Stays disabled until onHiddenChanged runs, so no new row can be tapped while the
                // password screen is open.
                mWifiListView.setEnabled(false);
                swipeRefreshLayout.setCanDispatchTouchEvent(true);
                Bundle extras = new Bundle();
                extras.putString("selected_ssid", WiFiUtils.getSelectedNetworkSSID());
                // The status value tells the password screen which route opened it: new_connection
                // here, authentication_failure in onAuthenticationFailure.
                extras.putString("connection_status", "new_connection");
                ((HomeMenuActivity) getActivity()).performAction(AppConstant.OPEN_PASSWORD_FRAGMENT, extras);
            }
        });
    }

    /**
     * Actions to be taken in case of a Wpa\Wep authentication failure.
     */
    private void onAuthenticationFailure() {
        uiThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "user had initiated the connection with saved password but AP returned authentication failure.");
                Log.d(TAG, "opening password view for user to reconnect with valid credentials");
                mProgress.setVisibility(View.GONE);
                swipeRefreshLayout.setCanDispatchTouchEvent(true);
                Bundle extras = new Bundle();
                extras.putString("selected_ssid", WiFiUtils.getSelectedNetworkSSID());
                extras.putString("connection_status", "authentication_failure");

                // The cast happens only when the host really is a HomeMenuActivity.
                if (GpWifiFragment.this.parentActivity != null && GpWifiFragment.this.parentActivity instanceof HomeMenuActivity) {
                    ((HomeMenuActivity) GpWifiFragment.this.parentActivity)
                            .performAction(AppConstant.OPEN_PASSWORD_FRAGMENT, extras);
                }
            }
        });
    }

    /**
     * Checks whether a fragment with the given tag is added or visible.
     * @param tag fragment tag
     * @return true if the fragment is added or visible
     */
    private boolean isFragmentAddedOrVisible(String tag) {
        boolean fragmentVisible = false;
        // getFragmentManager gives null when the fragment is not attached, and the result then
        // stays false.
        if (getFragmentManager() != null) {
            Fragment fragment = getFragmentManager().findFragmentByTag(tag);
            // A visible fragment is always added, so this is true exactly when the tagged fragment
            // is added, hidden or not.
            if (fragment != null && (fragment.isAdded() || fragment.isVisible())) {
                fragmentVisible = true;
            }
        }
        return fragmentVisible;
    }

    /*
     Callback after password fragment returns.
    */
    private void onPasswordEntered(String password) {
        // Sets the busy flag again while the password attempt runs.
        mProgress.setVisibility(View.VISIBLE);
        pilotConnector.connectWithPassword(password);
    }

    /**
     * Update the fragment with a connection using the password passed in the bundle.
     */
    public void updateWith(Bundle extras) {
        if (extras != null) {
            // getInt gives 0 when the key is absent; only PASSWORD_ENTERED triggers a connection
            // and any other value is ignored.
            final int passwordAvailable = extras.getInt("is_password_available");
            switch(passwordAvailable) {
                case AppConstant.PASSWORD_ENTERED:
                    onPasswordEntered(extras.getString("connect_with_this_password"));
                    break;
            }
        }
    }

    /**
     * Pull down to refresh wifi list.
     */
    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View view, View view1) {
        // Lets the pull start only when the list content cannot scroll further up.
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, view, view1);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
        // Both stay disabled until the next scan result arrives in onScanComplete.
        swipeRefreshLayout.setEnabled(false);
        // Rows are also locked so nothing can be tapped while the list is being refreshed.
        mWifiListView.setCanDispatchTouchEvent(false);
        // Results arrive through the registered observer in onScanComplete, which releases both
        // locks.
        gpWifiManager.startScan();
    }
}
