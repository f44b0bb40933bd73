/*
 * Holds the metadata of one cloud media item and converts it to and from the request and response
 * objects of MediaService. createMedia reads a GetMediumResponse: it parses date strings through
 * CloudUtil, splits comma-separated strings into arrays, maps type strings to enums and tries to
 * read the location as a geolocation. prepRequestObject goes the other way, copying a subset of
 * fields into an AddMediumRequest and joining the arrays back into comma-separated strings.
 * Instances are made only through the nested Builder, whose fields mirror this class one for one.
 * equals and hashCode cover all thirty-six fields, comparing arrays by content.
 */
package com.torterex.cloud.adapter.mediaService.model;

import android.text.TextUtils;

import com.torterex.cloud.proxy.MediaService;
import com.torterex.cloud.utils.CloudUtil;

import java.util.Arrays;
import java.util.Date;

public class CloudMedia {
	private String mMediaId;

	/**
	 * Null when the response's ready_to_view string is null or empty; otherwise whatever
	 * ReadyToView.findByValue returns.
	 */
	private ReadyToView mReadyToView;
	private Date mSubmittedAt;
    private Date mCreatedAt;
	private String mFileExtension;
	private Date mUpdatedAt;
	private String mCameraMetadata;
	private int mMomentsCount;
	private Date mCapturedAt;
	private String mFov;
	private String mContentSource;
	private String mContentType;
	/**
	 * Whole units only: createMedia truncates the parsed value toward zero, and 0 also stands for
	 * an absent value.
	 */
	private int mSourceDuration;
	/**
	 * Comma-split pieces of the response's tags string, kept untrimmed; null rather than an empty
	 * array when the source string is empty.
	 */
	private String[] mTags;
	private String[] mVerticals;
	private String mVimeoId;
    private String mYoutubeId;
	private String mCameraModel;
	private String mGoProUserId;
	private MediaType mType;
	private String mContentTitle;
	private String mContentDescription;
	/**
	 * Set only when the response location is non-empty and the CloudGeoLocation constructor
	 * accepts it; otherwise it stays null.
	 */
	private CloudGeoLocation mLocation;
	private String[] mProducts;
	private String mMusicTrackName;
	private String mMusicTrackArtist;
	private String mToken;
	private boolean mOnPublicProfile;
	private String mExternalUrl;
	private String mFileLocationUrl;
	/**
	 * In createMedia this is filled only when building the geolocation throws, so it then holds
	 * the raw location text instead of mLocation.
	 */
	private String mLocationName;
	private String mParentId;
	private String mShareId;
	private String mSourceGumi;
	private boolean mSubmitted;
    private Date mUploadCompletedAt;


	/**
	 * Copies every builder field by assignment, so arrays are shared with the builder rather than
	 * copied. Later setter calls on the builder replace its own fields and do not touch an object
	 * already built.
	 */
	private CloudMedia(Builder builder) {
		mMediaId = builder.mMediaId;
		mReadyToView = builder.mReadyToView;
		mSubmittedAt = builder.mSubmittedAt;
        mCreatedAt = builder.mCreatedAt;
        mFileExtension = builder.mFileExtension;
		mUpdatedAt = builder.mUpdatedAt;
		mCameraMetadata = builder.mCameraMetadata;
		mMomentsCount = builder.mMomentsCount;
		mCapturedAt = builder.mCapturedAt;
		mFov = builder.mFov;
		mContentSource = builder.mContentSource;
		mContentType = builder.mContentType;
		mSourceDuration = builder.mSourceDuration;
		mTags = builder.mTags;
		mVerticals = builder.mVerticals;
		mVimeoId = builder.mVimeoId;
        mYoutubeId = builder.mYoutubeId;
		mCameraModel = builder.mCameraModel;
		mGoProUserId = builder.mGoProUserId;
		mType = builder.mType;
		mContentTitle = builder.mContentTitle;
		mContentDescription = builder.mContentDescription;
		mLocation = builder.mLocation;
		mProducts = builder.mProducts;
		mMusicTrackName = builder.mMusicTrackName;
		mMusicTrackArtist = builder.mMusicTrackArtist;
		mToken = builder.mToken;
		mOnPublicProfile = builder.mOnPublicProfile;
		mExternalUrl = builder.mExternalUrl;
		mFileLocationUrl = builder.mFileLocationUrl;
		mLocationName = builder.mLocationName;
		mParentId = builder.mParentId;
		mShareId = builder.mShareId;
		mSourceGumi = builder.mSourceGumi;
		mSubmitted = builder.mSubmitted;
        mUploadCompletedAt = builder.mUploadCompletedAt;
	}
	
