/*
 * Wraps the SocialService REST proxy with operations to follow users, favorite and like items, and
 * read lists and counts of those relations. Every public method reaches the proxy through the one
 * final field, either directly or by delegating to an overload, and returns its outcome as a
 * CloudResponse or PagedCloudResponse. A RetrofitError from the proxy is caught and turned into a
 * failure instance rather than thrown. List calls map each raw result object through a model
 * factory and copy the reply's paging fields into PagedCloudResponse.Builder. Batch count lookups
 * split the id array into chunks of MAX_BATCH_REQUEST_SET and merge the per-chunk maps. The
 * adapter has no mutable state, so its calls need no particular order.
 */
package com.torterex.cloud.adapter.socialService;

import com.torterex.cloud.adapter.CloudResponse;
import com.torterex.cloud.adapter.PagedCloudResponse;
import com.torterex.cloud.adapter.socialService.model.CloudFavorite;
import com.torterex.cloud.adapter.socialService.model.CloudFollower;
import com.torterex.cloud.adapter.socialService.model.CloudLike;
import com.torterex.cloud.adapter.socialService.model.CloudTopGlobal;
import com.torterex.cloud.adapter.socialService.model.SocialType;
import com.torterex.cloud.domain.exceptions.UnauthorizedException;
import com.torterex.cloud.proxy.SocialService;
import com.torterex.cloud.proxy.SocialService.FavoriteItemRequest;
import com.torterex.cloud.proxy.SocialService.FollowUserRequest;
import com.torterex.cloud.proxy.SocialService.GetFavoriteResponse;
import com.torterex.cloud.proxy.SocialService.GetFollowersResponse;
import com.torterex.cloud.proxy.SocialService.GetFollowersResponse.ResultsObject;
import com.torterex.cloud.proxy.SocialService.GetLikeResponse;
import com.torterex.cloud.proxy.SocialService.LikeItemRequest;
import com.torterex.cloud.proxy.sharedTypes.GetBatchCountResponse;
import com.torterex.cloud.proxy.sharedTypes.GetCountResponse;
import com.torterex.cloud.proxy.sharedTypes.GetTopResponse;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit.RetrofitError;

/**
 * Only RetrofitError is caught in each method, so any other exception raised inside a try,
 * including UnauthorizedException from the proxy, passes straight to the caller.
 */
public class SocialAdapter implements ISocialAdapter {
    public static final String TAG = SocialAdapter.class.getSimpleName();

    /**
     * Largest number of item ids sent in one batch count request, so 100 ids take one proxy call
     * and 101 ids take two.
     */
    private static final int MAX_BATCH_REQUEST_SET = 100;

    /**
     * Final and set by exactly one of the constructors; it is the adapter's only instance state.
     */
    private final SocialService mSocialService;


    /**
     * Uses the given proxy as is, with no null check here, so a null proxy fails only at the first
     * call with a NullPointerException.
     */
    public SocialAdapter(SocialService socialService) {
        mSocialService = socialService;
    }

    /**
     * Builds its own proxy from the access token through SocialService.RestClient; the field is
     * final, so nothing in this class can switch to another token later.
     */
    public SocialAdapter(String accessToken) {
        mSocialService = new SocialService.RestClient(accessToken).getService();
    }

    @Override
    public PagedCloudResponse<CloudFollower> getFollowers(int pageNum, int perPage)
            throws UnauthorizedException {
        // Delegates with a null user id; what a null id selects is up to
        // SocialService.getFollowersOf.
        return getFollowers(pageNum, perPage, null);
    }

    @Override
    public PagedCloudResponse<CloudFollower> getFollowers(int pageNum, int perPage, String userId)
            throws UnauthorizedException {
        PagedCloudResponse<CloudFollower> response;

        try {
            // pageNum and perPage go to the proxy unchecked, so their valid ranges are the
            // service's to enforce.
            GetFollowersResponse response1 = mSocialService.getFollowersOf(pageNum, perPage, userId);

            List<CloudFollower> resultSet = new ArrayList<CloudFollower>();
            // A null results array gives an empty list rather than an error, and the paging
            // numbers are still copied from the reply.
            if (response1.results != null) {
                for (ResultsObject info : response1.results) {
                    resultSet.add(CloudFollower.createFollower(info));
                }
            }

            // Page, size and totals come from the reply, not from the arguments, so they report
            // what the service returned even if it differs from the request.
            response = new PagedCloudResponse.Builder<CloudFollower>()
                    .setPage(response1.current_page)
                    .setTotalPages(response1.total_pages)
                    .setRecordsPerPage(response1.per_page)
                    .setTotalRecords(response1.total_items)
                    .build(resultSet);
        } catch (RetrofitError e) {
            // Retrofit raises RetrofitError for network, HTTP and conversion failures alike; all
            // of them become a failed response, and response is assigned on both paths so the
            // single return covers both.
            response = PagedCloudResponse.newFailInstance(e);
        }

        return response;
    }

