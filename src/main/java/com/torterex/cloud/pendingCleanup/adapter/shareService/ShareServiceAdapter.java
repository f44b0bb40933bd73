/*
 * Shares one media item to the user's profile through the `ShareService` REST client and wraps the
 * outcome in a `CloudResponse`. The constructor builds the client once with the access token.
 * Every later call reuses that token.
 */
package com.torterex.cloud.pendingCleanup.adapter.shareService;

import com.torterex.cloud.adapter.CloudResponse;
import com.torterex.cloud.domain.exceptions.UnauthorizedException;
import com.torterex.cloud.pendingCleanup.proxy.codegen.ShareService;
import com.torterex.cloud.utils.CloudUtil;

import retrofit.RetrofitError;

public class ShareServiceAdapter {
    private final ShareService mRestClient;
    private final CloudUtil mUtil;

    /** Creates an adapter to call ShareService to share content
     * @param accessToken user access key
     */
    public ShareServiceAdapter(String accessToken) {
        mRestClient = new ShareService.RestClient(accessToken).getService();
        mUtil = new CloudUtil();
    }

    /**
     * Sends the media id as a decimal string, so 42 becomes "42". An `UnauthorizedException` is
     * rethrown to the caller. Any other `RetrofitError` is turned into a failed `CloudResponse`
     * instead of being thrown.
     */
    public CloudResponse<ShareService.CreateSharesResponse> postToProfile(long mediaId) throws UnauthorizedException {
        CloudResponse<ShareService.CreateSharesResponse> result;
        ShareService.CreateSharesRequest properties = new ShareService.CreateSharesRequest();
        properties.media_id = Long.toString(mediaId);
        try {
            ShareService.CreateSharesResponse response = mRestClient.createShares(properties);
            result = new CloudResponse<>(response);
        } catch (UnauthorizedException e){
            // Rethrowing here keeps an authorization failure out of the `RetrofitError` branch
            // below, so it is never reported as an ordinary failed response.
            throw e;
        }catch (RetrofitError error) {
            result = CloudResponse.newFailInstance(error);
        }
        return result;
    }
}
