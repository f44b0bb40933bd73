/*
 * Wraps the OAuth REST client to look up users and token info, send verification emails, and read
 * or create a user's Google identity link. Most calls turn a RetrofitError into a failed
 * CloudResponse instead of throwing it; linkAccounts does not catch it. A Google link counts only
 * when the identity's scopes include every entry of GOOGLE_ALL_SCOPES, and isGoogleLinked applies
 * this check both when a link is read and when it is created.
 */
package com.torterex.cloud.adapter.oauthService;

import com.torterex.cloud.adapter.CloudResponse;
import com.torterex.cloud.adapter.oauthService.model.AccountLinking;
import com.torterex.cloud.domain.exceptions.UnauthorizedException;
import com.torterex.cloud.pendingCleanup.proxy.codegen.OauthService;
import com.torterex.cloud.proxy.TokenService;
import com.torterex.cloud.utils.CloudUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import retrofit.RetrofitError;

public class OAuthServiceAdapter {
	public static final List<String> GOOGLE_PLUS_SCOPES = Arrays.asList("plus.me",
	                                                                    "userinfo.email");
	public static final List<String> GOOGLE_YOUTUBE_SCOPES = Arrays.asList("youtube",
	                                                                       "youtube.readonly",
	                                                                       "youtubepartner-channel-audit",
	                                                                       "youtube.upload");
	/**
	 * The list is copied into an ArrayList because the Arrays.asList lists above are fixed-size,
	 * and addAll on them would throw UnsupportedOperationException; the static block then appends
	 * the YouTube scopes, giving six entries.
	 */
	public static final List<String> GOOGLE_ALL_SCOPES = new ArrayList<>(GOOGLE_PLUS_SCOPES);

	static {
		// This runs after the field initializer above because static initializers execute in
		// textual order, so the list already holds the two Plus scopes here.
		GOOGLE_ALL_SCOPES.addAll(GOOGLE_YOUTUBE_SCOPES);
	}

	private final OauthService mRestClient;
	private final CloudUtil mCloudUtil;

	public OAuthServiceAdapter(String accessToken) {
		// The client is built once with the caller's token and reused by every call except
		// getTokenInfo.
		mRestClient = new OauthService.RestClient(accessToken).getService();
		mCloudUtil = new CloudUtil();

	}

	public CloudResponse<OauthService.GetUsersByIdResponse> getUserInfo(String goproUserId) throws
	        UnauthorizedException {
		CloudResponse<OauthService.GetUsersByIdResponse> response;

		try {
			response = new CloudResponse<>(mRestClient.getUsersById(goproUserId));
		} catch (RetrofitError e) {
			// Network and HTTP errors become a failed response rather than an exception.
			response = CloudResponse.newFailInstance(e);
		}

		return response;
	}

	public CloudResponse<TokenService.TokenInfo> getTokenInfo(String accessToken) throws UnauthorizedException {
		CloudResponse<TokenService.TokenInfo> response;

		try {
			// A new TokenService client is created on each call without the adapter's token; the
			// token to inspect is sent as the request argument.
			response = new CloudResponse<>(new TokenService.RestClient()
			                                       .getService()
			                                       .getTokenInfo(accessToken));
		} catch (RetrofitError e) {
			response = CloudResponse.newFailInstance(e);
		}

		return response;
	}

	public CloudResponse<AccountLinking> getAccountLinkInfo(String goproUserId) throws
	        UnauthorizedException {
		CloudResponse<AccountLinking> response;


		try {
			// Requests identities filtered with channel set to true and provider set to
			// google_oauth2.
			final List<OauthService.GetIdentitesResponse> response1 = mRestClient.getIdentites(goproUserId,
			                                                                      CloudUtil.buildQueryMap(
					                                                                      "channel",
					                                                                      "true",
					                                                                      "provider",
					                                                                      "google_oauth2"));

			// When no identity is returned, the result reports no Google link and no channel.
			if (response1.size() == 0) {
				response = new CloudResponse<>(new AccountLinking(false, false));
			} else {
				//Only the first entry is used
				final List<String> scopeList = Arrays.asList(response1.get(0).scope);
				// Example: scopes holding only plus.me and userinfo.email fail at youtube, so the
				// result is (false, false) even if the entry reports a channel.
				boolean isGoogleLinked = isGoogleLinked(scopeList);

				if(isGoogleLinked) {
					OauthService.GetIdentitesResponse linkData = response1.get(0);

					// The channel flag is read only when every required scope is present.
					response = new CloudResponse<>(
							new AccountLinking(isGoogleLinked, linkData.youtube_channel));
				}
				else {
					response = new CloudResponse<>(new AccountLinking(false, false));
				}
			}

		} catch (RetrofitError e) {
			response = CloudResponse.newFailInstance(e);
		}

		return response;
	}