    @Override
    public PagedCloudResponse<CloudFollower> getFollowees(int pageNum, int perPage)
            throws UnauthorizedException {
        // Delegates with a null user id, like the getFollowers overload.
        return getFollowees(pageNum, perPage, null);
    }

    @Override
    public PagedCloudResponse<CloudFollower> getFollowees(int pageNum, int perPage, String userId)
            throws UnauthorizedException {
        PagedCloudResponse<CloudFollower> response;

        try {
            // Same shape as getFollowers but calls getFollowedUsersOf; both map entries through
            // CloudFollower.createFollower, so followers and followees share one model type.
            GetFollowersResponse response1 = mSocialService.getFollowedUsersOf(pageNum, perPage, userId);

            List<CloudFollower> resultSet = new ArrayList<CloudFollower>();
            if (response1.results != null) {
                for (ResultsObject info : response1.results) {
                    resultSet.add(CloudFollower.createFollower(info));
                }
            }

            response = new PagedCloudResponse.Builder<CloudFollower>()
                    .setPage(response1.current_page)
                    .setTotalPages(response1.total_pages)
                    .setRecordsPerPage(response1.per_page)
                    .setTotalRecords(response1.total_items)
                    .build(resultSet);
        } catch (RetrofitError e) {
            response = PagedCloudResponse.newFailInstance(e);
        }

        return response;
    }

    /**
     * The service's reply is not kept, so the wrapped value is always null. The returned
     * response only tells success apart from a failure built from a RetrofitError.
     */
    @Override
    public CloudResponse<Void> followUser(String targetUserId) throws UnauthorizedException {
        CloudResponse<Void> response;

        try {
            FollowUserRequest request = new FollowUserRequest();

            // Only the followee field is filled, and targetUserId is sent as given, null included.
            request.followee = targetUserId;

            mSocialService.followUser(request);

            response = new CloudResponse<Void>(null);
        } catch (RetrofitError e) {
            response = CloudResponse.newFailInstance(e);
        }

        return response;
    }

    @Override
    public CloudResponse<Void> unfollowUser(String targetUserId) throws UnauthorizedException {
        // Builds the same FollowUserRequest as followUser; only the proxy method differs, and the
        // reply is likewise discarded and the wrapped value is null.
        CloudResponse<Void> response;

        try {
            FollowUserRequest request = new FollowUserRequest();

            request.followee = targetUserId;

            mSocialService.unfollowUser(request);

            response = new CloudResponse<Void>(null);
        } catch (RetrofitError e) {
            response = CloudResponse.newFailInstance(e);
        }

        return response;
    }

    @Override
    public CloudResponse<Integer> getFollowerCount() throws UnauthorizedException {
        // Delegates with a null user id.
        return getFollowerCount(null);
    }

    @Override
    public CloudResponse<Integer> getFollowerCount(String userId) throws UnauthorizedException {
        CloudResponse<Integer> response;

        try {
            GetCountResponse response1 = mSocialService.getFollowerCountOf(userId);
            // Only total_items of the count reply is used as the value.
            response = new CloudResponse<Integer>(response1.total_items);
        } catch (RetrofitError e) {
            response = CloudResponse.newFailInstance(e);
        }

        return response;
    }

    @Override
    public CloudResponse<Integer> getFolloweeCount() throws UnauthorizedException {
        // Delegates with a null user id.
        return getFolloweeCount(null);
    }

