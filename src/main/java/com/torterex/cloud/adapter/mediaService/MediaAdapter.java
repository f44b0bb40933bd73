/*
 * Adapts the app's media calls to the Retrofit MediaService and PlaybackService proxies and wraps
 * every reply in CloudResponse, PagedCloudResponse or ListCloudResponse. Most list methods follow
 * one path: build a field-list string, make the service call, map each embedded item through a
 * model factory such as CloudMedia.createMedia, and attach the server's paging info. Each method
 * that calls a proxy catches RetrofitError and returns a failed response instead, so callers check
 * the response rather than catch exceptions. The overloads that take a query specification only
 * unpack it and delegate to the array-and-int overload. The upload methods carry derivative and
 * upload ids between calls through CloudUploadRequest.
 */
package com.torterex.cloud.adapter.mediaService;

import android.text.TextUtils;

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
import com.torterex.cloud.domain.ResultKind;
import com.torterex.cloud.domain.TokenConstants;
import com.torterex.cloud.domain.exceptions.UnauthorizedException;
import com.torterex.cloud.proxy.MediaService;
import com.torterex.cloud.proxy.MediaService.AddCollectionRequest;
import com.torterex.cloud.proxy.MediaService.AddDerivativeRequest;
import com.torterex.cloud.proxy.MediaService.AddMediumRequest;
import com.torterex.cloud.proxy.MediaService.CompleteMediumRequest;
import com.torterex.cloud.proxy.MediaService.CreateUploadRequest;
import com.torterex.cloud.proxy.MediaService.CreateUploadResponse;
import com.torterex.cloud.proxy.MediaService.EmbeddedCollectionIds;
import com.torterex.cloud.proxy.MediaService.EmbeddedCollections;
import com.torterex.cloud.proxy.MediaService.EmbeddedDerivatives;
import com.torterex.cloud.proxy.MediaService.EmbeddedMedia;
import com.torterex.cloud.proxy.MediaService.EmbeddedPlaylists;
import com.torterex.cloud.proxy.MediaService.GetAuthorizationsResponse;
import com.torterex.cloud.proxy.MediaService.GetCollectionResponse;
import com.torterex.cloud.proxy.MediaService.GetDerivativeResponse;
import com.torterex.cloud.proxy.MediaService.GetMediumResponse;
import com.torterex.cloud.proxy.MediaService.GetPlaylistResponse;
import com.torterex.cloud.proxy.MediaService.SetDerivativeAsAvailableRequest;
import com.torterex.cloud.proxy.MediaService.UpdateCollectionRequest;
import com.torterex.cloud.proxy.MediaService.UpdateDerivativeRequest;
import com.torterex.cloud.proxy.MediaService.UpdateUploadRequest;
import com.torterex.cloud.proxy.PlaybackService;
import com.torterex.cloud.proxy.sharedTypes.PagedResponse;
import com.torterex.cloud.utils.AdapterUtils;
import com.torterex.cloud.utils.CloudUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import retrofit.RetrofitError;

/**
 * Keeps no state beyond the two service proxies. Both are final and set once in a constructor, so
 * an instance keeps the access token it was built with for its whole life.
 */
public class MediaAdapter implements IMediaAdapter
{
    /**
     * Public log tag equal to the simple class name, "MediaAdapter".
     */
    public static final String TAG = MediaAdapter.class.getSimpleName();

    /**
     * Used by getActivities as the category filter. getPlaylists matches it case-insensitively, so
     * only playlists whose category is vertical in any letter case become activities.
     */
    private static final String ACTIVITIES_CATEGORY_FILTER = "vertical";
    /**
     * Handed to the PlaylistQuerySpecification.Builder constructor in getActivities as the largest
     * int value.
     */
    private static final int ACTIVITIES_REQUEST_COUNT = Integer.MAX_VALUE;

    /**
     * Every network call goes through one of these proxies; only getPlaybackInfo uses
     * mPlaybackService, and every other call uses mMediaService.
     */
    private final MediaService mMediaService;
    private final PlaybackService mPlaybackService;

    /**
     * Takes ready-made proxies instead of building them from a token.
     */
    public MediaAdapter(MediaService mediaService, PlaybackService playbackService)
    {
        mMediaService = mediaService;
        mPlaybackService = playbackService;
    }

    /**
     * Builds both proxies from the same access token through their RestClient classes; because the
     * fields are final, a different token needs a new adapter.
     */
    public MediaAdapter(String accessToken)
    {
        mMediaService = new MediaService.RestClient(accessToken).getService();
        mPlaybackService = new PlaybackService.RestClient(accessToken).getService();
    }

