/*
 * Immutable result of a Google link lookup, holding whether the account is linked and whether a
 * YouTube channel exists, both fixed at construction.
 */
package com.torterex.cloud.adapter.oauthService.model;

public class AccountLinking {
	private final boolean mIsGoogleLinked;
	private final boolean mIsYouTubeChannelCreated;

	public AccountLinking(boolean isGoogleLinked, boolean isYouTubeChannelCreated) {
		mIsGoogleLinked = isGoogleLinked;
		mIsYouTubeChannelCreated = isYouTubeChannelCreated;
	}

	public boolean isYouTubeChannelCreated() {
		return mIsYouTubeChannelCreated;
	}

	public boolean isGoogleLinked() {
		return mIsGoogleLinked;
	}
}
