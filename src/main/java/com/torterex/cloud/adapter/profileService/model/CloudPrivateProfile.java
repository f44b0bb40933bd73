/*
 * Turns a profile-service response into a private profile object, which extends the shared
 * CloudProfile fields with account settings, broadcast notification switches, social handles and
 * an account status. The static createProfile factory reads the response, reshapes its links and
 * interests, and pushes every value through a Builder. The Builder inherits the parent's setters
 * and adds its own, and build hands it to the private constructor, which copies each value once.
 * Equality and hashing defer to the parent for inherited fields and then compare the fields added
 * here.
 */
package com.torterex.cloud.adapter.profileService.model;

import com.torterex.cloud.proxy.ProfileService;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CloudPrivateProfile extends CloudProfile {

    /**
     * These fields are assigned only in the constructor and have no setters on the profile itself.
     * Any boolean whose builder setter was never called stays false, and any String or Date stays
     * null.
     */
    private boolean mNickNameSet;
    private String mCountry;
    private boolean mNewsLetterSignup;
    private Date mCreatedAt;
    private Date mUpdatedAt;
    private String mLiveBroadcastPrivacy;
    private boolean mTwitterBroadcastAutoNotify;
    private boolean mFacebookBroadcastAutoNotify;
    private boolean mEmailBroadcastAutoNotify;
    private boolean mAnalyticsOptIn;
    private boolean mGeoPrivacy;
    private String mUnits;
    private String mPersonalSite;
    private String mFacebookHandle;
    private String mTwitterHandle;
    private String mInstagramHandle;
    private String mYoutubeHandle;
    private String mStatus;
    private String mStatusReason;

    /**
     * The constructor is private, so instances come only from Builder.build. super(builder) runs
     * first so the inherited fields are filled from the same builder before the fields below are
     * copied.
     */
    private CloudPrivateProfile(Builder builder) {
        super(builder);
        mNickNameSet = builder.mNickNameSet;
        mCountry = builder.mCountry;
        mNewsLetterSignup = builder.mNewsLetterSignup;
        mCreatedAt = builder.mCreatedAt;
        mUpdatedAt = builder.mUpdatedAt;
        mLiveBroadcastPrivacy = builder.mLiveBroadcastPrivacy;
        mTwitterBroadcastAutoNotify = builder.mTwitterBroadcastAutoNotify;
        mFacebookBroadcastAutoNotify = builder.mFacebookBroadcastAutoNotify;
        mEmailBroadcastAutoNotify = builder.mEmailBroadcastAutoNotify;
        mAnalyticsOptIn = builder.mAnalyticsOptIn;
        mGeoPrivacy = builder.mGeoPrivacy;
        mUnits = builder.mUnits;
        mPersonalSite = builder.mPersonalSite;
        mFacebookHandle = builder.mFacebookHandle;
        mTwitterHandle = builder.mTwitterHandle;
        mInstagramHandle = builder.mInstagramHandle;
        mYoutubeHandle = builder.mYoutubeHandle;
        mStatus = builder.mStatus;
        mStatusReason = builder.mStatusReason;
    }

    /**
     * This method maps one response to a profile. It dereferences responseObject.links without a
     * check, so a response without a links object cannot be mapped here. The profile media ids,
     * favorite media ids, totals and follower or followee counts are never set, so they keep
     * whatever defaults the parent builder gives them.
     */
    public static CloudPrivateProfile createProfile(ProfileService.GetProfileResponse responseObject) {

        // Each link goes into the map under a fixed snake_case key. Whether a key is actually
        // added depends on addLinkIfPresent, so the map may hold anywhere from zero to five
        // entries.
        Map<String, String> links = new HashMap();
        addLinkIfPresent("profile", responseObject.links.profile, links);
        addLinkIfPresent("profile_media", responseObject.links.profile_media, links);
        addLinkIfPresent("profile_avatar", responseObject.links.profile_avatar, links);
        addLinkIfPresent("profile_cover", responseObject.links.profile_cover, links);
        addLinkIfPresent("featured_media", responseObject.links.featured_media, links);

        // A null interests collection becomes an empty list rather than null, so later code can
        // iterate the profile's interests without a null check. Each element is unboxed to int in
        // the loop.
        List<Integer> interests = new ArrayList(0);
        if (responseObject.interests != null) {
            for (int interest : responseObject.interests) {
                interests.add(interest);
            }
        }
        // Only created_at and updated_at are transformed, each wrapped in a new Date built from
        // the raw response value. Every other value is passed to its setter unchanged.
        return new Builder().setId(responseObject.id).setUserId(responseObject.gopro_user_id)
                .setFirstName(responseObject.first_name).setLastName(responseObject.last_name)
                .setLastInitial(responseObject.last_initial)
                .setNickName(responseObject.nickname).setTagLine(responseObject.tagline)
                .setProfilePhotoId(responseObject.profile_photo_id)
                .setCoverPhotoId(responseObject.cover_photo_id)
                .setFeaturedMediaId(responseObject.featured_media_id)
                .setBio(responseObject.bio).setLinks(links)
                .setInterests(interests).setNickNameSet(responseObject.nickname_set)
                .setCountry(responseObject.country)
                .setNewsLetterSignup(responseObject.newsletter_signup)
                .setCreatedAt(new Date(responseObject.created_at))
                .setUpdatedAt(new Date(responseObject.updated_at))
                .setLiveBroadcastPrivacy(responseObject.live_broadcast_privacy)
                .setTwitterBroadcastAutoNotify(responseObject.twitter_broadcast_auto_notify)
                .setFacebookBroadcastAutoNotify(responseObject.facebook_broadcast_auto_notify)
                .setEmailBroadcastAutoNotify(responseObject.email_broadcast_auto_notify)
                .setAnalyticsOptIn(responseObject.analytics_opt_in)
                .setGeoPrivacy(responseObject.geo_privacy).setUnits(responseObject.units)
                .setPersonalSite(responseObject.personal_site)
                .setFacebookHandle(responseObject.facebook_handle)
                .setTwitterHandle(responseObject.twitter_handle)
                .setInstagramHandle(responseObject.instagram_handle)
                .setYoutubeHandle(responseObject.youtube_handle).setStatus(responseObject.status)
                .setStatusReason(responseObject.status_reason).build();
    }

    /**
     * The boolean getters use the get prefix rather than is. Callers reflecting on bean-style
     * accessors should expect getNickNameSet and not isNickNameSet.
     */
    public boolean getNickNameSet() {
        return mNickNameSet;
    }

    public String getCountry() {
        return mCountry;
    }

    public boolean getNewsLetterSignup() {
        return mNewsLetterSignup;
    }

    /**
     * This returns the stored Date reference itself, since Date is mutable and nothing copies it.
     * A caller that changes the returned object also changes this profile's value and its
     * hashCode.
     */
    public Date getCreatedAt() {
        return mCreatedAt;
    }

    /**
     * Like getCreatedAt, this returns the Date instance held by the profile, not a copy.
     */
    public Date getUpdatedAt() {
        return mUpdatedAt;
    }

    public String getLiveBroadcastPrivacy() {
        return mLiveBroadcastPrivacy;
    }

    public boolean getTwitterBroadcastAutoNotify() {
        return mTwitterBroadcastAutoNotify;
    }

    public boolean getFacebookBroadcastAutoNotify() {
        return mFacebookBroadcastAutoNotify;
    }

    public boolean getEmailBroadcastAutoNotify() {
        return mEmailBroadcastAutoNotify;
    }

    public boolean getAnalyticsOptIn() {
        return mAnalyticsOptIn;
    }

    public boolean getGeoPrivacy() {
        return mGeoPrivacy;
    }

    public String getUnits() {
        return mUnits;
    }

    public String getPersonalSite() {
        return mPersonalSite;
    }

    public String getFacebookHandle() {
        return mFacebookHandle;
    }

    public String getTwitterHandle() {
        return mTwitterHandle;
    }

    public String getInstagramHandle() {
        return mInstagramHandle;
    }

    public String getYoutubeHandle() {
        return mYoutubeHandle;
    }

    public String getStatus() {
        return mStatus;
    }

    public String getStatusReason() {
        return mStatusReason;
    }

    /**
     * Two profiles are equal only if the parent's fields match and every field declared here
     * matches, with null treated as equal to null.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Comparing getClass rather than using instanceof means a plain CloudProfile and a
        // CloudPrivateProfile never compare equal, even when all their shared fields match.
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        // Inherited fields are checked by the parent before the cast below. The cheap primitive
        // comparisons come first, so a mismatch there skips the String and Date comparisons.
        if (!super.equals(obj)) {
            return false;
        }

        CloudPrivateProfile that = (CloudPrivateProfile) obj;

        // Each reference field uses the pattern "this non-null ? equals : other is null". For
        // example, a null country matches only a null country, and "US" matches only an equal
        // String.
        return mNickNameSet == that.mNickNameSet
                && mNewsLetterSignup == that.mNewsLetterSignup
                && mTwitterBroadcastAutoNotify == that.mTwitterBroadcastAutoNotify
                && mFacebookBroadcastAutoNotify == that.mFacebookBroadcastAutoNotify
                && mEmailBroadcastAutoNotify == that.mEmailBroadcastAutoNotify
                && mAnalyticsOptIn == that.mAnalyticsOptIn && mGeoPrivacy == that.mGeoPrivacy
                && (mCountry != null ? mCountry.equals(that.mCountry) : that.mCountry == null)
                && (mCreatedAt != null ? mCreatedAt.equals(that.mCreatedAt)
                : that.mCreatedAt == null)
                && (mUpdatedAt != null ? mUpdatedAt.equals(that.mUpdatedAt)
                : that.mUpdatedAt == null)
                && (mLiveBroadcastPrivacy != null ? mLiveBroadcastPrivacy
                .equals(that.mLiveBroadcastPrivacy) : that.mLiveBroadcastPrivacy == null)
                && (mUnits != null ? mUnits.equals(that.mUnits) : that.mUnits == null)
                && (mPersonalSite != null ? mPersonalSite.equals(that.mPersonalSite)
                : that.mPersonalSite == null)
                && (mFacebookHandle != null ? mFacebookHandle.equals(that.mFacebookHandle)
                : that.mFacebookHandle == null)
                && (mTwitterHandle != null ? mTwitterHandle.equals(that.mTwitterHandle)
                : that.mTwitterHandle == null)
                && (mInstagramHandle != null ? mInstagramHandle.equals(that.mInstagramHandle)
                : that.mInstagramHandle == null)
                && (mYoutubeHandle != null ? mYoutubeHandle.equals(that.mYoutubeHandle)
                : that.mYoutubeHandle == null)
                && (mStatus != null ? mStatus.equals(that.mStatus) : that.mStatus == null)
                && (mStatusReason != null ? mStatusReason.equals(that.mStatusReason)
                : that.mStatusReason == null);

    }

    /**
     * This mixes the parent's hash with every field compared in equals, so equal profiles hash
     * alike. Any new field added to equals must also be added here, or hash-based collections will
     * misbehave.
     */
    @Override
    public int hashCode() {
        // Starting from super.hashCode keeps inherited fields in the hash. Each later step
        // multiplies by 31 and adds one field's contribution.
        int result = super.hashCode();
        // Booleans contribute 1 or 0, and null references contribute 0. For example, with a parent
        // hash of 10 and mNickNameSet true, result becomes 31 * 10 + 1 = 311 before the next step.
        result = 31 * result + (mNickNameSet ? 1 : 0);
        result = 31 * result + (mCountry != null ? mCountry.hashCode() : 0);
        result = 31 * result + (mNewsLetterSignup ? 1 : 0);
        result = 31 * result + (mCreatedAt != null ? mCreatedAt.hashCode() : 0);
        result = 31 * result + (mUpdatedAt != null ? mUpdatedAt.hashCode() : 0);
        result = 31 * result + (mLiveBroadcastPrivacy != null ? mLiveBroadcastPrivacy.hashCode() :
                0);
        result = 31 * result + (mTwitterBroadcastAutoNotify ? 1 : 0);
        result = 31 * result + (mFacebookBroadcastAutoNotify ? 1 : 0);
        result = 31 * result + (mEmailBroadcastAutoNotify ? 1 : 0);
        result = 31 * result + (mAnalyticsOptIn ? 1 : 0);
        result = 31 * result + (mGeoPrivacy ? 1 : 0);
        result = 31 * result + (mUnits != null ? mUnits.hashCode() : 0);
        result = 31 * result + (mPersonalSite != null ? mPersonalSite.hashCode() : 0);
        result = 31 * result + (mFacebookHandle != null ? mFacebookHandle.hashCode() : 0);
        result = 31 * result + (mTwitterHandle != null ? mTwitterHandle.hashCode() : 0);
        result = 31 * result + (mInstagramHandle != null ? mInstagramHandle.hashCode() : 0);
        result = 31 * result + (mYoutubeHandle != null ? mYoutubeHandle.hashCode() : 0);
        result = 31 * result + (mStatus != null ? mStatus.hashCode() : 0);
        result = 31 * result + (mStatusReason != null ? mStatusReason.hashCode() : 0);
        return result;
    }

    /**
     * The Builder gathers values in any order through chained setters and produces a profile with
     * build. Its fields mirror the profile's fields one for one and are read directly by the
     * private constructor.
     */
    public static class Builder extends CloudProfile.Builder {

        /**
         * These fields start at Java defaults, which are false for booleans and null for
         * references. They keep those values unless the matching setter is called before build.
         */
        private boolean mNickNameSet;
        private String mCountry;
        private boolean mNewsLetterSignup;
        private Date mCreatedAt;
        private Date mUpdatedAt;
        private String mLiveBroadcastPrivacy;
        private boolean mTwitterBroadcastAutoNotify;
        private boolean mFacebookBroadcastAutoNotify;
        private boolean mEmailBroadcastAutoNotify;
        private boolean mAnalyticsOptIn;
        private boolean mGeoPrivacy;
        private String mUnits;
        private String mPersonalSite;
        private String mFacebookHandle;
        private String mTwitterHandle;
        private String mInstagramHandle;
        private String mYoutubeHandle;
        private String mStatus;
        private String mStatusReason;

        /**
         * Each override only narrows the return type to this Builder. That lets a chain that
         * starts with inherited setters still reach the private-profile setters below. The cast
         * relies on the parent setter returning this same builder instance.
         */
        @Override
        public Builder setId(int id) {
            return (Builder) super.setId(id);
        }

        @Override
        public Builder setUserId(String userId) {
            return (Builder) super.setUserId(userId);
        }

        @Override
        public Builder setFirstName(String firstName) {
            return (Builder) super.setFirstName(firstName);
        }

        @Override
        public Builder setLastName(String lastname) {
            return (Builder) super.setLastName(lastname);
        }

        @Override
        public Builder setLastInitial(String lastInitial) {
            return (Builder) super.setLastInitial(lastInitial);
        }

        @Override
        public Builder setNickName(String nickName) {
            return (Builder) super.setNickName(nickName);
        }

        @Override
        public Builder setTagLine(String tagLine) {
            return (Builder) super.setTagLine(tagLine);
        }

        @Override
        public Builder setProfilePhotoId(String profilePhotoId) {
            return (Builder) super.setProfilePhotoId(profilePhotoId);
        }

        @Override
        public Builder setCoverPhotoId(String coverPhotoId) {
            return (Builder) super.setCoverPhotoId(coverPhotoId);
        }

        @Override
        public Builder setFeaturedMediaId(String featuredMediaId) {
            return (Builder) super.setFeaturedMediaId(featuredMediaId);
        }

        @Override
        public Builder setLinks(Map<String, String> links) {
            return (Builder) super.setLinks(links);
        }

        @Override
        public Builder setInterests(List<Integer> interests) {
            return (Builder) super.setInterests(interests);
        }

        @Override
        public Builder setBio(String bio) {
            return (Builder) super.setBio(bio);
        }

        /**
         * This override and the ones after it narrow the parent's setters for media ids, totals
         * and follower counts. createProfile does not call them, so they matter only to callers
         * building profiles directly.
         */
        @Override
        public Builder setProfileMediaIds(List<String> profileMediaIds) {
            return (Builder) super.setProfileMediaIds(profileMediaIds);
        }

        @Override
        public Builder setFavoriteMediaIds(List<String> favoriteMediaIds) {
            return (Builder) super.setFavoriteMediaIds(favoriteMediaIds);
        }

        @Override
        public Builder setTotalProfileMediaAvailable(Integer totalProfileMediaAvailable) {
            return (Builder) super.setTotalProfileMediaAvailable(totalProfileMediaAvailable);
        }

        @Override
        public Builder setTotalFavoriteMediaAvailable(Integer totalFavoriteMediaAvailable) {
            return (Builder) super.setTotalFavoriteMediaAvailable(totalFavoriteMediaAvailable);
        }

        @Override
        public Builder setFollowerCount(Integer followerCount) {
            return (Builder) super.setFollowerCount(followerCount);
        }

        @Override
        public Builder setFolloweeCount(Integer followeeCount) {
            return (Builder) super.setFolloweeCount(followeeCount);
        }

        /**
         * Each setter below stores its argument as given and returns this for chaining. None
         * validates or copies its input, and calling one twice keeps only the last value.
         */
        public Builder setNickNameSet(boolean nickNameSet) {
            mNickNameSet = nickNameSet;
            return this;
        }

        public Builder setCountry(String country) {
            mCountry = country;
            return this;
        }

        public Builder setNewsLetterSignup(boolean newsLetterSignup) {
            mNewsLetterSignup = newsLetterSignup;
            return this;
        }

        /**
         * The Date reference is kept as passed and later shared with the built profile. Changing
         * the Date after build changes the profile too.
         */
        public Builder setCreatedAt(Date createdAt) {
            mCreatedAt = createdAt;
            return this;
        }

        /**
         * Like setCreatedAt, this stores the caller's Date object itself rather than a copy.
         */
        public Builder setUpdatedAt(Date updatedAt) {
            mUpdatedAt = updatedAt;
            return this;
        }

        /**
         * The privacy value is an arbitrary String with no check against allowed values. The same
         * holds for units and status below.
         */
        public Builder setLiveBroadcastPrivacy(String liveBroadcastPrivacy) {
            mLiveBroadcastPrivacy = liveBroadcastPrivacy;
            return this;
        }

        public Builder setTwitterBroadcastAutoNotify(boolean twitterBroadcastAutoNotify) {
            mTwitterBroadcastAutoNotify = twitterBroadcastAutoNotify;
            return this;
        }

        public Builder setFacebookBroadcastAutoNotify(boolean facebookBroadcastAutoNotify) {
            mFacebookBroadcastAutoNotify = facebookBroadcastAutoNotify;
            return this;
        }

        public Builder setEmailBroadcastAutoNotify(boolean emailBroadcastAutoNotify) {
            mEmailBroadcastAutoNotify = emailBroadcastAutoNotify;
            return this;
        }

        public Builder setAnalyticsOptIn(boolean analyticsOptIn) {
            mAnalyticsOptIn = analyticsOptIn;
            return this;
        }

        public Builder setGeoPrivacy(boolean geoPrivacy) {
            mGeoPrivacy = geoPrivacy;
            return this;
        }

        public Builder setUnits(String units) {
            mUnits = units;
            return this;
        }

        public Builder setPersonalSite(String personalSite) {
            mPersonalSite = personalSite;
            return this;
        }

        public Builder setFacebookHandle(String facebookHandle) {
            mFacebookHandle = facebookHandle;
            return this;
        }

        public Builder setTwitterHandle(String twitterHandle) {
            mTwitterHandle = twitterHandle;
            return this;
        }

        public Builder setInstagramHandle(String instagramHandle) {
            mInstagramHandle = instagramHandle;
            return this;
        }

        public Builder setYoutubeHandle(String youtubeHandle) {
            mYoutubeHandle = youtubeHandle;
            return this;
        }

        /**
         * Status and status reason are stored independently. Nothing here requires a reason when a
         * status is set, or the other way round.
         */
        public Builder setStatus(String status) {
            mStatus = status;
            return this;
        }

        public Builder setStatusReason(String statusReason) {
            mStatusReason = statusReason;
            return this;
        }

        /**
         * Each call builds a new profile from the builder's current state. The builder can be
         * reused or changed afterwards, but the Date objects, the links map and the interests list
         * stay shared by reference with every profile built from it.
         */
        @Override
        public CloudPrivateProfile build() {
            return new CloudPrivateProfile(this);
        }
    }
}
