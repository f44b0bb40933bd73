/*
 * Value object recording which user liked which media item and when, built from a like-service
 * result by createLike. equals and hashCode cover liker, media and timestamp, treating nulls as
 * values.
 */
package com.torterex.cloud.adapter.socialService.model;

import com.torterex.cloud.proxy.SocialService;

import java.util.Date;

public class CloudLike {

	private String mLikerId;
	private String mMediaId;
	private Date mCreatedAt;

	/**
	 * createdAt goes to Date(long), so it is read as milliseconds since the epoch.
	 */
	public CloudLike(final String likerId, final String mediaId, final long createdAt) {
		mLikerId = likerId;
		mMediaId = mediaId;
		mCreatedAt = new Date(createdAt);
	}

	/**
	 * Copies liker, media and created_at from the service result; a null likeObject throws
	 * NullPointerException.
	 */
	public static CloudLike createLike(
			final SocialService.GetLikeResponse.ResultsObject likeObject) {
		return new CloudLike(likeObject.liker, likeObject.media,
				likeObject.created_at);
	}

	public String getLikerId() {
		return mLikerId;
	}

	public String getMediaId() {
		return mMediaId;
	}

	public Date getCreatedAt() {
		return mCreatedAt;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		// Because getClass is compared, a subclass instance never equals a CloudLike.
		if (o == null || getClass() != o.getClass())
			return false;

		CloudLike cloudLike = (CloudLike) o;

		if (mLikerId != null ? !mLikerId
				.equals(cloudLike.mLikerId) : cloudLike.mLikerId != null)
			return false;
		if (mMediaId != null ? !mMediaId.equals(cloudLike.mMediaId)
				: cloudLike.mMediaId != null)
			return false;
		return !(mCreatedAt != null ? !mCreatedAt
				.equals(cloudLike.mCreatedAt) : cloudLike.mCreatedAt != null);

	}

	@Override
	public int hashCode() {
		int result = mLikerId != null ? mLikerId.hashCode() : 0;
		result = 31 * result + (mMediaId != null ? mMediaId.hashCode() : 0);
		result = 31 * result + (mCreatedAt != null ? mCreatedAt.hashCode() : 0);
		return result;
	}
}