	/**
	 * Maps a server response to a CloudMedia. Empty or null strings for ready_to_view, type, tags,
	 * verticals and products become null. An empty source_duration becomes 0. externalUrl,
	 * fileLocationUrl, parentId, shareId, sourceGumi and submitted are never read from the
	 * response, so they keep their builder defaults of null or false.
	 */
	public static CloudMedia createMedia(MediaService.GetMediumResponse mr) {
		Builder bld = new Builder()
					.setMediaId(mr.id)
					.setReadyToView(TextUtils.isEmpty(mr.ready_to_view) ? null : ReadyToView.findByValue(mr.ready_to_view))
					.setSubmittedAt(CloudUtil.parseUTCDate(mr.submitted_at, true))
                    .setCreatedAt(CloudUtil.parseUTCDate(mr.created_at, true))
                    .setFileExtension(mr.file_extension)
					.setUpdatedAt(CloudUtil.parseUTCDate(mr.updated_at, true))
					.setCameraMetadata(mr.camera_metadata)
					.setMomentsCount(mr.moments_count)
					.setCapturedAt(CloudUtil.parseUTCDate(mr.captured_at, true))
					.setFov(mr.fov)
					.setContentSource(mr.content_source)
					.setContentType(mr.content_type)
					.setSourceDuration(TextUtils.isEmpty(mr.source_duration) ? 0 : (int)Double.parseDouble(mr.source_duration))
					.setTags(TextUtils.isEmpty(mr.tags) ? null : mr.tags.split(","))
					.setVerticals(TextUtils.isEmpty(mr.verticals) ? null : mr.verticals.split(","))
					.setVimeoId(mr.vimeo_id)
					.setYouTubeId(mr.youtube_id)
					.setCameraModel(mr.camera_model)
					.setGoProUserId(mr.gopro_user_id)
					.setType(TextUtils.isEmpty(mr.type) ? null : MediaType.findByValue(mr.type))
					.setContentTitle(mr.content_title)
					.setContentDescription(mr.content_description)
					.setProducts(TextUtils.isEmpty(mr.products) ? null : mr.products.split(","))
					.setMusicTrackName(mr.music_track_name)
					.setMusicTrackArtist(mr.music_track_artist)
					.setToken(mr.token)
					.setOnPublicProfile(mr.on_public_profile)
		            .setUploadCompletedAt(CloudUtil.parseUTCDate(mr.upload_completed_at, true));

		// Any exception from the CloudGeoLocation constructor is caught. In that case the
		// builder's geolocation stays unset, and the same string is stored as the location name
		// instead.
		try {
			bld.setGeoLocation((TextUtils.isEmpty(mr.location) ? null : new CloudGeoLocation(mr.location)));
		}
		catch(Exception e) {
			// Reached only on a non-empty location, since an empty one passes null without calling
			// the constructor.
			bld.setLocationName(mr.location);
		}

		return bld.build();
	}

	/**
	 * Fills the caller's AddMediumRequest in place and returns nothing. It writes no media id,
	 * ready-to-view state, submitted, created, updated or upload-completed date, moments count,
	 * fov, Vimeo or YouTube id, user id or token.
	 */
	public void prepRequestObject(MediaService.AddMediumRequest r) {
		r.file_extension = mFileExtension;
		r.camera_metadata = mCameraMetadata;
		r.captured_at = CloudUtil.toUTCDate(mCapturedAt);
		r.content_source = mContentSource;
		r.content_type = mContentType;
		// String.valueOf on an int never yields null, so an unset duration is sent as "0".
		r.source_duration = String.valueOf(mSourceDuration);
		r.camera_model = mCameraModel;
		// Precondition: mType must be non-null, or this line throws NullPointerException before
		// any later field is written.
		r.type = mType.toString();
		r.content_title = mContentTitle;
		r.content_description = mContentDescription;
		r.music_track_name = mMusicTrackName;
		r.music_track_artist = mMusicTrackArtist;
		r.on_public_profile = mOnPublicProfile;
		r.external_url = mExternalUrl;
		r.file_location_url = mFileLocationUrl;
		r.location_name = mLocationName;
		r.parent_id = mParentId;
		r.share_id = mShareId;
		r.source_gumi = mSourceGumi;
		r.submitted = mSubmitted;

		// Null arrays leave the request field null. Otherwise TextUtils.join undoes the comma
		// split, so ["a","b"] is sent as "a,b".
		r.location = (mLocation == null ? null : mLocation.toString());
		r.tags = (mTags == null ? null : TextUtils.join(",", mTags));
		r.verticals = (mVerticals == null ? null : TextUtils.join(",", mVerticals));
		r.products = (mProducts == null ? null : TextUtils.join(",", mProducts));
	}

