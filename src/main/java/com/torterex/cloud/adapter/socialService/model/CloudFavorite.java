/*
 * Value object recording which user favorited which media item and when, built from a service
 * result by createFavorite. equals and hashCode both cover all three fields and treat nulls as
 * values, so instances can be compared or kept in hash sets.
 */
package com.torterex.cloud.adapter.socialService.model;

import com.torterex.cloud.proxy.SocialService;

import java.util.Date;

public class CloudFavorite {

	private String mFavoritorId;
	private String mMediaId;
	private Date mCreatedAt;

	/**
	 * createdAt goes to Date(long), so it is read as milliseconds since the epoch.
	 */
	public CloudFavorite(final String favoritorId, final String mediaId,
			final long createdAt) {
		mFavoritorId = favoritorId;
		mMediaId = mediaId;
		mCreatedAt = new Date(createdAt);
	}

	/**
	 * Copies favoritor, media and created_at from the service result; a null object throws
	 * NullPointerException.
	 */
	public static CloudFavorite createFavorite(
			final SocialService.GetFavoriteResponse.ResultsObject object) {
		return new CloudFavorite(object.favoritor, object.media,
				object.created_at);
	}

	public String getFavoritorId() {
		return mFavoritorId;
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
		// Because getClass is compared, a subclass instance never equals a CloudFavorite.
		if (o == null || getClass() != o.getClass())
			return false;

		CloudFavorite that = (CloudFavorite) o;

		if (mFavoritorId != null ? !mFavoritorId
				.equals(that.mFavoritorId) : that.mFavoritorId != null)
			return false;
		if (mMediaId != null ? !mMediaId.equals(that.mMediaId)
				: that.mMediaId != null)
			return false;
		return !(mCreatedAt != null ? !mCreatedAt
				.equals(that.mCreatedAt) : that.mCreatedAt != null);

	}

	@Override
	public int hashCode() {
		int result = mFavoritorId != null ? mFavoritorId.hashCode() : 0;
		result = 31 * result + (mMediaId != null ? mMediaId.hashCode() : 0);
		result = 31 * result + (mCreatedAt != null ? mCreatedAt.hashCode() : 0);
		return result;
	}
}
