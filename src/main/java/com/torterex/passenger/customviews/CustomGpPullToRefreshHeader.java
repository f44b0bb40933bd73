/*
 * Draws the pull-to-refresh header: it inflates a layout holding a text label, a real progress
 * indicator and a dummy indicator, and reacts to the callbacks the pull-to-refresh frame sends
 * through PtrUIHandler. While the user drags in the prepare state, onUIPositionChange switches the
 * label as the position crosses the refresh offset, moves the dummy indicator with the pull and
 * bounces it once the offset is crossed. onUIRefreshBegin hides the dummy, shows the real
 * indicator and starts its infinite loader, and onUIRefreshComplete stops it. onUIReset clears the
 * label and reassigns both views' saved layout params. The didBounce flag, set by the bounce
 * listener, is read and cleared across these callbacks.
 */
package com.torterex.passenger.customviews;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.daimajia.easing.Skill;
import com.torterex.passenger.R;
import com.torterex.passenger.constant.LoaderTypeEnum;
import com.torterex.passenger.utils.loaderanimations.AnimationsTechniques;
import com.torterex.passenger.utils.loaderanimations.AnimationsUtil;
import com.torterex.passenger.utils.loaderanimations.LoaderAnimationHandler;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.view.ViewPropertyAnimator;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

final class CustomGpPullToRefreshHeader extends FrameLayout implements PtrUIHandler {

    private static final String                 TAG = CustomGpPullToRefreshHeader.class.getSimpleName();

    private CustomFontTextView                  refreshTextView;

    private View                                dummyIndicatorView, progressIndicatorView;

    private LoaderAnimationHandler              loaderAnimationHandler;

    private RelativeLayout.LayoutParams         progressLayoutParams, dummyProgressLayoutParams;

    private AnimationsUtil.LoaderAnimator       mBounceImageAnimator;
    /**
     * True once a bounce animation has ended, until onUIReset or a cancelled bounce clears it;
     * while true, the dummy view is no longer repositioned and no new bounce starts.
     */
    private boolean                             didBounce;
    /**
     * Band of the frame's current pull percent, as a fraction, in which the dummy indicator is
     * shown and moved; below 0.5 it is hidden, and above 1 it is left where it last was.
     */
    private static final float                  PULL_TO_REFRESH_LOADER_MAX_Y_PERCENT = 1f;
    private static final float                  PULL_TO_REFRESH_LOADER_MIN_Y_PERCENT = 0.5f;


    public CustomGpPullToRefreshHeader(@NonNull Context context) {
        this(context, null);
    }