	public String getMediaId() {
		return mMediaId;
	}

	public ReadyToView getReadyToView() {
		return mReadyToView;
	}

	public Date getSubmittedAt() {
		return mSubmittedAt;
	}

    public Date getCreatedAt() {
        return mCreatedAt;
    }

    public String getFileExtension() {
        return mFileExtension;
    }

	public Date getUpdatedAt() {
		return mUpdatedAt;
	}

	public String getCameraMetadata() {
		return mCameraMetadata;
	}

	public int getMomentsCount() {
		return mMomentsCount;
	}

	public Date getCapturedAt() {
		return mCapturedAt;
	}

	public String getFov() {
		return mFov;
	}

	public String getContentSource() {
		return mContentSource;
	}

	public String getContentType() {
		return mContentType;
	}

	public int getSourceDuration() {
		return mSourceDuration;
	}

	/**
	 * Returns the stored array itself, so a caller who changes its elements changes this object,
	 * and with it the result of equals and hashCode.
	 */
	public String[] getTags() {
		return mTags;
	}

	public String[] getVerticals() {
		return mVerticals;
	}

	public String getVimeoId() {
		return mVimeoId;
	}

    public String getYoutubeId() {
        return mYoutubeId;
    }

	public String getCameraModel() {
		return mCameraModel;
	}

	public String getGoProUserId() {
		return mGoProUserId;
	}

	public MediaType getType() {
		return mType;
	}

	public String getContentTitle() {
		return mContentTitle;
	}

	public String getContentDescription() {
		return mContentDescription;
	}

	/**
	 * Null whenever the response location was empty or could not be parsed; in the second case
	 * getLocation is null but the location name holds the text.
	 */
	public CloudGeoLocation getLocation() {
		return mLocation;
	}

	public String[] getProducts() {
		return mProducts;
	}

	public String getMusicTrackName() {
		return mMusicTrackName;
	}

	public String getMusicTrackArtist() {
		return mMusicTrackArtist;
	}

	public String getToken() {
		return mToken;
	}

	public boolean getOnPublicProfile() {
		return mOnPublicProfile;
	}

    /**
     * Parsed from upload_completed_at in createMedia through the same CloudUtil.parseUTCDate call
     * as the other dates.
     */
    public Date getUploadCompletedAt() { return  mUploadCompletedAt; }

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		// The getClass comparison, not instanceof, makes an object of any other runtime class
		// unequal, even when all fields match.
		if (o == null || getClass() != o.getClass()) return false;

		CloudMedia that = (CloudMedia) o;