    @Override
    public CloudResponse<Integer> getFolloweeCount(String userId) throws UnauthorizedException {
        CloudResponse<Integer> response;

        try {
            // Same as getFollowerCount but through getFollowedCountOf.
            GetCountResponse response1 = mSocialService.getFollowedCountOf(userId);
            response = new CloudResponse<Integer>(response1.total_items);
        } catch (RetrofitError e) {
            response = CloudResponse.newFailInstance(e);
        }

        return response;
    }

    @Override
    public PagedCloudResponse<CloudFollower> getSingleFollow(SocialType itemType, String itemId,
                                                        String userId)
            throws UnauthorizedException {
        // Asks about one item and one user yet returns a full paged response, so the caller gets a
        // list that may be empty together with the service's paging numbers.
        PagedCloudResponse<CloudFollower> response;

        try {
            // toString() of the SocialType is the type value sent; a null itemType throws
            // NullPointerException here, which the RetrofitError catch does not handle.
            GetFollowersResponse response1 = mSocialService.getFollowStatus(itemType.toString(), itemId,
                    userId);

            List<CloudFollower> resultSet = new ArrayList<CloudFollower>();
            if (response1.results != null) {
                for (ResultsObject info : response1.results) {
                    resultSet.add(CloudFollower.createFollower(info));
                }
            }

            response = new PagedCloudResponse.Builder<CloudFollower>()
                    .setPage(response1.current_page)
                    .setTotalPages(response1.total_pages)
                    .setRecordsPerPage(response1.per_page)
                    .setTotalRecords(response1.total_items)
                    .build(resultSet);
        } catch (RetrofitError e) {
            response = PagedCloudResponse.newFailInstance(e);
        }

        return response;
    }

    @Override
    public PagedCloudResponse<CloudFavorite> getFavoritors(SocialType itemType, String itemId,
                                                      int pageNum, int numPerPage)
            throws UnauthorizedException {
        PagedCloudResponse<CloudFavorite> response;

        try {
            // Lists the users who favorited one item; entries map through
            // CloudFavorite.createFavorite.
            GetFavoriteResponse response1 = mSocialService.getFavoritors(itemType.toString(), itemId,
                    pageNum, numPerPage);

            List<CloudFavorite> resultSet = new ArrayList<>();
            if (response1.results != null) {
                for (GetFavoriteResponse.ResultsObject info : response1.results) {
                    resultSet.add(CloudFavorite.createFavorite(info));
                }
            }

            response = new PagedCloudResponse.Builder<CloudFavorite>()
                    .setPage(response1.current_page)
                    .setTotalPages(response1.total_pages)
                    .setRecordsPerPage(response1.per_page)
                    .setTotalRecords(response1.total_items)
                    .build(resultSet);
        } catch (RetrofitError e) {
            response = PagedCloudResponse.newFailInstance(e);
        }

        return response;
    }

    @Override
    public PagedCloudResponse<CloudFavorite> getFavorites(SocialType itemType,
                                                     int pageNum, int numPerPage)
            throws UnauthorizedException {
        // Delegates with a null user id.
        return getFavorites(itemType, pageNum, numPerPage, null);
    }

    @Override
    public PagedCloudResponse<CloudFavorite> getFavorites(SocialType itemType,
                                                     int pageNum, int numPerPage, String userId)
            throws UnauthorizedException {
        PagedCloudResponse<CloudFavorite> response;

        try {
            // Unlike getFavoritors no item id is sent; the call is scoped by type, paging and the
            // user id, which is null from the shorter overload.
            GetFavoriteResponse response1 = mSocialService.getFavorites(itemType.toString(),
                    pageNum, numPerPage, userId);

            List<CloudFavorite> resultSet = new ArrayList<>();
            if (response1.results != null) {
                for (GetFavoriteResponse.ResultsObject info : response1.results) {
                    resultSet.add(CloudFavorite.createFavorite(info));
                }
            }

            response = new PagedCloudResponse.Builder<CloudFavorite>()
                    .setPage(response1.current_page)
                    .setTotalPages(response1.total_pages)
                    .setRecordsPerPage(response1.per_page)
                    .setTotalRecords(response1.total_items)
                    .build(resultSet);
        } catch (RetrofitError e) {
            response = PagedCloudResponse.newFailInstance(e);
        }

        return response;
    }

