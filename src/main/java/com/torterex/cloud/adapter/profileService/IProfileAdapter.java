/*
 * Contract for reading user profiles, one at a time or in bulk keyed by user id, and for updating
 * single profile settings. Results come wrapped in CloudResponse. The setters return
 * CloudResponse<Void> and may throw UnauthorizedException, while the two readers declare no
 * checked exception.
 */
package com.torterex.cloud.adapter.profileService;

import com.torterex.cloud.adapter.CloudResponse;
import com.torterex.cloud.adapter.profileService.model.CloudProfile;
import com.torterex.cloud.domain.exceptions.UnauthorizedException;

import java.util.Map;

import org.jetbrains.annotations.NotNull;

public interface IProfileAdapter {
	CloudResponse<CloudProfile> getProfile(String userId);

	/**
	 * The returned map is keyed by user id; in ProfileAdapter the keys come from the server's
	 * responses, not from the requested array.
	 */
	CloudResponse<Map<String, CloudProfile>> getProfiles(String[] userIds);

	CloudResponse<Void> setAnalyticsOptIn(@NotNull String userId, boolean optIn) throws UnauthorizedException;

	CloudResponse<Void> setGeoPrivacy(@NotNull String userId, boolean privacyFlag) throws UnauthorizedException;

	CloudResponse<Void> setNewsletterSignup(@NotNull String userId, boolean signupFlag) throws UnauthorizedException;

	CloudResponse<Void> setName(@NotNull String userId, @NotNull String firstName, @NotNull String lastName)
			throws UnauthorizedException;

	CloudResponse<Void> setNickname(@NotNull String userId, @NotNull String nickname) throws UnauthorizedException;

	CloudResponse<Void> setCountry(@NotNull String userId, @NotNull String country) throws UnauthorizedException;
}
