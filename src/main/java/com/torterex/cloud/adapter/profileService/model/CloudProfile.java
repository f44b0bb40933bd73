/*
 * Models a user profile read from the profile service. createProfile copies the scalar fields of a
 * GetProfileResponse into a Builder, filters the response's link strings into a map keyed by the
 * link-name constants, and copies its interest ids into a list. build() then hands the Builder to
 * the protected constructor, which copies the thirteen profile fields across. After that the class
 * exposes only getters, and getLink looks the map up by one of those constants. equals and
 * hashCode compare and combine the same thirteen fields, so profiles with equal field values
 * behave as one key in hash-based collections.
 */
package com.torterex.cloud.adapter.profileService.model;

import android.text.TextUtils;

import com.torterex.cloud.proxy.ProfileService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Common abstracted representation of a user profile.
 * <p/>
 * Note:  This is not easily extensible given hard-defined strings for hal link names.
 */
public class CloudProfile {


    /**
     * Keys of the link map. createProfile stores each non-empty response link under the matching
     * name, and callers pass the same string to getLink; a name that was never stored returns
     * null.
     */
    public static final String PROFILE_LINK = "profile",
            PROFILE_MEDIA_LINK = "profile_media",
            PROFILE_AVATAR_LINK = "profile_avatar",
            PROFILE_COVER_LINK = "profile_cover",
            FEATURED_MEDIA_LINK = "featured_media";

    private static final String FEATURED_MEDIA_SWAP_STRING = "{featured_media_id}";

    /**
     * Primitive, so it is 0 when the Builder never set it; it also seeds the hashCode computation.
     */
    private int mId;

    private String mUserId;
    private String mFirstName;
    private String mLastName;
    private String mLastInitial;
    private String mNickName;
    private String mTagLine;
    private String mProfilePhotoId;
    private String mCoverPhotoId;
    private String mFeaturedMediaId;
    private String mBio;

    /**
     * Maps link name to link string and holds only names whose response link was non-empty, so
     * getLink cannot tell a missing link from an unknown key.
     */
    private Map<String, String> mLinks;

    /**
     * Interest ids in the order the response listed them; that order takes part in equals.
     */
    private List<Integer> mInterests;

    /**
     * Reached through Builder.build() or a subclass. The two fresh collections are replaced by the
     * Builder's own map and list references, so the profile keeps the very objects handed to
     * setLinks and setInterests (or the Builder's empty defaults); a caller that later changes
     * that map or list changes this profile too.
     */
    protected CloudProfile(Builder builder) {
        mLinks = new HashMap<String, String>();
        mInterests = new ArrayList<Integer>();

        mId = builder.mId;
        mUserId = builder.mUserId;
        mFirstName = builder.mFirstName;
        mLastName = builder.mLastName;
        mLastInitial = builder.mLastInitial;
        mNickName = builder.mNickName;
        mTagLine = builder.mTagLine;
        mProfilePhotoId = builder.mProfilePhotoId;
        mCoverPhotoId = builder.mCoverPhotoId;
        mFeaturedMediaId = builder.mFeaturedMediaId;
        mLinks = builder.mLinks;
        mBio = builder.mBio;
        mInterests = builder.mInterests;
    }

    /**
     * responseObject and responseObject.links are dereferenced without checks, so either being
     * null throws NullPointerException, while null interests become an empty list. Example: a
     * response whose only non-empty links are profile and profile_cover yields a map with just
     * those two keys, and getLink(PROFILE_MEDIA_LINK) then returns null.
     */
    public static CloudProfile createProfile(ProfileService.GetProfileResponse responseObject) {
        Map<String, String> links = new HashMap<String, String>();
        addLinkIfPresent(PROFILE_LINK, responseObject.links.profile, links);
        addLinkIfPresent(PROFILE_MEDIA_LINK, responseObject.links.profile_media, links);
        addLinkIfPresent(PROFILE_AVATAR_LINK, responseObject.links.profile_avatar, links);
        addLinkIfPresent(PROFILE_COVER_LINK, responseObject.links.profile_cover, links);
        addLinkIfPresent(FEATURED_MEDIA_LINK, responseObject.links.featured_media, links);

        List<Integer> interests = new ArrayList<Integer>(0);
        if(responseObject.interests != null) {
            // Copies element by element into a new list, so the profile's interests are a separate
            // list from the response's.
            for(int interest : responseObject.interests) {
                interests.add(interest);
            }
        }

        return new CloudProfile.Builder()
                .setId(responseObject.id)
                .setUserId(responseObject.gopro_user_id)
                .setFirstName(responseObject.first_name)
                .setLastName(responseObject.last_name)
                .setLastInitial(responseObject.last_initial)
                .setNickName(responseObject.nickname)
                .setTagLine(responseObject.tagline)
                .setProfilePhotoId(responseObject.profile_photo_id)
                .setCoverPhotoId(responseObject.cover_photo_id)
                .setFeaturedMediaId(responseObject.featured_media_id)
                .setBio(responseObject.bio)
                .setLinks(links)
                .setInterests(interests)
                .build();
    }

