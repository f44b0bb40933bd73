/*
 * Declares the media-service calls for media, collections, profiles, derivatives, playlists,
 * activities and playback. Most list queries come in two forms: one takes id or field arrays with
 * page and perPage, the other a query specification built by the matching Builder. Results come
 * wrapped in CloudResponse, PagedCloudResponse for paged lists, or ListCloudResponse for the
 * argument-free getActivities. Every add, update, delete and upload call, plus all collection and
 * medium-derivative reads, declares UnauthorizedException.
 */
package com.torterex.cloud.adapter.mediaService;

import com.torterex.cloud.adapter.CloudResponse;
import com.torterex.cloud.adapter.ListCloudResponse;
import com.torterex.cloud.adapter.PagedCloudResponse;
import com.torterex.cloud.adapter.mediaService.model.CameraPosition;
import com.torterex.cloud.adapter.mediaService.model.CloudCollection;
import com.torterex.cloud.adapter.mediaService.model.CloudCollectionUpdate;
import com.torterex.cloud.adapter.mediaService.model.CloudDerivative;
import com.torterex.cloud.adapter.mediaService.model.CloudMedia;
import com.torterex.cloud.adapter.mediaService.model.CloudPlaybackInfo;
import com.torterex.cloud.adapter.mediaService.model.CloudPlaylist;
import com.torterex.cloud.adapter.mediaService.model.CloudUploadAuthorization;
import com.torterex.cloud.adapter.mediaService.model.CloudUploadRequest;
import com.torterex.cloud.domain.exceptions.UnauthorizedException;

import java.util.Date;

public interface IMediaAdapter {
    //region Media
    PagedCloudResponse<CloudMedia> getMedia(String[] mediaIds, String[] fields, int page, int perPage);

    /**
     * MediaListQuerySpecification carries the media ids, fields and page settings that the array
     * overload takes as separate arguments.
     */
    PagedCloudResponse<CloudMedia> getMedia(MediaListQuerySpecification querySpecification);

    /**
     * Single-medium lookup by id, with no field list or paging.
     */
    CloudResponse<CloudMedia> getMedia(String mediaId);

    CloudResponse<CloudMedia> addMedium(CloudMedia media) throws UnauthorizedException;

    /**
     * Returns a bare String rather than a CloudResponse, and declares no exception.
     */
    String getThumbnailUrl(String mediaToken, int width, int height);

    /**
     * Upload calls are keyed differently from one another. This one takes a derivative id with an
     * item number and camera position. getAuthorizations and updateUpload take a
     * CloudUploadRequest, and completeMediaUpload takes a medium id and a client date.
     */
    CloudResponse<String> createUpload(String derivativeId, int itemNumber, CameraPosition cameraPosition) throws UnauthorizedException;

    PagedCloudResponse<CloudUploadAuthorization> getAuthorizations(CloudUploadRequest uploadRequest, int page, int perPage) throws UnauthorizedException;

    /**
     * Raw CloudResponse with no type argument, like updateDerivativeAsAvailable.
     */
    CloudResponse updateUpload(CloudUploadRequest uploadRequest) throws UnauthorizedException;

    CloudResponse<CloudMedia> completeMediaUpload(String mediaId, Date clientDate) throws UnauthorizedException;
    //endregion

    //region Collection
    PagedCloudResponse<CloudCollection> getCollections(String[] fields, int page, int perPage) throws UnauthorizedException;

    PagedCloudResponse<CloudCollection> getCollections(CollectionQuerySpecification querySpecification) throws UnauthorizedException;

    PagedCloudResponse<CloudMedia> getCollectionMedia(String collectionId, String[] fields, int page, int perPage) throws UnauthorizedException;

    PagedCloudResponse<CloudMedia> getCollectionMedia(CollectionMediaQuerySpecification querySpecification) throws UnauthorizedException;

    CloudResponse<CloudCollection> getCollection(String collectionId) throws UnauthorizedException;

    CloudResponse<CloudCollection> addCollection(String title) throws UnauthorizedException;

    /**
     * Takes a title and media ids together, and returns paged CloudCollectionUpdate records rather
     * than the collection.
     */
    PagedCloudResponse<CloudCollectionUpdate> updateCollection(String collectionId, String title, String[] mediaIds) throws UnauthorizedException;

    /**
     * Typed Void, so the response can carry no value beyond null.
     */
    CloudResponse<Void> deleteCollection(String collectionId) throws UnauthorizedException;
    //endregion

    //region Profile
    PagedCloudResponse<CloudMedia> getProfileMedia(String profileId, String[] mediaFields, int page, int perPage);

    PagedCloudResponse<CloudMedia> getProfileMedia(ProfileMediaQuerySpecification querySpecification);
    //endregion

    //region Derivative
    PagedCloudResponse<CloudDerivative> searchDerivatives(String[] gumis, String[] fields, int page, int perPage);

    /**
     * Searches by gumi ids, the list that DerivativeSearchQuerySpecification's builder collects.
     */
    PagedCloudResponse<CloudDerivative> searchDerivatives(DerivativeSearchQuerySpecification querySpecification);

    CloudResponse<CloudDerivative> addDerivative(CloudDerivative derivative) throws UnauthorizedException;

    PagedCloudResponse<CloudDerivative> getMediumDerivatives(String mediumId, String[] fields, int page, int perPage) throws UnauthorizedException;

    PagedCloudResponse<CloudDerivative> getMediumDerivatives(MediumDerivativeQuerySpecification querySpecification) throws UnauthorizedException;

    CloudResponse<CloudDerivative> updateDerivative(CloudDerivative derivative) throws UnauthorizedException;

    CloudResponse updateDerivativeAsAvailable(String derivativeId) throws UnauthorizedException;

    /**
     * Declares no UnauthorizedException, unlike getMediumDerivatives.
     */
    PagedCloudResponse<CloudDerivative> getDerivatives(String[] derivativeIds, String[] fields, int page, int perPage);

    PagedCloudResponse<CloudDerivative> getDerivatives(DerivativeListQuerySpecification querySpecification);
    //endregion

    //region Playlists
    PagedCloudResponse<CloudPlaylist> getPlaylists(String categoryFilter, String[] fields, int page, int perPage);

    PagedCloudResponse<CloudPlaylist> getPlaylists(PlaylistQuerySpecification querySpecification);


    CloudResponse<CloudPlaylist> getPlaylist(String playlistId);

    /**
     * Playlist media are fetched separately from getPlaylist, paged and with an optional field
     * list.
     */
    PagedCloudResponse<CloudMedia> getPlaylistMedia(String playlistId, String[] mediaFields, int page, int perPage);

    PagedCloudResponse<CloudMedia> getPlaylistMedia(PlaylistMediaQuerySpecification querySpecification);
    //endregion

    ListCloudResponse<CloudPlaylist> getActivities();

    //region Playback
    CloudResponse<CloudPlaybackInfo> getPlaybackInfo(String mediaToken);
    //endregion
}