    @Override
    public PagedCloudResponse<CloudMedia> getProfileMedia(ProfileMediaQuerySpecification querySpecification)
    {
        // Unpacks the specification and delegates, so all paging, mapping and failure handling
        // live in the four-argument overload.
        return getProfileMedia(querySpecification.getProfileId(), querySpecification.getFieldsAsStringArray(), querySpecification.getPage(), querySpecification.getPerPage());
    }

    @Override
    public PagedCloudResponse<CloudMedia> getProfileMedia(String profileId, String[] fields, int page, int perPage)
    {
        PagedCloudResponse<CloudMedia> serviceResponse;
        try
        {
            // AdapterUtils combines the requested fields with an exclude list built from "id" into
            // the single string the service takes as its field parameter. Every list method below
            // uses the same call shape.
            String fieldList = AdapterUtils.buildFieldList(fields, AdapterUtils.getFieldExcludeList(null, "id"));
            PagedResponse<EmbeddedMedia> response = mMediaService.getProfileMedia(profileId, fieldList, page, perPage);
            List<CloudMedia> resultSet = new ArrayList<>();
            // The service may omit _embedded or its media array; either case yields an empty
            // result list rather than a failure or a NullPointerException.
            if(response._embedded != null && response._embedded.media != null)
            {
                for(GetMediumResponse info : response._embedded.media)
                {
                    resultSet.add(CloudMedia.createMedia(info));
                }
            }
            // Paging info from the service is carried over unchanged, so page counts describe the
            // server's paging, not the size of resultSet.
            serviceResponse = new PagedCloudResponse.Builder<CloudMedia>().setPagingInfo(response._pages).build(resultSet);
        }
        catch (RetrofitError e)
        {
            // Any Retrofit failure, whether network, HTTP status or body conversion, becomes a
            // failed response rather than an exception escaping to the caller.
            return PagedCloudResponse.newFailInstance(e);
        }

        return serviceResponse;
    }

    @Override
    public CloudResponse<CloudCollection> addCollection(String title) throws UnauthorizedException
    {
        CloudResponse<CloudCollection> serviceResponse;
        try
        {
            // Only a title is sent; the service's reply is mapped the same way as a fetched
            // collection, through CloudCollection.createCollection.
            AddCollectionRequest requestBody = new AddCollectionRequest();
            requestBody.title = title;

            GetCollectionResponse response = mMediaService.addCollection(requestBody);
            CloudCollection result = CloudCollection.createCollection(response);
            serviceResponse = new CloudResponse<>(result);
        }
        catch (RetrofitError e)
        {
            return CloudResponse.newFailInstance(e);
        }

        return serviceResponse;
    }

    @Override
    public CloudResponse<Void> deleteCollection(String collectionId) throws UnauthorizedException
    {
        CloudResponse<Void> serviceResponse;
        try
        {
            // Built with the raw CloudResponse type, so whatever deleteCollection returns is
            // wrapped without a compile-time check against Void.
            serviceResponse = new CloudResponse(mMediaService.deleteCollection(collectionId));
        }
        catch (RetrofitError e)
        {
            return CloudResponse.newFailInstance(e);
        }

        return serviceResponse;
    }

    @Override
    public PagedCloudResponse<CloudCollection> getCollections(CollectionQuerySpecification querySpecification) throws UnauthorizedException
    {
        return getCollections(querySpecification.getFieldsAsStringArray(), querySpecification.getPage(), querySpecification.getPerPage());
    }

    @Override
    public PagedCloudResponse<CloudCollection> getCollections(String[] fields, int page, int perPage) throws UnauthorizedException
    {
        PagedCloudResponse<CloudCollection> serviceResponse;
        try
        {
            String fieldList = AdapterUtils.buildFieldList(fields, AdapterUtils.getFieldExcludeList(null, "id"));
            PagedResponse<EmbeddedCollections> response = mMediaService.getCollections(fieldList, page, perPage);
            List<CloudCollection> resultSet = new ArrayList<>();
            if(response._embedded != null && response._embedded.collections != null)
            {
                for(GetCollectionResponse info : response._embedded.collections)
                {
                    resultSet.add(CloudCollection.createCollection(info));
                }
            }
            serviceResponse = new PagedCloudResponse.Builder<CloudCollection>().setPagingInfo(response._pages).build(resultSet);
        }
        catch (RetrofitError e)
        {
            return PagedCloudResponse.newFailInstance(e);
        }

        return serviceResponse;
    }