    @Override
    public CloudResponse<Void> favoriteItem(SocialType itemType, String itemId)
            throws UnauthorizedException {
        CloudResponse<Void> response;

        try {
            FavoriteItemRequest request = new FavoriteItemRequest();
            // type and id together name the item; unfavoriteItem fills the same two fields.
            request.type = itemType.toString();
            request.id = itemId;

            // The service's reply is not kept, so the wrapped value is always null.
            mSocialService.favoriteItem(request);

            response = new CloudResponse<Void>(null);
        } catch (RetrofitError e) {
            response = CloudResponse.newFailInstance(e);
        }

        return response;
    }

    @Override
    public CloudResponse<Void> unfavoriteItem(SocialType itemType, String itemId)
            throws UnauthorizedException {
        CloudResponse<Void> response;

        try {
            FavoriteItemRequest request = new FavoriteItemRequest();
            request.type = itemType.toString();
            request.id = itemId;

            // Mirrors favoriteItem with the unfavorite proxy call; the reply is discarded and the
            // wrapped value is null.
            mSocialService.unfavoriteItem(request);

            response = new CloudResponse<Void>(null);
        } catch (RetrofitError e) {
            response = CloudResponse.newFailInstance(e);
        }

        return response;
    }

    @Override
    public CloudResponse<Integer> getFavoritorCount(SocialType itemType, String itemId) throws UnauthorizedException {
        CloudResponse<Integer>response;

        try {
            // The single-id call still returns the batch reply type, so the count has to be pulled
            // out of its results array.
            GetBatchCountResponse response1 = mSocialService.getFavoritorCount(itemType.toString(), itemId);

            // A missing or empty results array reads as a count of 0, not as a failure.
            if (response1.results == null || response1.results.length == 0) {
                response = new CloudResponse<Integer>(0);
            } else {
                // Only the first entry is read; with one id sent, any further entries are ignored.
                response = new CloudResponse<Integer>(response1.results[0].count);
            }
        } catch (RetrofitError e) {
            response = CloudResponse.newFailInstance(e);
        }

        return response;
    }

    @Override
    public CloudResponse<Map<String, Integer>> getFavoritorCount(SocialType itemType, String[] itemId) throws UnauthorizedException {
        CloudResponse<Map<String, Integer>> response;

        try {
            // Keys are the ids echoed in each reply, not the ids sent, so an id the service leaves
            // out has no entry. An empty array skips the loop and returns an empty map as success,
            // while a null array throws NullPointerException on length, which is not caught.
            Map<String, Integer> resultSet = new HashMap<>();

            // Request the counts in sets of at most MAX_BATCH_REQUEST_SET ids each.
            for (int i = 0; i < itemId.length; i += MAX_BATCH_REQUEST_SET) {
                Map<String, Integer> subSet;
                // For 250 ids the loop runs with i = 0, 100 and 200 and end bounds 100, 200 and
                // 250, so the proxy is called three times with 100, 100 and 50 ids.
                subSet = getFavoritorCountSubset(itemType, itemId, i, Math.min(i + MAX_BATCH_REQUEST_SET, itemId.length));
                // putAll lets a later chunk overwrite an earlier count when an id repeats across
                // chunks.
                resultSet.putAll(subSet);
            }
            response = new CloudResponse<Map<String, Integer>>(resultSet);
        } catch (RetrofitError e) {
            // A RetrofitError in any chunk discards the counts already gathered from earlier
            // chunks, so the whole call reports failure.
            response = CloudResponse.newFailInstance(e);
        }

        return response;
    }

    /**
     * Fetches counts for the half-open range from startIndex to endIndex of the ids; RetrofitError
     * is left to the caller, which turns it into a failure response.
     */
    private Map<String, Integer> getFavoritorCountSubset(SocialType itemType, String[] itemIds, int startIndex, int endIndex) throws RetrofitError, UnauthorizedException {
        String[] idsSubset;
        Map<String, Integer> subSet;

        // endIndex is exclusive, and the caller keeps it within the array length through Math.min.
        idsSubset = Arrays.copyOfRange(itemIds, startIndex, endIndex);
        GetBatchCountResponse response = mSocialService.getFavoritorCount(itemType.toString(), idsSubset);
        // Capacity follows the reply length; a null results array yields an empty map.
        subSet = new HashMap<>(response.results != null ? response.results.length : 0);
        if (response.results != null) {
            for (GetBatchCountResponse.ResultsObject info : response.results) {
                subSet.put(info.id, info.count);
            }
        }
        return subSet;
    }

