/*
 * Lists the media kinds; each constant's wire string is returned by toString and resolved back
 * case-insensitively by findByValue.
 */
package com.torterex.cloud.adapter.mediaService.model;

public enum MediaType
{
    Video("Video"),

    Photo("Photo"),

    ExternalVideo("ExternalVideo"),

    TimeLapse("TimeLapse"),

    Burst("Burst");

    private String mType;

    MediaType(String value)
    {
        this.mType = value;
    }

    @Override
    public String toString()
    {
        return mType;
    }

    /**
     * Linear scan of the five constants; "timelapse" yields TimeLapse, and an unknown or null
     * value yields null, which callers must handle.
     */
    public static MediaType findByValue(String value)
    {
        for (MediaType type : MediaType.values())
        {
            if(type.mType.equalsIgnoreCase(value))
            {
                return type;
            }
        }
        return null;
    }
}
