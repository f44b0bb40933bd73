/*
 * Lists the derivative kinds; each constant's wire string is returned by toString and resolved
 * back case-insensitively by findByValue.
 */
package com.torterex.cloud.adapter.mediaService.model;

public enum DerivativeType
{
    Source("Source"),

    ProxyVideo("ProxyVideo"),

    ProxyPhoto("ProxyPhoto");

    private String mType;

    DerivativeType(String value)
    {
        this.mType = value;
    }

    @Override
    public String toString()
    {
        return mType;
    }

    /**
     * Scans the constants in declaration order; "proxyvideo" yields ProxyVideo, while an unknown
     * or null value yields null rather than an exception.
     */
    public static DerivativeType findByValue(String value)
    {
        for (DerivativeType type : DerivativeType.values())
        {
            if(type.mType.equalsIgnoreCase(value))
            {
                return type;
            }
        }
        return null;
    }
}
