/*
 * Implements IProfileAdapter over a ProfileService REST client, which is either supplied directly
 * or built from an access token. Each method calls one service endpoint, and a RetrofitError
 * becomes a failed CloudResponse. Where profiles are read, responses are converted to CloudProfile
 * through CloudProfileFactory. Bulk reads go through getProfilesSubset in batches of at most
 * MAX_BATCH_REQUEST_SET ids and are merged into one map.
 */
package com.torterex.cloud.adapter.profileService;

import com.torterex.cloud.adapter.CloudResponse;
import com.torterex.cloud.adapter.profileService.model.CloudProfile;
import com.torterex.cloud.adapter.profileService.model.CloudProfileFactory;
import com.torterex.cloud.domain.exceptions.UnauthorizedException;
import com.torterex.cloud.proxy.ProfileService;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

import retrofit.RetrofitError;

public class ProfileAdapter implements IProfileAdapter {

    public static final String TAG = ProfileAdapter.class.getSimpleName();

    /**
     * Upper bound on the number of ids per service request; getProfiles splits larger arrays into
     * batches of this size.
     */
    private final static int MAX_BATCH_REQUEST_SET = 100;

    private final ProfileService mProfileService;

    /**
     * Uses the given service as is; the other constructor builds one from an access token.
     */
    public ProfileAdapter(ProfileService profileService) {
        mProfileService = profileService;
    }

    public ProfileAdapter(String accessToken) {
        // The service client is built from the token at construction, so the token stays fixed for
        // the adapter's lifetime.
        mProfileService = new ProfileService.RestClient(accessToken).getService();
    }

    @Override
    public CloudResponse<CloudProfile> getProfile(String userId ) {
        CloudResponse<CloudProfile> response = null;

        try {
            ProfileService.GetProfileResponse profileResponse = mProfileService.getProfile(userId);
            // A new factory is created on each call, and the converted profile is wrapped as a
            // successful response.
            CloudProfile profile = new CloudProfileFactory().createProfileInfo(profileResponse);
            response = new CloudResponse<CloudProfile>(profile);

        }
        catch ( RetrofitError e ) {
            response = CloudResponse.newFailInstance(e);

        }

        return response;
    }

    @Override
    public CloudResponse<Map<String, CloudProfile>> getProfiles(String[] userIds){
        CloudResponse< Map<String, CloudProfile>> response = null;

        try {
            Map<String, CloudProfile> resultSet = new HashMap<>();
            int index = 0;

            // Example with 250 ids: the batches cover [0,100), [100,200) and [200,250), because
            // endIndex is clamped to the array length. An empty array skips the loop and yields a
            // successful empty map.
            while (index < userIds.length) {
                int endIndex = index + MAX_BATCH_REQUEST_SET;
                endIndex = Math.min(endIndex, userIds.length);
                final Map<String, CloudProfile> subSet = getProfilesSubset(userIds,
                                                                                index,
                                                                                endIndex);
                // Results merge by key, so a user id returned in more than one batch keeps the
                // profile from the later batch.
                resultSet.putAll(subSet);
                index += MAX_BATCH_REQUEST_SET;
            }

            response = new CloudResponse<>(resultSet);

        }
        catch ( RetrofitError e ) {
            // A failure in any batch discards the batches already fetched and returns only the
            // failure.
            response = CloudResponse.newFailInstance( e );
        }

        return response;
    }

    @Override
    public CloudResponse<Void> setAnalyticsOptIn(@NotNull String userId, boolean optIn) throws UnauthorizedException {
        CloudResponse<Void> response;

        try {
            ProfileService.SetAnalyticsOptInBody requestBody = new ProfileService.SetAnalyticsOptInBody(optIn);
            // The service result is wrapped as is in a raw CloudResponse; the same pattern repeats
            // in the setters below.
            response = new CloudResponse(mProfileService.setAnalyticsOptIn(userId, requestBody));
        }
        catch ( RetrofitError e ) {
            response = CloudResponse.newFailInstance(e);

        }

        return response;

    }

    @Override
    public CloudResponse<Void> setGeoPrivacy(@NotNull String userId, boolean privacyFlag) throws UnauthorizedException  {
        CloudResponse<Void> response;

        try {
            ProfileService.SetGeoPrivacyBody requestBody = new ProfileService.SetGeoPrivacyBody(privacyFlag);
            response = new CloudResponse(mProfileService.setGeoPrivacy(userId, requestBody));
        }
        catch ( RetrofitError e ) {
            response = CloudResponse.newFailInstance(e);

        }

        return response;
    }

    @Override
    public CloudResponse<Void> setNewsletterSignup(@NotNull String userId, boolean signupFlag) throws UnauthorizedException {
        CloudResponse<Void> response;

        try {
            ProfileService.SetNewsletterSignupBody requestBody = new ProfileService.SetNewsletterSignupBody(signupFlag);
            response = new CloudResponse(mProfileService.setNewsletterSignup(userId,
                                                                                   requestBody));
        }
        catch ( RetrofitError e ) {
            response = CloudResponse.newFailInstance(e);

        }

        return response;
    }

    @Override
    public CloudResponse<Void> setName(@NotNull String userId,
									   @NotNull String firstName,
									   @NotNull String lastName) throws UnauthorizedException {

        CloudResponse<Void> response;

        try {
            // First and last name travel in one body, so both are sent on every update.
            ProfileService.SetNameBody requestBody = new ProfileService.SetNameBody(firstName, lastName);
            response = new CloudResponse(mProfileService.setName(userId,
                                                                                   requestBody));
        }
        catch ( RetrofitError e ) {
            response = CloudResponse.newFailInstance(e);

        }

        return response;
    }

    @Override
    public CloudResponse<Void> setNickname(@NotNull String userId,
										   @NotNull String nickname) throws UnauthorizedException {
        CloudResponse<Void> response;

        try {
            ProfileService.SetNickNameBody requestBody = new ProfileService.SetNickNameBody(nickname);
            response = new CloudResponse(mProfileService.setNickname(userId,
                                                                       requestBody));
        }
        catch ( RetrofitError e ) {
            response = CloudResponse.newFailInstance(e);

        }

        return response;
    }

    @Override
    public CloudResponse<Void> setCountry(@NotNull String userId,
										  @NotNull String country) throws UnauthorizedException {
        CloudResponse<Void> response;

        try {
            ProfileService.SetCountryBody requestBody = new ProfileService.SetCountryBody(country);
            response = new CloudResponse(mProfileService.setCountry(userId,
                                                                      requestBody));
        }
        catch ( RetrofitError e ) {
            response = CloudResponse.newFailInstance(e);

        }

        return response;
    }

    private Map<String, CloudProfile> getProfilesSubset(String[] userIds, int startIndex, int endIndex) throws
            RetrofitError {
        // endIndex is exclusive, matching Arrays.copyOfRange, so the batches neither overlap nor
        // skip ids.
        String[] idsSubset = Arrays.copyOfRange(userIds, startIndex, endIndex);

        List<ProfileService.GetProfileResponse> response = mProfileService.getProfiles(idsSubset);
        // A null service result is treated as no profiles and gives an empty map, not an error.
        Map<String, CloudProfile> subSet = new HashMap<>(response != null ? response.size() : 0);
        CloudProfileFactory profileFactory = new CloudProfileFactory();

        if (response != null) {

            for (ProfileService.GetProfileResponse info : response) {
            	// Keys come from each response's gopro_user_id, so ids the server omits are simply
            	// absent from the result.
            	subSet.put(info.gopro_user_id, profileFactory.createProfileInfo(info));
            }
        }

        return subSet;
    }

}