    @Override
    public PagedCloudResponse<CloudMedia> getCollectionMedia(CollectionMediaQuerySpecification querySpecification) throws UnauthorizedException
    {
        return getCollectionMedia(querySpecification.getCollectionId(), querySpecification.getFieldsAsStringArray(), querySpecification.getPage(), querySpecification.getPerPage());
    }

    @Override
    public PagedCloudResponse<CloudMedia> getCollectionMedia(String collectionId, String[] fields, int page, int perPage) throws UnauthorizedException
    {
        PagedCloudResponse<CloudMedia> serviceResponse;
        try
        {
            String fieldList = AdapterUtils.buildFieldList(fields, AdapterUtils.getFieldExcludeList(null, "id"));
            PagedResponse<EmbeddedMedia> response = mMediaService.getCollectionMedia(collectionId, fieldList, page, perPage);
            List<CloudMedia> resultSet = new ArrayList<>();
            if(response._embedded != null && response._embedded.media != null)
            {
                for(GetMediumResponse info : response._embedded.media)
                {
                    resultSet.add(CloudMedia.createMedia(info));
                }
            }
            serviceResponse = new PagedCloudResponse.Builder<CloudMedia>().setPagingInfo(response._pages).build(resultSet);
        }
        catch (RetrofitError e)
        {
            return PagedCloudResponse.newFailInstance(e);
        }

        return serviceResponse;
    }

    @Override
    public CloudResponse<CloudCollection> getCollection(String collectionId) throws UnauthorizedException
    {
        CloudResponse<CloudCollection> serviceResponse;
        try
        {
            // Single-item fetch: no field list and no paging, and the whole reply is mapped into
            // one CloudCollection.
            GetCollectionResponse response = mMediaService.getCollection(collectionId);
            CloudCollection result = CloudCollection.createCollection(response);
            serviceResponse = new CloudResponse<>(result);
        }
        catch (RetrofitError e)
        {
            return CloudResponse.newFailInstance(e);
        }

        return serviceResponse;
    }

    @Override
    public PagedCloudResponse<CloudCollectionUpdate> updateCollection(String collectionId, String title, String[] mediaIds) throws UnauthorizedException
    {
        PagedCloudResponse<CloudCollectionUpdate> serviceResponse;
        try
        {
            UpdateCollectionRequest requestBody = new UpdateCollectionRequest();
            // The id goes both into the body and, below, as the path argument of updateCollection.
            requestBody.id = collectionId;
            requestBody.title = title;
            // Ids are sent as one comma-joined string, e.g. {"a","b","c"} becomes "a,b,c". A null
            // array leaves media_ids null instead of being joined.
            requestBody.media_ids = mediaIds == null ? null : TextUtils.join(",", mediaIds);

            PagedResponse<EmbeddedCollectionIds> response = mMediaService.updateCollection(collectionId, requestBody);
            List<CloudCollectionUpdate> resultSet = new ArrayList<>();

            // The whole reply maps to a single CloudCollectionUpdate, so the paged result holds
            // exactly one element.
            resultSet.add(CloudCollectionUpdate.createCollectionUpdate(response));

            // Embedded errors travel with the result, so callers must look at both the data and
            // the errors of a response that did not fail.
            serviceResponse = new PagedCloudResponse.Builder<CloudCollectionUpdate>().setPagingInfo(response._pages).setErrors(response._embedded.errors).build(resultSet);
        }
        catch (RetrofitError e)
        {
            return PagedCloudResponse.newFailInstance(e);
        }

        return serviceResponse;
    }

    @Override
    public CloudResponse<CloudDerivative> addDerivative(CloudDerivative derivativeRequest) throws UnauthorizedException
    {
        CloudResponse<CloudDerivative> serviceResponse;
        try
        {
            AddDerivativeRequest requestBody = new AddDerivativeRequest();
            // prepRequestObject fills the body from the CloudDerivative, so CloudDerivative, not
            // this method, decides which fields are sent. The returned derivative comes from the
            // service reply, not from derivativeRequest.
            derivativeRequest.prepRequestObject(requestBody);

            GetDerivativeResponse response = mMediaService.addDerivative(requestBody);
            CloudDerivative result = CloudDerivative.createDerivative(response);
            serviceResponse = new CloudResponse<>(result);
        }
        catch (RetrofitError e)
        {
            return CloudResponse.newFailInstance(e);
        }

        return serviceResponse;
    }

