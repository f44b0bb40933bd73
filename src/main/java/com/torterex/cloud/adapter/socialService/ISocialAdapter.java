/*
 * Declares the social operations an adapter offers as three parallel sets of methods: likes,
 * favorites and follows. Lists come back in a PagedCloudResponse, and single counts or
 * acknowledgements come back in a CloudResponse whose type argument is Integer, a Map or Void.
 * Every method declares UnauthorizedException, so callers must handle it on each call. Like and
 * favorite methods take a SocialType that selects the kind of item they act on, while follower and
 * followee methods take only user ids and paging.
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

import java.util.Map;

public interface ISocialAdapter {

    /**
     * The two getLikes signatures differ only by a trailing userId. The same pairing, with and
     * without userId, recurs for favorites, followers, followees and each count method.
     */
    PagedCloudResponse<CloudLike> getLikes(SocialType type, int page, int pageSize) throws UnauthorizedException;
    PagedCloudResponse<CloudLike> getLikes(SocialType type, int page, int pageSize, String userId) throws UnauthorizedException;
    PagedCloudResponse<CloudLike> getLikedByThoseIFollow(SocialType type, int page, int pageSize) throws UnauthorizedException;
    PagedCloudResponse<CloudLike> getLikedByMyFollowers(SocialType type, int page, int pageSize) throws UnauthorizedException;
    CloudResponse<Integer> getLikeCount(SocialType type) throws UnauthorizedException;
    CloudResponse<Integer> getLikeCount(SocialType type, String userId) throws UnauthorizedException;
    PagedCloudResponse<CloudLike> getLikers(SocialType type, String itemId, int page, int pageSize) throws UnauthorizedException;
    /**
     * Returns a PagedCloudResponse even though it names a single item and a single user;
     * getSingleFavorite and getSingleFollow follow the same shape.
     */
    PagedCloudResponse<CloudLike> getSingleLike(SocialType type, String itemId, String userId) throws UnauthorizedException;
    /**
     * Mutating calls return CloudResponse<Void>, so they carry no value beyond the response
     * wrapper itself.
     */
    CloudResponse<Void> unlikeItem(SocialType type, String itemId) throws UnauthorizedException;
    CloudResponse<Void> likeItem(SocialType type, String itemId) throws UnauthorizedException;
    /**
     * Top-global queries take a limitCount instead of page and pageSize.
     */
    PagedCloudResponse<CloudTopGlobal> getTopGlobalLikes(SocialType type, int limitCount) throws UnauthorizedException;
    CloudResponse<Integer> getLikerCount(SocialType type, String itemId) throws UnauthorizedException;
    /**
     * The array overload returns a Map from String to Integer instead of one Integer, covering
     * several item ids in a single call; getFavoritorCount has the same pair of overloads.
     */
    CloudResponse<Map<String, Integer>> getLikerCount(SocialType type, String[] itemIds) throws UnauthorizedException;

    PagedCloudResponse<CloudFavorite> getFavorites(SocialType type, int page, int pageSize) throws UnauthorizedException;
    PagedCloudResponse<CloudFavorite> getFavorites(SocialType type, int page, int pageSize, String userId) throws UnauthorizedException;
    CloudResponse<Integer> getFavoriteCount(SocialType type) throws UnauthorizedException;
    CloudResponse<Integer> getFavoriteCount(SocialType type, String userId) throws UnauthorizedException;
    PagedCloudResponse<CloudFavorite> getFavoritors(SocialType type, String itemId, int page, int pageSize) throws UnauthorizedException;
    PagedCloudResponse<CloudFavorite> getSingleFavorite(SocialType type, String itemId, String userId) throws UnauthorizedException;
    CloudResponse<Void> unfavoriteItem(SocialType type, String itemId) throws UnauthorizedException;
    CloudResponse<Void> favoriteItem(SocialType type, String itemId) throws UnauthorizedException;
    PagedCloudResponse<CloudTopGlobal> getTopGlobalFavorites(SocialType type, int limitCount) throws UnauthorizedException;
    PagedCloudResponse<CloudFavorite> getFavoritedByMyFollowers(SocialType type, int page, int pageSize) throws UnauthorizedException;
    PagedCloudResponse<CloudFavorite> getFavoritedByThoseIFollow(SocialType type, int page, int pageSize) throws UnauthorizedException;
    CloudResponse<Integer> getFavoritorCount(SocialType type, String itemId) throws UnauthorizedException;
    CloudResponse<Map<String, Integer>> getFavoritorCount(SocialType type, String[] itemIds) throws UnauthorizedException;

    /**
     * From here on the methods take no SocialType, except getSingleFollow, which still takes a
     * type and an itemId.
     */
    PagedCloudResponse<CloudFollower> getFollowers(int page, int pageSize) throws UnauthorizedException;
    PagedCloudResponse<CloudFollower> getFollowers(int page, int pageSize, String userId) throws UnauthorizedException;
    CloudResponse<Integer> getFollowerCount() throws UnauthorizedException;
    CloudResponse<Integer> getFollowerCount(String userId) throws UnauthorizedException;
    PagedCloudResponse<CloudFollower> getFollowees(int page, int pageSize) throws UnauthorizedException;
    PagedCloudResponse<CloudFollower> getFollowees(int page, int pageSize, String userId) throws UnauthorizedException;
    CloudResponse<Integer> getFolloweeCount() throws UnauthorizedException;
    CloudResponse<Integer> getFolloweeCount(String userId) throws UnauthorizedException;
    PagedCloudResponse<CloudFollower> getSingleFollow(SocialType type, String itemId, String userId) throws UnauthorizedException;
    /**
     * followUser and unfollowUser take only the target userId and mirror likeItem and unlikeItem
     * in returning CloudResponse<Void>.
     */
    CloudResponse<Void> followUser(String userId) throws UnauthorizedException;
    CloudResponse<Void> unfollowUser(String userId) throws UnauthorizedException;
}