    @Override
    public CloudResponse<Integer> getFavoriteCount(SocialType itemType) throws UnauthorizedException {
        // Delegates with a null user id.
        return getFavoriteCount(itemType, null);
    }

    @Override
    public CloudResponse<Integer> getFavoriteCount(SocialType itemType, String userId) throws UnauthorizedException {
        CloudResponse<Integer> response;

        try {
            // The user id, null from the shorter overload, goes to getMyFavoriteCount, and
            // total_items becomes the count.
            GetCountResponse response1 = mSocialService.getMyFavoriteCount(itemType.toString(), userId);
            response = new CloudResponse<Integer>(response1.total_items);
        } catch (RetrofitError e) {
            response = CloudResponse.newFailInstance(e);
        }

        return response;
    }

    @Override
    public PagedCloudResponse<CloudFavorite> getSingleFavorite(SocialType itemType, String itemId,
                                                          String userId)
            throws UnauthorizedException {
        PagedCloudResponse<CloudFavorite> response;

        try {
            // Favorite counterpart of getSingleFollow: one item and user, returned as a possibly
            // empty paged list.
            GetFavoriteResponse response1 = mSocialService.getFavoriteStatus(itemType.toString(), itemId,
                    userId);

            List<CloudFavorite> resultSet = new ArrayList<CloudFavorite>();
            if (response1.results != null) {
                for (GetFavoriteResponse.ResultsObject info : response1.results) {
                    resultSet.add(CloudFavorite.createFavorite(info));
                }
            }

            response = new PagedCloudResponse.Builder<CloudFavorite>()
                    .setPage(response1.current_page)
                    .setTotalPages(response1.total_pages)
                    .setRecordsPerPage(response1.per_page)
                    .setTotalRecords(response1.total_items)
                    .build(resultSet);
        } catch (RetrofitError e) {
            response = PagedCloudResponse.newFailInstance(e);
        }

        return response;
    }

    @Override
    public PagedCloudResponse<CloudLike> getLikers(SocialType itemType, String itemId,
                                              int pageNum, int numPerPage)
            throws UnauthorizedException {
        PagedCloudResponse<CloudLike> response;

        try {
            // Lists the users who liked one item; entries map through CloudLike.createLike.
            GetLikeResponse response1 = mSocialService.getLikers(itemType.toString(), itemId,
                    pageNum, numPerPage);

            List<CloudLike> resultSet = new ArrayList<>();
            if (response1.results != null) {
                for (GetLikeResponse.ResultsObject info : response1.results) {
                    resultSet.add(CloudLike.createLike(info));
                }
            }

            response = new PagedCloudResponse.Builder<CloudLike>()
                    .setPage(response1.current_page)
                    .setTotalPages(response1.total_pages)
                    .setRecordsPerPage(response1.per_page)
                    .setTotalRecords(response1.total_items)
                    .build(resultSet);
        } catch (RetrofitError e) {
            response = PagedCloudResponse.newFailInstance(e);
        }

        return response;
    }

    @Override
    public PagedCloudResponse<CloudLike> getLikes(SocialType itemType,
                                             int pageNum, int numPerPage)
            throws UnauthorizedException {
        // Delegates with a null user id.
        return getLikes(itemType, pageNum, numPerPage, null);
    }

    @Override
    public PagedCloudResponse<CloudLike> getLikes(SocialType itemType,
                                             int pageNum, int numPerPage, String userId)
            throws UnauthorizedException {
        PagedCloudResponse<CloudLike> response;

        try {
            // Scoped by type, paging and user id only, with no item id, like getFavorites.
            GetLikeResponse response1 = mSocialService.getLikes(itemType.toString(),
                    pageNum, numPerPage, userId);

            List<CloudLike> resultSet = new ArrayList<>();
            if (response1.results != null) {
                for (GetLikeResponse.ResultsObject info : response1.results) {
                    resultSet.add(CloudLike.createLike(info));
                }
            }

            response = new PagedCloudResponse.Builder<CloudLike>()
                    .setPage(response1.current_page)
                    .setTotalPages(response1.total_pages)
                    .setRecordsPerPage(response1.per_page)
                    .setTotalRecords(response1.total_items)
                    .build(resultSet);
        } catch (RetrofitError e) {
            response = PagedCloudResponse.newFailInstance(e);
        }

        return response;
    }