    @Override
    public PagedCloudResponse<CloudDerivative> getDerivatives(DerivativeListQuerySpecification querySpecification)
    {
        // The id collection is copied into an array for the array overload, so getDerivativeIds
        // must return a non-null collection. Note the argument order: fields come before ids here.
        return getDerivatives(querySpecification.getFieldsAsStringArray(), querySpecification.getDerivativeIds().toArray(new String[0]), querySpecification.getPage(), querySpecification.getPerPage());
    }

    @Override
    public PagedCloudResponse<CloudDerivative> getDerivatives(String[] fields, String[] derivatives, int page, int perPage)
    {
        PagedCloudResponse<CloudDerivative> serviceResponse;
        try
        {
            String fieldList = AdapterUtils.buildFieldList(fields, AdapterUtils.getFieldExcludeList(null, "id"));
            // Ids join into one comma-separated string, e.g. {"d1","d2"} becomes "d1,d2". The
            // array must be non-null because it is joined directly.
            String derivativesList = TextUtils.join(",", derivatives);

            PagedResponse<EmbeddedDerivatives> response = mMediaService.getDerivatives(fieldList, derivativesList, page, perPage);
            List<CloudDerivative> resultSet = new ArrayList<>();
            if(response._embedded != null && response._embedded.derivatives != null)
            {
                for(GetDerivativeResponse info : response._embedded.derivatives)
                {
                    resultSet.add(CloudDerivative.createDerivative(info));
                }
            }

            // Derivative lists, unlike media lists, forward the embedded errors. The ternary
            // passes null errors when _embedded is missing, instead of dereferencing it.
            serviceResponse = new PagedCloudResponse.Builder<CloudDerivative>().setPagingInfo(response._pages).setErrors(response._embedded == null ? null : response._embedded.errors).build(resultSet);
        }
        catch (RetrofitError e)
        {
            return PagedCloudResponse.newFailInstance(e);
        }

        return serviceResponse;
    }

    @Override
    public PagedCloudResponse<CloudDerivative> searchDerivatives(DerivativeSearchQuerySpecification querySpecification)
    {
        // The ids come first and the fields second in this overload, the reverse of
        // getDerivatives, so mixing them up silently swaps the two strings.
        return searchDerivatives(querySpecification.getGumiIds().toArray(new String[0]), querySpecification.getFieldsAsStringArray(), querySpecification.getPage(), querySpecification.getPerPage());
    }

    @Override
    public PagedCloudResponse<CloudDerivative> searchDerivatives(String[] gumis, String[] fields, int page, int perPage)
    {
        PagedCloudResponse<CloudDerivative> serviceResponse;
        try
        {
            String fieldList = AdapterUtils.buildFieldList(fields, AdapterUtils.getFieldExcludeList(null, "id"));
            // Joined the same way as the derivative ids, e.g. {"g1","g2"} becomes "g1,g2"; the
            // array must be non-null.
            String gumiIds = TextUtils.join(",", gumis);

            PagedResponse<EmbeddedDerivatives> response = mMediaService.searchDerivatives(fieldList, gumiIds, page, perPage);
            List<CloudDerivative> resultSet = new ArrayList<>();
            if(response._embedded != null && response._embedded.derivatives != null)
            {
                for(GetDerivativeResponse info : response._embedded.derivatives)
                {
                    resultSet.add(CloudDerivative.createDerivative(info));
                }
            }

            // Uses the same null-guarded error forwarding as getDerivatives.
            serviceResponse = new PagedCloudResponse.Builder<CloudDerivative>().setPagingInfo(response._pages).setErrors(response._embedded == null ? null : response._embedded.errors).build(resultSet);
        }
        catch (RetrofitError e)
        {
            return PagedCloudResponse.newFailInstance(e);
        }

        return serviceResponse;
    }

    @Override
    public CloudResponse<CloudDerivative> updateDerivative(CloudDerivative derivativeRequest) throws UnauthorizedException
    {
        CloudResponse<CloudDerivative> serviceResponse;
        try
        {
            UpdateDerivativeRequest requestBody = new UpdateDerivativeRequest();
            // The body is filled from the model first, the same way addDerivative fills its body.
            derivativeRequest.prepRequestObject(requestBody);
            // The id is set after prepRequestObject, so it overrides anything that call put in id.
            // The value sent in both the body and the path is whatever getId returns.
            requestBody.id = derivativeRequest.getId();

            GetDerivativeResponse response = mMediaService.updateDerivative(requestBody.id, requestBody);
            CloudDerivative result = CloudDerivative.createDerivative(response);
            serviceResponse = new CloudResponse<>(result);
        }
        catch (RetrofitError e)
        {
            return CloudResponse.newFailInstance(e);
        }

        return serviceResponse;
    }

