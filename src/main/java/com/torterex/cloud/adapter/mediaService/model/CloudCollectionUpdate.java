/*
 * Carries the media ids taken from a paged collection response.
 */
package com.torterex.cloud.adapter.mediaService.model;

import com.torterex.cloud.proxy.MediaService;
import com.torterex.cloud.proxy.sharedTypes.PagedResponse;

public class CloudCollectionUpdate {
    private String[] mMediaIds = null;

    public CloudCollectionUpdate(String[] mediaIds) {
        mMediaIds = mediaIds;
    }

    public static CloudCollectionUpdate createCollectionUpdate(
            PagedResponse<MediaService.EmbeddedCollectionIds> responseObj) {
        // Stays null when the response has no media array, while an empty array yields an empty
        // result. responseObj._embedded itself must be non-null, or this check throws
        // NullPointerException.
        String[] mediaIds = null;
        if (responseObj._embedded.media != null) {
            mediaIds = new String[responseObj._embedded.media.length];

            // Copies element by element into a new array, so the result does not share the
            // response's array. getMediaIds then returns that stored array itself.
            for (int i = 0; i < responseObj._embedded.media.length; i++) {
                mediaIds[i] = responseObj._embedded.media[i];
            }
        }

        return new CloudCollectionUpdate(mediaIds);
    }

    public String[] getMediaIds() {
        return mMediaIds;
    }
}