    @Override
    public CloudResponse<Void> likeItem(SocialType itemType, String itemId)
            throws UnauthorizedException {
        CloudResponse<Void> response;

        try {
            // LikeItemRequest is a separate type from FavoriteItemRequest but is filled with the
            // same type and id fields.
            LikeItemRequest request = new LikeItemRequest();
            request.type = itemType.toString();
            request.id = itemId;

            mSocialService.likeItem(request);

            // As with follow and favorite, the proxy reply is discarded and the wrapped value is
            // null.
            response = new CloudResponse<Void>(null);
        } catch (RetrofitError e) {
            response = CloudResponse.newFailInstance(e);
        }

        return response;
    }

    @Override
    public CloudResponse<Void> unlikeItem(SocialType itemType, String itemId)
            throws UnauthorizedException {
        CloudResponse<Void> response;

        try {
            LikeItemRequest request = new LikeItemRequest();
            request.type = itemType.toString();
            request.id = itemId;

            // Mirrors likeItem with the unlike proxy call and the same request shape.
            mSocialService.unlikeItem(request);

            response = new CloudResponse<Void>(null);
        } catch (RetrofitError e) {
            response = CloudResponse.newFailInstance(e);
        }

        return response;
    }

    @Override
    public CloudResponse<Integer> getLikerCount(SocialType itemType, String itemId) throws UnauthorizedException {
        CloudResponse<Integer>response;

        try {
            GetBatchCountResponse response1 = mSocialService.getLikerCount(itemType.toString(), itemId);

            // Zero when results is null or empty, the same rule as the single-id
            // getFavoritorCount.
            if (response1.results == null || response1.results.length == 0) {
                response = new CloudResponse<Integer>(0);
            } else {
                // Only the first entry's count is returned.
                response = new CloudResponse<Integer>(response1.results[0].count);
            }
        } catch (RetrofitError e) {
            response = CloudResponse.newFailInstance(e);
        }

        return response;
    }

    @Override
    public CloudResponse<Map<String, Integer>> getLikerCount(SocialType itemType, String[] itemId) throws UnauthorizedException {
        CloudResponse<Map<String, Integer>> response;

        try {
            // Merges per-chunk maps the same way as the batch getFavoritorCount, so a failure in
            // any chunk loses all counts.
            Map<String, Integer> resultSet = new HashMap<>();

            // Request the counts in sets of at most MAX_BATCH_REQUEST_SET ids each.
            for (int i = 0; i < itemId.length; i += MAX_BATCH_REQUEST_SET) {
                // For 101 ids this makes two calls, the first with 100 ids and the second with 1.
                Map<String, Integer> subSet = getLikerCountSubset(itemType, itemId, i, Math.min(i + MAX_BATCH_REQUEST_SET, itemId.length));
                resultSet.putAll(subSet);
            }
            response = new CloudResponse<Map<String, Integer>>(resultSet);
        } catch (RetrofitError e) {
            response = CloudResponse.newFailInstance(e);
        }

        return response;
    }

    private Map<String, Integer> getLikerCountSubset(SocialType itemType, String[] itemIds, int startIndex, int endIndex) throws RetrofitError, UnauthorizedException {
        // Copies only the requested slice, so each proxy call carries at most
        // MAX_BATCH_REQUEST_SET ids.
        String[] idsSubset = Arrays.copyOfRange(itemIds, startIndex, endIndex);
        GetBatchCountResponse response = mSocialService.getLikerCount(itemType.toString(), idsSubset);
        // Maps each echoed id to its count; a null results array yields an empty map.
        Map<String, Integer> subSet = new HashMap<>(response.results != null ? response.results.length : 0);
        if (response.results != null) {
            for (GetBatchCountResponse.ResultsObject info : response.results) {
                subSet.put(info.id, info.count);
            }
        }
        return subSet;
    }

    @Override
    public CloudResponse<Integer> getLikeCount(SocialType itemType) throws UnauthorizedException {
        // Delegates with a null user id.
        return getLikeCount(itemType, null);
    }

