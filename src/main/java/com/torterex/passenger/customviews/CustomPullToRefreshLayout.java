/*
 * Pull-to-refresh frame that builds its own header and registers it both as the header view and as
 * a UI handler, so the header gets every drag and refresh callback. Callers can switch touch
 * handling off; touch dispatch starts enabled.
 */
package com.torterex.passenger.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import in.srain.cube.views.ptr.PtrFrameLayout;

public class CustomPullToRefreshLayout extends PtrFrameLayout {
	private CustomGpPullToRefreshHeader customGpPullToRefreshHeader;
	private boolean                     canDispatchTouchEvent;

	public CustomPullToRefreshLayout(Context context) {
		this(context, null);
	}

	public CustomPullToRefreshLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CustomPullToRefreshLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews();
		setCanDispatchTouchEvent(true);
	}

	private void initViews() {
		customGpPullToRefreshHeader =  new CustomGpPullToRefreshHeader(getContext());
		setHeaderView(customGpPullToRefreshHeader);
		addPtrUIHandler(customGpPullToRefreshHeader);
	}

	public CustomGpPullToRefreshHeader getHeader() {
		return customGpPullToRefreshHeader;
	}

	/**
	 * Enable/disable dispatch touch event
	 * @param canDispatchTouchEvent true-enable touch event, false-disable touch event
	 */
	public void setCanDispatchTouchEvent(boolean canDispatchTouchEvent) {
		this.canDispatchTouchEvent = canDispatchTouchEvent;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// When dispatch is off, the event is reported as handled without being passed to the frame
		// or its children, so drags and taps are swallowed.
		return (!canDispatchTouchEvent || super.dispatchTouchEvent(ev));
	}
}