    @Override
    public CloudResponse<CloudMedia> addMedium(CloudMedia mediumRequest) throws UnauthorizedException
    {
        CloudResponse<CloudMedia> serviceResponse;
        try
        {
            AddMediumRequest requestBody = new AddMediumRequest();
            // As in addDerivative, the model fills the body, and the returned CloudMedia is built
            // from the service reply rather than from mediumRequest.
            mediumRequest.prepRequestObject(requestBody);

            GetMediumResponse response = mMediaService.addMedia(requestBody);
            CloudMedia result = CloudMedia.createMedia(response);
            serviceResponse = new CloudResponse<>(result);
        }
        catch (RetrofitError e)
        {
            return CloudResponse.newFailInstance(e);
        }

        return serviceResponse;
    }

    @Override
    public PagedCloudResponse<CloudDerivative> getMediumDerivatives(MediumDerivativeQuerySpecification querySpecification) throws UnauthorizedException
    {
        return getMediumDerivatives(querySpecification.getMediumId(), querySpecification.getFieldsAsStringArray(), querySpecification.getPage(), querySpecification.getPerPage());
    }

    @Override
    public PagedCloudResponse<CloudDerivative> getMediumDerivatives(String mediumId, String[] fields, int page, int perPage) throws UnauthorizedException
    {
        PagedCloudResponse<CloudDerivative> serviceResponse;
        try
        {
            String fieldList = AdapterUtils.buildFieldList(fields, AdapterUtils.getFieldExcludeList(null, "id"));
            // Uses the medium-scoped endpoint, so no id list is joined; errors are forwarded as in
            // the other derivative lists.
            PagedResponse<EmbeddedDerivatives> response = mMediaService.getDerivativesForMedium(mediumId, fieldList, page, perPage);
            List<CloudDerivative> resultSet = new ArrayList<>();
            if(response._embedded != null && response._embedded.derivatives != null)
            {
                for(GetDerivativeResponse info : response._embedded.derivatives)
                {
                    resultSet.add(CloudDerivative.createDerivative(info));
                }
            }
            serviceResponse = new PagedCloudResponse.Builder<CloudDerivative>().setPagingInfo(response._pages).setErrors(response._embedded == null ? null : response._embedded.errors).build(resultSet);
        }
        catch (RetrofitError e)
        {
            return PagedCloudResponse.newFailInstance(e);
        }

        return serviceResponse;
    }

    @Override
    public PagedCloudResponse<CloudMedia> getMedia(MediaListQuerySpecification querySpecification)
    {
        // Copies the id collection into an array; getMediaIds must return a non-null collection.
        // The ids come before the fields, as in searchDerivatives.
        return getMedia(querySpecification.getMediaIds().toArray(new String[0]), querySpecification.getFieldsAsStringArray(), querySpecification.getPage(), querySpecification.getPerPage());
    }

    @Override
    public PagedCloudResponse<CloudMedia> getMedia(String[] mediaIds, String[] fields, int page, int perPage)
    {
        PagedCloudResponse<CloudMedia> serviceResponse;
        try
        {
            String fieldList = AdapterUtils.buildFieldList(fields, AdapterUtils.getFieldExcludeList(null, "id"));
            // Joined into one comma-separated string, e.g. {"m1","m2"} becomes "m1,m2"; the array
            // must be non-null.
            String mediaIdList = TextUtils.join(",", mediaIds);

            PagedResponse<EmbeddedMedia> response = mMediaService.getMedia(fieldList, mediaIdList, page, perPage);

            List<CloudMedia> resultSet = new ArrayList<>();
            if(response._embedded != null && response._embedded.media != null)
            {
                for(GetMediumResponse info : response._embedded.media)
                {
                    resultSet.add(CloudMedia.createMedia(info));
                }
            }
            // Media lists set only paging info; no errors are passed to the builder.
            serviceResponse = new PagedCloudResponse.Builder<CloudMedia>().setPagingInfo(response._pages).build(resultSet);
        }
        catch (RetrofitError e)
        {
            return PagedCloudResponse.newFailInstance(e);
        }

        return serviceResponse;
    }