    @Override
    public CloudResponse<Integer> getLikeCount(SocialType itemType, String userId) throws UnauthorizedException {
        CloudResponse<Integer> response;

        try {
            // total_items of the reply is the like count for the type and user id given.
            GetCountResponse response1 = mSocialService.getMyLikeCount(itemType.toString(), userId);
            response = new CloudResponse<Integer>(response1.total_items);
        } catch (RetrofitError e) {
            response = CloudResponse.newFailInstance(e);
        }

        return response;
    }

    @Override
    public PagedCloudResponse<CloudLike> getSingleLike(SocialType itemType, String itemId,
                                                  String userId)
            throws UnauthorizedException {
        PagedCloudResponse<CloudLike> response;

        try {
            // Like counterpart of getSingleFollow: one item and one user, returned as a possibly
            // empty paged list.
            GetLikeResponse response1 = mSocialService.getLikeStatus(itemType.toString(), itemId, userId);

            List<CloudLike> resultSet = new ArrayList<CloudLike>();
            if (response1.results != null) {
                for (GetLikeResponse.ResultsObject info : response1.results) {
                    resultSet.add(CloudLike.createLike(info));
                }
            }

            response = new PagedCloudResponse.Builder<CloudLike>()
                    .setPage(response1.current_page)
                    .setTotalPages(response1.total_pages)
                    .setRecordsPerPage(response1.per_page)
                    .setTotalRecords(response1.total_items)
                    .build(resultSet);
        } catch (RetrofitError e) {
            response = PagedCloudResponse.newFailInstance(e);
        }

        return response;
    }

    @Override
    public PagedCloudResponse<CloudLike> getLikedByThoseIFollow(SocialType itemType,
                                                           int pageNum, int numPerPage)
            throws UnauthorizedException {
        PagedCloudResponse<CloudLike> response;

        try {
            // Takes no user id, so the proxy call receives only type and paging, and there is no
            // overload.
            GetLikeResponse response1 = mSocialService.getLikedByThoseIFollow(itemType.toString(),
                    pageNum, numPerPage);

            List<CloudLike> resultSet = new ArrayList<>();
            if (response1.results != null) {
                for (GetLikeResponse.ResultsObject result : response1.results) {
                    resultSet.add(CloudLike.createLike(result));
                }
            }

            response = new PagedCloudResponse.Builder<CloudLike>()
                    .setPage(response1.current_page)
                    .setTotalPages(response1.total_pages)
                    .setRecordsPerPage(response1.per_page)
                    .setTotalRecords(response1.total_items)
                    .build(resultSet);
        } catch (RetrofitError e) {
            response = PagedCloudResponse.newFailInstance(e);
        }

        return response;
    }

    @Override
    public PagedCloudResponse<CloudFavorite> getFavoritedByThoseIFollow(SocialType itemType,
                                                                   int pageNum, int numPerPage)
            throws UnauthorizedException {
        PagedCloudResponse<CloudFavorite> response;

        try {
            // Favorite counterpart of getLikedByThoseIFollow, mapping entries through
            // CloudFavorite.createFavorite.
            GetFavoriteResponse response1 = mSocialService.getFavoritedByThoseIFollow(itemType.toString(),
                    pageNum, numPerPage);

            List<CloudFavorite> resultSet = new ArrayList<>();
            if (response1.results != null) {
                for (GetFavoriteResponse.ResultsObject result : response1.results) {
                    resultSet.add(CloudFavorite.createFavorite(result));
                }
            }

            response = new PagedCloudResponse.Builder<CloudFavorite>()
                    .setPage(response1.current_page)
                    .setTotalPages(response1.total_pages)
                    .setRecordsPerPage(response1.per_page)
                    .setTotalRecords(response1.total_items)
                    .build(resultSet);
        } catch (RetrofitError e) {
            response = PagedCloudResponse.newFailInstance(e);
        }

        return response;
    }

