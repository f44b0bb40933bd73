package com.torterex.passenger.activity;

import android.content.Intent;
import android.os.Bundle;

import com.torterex.passenger.R;
import com.torterex.passenger.constant.AppConstant;

/**
 * The launcher: shows the splash for SPLASH_SCREEN_DURARTION, then opens the home menu through the
 * message queue, so a splash left in the background opens it only once it is back in front.
 */
public class SplashActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawableResource(R.drawable.app_bg);
        // The retained state fragment keeps the pending message across recreation.
        if (savedInstanceState == null) {
            HomeMenuActivity.HomeMenuActivityState state = new HomeMenuActivity.HomeMenuActivityState();
            getFragmentManager().beginTransaction().add(state, HomeMenuActivity.HomeMenuActivityState.TAG).commit();
            state.handler.sendMessageDelayed(state.handler.obtainMessage(AppConstant.MSG_WHAT,
                    AppConstant.MSG_LAUNCH_HOME_MENU_ACTIVITY, 0), AppConstant.SPLASH_SCREEN_DURARTION);
        }
    }

    public void onAnimationEnd() {
        startActivity(new Intent(this, HomeMenuActivity.class));
        finish();
    }
}
