package com.torterex.cloud.adapter.profileService.model;

import com.torterex.cloud.proxy.ProfileService;

/**
 * Constructs appropriate type of CloudProfile based on the incoming response.
 * <p/>
 *
 * Currently handles the cases based on whether status is included.
 */
public class CloudProfileFactory {

    public CloudProfileFactory() {

    }

    /**
     * The type of profile depends only on whether status is null; no other field is checked.
     * responseObject must be non-null.
     */
    public CloudProfile createProfileInfo(ProfileService.GetProfileResponse responseObject) {
        CloudProfile profile = null;

        if (responseObject.status == null) {
            // no status in the response: build a public profile.
            profile = CloudProfile.createProfile(responseObject);
        } else {
            // status present: build a private profile.
            profile = CloudPrivateProfile.createProfile(responseObject);
        }

        return profile;
    }
}