    @Override
    public CloudResponse<CloudMedia> getMedia(String mediaId)
    {
        CloudResponse<CloudMedia> serviceResponse;
        try
        {
            // Single-id overload: it calls the single-medium endpoint instead of the list one,
            // with no field list or paging.
            GetMediumResponse response = mMediaService.getMedium(mediaId);
            CloudMedia result = CloudMedia.createMedia(response);
            serviceResponse = new CloudResponse<CloudMedia>(result);
        }
        catch (RetrofitError e)
        {
            return CloudResponse.newFailInstance(e);
        }

        return serviceResponse;
    }

    @Override
    public CloudResponse<CloudMedia> completeMediaUpload(String mediaId, Date dateCompleted) throws UnauthorizedException
    {
        CloudResponse<CloudMedia> serviceResponse;
        try
        {
            CompleteMediumRequest requestBody = new CompleteMediumRequest();
            // The Date is converted by CloudUtil.toUTCDate before sending, and the body carries
            // only the converted value.
            requestBody.upload_completed_at = CloudUtil.toUTCDate(dateCompleted);

            // The medium id is the path argument, and the reply is the updated medium, mapped like
            // any fetched one.
            GetMediumResponse response = mMediaService.completeMediaUpload(mediaId, requestBody);
            CloudMedia result = CloudMedia.createMedia(response);
            serviceResponse = new CloudResponse<>(result);
        }
        catch (RetrofitError e)
        {
            return CloudResponse.newFailInstance(e);
        }

        return serviceResponse;
    }

    @Override
    public PagedCloudResponse<CloudPlaylist> getPlaylists(PlaylistQuerySpecification querySpecification)
    {
        return getPlaylists(querySpecification.getCategoryFilter(), querySpecification.getFieldsAsStringArray(), querySpecification.getPage(), querySpecification.getPerPage());
    }

    @Override
    public PagedCloudResponse<CloudPlaylist> getPlaylists(String categoryFilter, String[] fields, int page, int perPage)
    {
        PagedCloudResponse<CloudPlaylist> serviceResponse;
        try
        {
            // Only fields and paging go to the service; the category filter never leaves the
            // client.
            String fieldList = AdapterUtils.buildFieldList(fields, AdapterUtils.getFieldExcludeList(null, "id"));
            PagedResponse<EmbeddedPlaylists> response = mMediaService.getPlaylists(fieldList, page, perPage);
            List<CloudPlaylist> resultSet = new ArrayList<>();
            // Filtering runs after the page arrives, so a page can hold fewer than perPage
            // playlists while the paging info still counts unfiltered items. A null filter keeps
            // every playlist. Matching ignores case, so "Vertical" matches "vertical". A playlist
            // with a null category never matches a non-null filter, because equalsIgnoreCase(null)
            // is false.
            if(response._embedded != null && response._embedded.playlists != null)
            {
                for(GetPlaylistResponse info : response._embedded.playlists)
                {
                    // category filtering is done client side
                    if(categoryFilter == null || categoryFilter.equalsIgnoreCase(info.category))
                    {
                        resultSet.add(CloudPlaylist.createPlaylist(info));
                    }
                }
            }
            serviceResponse = new PagedCloudResponse.Builder<CloudPlaylist>().setPagingInfo(response._pages).build(resultSet);
        }
        catch (RetrofitError e)
        {
            return PagedCloudResponse.newFailInstance(e);
        }

        return serviceResponse;
    }

    @Override
    public ListCloudResponse<CloudPlaylist> getActivities()
    {
        // Asks for all fields and the vertical category, with ACTIVITIES_REQUEST_COUNT handed to
        // the builder.
        PlaylistQuerySpecification querySpecification = new PlaylistQuerySpecification.Builder(ACTIVITIES_REQUEST_COUNT)
                .addAllFieldsToResult()
                .setCategoryFilter(ACTIVITIES_CATEGORY_FILTER)
                .build();

        PagedCloudResponse<CloudPlaylist> initialResponse = getPlaylists(querySpecification);
        ListCloudResponse<CloudPlaylist> serviceResponse;
        // Only the first call's result decides success. On failure, initialResponse is handed to
        // ListCloudResponse.newFailInstance so the caller gets that failure as a list response.
        if(initialResponse.getResult() == ResultKind.Success)
        {
            // The list that is sorted and returned comes from a second getPlaylists call with the
            // same specification, not from initialResponse.
            List<CloudPlaylist> activityPlaylists = getPlaylists(querySpecification).getData();

            // Sorts in place by name with String.compareTo, which is case-sensitive: uppercase
            // sorts before lowercase, so "Yoga" comes before "run". Collections.sort is stable, so
            // playlists with equal names keep their service order.
            Collections.sort(activityPlaylists, new Comparator<CloudPlaylist>() {
                @Override
                public int compare(CloudPlaylist lhs, CloudPlaylist rhs) {
                    return lhs.getName().compareTo(rhs.getName());
                }
            });

            serviceResponse = new ListCloudResponse<>(activityPlaylists);
        }
        else
        {
            serviceResponse = ListCloudResponse.newFailInstance(initialResponse);
        }

        return serviceResponse;
    }

