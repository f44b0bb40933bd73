/*
 * Maps the lowercase processing-status strings to enum constants; toString gives the wire string
 * back, and findByValue parses it without regard to case.
 */
package com.torterex.cloud.adapter.mediaService.model;

public enum ReadyToView
{
    Ready("ready"),

    Processing("processing"),

    Failure("failure");

    private String mStatus;

    ReadyToView(String value)
    {
        this.mStatus = value;
    }

    @Override
    public String toString()
    {
        return mStatus;
    }

    /**
     * "READY" and "ready" both resolve to Ready, while an unrecognised or null status returns null
     * instead of throwing.
     */
    public static ReadyToView findByValue(String value)
    {
        for (ReadyToView type : ReadyToView.values())
        {
            if(type.mStatus.equalsIgnoreCase(value))
            {
                return type;
            }
        }
        return null;
    }
}
