/*
 * Gson model of one notification, mapping JSON keys to private fields through @SerializedName and
 * exposing them through getters only. Nested static classes mirror the nested JSON objects: the
 * sender, the notification body with its subject and progress metadata, and the message data. Gson
 * fills the fields reflectively, so a key absent from the JSON leaves its field at the Java
 * default: null for objects, 0 for ints and false for read.
 */
package com.torterex.cloud.pendingCleanup.adapter.gcm;

import com.google.gson.annotations.SerializedName;

public class NotificationData
{
    @SerializedName("from")
    private From mFrom;
    /**
     * The JSON key "notification" holds a nested object with subject, event type, metadata and
     * activity type, not a plain type code.
     */
    @SerializedName("notification")
    private NotificationType mNotificationType;
    @SerializedName("priority")
    private int mPriority;
    /**
     * Held as an int, so the JSON id must fit in 32 bits.
     */
    @SerializedName("id")
    private int mNotificationId;
    @SerializedName("to")
    private String mTo;
    @SerializedName("data")
    private Data mData;
    /**
     * Kept as the raw string from the JSON; no parsing or time zone handling is done here.
     */
    @SerializedName("timestamp")
    private String mTimeStamp;
    @SerializedName("read")
    private boolean mRead;


    public int getNotificationId()
    {
        return mNotificationId;
    }

    public boolean isRead()
    {
        return mRead;
    }

    public String getTo()
    {
        return mTo;
    }


    public int getPriority()
    {
        return mPriority;
    }


    public NotificationType getNotificationType()
    {
        return mNotificationType;
    }


    public Data getData()
    {
        return mData;
    }

    public From getFrom()
    {
        return mFrom;
    }

    public String getTimeStamp()
    {
        return mTimeStamp;
    }


    /**
     * Progress fields of a notification, stored exactly as sent; nothing here computes progress
     * from numerator and denominator, so the three values are not checked against each other.
     */
    public static class MetaData
    {
        @SerializedName("progress")
        private int mProgress;

        @SerializedName("numerator")
        private int mNumerator;
        @SerializedName("denominator")
        private int mDenominator;

        public int getProgress()
        {
            return mProgress;
        }

        public int getNumerator()
        {
            return mNumerator;
        }

        public int getDenominator()
        {
            return mDenominator;
        }
    }

    /**
     * The resource a notification refers to, identified by its resource id string together with a
     * numeric type id and a name.
     */
    public static class Subject
    {
        @SerializedName("resource_id")
        private String mResourceId;
        @SerializedName("type_id")
        private int mTypeId;
        @SerializedName("name")
        private String mName;

        public int getTypeId()
        {
            return mTypeId;
        }

        public String getName()
        {
            return mName;
        }

        public String getResourceId()
        {
            return mResourceId;
        }
    }

    /**
     * Sender of the notification; type_id and from_id are kept as ints and name as sent.
     */
    public static class From
    {
        @SerializedName("type_id")
        private int mTypeId;
        @SerializedName("name")
        private String mName;
        @SerializedName("from_id")
        private int mFromId;

        public int getTypeId()
        {
            return mTypeId;
        }

        public String getName()
        {
            return mName;
        }

        public int getFromId()
        {
            return mFromId;
        }
    }

    /**
     * Only the "message" key of the data object is mapped, so Gson ignores any other keys in it.
     */
    public static class Data
    {
        @SerializedName("message")
        private String message;

        public String getMessage()
        {
            return message;
        }
    }

    /**
     * Body of the notification; event_type and activity_type stay raw strings and are not checked
     * against any fixed set.
     */
    public static class NotificationType
    {
        @SerializedName("subject")
        private Subject mSubject;
        @SerializedName("event_type")
        private String mEventtype;
        @SerializedName("metadata")
        private MetaData mMetaData;
        @SerializedName("activity_type")
        private String mActivityType;

        public String getActivityType()
        {
            return mActivityType;
        }

        public String getEventtype()
        {
            return mEventtype;
        }


        public Subject getSubject()
        {
            return mSubject;
        }

        public MetaData getMetaData()
        {
            return mMetaData;
        }
    }
}