		// The primitive fields are compared first, which are the cheapest checks. Enum fields
		// further down are compared with != because each enum constant is a single instance.
		if (mMomentsCount != that.mMomentsCount)
			return false;
		if (mSourceDuration != that.mSourceDuration)
			return false;
		if (mOnPublicProfile != that.mOnPublicProfile)
			return false;
		if (mSubmitted != that.mSubmitted)
			return false;
		if (mMediaId != null ? !mMediaId.equals(that.mMediaId) : that.mMediaId != null)
			return false;
		if (mReadyToView != that.mReadyToView)
			return false;
		if (mSubmittedAt != null ? !mSubmittedAt.equals(that.mSubmittedAt) : that.mSubmittedAt != null)
			return false;
        if (mCreatedAt != null ? !mCreatedAt.equals(that.mCreatedAt) : that.mCreatedAt != null)
            return false;
        if (mFileExtension != null ? !mFileExtension.equals(that.mFileExtension) : that.mFileExtension != null)
            return false;
		if (mUpdatedAt != null ? !mUpdatedAt.equals(that.mUpdatedAt) : that.mUpdatedAt != null)
			return false;
		if (mCameraMetadata != null ? !mCameraMetadata.equals(that.mCameraMetadata) : that.mCameraMetadata != null)
			return false;
		if (mCapturedAt != null ? !mCapturedAt.equals(that.mCapturedAt) : that.mCapturedAt != null)
			return false;
		if (mFov != null ? !mFov.equals(that.mFov) : that.mFov != null)
			return false;
		if (mContentSource != null ? !mContentSource.equals(that.mContentSource) : that.mContentSource != null)
			return false;
		if (mContentType != null ? !mContentType.equals(that.mContentType) : that.mContentType != null)
			return false;
		// Arrays.equals compares element by element and treats two null arrays as equal, so
		// content-identical tag lists from separate splits match.
		if (!Arrays.equals(mTags, that.mTags))
			return false;
		if (!Arrays.equals(mVerticals, that.mVerticals))
			return false;
		if (mVimeoId != null ? !mVimeoId.equals(that.mVimeoId) : that.mVimeoId != null)
			return false;
        if (mYoutubeId != null ? !mYoutubeId.equals(that.mYoutubeId) : that.mYoutubeId != null)
            return false;
		if (mCameraModel != null ? !mCameraModel.equals(that.mCameraModel) : that.mCameraModel != null)
			return false;
		if (mGoProUserId != null ? !mGoProUserId.equals(that.mGoProUserId) : that.mGoProUserId != null)
			return false;
		if (mType != that.mType)
			return false;
		if (mContentTitle != null ? !mContentTitle.equals(that.mContentTitle) : that.mContentTitle != null)
			return false;
		if (mContentDescription != null ? !mContentDescription.equals(that.mContentDescription) : that.mContentDescription != null)
			return false;
		if (mLocation != null ? !mLocation.equals(that.mLocation) : that.mLocation != null)
			return false;
		if (!Arrays.equals(mProducts, that.mProducts))
			return false;
		if (mMusicTrackName != null ? !mMusicTrackName.equals(that.mMusicTrackName) : that.mMusicTrackName != null)
			return false;
		if (mMusicTrackArtist != null ? !mMusicTrackArtist.equals(that.mMusicTrackArtist) : that.mMusicTrackArtist != null)
			return false;
		if (mToken != null ? !mToken.equals(that.mToken) : that.mToken != null)
			return false;
		if (mExternalUrl != null ? !mExternalUrl.equals(that.mExternalUrl) : that.mExternalUrl != null)
			return false;
		if (mFileLocationUrl != null ? !mFileLocationUrl.equals(that.mFileLocationUrl) : that.mFileLocationUrl != null)
			return false;
		if (mLocationName != null ? !mLocationName.equals(that.mLocationName) : that.mLocationName != null)
			return false;
		if (mParentId != null ? !mParentId.equals(that.mParentId) : that.mParentId != null)
			return false;
		if (mShareId != null ? !mShareId.equals(that.mShareId) : that.mShareId != null)
			return false;
		if (mSourceGumi != null ? !mSourceGumi.equals(that.mSourceGumi) : that.mSourceGumi != null)
			return false;
        // The last null-safe comparison is negated into the return value, so true means every one
        // of the thirty-six fields matched.
        return !(mUploadCompletedAt != null ? !mUploadCompletedAt.equals(that.mUploadCompletedAt) : that.mUploadCompletedAt != null);

    }

	@Override
	public int hashCode() {
		// Folds the fields in declaration order as result = 31 * result + fieldHash, with 0 for
		// null and 1 or 0 for booleans. The same fields feed equals, so equal objects get equal
		// hashes, and int overflow simply wraps. For example, with only mMediaId set to an id
		// whose hash is h, later null fields each multiply the running value by 31 and add 0.
		int result = mMediaId != null ? mMediaId.hashCode() : 0;
		result = 31 * result + (mReadyToView != null ? mReadyToView.hashCode() : 0);
		result = 31 * result + (mSubmittedAt != null ? mSubmittedAt.hashCode() : 0);
        result = 31 * result + (mCreatedAt != null ? mCreatedAt.hashCode() : 0);
        result = 31 * result + (mFileExtension != null ? mFileExtension.hashCode() : 0);
		result = 31 * result + (mUpdatedAt != null ? mUpdatedAt.hashCode() : 0);
		result = 31 * result + (mCameraMetadata != null ? mCameraMetadata.hashCode() : 0);
		result = 31 * result + mMomentsCount;
		result = 31 * result + (mCapturedAt != null ? mCapturedAt.hashCode() : 0);
		result = 31 * result + (mFov != null ? mFov.hashCode() : 0);
		result = 31 * result + (mContentSource != null ? mContentSource.hashCode() : 0);
		result = 31 * result + (mContentType != null ? mContentType.hashCode() : 0);
		result = 31 * result + mSourceDuration;
		// Arrays.hashCode hashes by content, matching the Arrays.equals check in equals; a
		// reference hash here would break that contract.
		result = 31 * result + (mTags != null ? Arrays.hashCode(mTags) : 0);
		result = 31 * result + (mVerticals != null ? Arrays.hashCode(mVerticals) : 0);
		result = 31 * result + (mVimeoId != null ? mVimeoId.hashCode() : 0);
        result = 31 * result + (mYoutubeId != null ? mYoutubeId.hashCode() : 0);
		result = 31 * result + (mCameraModel != null ? mCameraModel.hashCode() : 0);
		result = 31 * result + (mGoProUserId != null ? mGoProUserId.hashCode() : 0);
		result = 31 * result + (mType != null ? mType.hashCode() : 0);
		result = 31 * result + (mContentTitle != null ? mContentTitle.hashCode() : 0);
		result = 31 * result + (mContentDescription != null ? mContentDescription.hashCode() : 0);
		result = 31 * result + (mLocation != null ? mLocation.hashCode() : 0);
		result = 31 * result + (mProducts != null ? Arrays.hashCode(mProducts) : 0);
		result = 31 * result + (mMusicTrackName != null ? mMusicTrackName.hashCode() : 0);
		result = 31 * result + (mMusicTrackArtist != null ? mMusicTrackArtist.hashCode() : 0);
		result = 31 * result + (mToken != null ? mToken.hashCode() : 0);
		result = 31 * result + (mOnPublicProfile ? 1 : 0);
		result = 31 * result + (mExternalUrl != null ? mExternalUrl.hashCode() : 0);
		result = 31 * result + (mFileLocationUrl != null ? mFileLocationUrl.hashCode() : 0);
		result = 31 * result + (mLocationName != null ? mLocationName.hashCode() : 0);
		result = 31 * result + (mParentId != null ? mParentId.hashCode() : 0);
		result = 31 * result + (mShareId != null ? mShareId.hashCode() : 0);
		result = 31 * result + (mSourceGumi != null ? mSourceGumi.hashCode() : 0);
		result = 31 * result + (mSubmitted ? 1 : 0);
		result = 31 * result + (mUploadCompletedAt != null ? mUploadCompletedAt.hashCode() : 0);
		return result;
	}

	/**
	 * Mutable holder for all CloudMedia fields. Each setter stores its argument and returns this
	 * so calls chain. Fields never set keep Java defaults: null for objects, 0 for ints and false
	 * for booleans. Nothing is validated, so build accepts any combination, including a null type
	 * that prepRequestObject would later reject.
	 */
	public static class Builder {
		private String mMediaId;
		private ReadyToView mReadyToView;
		private Date mSubmittedAt;
        private Date mCreatedAt;
        private String mFileExtension;
		private Date mUpdatedAt;
		private String mCameraMetadata;
		private int mMomentsCount;
		private Date mCapturedAt;
		private String mFov;
		private String mContentSource;
		private String mContentType;
		private int mSourceDuration;
		private String[] mTags;
		private String[] mVerticals;
		private String mVimeoId;
        private String mYoutubeId;
		private String mCameraModel;
		private String mGoProUserId;
		private MediaType mType;
		private String mContentTitle;
		private String mContentDescription;
		private CloudGeoLocation mLocation;
		private String[] mProducts;
		private String mMusicTrackName;
		private String mMusicTrackArtist;
		private String mToken;
		private boolean mOnPublicProfile;
		private String mExternalUrl;
		private String mFileLocationUrl;
		private String mLocationName;
		private String mParentId;
		private String mShareId;
		private String mSourceGumi;
		private boolean mSubmitted;
        private Date mUploadCompletedAt;
	
		public Builder setMediaId(String id) {
			mMediaId = id;
			return this;
		}

		public Builder setReadyToView(ReadyToView readyToView) {
			mReadyToView = readyToView;
			return this;
		}

		public Builder setSubmittedAt(Date submittedAt) {
			mSubmittedAt = submittedAt;
			return this;
		}

        public Builder setCreatedAt(Date createdAt) {
            mCreatedAt = createdAt;
            return this;
        }

        public Builder setFileExtension(String fileExtension) {
            mFileExtension = fileExtension;
            return this;
        }

		public Builder setUpdatedAt(Date updatedAt) {
			mUpdatedAt = updatedAt;
			return this;
		}

		public Builder setCameraMetadata(String cameraMetadata) {
			mCameraMetadata = cameraMetadata;
			return this;
		}

		public Builder setMomentsCount(int momentsCount) {
			mMomentsCount = momentsCount;
			return this;
		}

		public Builder setCapturedAt(Date capturedAt) {
			mCapturedAt = capturedAt;
			return this;
		}

		public Builder setFov(String fov) {
			mFov = fov;
			return this;
		}

		public Builder setContentSource(String contentSource) {
			mContentSource = contentSource;
			return this;
		}

		public Builder setContentType(String contentType) {
			mContentType = contentType;
			return this;
		}

		public Builder setSourceDuration(int sourceDuration) {
			mSourceDuration = sourceDuration;
			return this;
		}

		/**
		 * The array is kept by reference and later shared with each CloudMedia built from this
		 * builder.
		 */
		public Builder setTags(String[] tags) {
			mTags = tags;
			return this;
		}

		public Builder setVerticals(String[] verticals) {
			mVerticals = verticals;
			return this;
		}

		public Builder setVimeoId(String vimeoId) {
			mVimeoId = vimeoId;
			return this;
		}

        public Builder setYouTubeId(String youtubeId) {
            mYoutubeId = youtubeId;
            return this;
        }

		public Builder setCameraModel(String cameraModel) {
			mCameraModel = cameraModel;
			return this;
		}

		public Builder setGoProUserId(String goProUserId) {
			mGoProUserId = goProUserId;
			return this;
		}

		public Builder setType(MediaType type) {
			mType = type;
			return this;
		}

		public Builder setContentTitle(String contentTitlet) {
			mContentTitle = contentTitlet;
			return this;
		}

		public Builder setContentDescription(String contentDescription) {
			mContentDescription = contentDescription;
			return this;
		}

		/**
		 * Sets the same field that createMedia fills from a parsed location string; it is
		 * independent of setLocationName.
		 */
		public Builder setGeoLocation(CloudGeoLocation cloudGeoLocation) {
			mLocation = cloudGeoLocation;
			return this;
		}

		public Builder setProducts(String[] products) {
			mProducts = products;
			return this;
		}

		public Builder setMusicTrackName(String musicTrackName) {
			mMusicTrackName = musicTrackName;
			return this;
		}

		public Builder setMusicTrackArtist(String musicTrackArtist) {
			mMusicTrackArtist = musicTrackArtist;
			return this;
		}

		public Builder setToken(String token) {
			mToken = token;
			return this;
		}

		public Builder setOnPublicProfile(boolean onPublicProfile) {
			mOnPublicProfile = onPublicProfile;
			return this;
		}

		public Builder setExternalUrl(String externalUrl) {
			mExternalUrl = externalUrl;
			return this;
		}

		public Builder setFileLocationUrl(String fileLOcationUrl) {
			mFileLocationUrl = fileLOcationUrl;
			return this;
		}

		/**
		 * createMedia calls this only after a geolocation parse failure, but callers may set both
		 * a name and a geolocation directly.
		 */
		public Builder setLocationName(String locationName) {
			mLocationName = locationName;
			return this;
		}

		public Builder setParentId(String parentId) {
			mParentId = parentId;
			return this;
		}

		public Builder setShareId(String shareId) {
			mShareId = shareId;
			return this;
		}

		public Builder setSourceGumi(String sourceGumi) {
			mSourceGumi = sourceGumi;
			return this;
		}

		/**
		 * Only reachable through the builder; createMedia never calls it, so media read from a
		 * response report false.
		 */
		public Builder setSubmitted(boolean submitted) {
			mSubmitted = submitted;
			return this;
		}

        public Builder setUploadCompletedAt(Date uploadCompletedAt) {
            mUploadCompletedAt = uploadCompletedAt;
            return this;
        }

		/**
		 * Can be called more than once. Each call yields a new CloudMedia holding the builder's
		 * current values, and all of them share any array references.
		 */
		public CloudMedia build() {
			return new CloudMedia(this);
		}
	}
}