    /**
     * TextUtils.isEmpty is true for both null and a zero-length string, so both are skipped and
     * the key stays absent, while a whitespace-only string counts as present and is stored. A
     * second call with the same linkType overwrites the first value.
     */
    protected static void addLinkIfPresent(String linkType, String link, Map<String, String> linkMap) {
        if(!TextUtils.isEmpty(link)) {
            linkMap.put(linkType, link);
        }
    }

    public int getId() {
        return mId;
    }

    public String getUserId() {
        return mUserId;
    }

    public String getFirstName() {
        return mFirstName;
    }

    public String getLastName() {
        return mLastName;
    }

    public String getLastInitial() {
        return mLastInitial;
    }

    public String getNickName() {
        return mNickName;
    }

    public String getTagLine() {
        return mTagLine;
    }

    public String getProfilePhotoId() {
        return mProfilePhotoId;
    }

    public String getCoverPhotoId() {
        return mCoverPhotoId;
    }

    public String getFeaturedMediaId() {
        return mFeaturedMediaId;
    }

    /**
     * Returns the internal list itself, so changes a caller makes to it change this profile,
     * including its equals and hashCode results.
     */
    public List<Integer> getInterestIds() {
        return mInterests;
    }

    public String getBio() {
        return mBio;
    }

    /**
     * Plain HashMap lookup: expects one of the link-name constants and returns null for any name
     * createProfile or setLinks did not store.
     */
    public String getLink(String linkKey) {
        return mLinks.get(linkKey);
    }

    @Override
    public boolean equals(Object o) {
        if(this == o) return true;
        // Uses getClass rather than instanceof, so an instance of a subclass is never equal to a
        // plain CloudProfile, even when every field matches.
        if(o == null || getClass() != o.getClass()) return false;

        CloudProfile profile = (CloudProfile) o;

        // The primitive id is compared first as the cheapest test. Each nullable field then
        // follows one rule: two nulls match, and one null against one value does not. Collections
        // use List and Map equals, so interest order matters and link insertion order does not.
        if(mId != profile.mId) return false;
        if(mBio != null ? !mBio.equals(profile.mBio) : profile.mBio != null) return false;
        if(mCoverPhotoId != null ? !mCoverPhotoId.equals(profile.mCoverPhotoId) : profile.mCoverPhotoId != null)
            return false;
        if(mFeaturedMediaId != null ? !mFeaturedMediaId.equals(profile.mFeaturedMediaId) : profile.mFeaturedMediaId != null)
            return false;
        if(mFirstName != null ? !mFirstName.equals(profile.mFirstName) : profile.mFirstName != null)
            return false;
        if(mInterests != null ? !mInterests.equals(profile.mInterests) : profile.mInterests != null)
            return false;
        if(mLastInitial != null ? !mLastInitial.equals(profile.mLastInitial) : profile.mLastInitial != null)
            return false;
        if(mLastName != null ? !mLastName.equals(profile.mLastName) : profile.mLastName != null)
            return false;
        if(mLinks != null ? !mLinks.equals(profile.mLinks) : profile.mLinks != null) return false;
        if(mNickName != null ? !mNickName.equals(profile.mNickName) : profile.mNickName != null)
            return false;
        if(mProfilePhotoId != null ? !mProfilePhotoId.equals(profile.mProfilePhotoId) : profile.mProfilePhotoId != null)
            return false;
        if(mTagLine != null ? !mTagLine.equals(profile.mTagLine) : profile.mTagLine != null) return false;
        if(mUserId != null ? !mUserId.equals(profile.mUserId) : profile.mUserId != null) return false;

        return true;
    }