	public CloudResponse<OauthService.UserResponse> userSearch(String email) throws UnauthorizedException {
		CloudResponse<OauthService.UserResponse> response;

		try {
			// Runs a fuzzy search on the email, takes the first page only, and sorts by email.
			response = new CloudResponse<>(mRestClient.userSearch(CloudUtil.buildQueryMap("fuzzy",
			                                                                              "true",
			                                                                              "page",
			                                                                              "1",
			                                                                              "query",
			                                                                              email,
			                                                                              "sort_by",
			                                                                              "email")));

		} catch (RetrofitError e) {
			response = CloudResponse.newFailInstance(e);
		}

		return response;
	}

	public CloudResponse<OauthService.UserResponse> userShow(String id) throws UnauthorizedException {
		CloudResponse<OauthService.UserResponse> response;
		try {
			response = new CloudResponse<>(mRestClient.userShow(id));
		} catch (RetrofitError e) {
			response = CloudResponse.newFailInstance(e);
		}
		return response;
	}

	public CloudResponse<OauthService.VerifyEmailResponse> sendVerificationEmail(String clientId,
	                                                                String email,
	                                                                String id) {
		CloudResponse<OauthService.VerifyEmailResponse> response;
		try {
			// Builds the request from the client id and a nested user made of email and id; unlike
			// the other calls, this one declares no UnauthorizedException.
			response = new CloudResponse<>(mRestClient.sendVerificationEmail(new OauthService.VerifyEmailRequest(
					clientId,
					new OauthService.VerifyEmailRequest.User(email, id))));
		} catch (RetrofitError e) {
			response = CloudResponse.newFailInstance(e);
		}
		return response;
	}

	public CloudResponse<AccountLinking> linkAccounts(String goproUserId, String authCode) throws UnauthorizedException {
		// Creates the Google identity from the auth code; a RetrofitError from createIdentites is
		// not caught here, so it reaches the caller instead of becoming a failed response.
		OauthService.CreateIdentitesRequest request = new OauthService.CreateIdentitesRequest();
		request.user_id = goproUserId;
		request.identity = new OauthService.CreateIdentitesRequest.IdentityObj();
		request.identity.provider = "google_oauth2";
		request.identity.auth_code = authCode;

		OauthService.CreateIdentitesResponse response = mRestClient.createIdentites(goproUserId, request);
		final List<String> scopes = Arrays.asList(response.scope);
		boolean isGoogleLinked = isGoogleLinked(scopes);
		boolean isYouTubeChannelLinked = false;

		// Same rule as getAccountLinkInfo: without the full scope set, the channel flag stays
		// false whatever the server returns.
		if(isGoogleLinked)
		{
			isYouTubeChannelLinked = response.youtube_channel;
		}

		AccountLinking info = new AccountLinking(isGoogleLinked, isYouTubeChannelLinked);

		return new CloudResponse<>(info);
	}

	/**
	 * Returns true only if scopes contains every entry of GOOGLE_ALL_SCOPES, stopping at the first
	 * missing one; extra scopes do not matter, and an empty list yields false.
	 */
	private boolean isGoogleLinked(List<String> scopes) {
		boolean linked = true;

		for(String scope : GOOGLE_ALL_SCOPES) {
			if (!scopes.contains(scope)) {
				linked = false;
				break;
			}
		}
		return linked;
	}
}