    public CustomGpPullToRefreshHeader(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomGpPullToRefreshHeader(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize();
    }

    private void initialize() {
        initializeViews();
        // The handler is built on the real progress view, so the views must be inflated before
        // this line.
        loaderAnimationHandler = new LoaderAnimationHandler(progressIndicatorView);
        didBounce = false;
    }

    private void initializeViews() {
        final View header = LayoutInflater.from(getContext()).inflate(R.layout.custom_pull_to_refresh_header, this);
        progressIndicatorView = header.findViewById(R.id.progress_bar_indicator_layout);
        dummyIndicatorView = header.findViewById(R.id.empty_progress_bar_decorator_layout);
        progressLayoutParams = (RelativeLayout.LayoutParams) progressIndicatorView.getLayoutParams();
        dummyProgressLayoutParams = (RelativeLayout.LayoutParams) dummyIndicatorView.getLayoutParams();
        // Only the loader animation is shown in the header, so the current-progress text child is
        // hidden once at inflation.
        progressIndicatorView.findViewById(R.id.tv_current_progress).setVisibility(GONE);
        refreshTextView = (CustomFontTextView) header.findViewById(R.id.tv_header_refresh);
    }

    @Override
    public void onUIReset(PtrFrameLayout frame) {
        refreshTextView.setText("");
        if (didBounce) {
            // After a finished bounce, the dummy view is moved 50 pixels up at once (zero
            // duration), and the flag is cleared so the next pull may bounce again.
            ViewPropertyAnimator.animate(dummyIndicatorView).translationYBy(-50).setDuration(0);
            didBounce = false;
        }
        // Reassigns the layout params objects captured in initializeViews and asks for a new
        // layout pass on each view.
        dummyIndicatorView.setLayoutParams(dummyProgressLayoutParams);
        dummyIndicatorView.requestLayout();
        progressIndicatorView.setLayoutParams(progressLayoutParams);
        progressIndicatorView.requestLayout();
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {
        // Both indicators start hidden; the dummy becomes visible only when the pull reaches the
        // lower percent bound.
        progressIndicatorView.setVisibility(INVISIBLE);
        dummyIndicatorView.setVisibility(INVISIBLE);
        refreshTextView.setText(getResources().getString(R.string.pull_to_refresh_text));
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
        refreshTextView.setText(getResources().getString(R.string.refreshing_text));
        dummyIndicatorView.setVisibility(INVISIBLE);
        progressIndicatorView.setVisibility(VISIBLE);
        // The guard keeps a second start from happening if the begin callback arrives while the
        // loader is still running.
        if (!loaderAnimationHandler.isAnimationRunning()) {
            loaderAnimationHandler.startLoaderAnimation(LoaderTypeEnum.INFINITE_LOADER);
        }
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
        refreshTextView.setText(getResources().getString(R.string.refreshed_text));
        // Stops without an exit animation, so the loader disappears at once when the refresh ends.
        if (loaderAnimationHandler.isAnimationRunning()) {
            loaderAnimationHandler.stopLoaderWithoutAnimation();
        }
    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator indicator) {
        int mOffsetToRefresh = frame.getOffsetToRefresh();
        int currentPos = indicator.getCurrentPosY();
        int lastPos = indicator.getLastPosY();

        // Only the move that takes the position across the refresh offset changes the label. For
        // an offset of 100, a move from 120 to 90 shows the pull text, and a move from 90 to 120
        // shows the release text. A last position exactly at the offset counts for both branches,
        // so a move from 100 to 101 takes the release branch and 100 to 99 takes the pull branch.
        if (currentPos < mOffsetToRefresh && lastPos >= mOffsetToRefresh) {
            // The label changes only while the finger is down and the frame is in the prepare
            // state; position changes without touch leave the text alone.
            if (isUnderTouch && status == PtrFrameLayout.PTR_STATUS_PREPARE) {
                refreshTextView.setText(getResources().getString(R.string.pull_to_refresh_text));
            }
        } else if (currentPos > mOffsetToRefresh && lastPos <= mOffsetToRefresh) {
            if (isUnderTouch && status == PtrFrameLayout.PTR_STATUS_PREPARE) {
                refreshTextView.setText(getResources().getString(R.string.release_to_refresh_text));
                // Bounces at most once per pull; bounceView itself also refuses while an earlier
                // bounce is still running.
                if (!didBounce) {
                    bounceView(dummyIndicatorView);
                }
            }
        }

        // Once a bounce has ended, the dummy view is no longer repositioned, so it keeps its
        // position until onUIReset.
        if (isUnderTouch && status == PtrFrameLayout.PTR_STATUS_PREPARE && !didBounce) {
            updateProgressIndicatorParams(indicator);
        }
    }

    /**
     * Moves the dummy indicator with the pull: within the band its top margin becomes header
     * height minus current position. For example, a header height of 200 and a position of 150
     * give a top margin of 50, and pulling to 200 brings it to 0. Width and height are copied from
     * the saved params each time.
     */
    private void updateProgressIndicatorParams(PtrIndicator indicator) {
        if (indicator.getCurrentPercent() <= PULL_TO_REFRESH_LOADER_MAX_Y_PERCENT
                && indicator.getCurrentPercent() >= PULL_TO_REFRESH_LOADER_MIN_Y_PERCENT) {
            if (dummyIndicatorView.getVisibility() != VISIBLE) {
                dummyIndicatorView.setVisibility(VISIBLE);
            }
            final RelativeLayout.LayoutParams newLayoutParams = (RelativeLayout.LayoutParams) dummyIndicatorView.getLayoutParams();
            newLayoutParams.topMargin = indicator.getHeaderHeight() - indicator.getCurrentPosY();
            newLayoutParams.width = dummyProgressLayoutParams.width;
            newLayoutParams.height = dummyProgressLayoutParams.height;
            dummyIndicatorView.setLayoutParams(newLayoutParams);
            dummyIndicatorView.requestLayout();
        } else if (indicator.getCurrentPercent() < PULL_TO_REFRESH_LOADER_MIN_Y_PERCENT) {
            if (dummyIndicatorView.getVisibility() == VISIBLE) {
                dummyIndicatorView.setVisibility(INVISIBLE);
            }
        }
    }

    private void bounceView (View view) {
        // Starts a 650 ms bounce-ease-out animation on the view unless one is already running. The
        // listener sets didBounce to true when the animation ends and to false when it is
        // cancelled, and the position and reset callbacks read that flag.
        if (view != null && (mBounceImageAnimator == null || !mBounceImageAnimator.isRunning())) {
            mBounceImageAnimator = AnimationsUtil.with(AnimationsTechniques.BounceAnimator)
                    .isTransitionIn(true)
                    .easingType(Skill.BounceEaseOut)
                    .duration(650)
                    .withListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                        }
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            didBounce = true;
                        }
                        @Override
                        public void onAnimationCancel(Animator animation) {
                            didBounce = false;
                        }
                        @Override
                        public void onAnimationRepeat(Animator animation) {
                        }
                    }).playOn(view);
        } else {
            Log.d(TAG, view == null ? "the view on which bounce animation is to be added is null." : "the bounce animation is already running.");
        }
    }
}
