/*
 * Value object recording that one user follows another and when, built from a followers-service
 * result by createFollower. equals and hashCode cover follower, followee and timestamp with nulls
 * treated as values.
 */
package com.torterex.cloud.adapter.socialService.model;

import com.torterex.cloud.proxy.SocialService;

import java.util.Date;

public class CloudFollower {

	private String mFollowerId;
	private String mFolloweeId;
	private Date mCreatedAt;

	/**
	 * createdAt goes to Date(long), so it is read as milliseconds since the epoch.
	 */
	public CloudFollower(final String followerId, final String followeeId, final long createdAt) {
		mFollowerId = followerId;
		mFolloweeId = followeeId;
		mCreatedAt = new Date(createdAt);
	}

	/**
	 * Copies follower, followee and created_at from the service result; a null object throws
	 * NullPointerException.
	 */
	public static CloudFollower createFollower(
			final SocialService.GetFollowersResponse.ResultsObject object) {
		return new CloudFollower(object.follower, object.followee,
				object.created_at);
	}

	public String getFollowerId() {
		return mFollowerId;
	}

	public String getFolloweeId() {
		return mFolloweeId;
	}

	public Date getCreatedAt() {
		return mCreatedAt;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null || getClass() != o.getClass())
			return false;

		CloudFollower that = (CloudFollower) o;

		if (mFollowerId != null ? !mFollowerId
				.equals(that.mFollowerId) : that.mFollowerId != null)
			return false;
		if (mFolloweeId != null ? !mFolloweeId
				.equals(that.mFolloweeId) : that.mFolloweeId != null)
			return false;
		return !(mCreatedAt != null ? !mCreatedAt
				.equals(that.mCreatedAt) : that.mCreatedAt != null);

	}

	/**
	 * Hashes the fields in the same order equals checks them, with null counted as 0, so equal
	 * objects give equal hashes.
	 */
	@Override
	public int hashCode() {
		int result = mFollowerId != null ? mFollowerId.hashCode() : 0;
		result = 31 * result + (mFolloweeId != null ? mFolloweeId.hashCode() : 0);
		result = 31 * result + (mCreatedAt != null ? mCreatedAt.hashCode() : 0);
		return result;
	}
}