    @Override
    public PagedCloudResponse<CloudMedia> getPlaylistMedia(PlaylistMediaQuerySpecification querySpecification)
    {
        return getPlaylistMedia(querySpecification.getPlaylistId(), querySpecification.getFieldsAsStringArray(), querySpecification.getPage(), querySpecification.getPerPage());
    }

    @Override
    public PagedCloudResponse<CloudMedia> getPlaylistMedia(String playlistId, String[] fields, int page, int perPage)
    {
        PagedCloudResponse<CloudMedia> serviceResponse;
        try
        {
            String fieldList = AdapterUtils.buildFieldList(fields, AdapterUtils.getFieldExcludeList(null, "id"));
            // Playlist-scoped endpoint; mapping and paging follow the other media lists, and no
            // errors are forwarded.
            PagedResponse<EmbeddedMedia> response = mMediaService.getPlaylistMedia(playlistId, fieldList, page, perPage);
            List<CloudMedia> resultSet = new ArrayList<>();
            if(response._embedded != null && response._embedded.media != null)
            {
                for(GetMediumResponse info : response._embedded.media)
                {
                    resultSet.add(CloudMedia.createMedia(info));
                }
            }
            serviceResponse = new PagedCloudResponse.Builder<CloudMedia>().setPagingInfo(response._pages).build(resultSet);
        }
        catch (RetrofitError e)
        {
            return PagedCloudResponse.newFailInstance(e);
        }

        return serviceResponse;
    }

    @Override
    public CloudResponse<CloudPlaylist> getPlaylist(String playlistId)
    {
        CloudResponse<CloudPlaylist> serviceResponse;
        try
        {
            // Fetches one playlist with no field list. Unlike getPlaylists, no category filter is
            // applied.
            GetPlaylistResponse response = mMediaService.getPlaylist(playlistId);
            CloudPlaylist result = CloudPlaylist.createPlaylist(response);
            serviceResponse = new CloudResponse<CloudPlaylist>(result);
        }
        catch (RetrofitError e)
        {
            return CloudResponse.newFailInstance(e);
        }

        return serviceResponse;
    }

    @Override
    public CloudResponse<CloudPlaybackInfo> getPlaybackInfo(String mediaToken)
    {
        CloudResponse<CloudPlaybackInfo> serviceResponse;
        try
        {
            // The media token is passed straight to the playback proxy, and
            // CloudPlaybackInfo.createPlaybackInfo maps the reply.
            serviceResponse = new CloudResponse<>(CloudPlaybackInfo.createPlaybackInfo(mPlaybackService.getPlaybackInfo(mediaToken)));
        }
        catch (RetrofitError e)
        {
            return CloudResponse.newFailInstance(e);
        }

        return serviceResponse;
    }

    @Override
    public String getThumbnailUrl(String mediaToken, int width, int height)
    {
        // Built locally, with no network call and no failure wrapping. For example, width 200,
        // height 150 and token "t" give <base>/thumb/gptoken/200x150/smart/t, where <base> is
        // TokenConstants.getBaseEndpoint(). The token is inserted as given, without URL encoding.
        return String.format("%s/thumb/gptoken/%dx%d/smart/%s", TokenConstants.getBaseEndpoint(), width, height, mediaToken);
    }

