/*
 * Lists the collection kinds as enum constants; each one's wire string is returned by toString and
 * matched case-insensitively by findByValue.
 */
package com.torterex.cloud.adapter.mediaService.model;

public enum CollectionType
{
    HiddenShareCollection("HiddenShareCollection");

    private String mType;

    CollectionType(String value)
    {
        this.mType = value;
    }

    @Override
    public String toString()
    {
        return mType;
    }

    /**
     * Returns null instead of throwing when nothing matches, e.g. "hiddensharecollection" finds
     * HiddenShareCollection and a null argument finds nothing.
     */
    public static CollectionType findByValue(String value)
    {
        for (CollectionType type : CollectionType.values())
        {
            if(type.mType.equalsIgnoreCase(value))
            {
                return type;
            }
        }
        return null;
    }
}