    @Override
    public PagedCloudResponse<CloudLike> getLikedByMyFollowers(SocialType itemType, int pageNum,
                                                          int numPerPage)
            throws UnauthorizedException {

        PagedCloudResponse<CloudLike> response;
        try {
            // Same request shape as getLikedByThoseIFollow but through getLikedByMyFollowers.
            GetLikeResponse response1 = mSocialService.getLikedByMyFollowers(itemType.toString(),
                    pageNum, numPerPage);

            List<CloudLike> resultSet = new ArrayList<>();
            if (response1.results != null) {
                for (GetLikeResponse.ResultsObject result : response1.results) {
                    resultSet.add(CloudLike.createLike(result));
                }
            }

            response = new PagedCloudResponse.Builder<CloudLike>()
                    .setPage(response1.current_page)
                    .setTotalPages(response1.total_pages)
                    .setRecordsPerPage(response1.per_page)
                    .setTotalRecords(response1.total_items)
                    .build(resultSet);
        } catch (RetrofitError e) {
            response = PagedCloudResponse.newFailInstance(e);
        }
        return response;
    }

    @Override
    public PagedCloudResponse<CloudFavorite> getFavoritedByMyFollowers(SocialType itemType, int pageNum,
                                                                       int numPerPage)
            throws UnauthorizedException {

        PagedCloudResponse<CloudFavorite> response;
        try {
            // Same request shape as getFavoritedByThoseIFollow but through
            // getFavoritedByMyFollowers.
            GetFavoriteResponse response1 = mSocialService.getFavoritedByMyFollowers(itemType.toString(),
                    pageNum, numPerPage);

            List<CloudFavorite> resultSet = new ArrayList<>();
            if (response1.results != null) {
                for (GetFavoriteResponse.ResultsObject result : response1.results) {
                    resultSet.add(CloudFavorite.createFavorite(result));
                }
            }

            response = new PagedCloudResponse.Builder<CloudFavorite>()
                    .setPage(response1.current_page)
                    .setTotalPages(response1.total_pages)
                    .setRecordsPerPage(response1.per_page)
                    .setTotalRecords(response1.total_items)
                    .build(resultSet);
        } catch (RetrofitError e) {
            response = PagedCloudResponse.newFailInstance(e);
        }
        return response;
    }

    @Override
    public PagedCloudResponse<CloudTopGlobal> getTopGlobalLikes(SocialType itemType, int limit)
            throws UnauthorizedException {
        PagedCloudResponse<CloudTopGlobal> response;

        try {
            // A limit replaces the page arguments, yet the reply's paging fields still fill a
            // paged response.
            GetTopResponse response1 = mSocialService.getTopGlobalLikes(itemType.toString(),
                    limit);

            List<CloudTopGlobal> resultSet = new ArrayList<>();
            if (response1.results != null) {
                for (GetTopResponse.ResultsObject result : response1.results) {
                    // Entries keep the reply's order as they pass through
                    // CloudTopGlobal.createTopGlobal.
                    resultSet.add(CloudTopGlobal.createTopGlobal(result));
                }
            }

            response = new PagedCloudResponse.Builder<CloudTopGlobal>()
                    .setPage(response1.current_page)
                    .setTotalPages(response1.total_pages)
                    .setRecordsPerPage(response1.per_page)
                    .setTotalRecords(response1.total_items)
                    .build(resultSet);
        } catch (RetrofitError e) {
            response = PagedCloudResponse.newFailInstance(e);
        }
        return response;
    }

    @Override
    public PagedCloudResponse<CloudTopGlobal> getTopGlobalFavorites(SocialType itemType,
                                                                    int limit)
            throws UnauthorizedException {

        PagedCloudResponse<CloudTopGlobal> response;
        try {
            // Same flow as getTopGlobalLikes, using the favorites endpoint and the same
            // CloudTopGlobal model.
            GetTopResponse response1 = mSocialService.getTopGlobalFavorites(itemType.toString(),
                    limit);

            List<CloudTopGlobal> resultSet = new ArrayList<>();
            if (response1.results != null) {
                for (GetTopResponse.ResultsObject result : response1.results) {
                    resultSet.add(CloudTopGlobal.createTopGlobal(result));
                }
            }

            response = new PagedCloudResponse.Builder<CloudTopGlobal>()
                    .setPage(response1.current_page)
                    .setTotalPages(response1.total_pages)
                    .setRecordsPerPage(response1.per_page)
                    .setTotalRecords(response1.total_items)
                    .build(resultSet);
        } catch (RetrofitError e) {
            response = PagedCloudResponse.newFailInstance(e);
        }
        return response;
    }
}