    @Override
    public CloudResponse<String> createUpload(String derivativeId, int itemCount, CameraPosition cameraPosition) throws UnauthorizedException
    {
        CloudResponse<String> serviceResponse;
        try
        {
            CreateUploadRequest requestBody = new CreateUploadRequest();
            requestBody.derivative_id = derivativeId;
            // itemCount is sent under the item_number key.
            requestBody.item_number = itemCount;
            // cameraPosition must be non-null, since its toString() form is what the service
            // receives.
            requestBody.camera_position = cameraPosition.toString();

            CreateUploadResponse response = mMediaService.createUpload(requestBody);
            // Only the new upload's id is returned, not the rest of the reply.
            serviceResponse = new CloudResponse<>(response.id);
        }
        catch (RetrofitError e)
        {
            return CloudResponse.newFailInstance(e);
        }

        return serviceResponse;
    }

    @Override
    public PagedCloudResponse<CloudUploadAuthorization> getAuthorizations(CloudUploadRequest cloudUploadRequest, int page, int perPage) throws UnauthorizedException
    {
        PagedCloudResponse<CloudUploadAuthorization> serviceResponse;
        try
        {
            List<CloudUploadAuthorization> resultSet = new ArrayList<>();
            // Part size is capped at the file size. For example, a 5,242,880-byte part size with a
            // 1,000,000-byte file sends 1,000,000, so a file smaller than one part is covered by
            // one part.
            long partSize = Math.min(cloudUploadRequest.getPartSize(), cloudUploadRequest.getFileSize());
            // File size is sent as a string and part size as a long, matching the proxy's
            // parameter types. The camera position again needs to be non-null for toString().
            GetAuthorizationsResponse response = mMediaService.getAuthorizations(
                    cloudUploadRequest.getDerivativeId(),
                    cloudUploadRequest.getUploadId(),
                    cloudUploadRequest.getItemNumber(),
                    cloudUploadRequest.getCameraPosition().toString(),
                    String.valueOf(cloudUploadRequest.getFileSize()),
                    partSize,
                    page,
                    perPage);


            // Each embedded authorization maps to one CloudUploadAuthorization, in the order the
            // service returns them.
            for (GetAuthorizationsResponse.Authorization authorization : response._embedded)
            {
                resultSet.add(CloudUploadAuthorization.createAuthorization(authorization));
            }

            // Built with the PagedCloudResponse constructor instead of the Builder, passing the
            // paging info alongside the list.
            serviceResponse = new PagedCloudResponse<CloudUploadAuthorization>(resultSet, response._pages);
        }
        catch (RetrofitError e)
        {
            return PagedCloudResponse.newFailInstance(e);
        }

        return serviceResponse;
    }

    @Override
    public CloudResponse updateUpload(CloudUploadRequest cloudUploadRequest) throws UnauthorizedException
    {
        CloudResponse serviceResponse;
        try
        {
            UpdateUploadRequest requestBody = new UpdateUploadRequest();
            // Copies every upload field from the request, including the upload id that
            // getAuthorizations sent as a separate argument.
            requestBody.id = cloudUploadRequest.getUploadId();
            requestBody.derivative_id = cloudUploadRequest.getDerivativeId();
            requestBody.item_number = cloudUploadRequest.getItemNumber();
            requestBody.camera_position = cloudUploadRequest.getCameraPosition().toString();
            requestBody.file_size = cloudUploadRequest.getFileSize();
            // Unlike getAuthorizations, part_size here is not capped by the file size; it comes
            // straight from getPartSize.
            requestBody.part_size = cloudUploadRequest.getPartSize();
            // complete is fixed at true; no caller input can send false through this method.
            requestBody.complete = true;

            // The derivative id, not the upload id, is the path argument; the upload id travels
            // only in the body.
            serviceResponse = new CloudResponse(mMediaService.updateUpload(cloudUploadRequest.getDerivativeId(), requestBody));
        }
        catch (RetrofitError e)
        {
            return CloudResponse.newFailInstance(e);
        }

        return serviceResponse;
    }

    @Override
    public CloudResponse updateDerivativeAsAvailable(String derivativeId) throws UnauthorizedException
    {
        CloudResponse<CloudDerivative> serviceResponse;

        try
        {
            // No fields are set on the body before it is sent.
            SetDerivativeAsAvailableRequest requestBody = new SetDerivativeAsAvailableRequest();

            GetDerivativeResponse response = mMediaService.setDerivativeAsAvailable(derivativeId, requestBody);
            // The updated derivative from the reply is mapped and wrapped, while the declared
            // return type is the raw CloudResponse.
            CloudDerivative result = CloudDerivative.createDerivative(response);
            serviceResponse = new CloudResponse<>(result);
        }
        catch (RetrofitError e)
        {
            return CloudResponse.newFailInstance(e);
        }

        return serviceResponse;
    }

}
