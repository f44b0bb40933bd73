package com.torterex.cloud.adapter.accountService.model;

/**
 * Represents a GoPro account
 */
public class UserAccount {

    /**
     * This may be null when the account response has no links section, so callers must check it
     * before using the template.
     */
    private final String mProfileMediaUrlTemplate;

    /**
     * Constructs a UserAccount instance
     * @param profileMediaUrlTemplate The user's profile medial URL template
     */
    public UserAccount(String profileMediaUrlTemplate) {
        mProfileMediaUrlTemplate = profileMediaUrlTemplate;
    }

    /**
     * Gets the user's profile media (user profile image) URL template.
     * @return The profile image url
     */
    public String getProfileMediaUrlTemplate() {
        return mProfileMediaUrlTemplate;
    }
}