    @Override
    public int hashCode() {
        // Folds each field into the running value as 31 * result + fieldHash, with a null field
        // adding 0, and int overflow simply wraps. For example, mId 1 and mUserId "a" (hash 97)
        // give 31 * 1 + 97 = 128 after the second step, and each later null field only multiplies
        // by 31.
        int result = mId;
        result = 31 * result + (mUserId != null ? mUserId.hashCode() : 0);
        result = 31 * result + (mFirstName != null ? mFirstName.hashCode() : 0);
        result = 31 * result + (mLastName != null ? mLastName.hashCode() : 0);
        result = 31 * result + (mLastInitial != null ? mLastInitial.hashCode() : 0);
        result = 31 * result + (mNickName != null ? mNickName.hashCode() : 0);
        result = 31 * result + (mTagLine != null ? mTagLine.hashCode() : 0);
        result = 31 * result + (mProfilePhotoId != null ? mProfilePhotoId.hashCode() : 0);
        result = 31 * result + (mCoverPhotoId != null ? mCoverPhotoId.hashCode() : 0);
        result = 31 * result + (mFeaturedMediaId != null ? mFeaturedMediaId.hashCode() : 0);
        result = 31 * result + (mLinks != null ? mLinks.hashCode() : 0);
        result = 31 * result + (mInterests != null ? mInterests.hashCode() : 0);
        result = 31 * result + (mBio != null ? mBio.hashCode() : 0);
        return result;
    }

    /**
     * Mutable accumulator: each setter stores its argument and returns this so calls chain.
     * build() can be called at any point because the instance initializer has already given the
     * collections non-null defaults.
     */
    public static class Builder {
        private int mId;
        private String mUserId;
        private String mFirstName;
        private String mLastName;
        private String mLastInitial;
        private String mNickName;
        private String mTagLine;
        private String mProfilePhotoId;
        private String mCoverPhotoId;
        private String mFeaturedMediaId;
        private String mBio;

        private Map<String, String> mLinks;

        private List<Integer> mInterests;

        private List<String> mProfileMediaIds;
        private List<String> mFavoriteMediaIds;
        private Integer mTotalProfileMediaAvailable;
        private Integer mTotalFavoriteMediaAvailable;
        private Integer mFollowerCount;
        private Integer mFolloweeCount;

        public Builder setId(int id) {
            this.mId = id;
            return this;
        }

        public Builder setUserId(String userId) {
            this.mUserId = userId;
            return this;
        }

        public Builder setFirstName(String firstName) {
            this.mFirstName = firstName;
            return this;
        }

        public Builder setLastName(String lastName) {
            this.mLastName = lastName;
            return this;
        }

        public Builder setLastInitial(String lastInitial) {
            this.mLastInitial = lastInitial;
            return this;
        }

        public Builder setNickName(String nickName) {
            this.mNickName = nickName;
            return this;
        }

        public Builder setTagLine(String tagLine) {
            this.mTagLine = tagLine;
            return this;
        }

        public Builder setProfilePhotoId(String profilePhotoId) {
            this.mProfilePhotoId = profilePhotoId;
            return this;
        }

        public Builder setCoverPhotoId(String coverPhotoId) {
            this.mCoverPhotoId = coverPhotoId;
            return this;
        }

        public Builder setFeaturedMediaId(String featuredMediaId) {
            this.mFeaturedMediaId = featuredMediaId;
            return this;
        }

        public Builder setLinks(Map<String, String> links) {
            this.mLinks = links;
            return this;
        }

        public Builder setInterests(List<Integer> interests) {
            this.mInterests = interests;
            return this;
        }

        public Builder setBio(String bio) {
            this.mBio = bio;
            return this;
        }

        public Builder setProfileMediaIds(List<String> profileMediaIds) {
            mProfileMediaIds = profileMediaIds;
            return this;
        }

        public Builder setFavoriteMediaIds(List<String> favoriteMediaIds) {
            mFavoriteMediaIds = favoriteMediaIds;
            return this;
        }

        public Builder setTotalProfileMediaAvailable(Integer totalProfileMediaAvailable) {
            mTotalProfileMediaAvailable = totalProfileMediaAvailable;
            return this;
        }

        public Builder setTotalFavoriteMediaAvailable(Integer totalFavoriteMediaAvailable) {
            mTotalFavoriteMediaAvailable = totalFavoriteMediaAvailable;
            return this;
        }

        public Builder setFollowerCount(Integer followerCount) {
            this.mFollowerCount = followerCount;
            return this;
        }

        public Builder setFolloweeCount(Integer followeeCount) {
            this.mFolloweeCount = followeeCount;
            return this;
        }

        /**
         * Each call makes a new CloudProfile, but every profile built from the same Builder shares
         * its current map and list objects.
         */
        public CloudProfile build() {
            return new CloudProfile(this);
        }

        {
            // Runs before any setter, so a profile built without setLinks or setInterests gets an
            // empty map and list instead of null; this keeps getLink, equals and hashCode working
            // on them.
            mLinks = new HashMap<String, String>();
            mInterests = new ArrayList<Integer>();
            mProfileMediaIds = new ArrayList<String>();
            mFavoriteMediaIds = new ArrayList<String>();
            mTotalProfileMediaAvailable = null;
            mTotalFavoriteMediaAvailable = null;
            mFollowerCount = null;
            mFolloweeCount = null;
        }
    }

}
