/*
 * One entry of a global top list: a media id, its timestamp and its count, built from a
 * GetTopResponse result. Equality and hashing include the count, so the same media with different
 * counts compares unequal.
 */
package com.torterex.cloud.adapter.socialService.model;

import com.torterex.cloud.proxy.sharedTypes.GetTopResponse;

import java.util.Date;

public class CloudTopGlobal {
	private String mMediaId;
	private Date mCreatedAt;
	private int mCount;

	/**
	 * createdAt goes to Date(long) as milliseconds since the epoch.
	 */
	public CloudTopGlobal(final String id, final long createdAt, final int count) {
		mMediaId = id;
		mCreatedAt = new Date(createdAt);
		mCount = count;
	}

	public static CloudTopGlobal createTopGlobal(final GetTopResponse.ResultsObject object) {
		return new CloudTopGlobal(object.media, object.created_at, object.count);
	}

	public String getMediaId() {
		return mMediaId;
	}

	public Date getCreatedAt() {
		return mCreatedAt;
	}

	public int getCount() {
		return mCount;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;

		CloudTopGlobal that = (CloudTopGlobal) o;

		// The int count is compared first, so differing counts return false before any object
		// comparison.
		if (mCount != that.mCount) return false;
		if (mMediaId != null ? !mMediaId.equals(that.mMediaId) : that.mMediaId != null) return false;
		return !(mCreatedAt != null ? !mCreatedAt.equals(that.mCreatedAt) : that.mCreatedAt != null);

	}

	@Override
	public int hashCode() {
		int result = mMediaId != null ? mMediaId.hashCode() : 0;
		result = 31 * result + (mCreatedAt != null ? mCreatedAt.hashCode() : 0);
		result = 31 * result + mCount;
		return result;
	}
}
