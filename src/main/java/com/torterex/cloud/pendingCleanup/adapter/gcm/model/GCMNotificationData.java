/*
 * Holds one notification as this class's own objects, built from values and `NotificationData`
 * parts gathered by `Builder`. `build()` passes the builder to the constructor. The constructor
 * copies the scalar fields and rebuilds the sender, the type (with its subject and metadata) and
 * the data by reading each source getter. A missing source part leaves the matching field null.
 * Callers must therefore null-check `getFrom`, `getNotificationType`, `getData`, and also
 * `getSubject` and `getMetaData` on the type. The nested classes have only getters, so outside
 * code can read but not change a built instance.
 */
package com.torterex.cloud.pendingCleanup.adapter.gcm.model;

import com.torterex.cloud.pendingCleanup.adapter.gcm.NotificationData;

/**
 * A model of NotificationData class with {@link Builder} to set attributes
 */
public class GCMNotificationData {
    private int mNotificationId;
    private String mTo;
    private boolean mRead;
    private int mPriority;
    private String mTimeStamp;
    private NotificationType mNotificationType;
    private Data mData;
    private From mFrom;


    /**
     * Reads the builder's state once, at construction. Changes made to the builder or to its
     * source objects afterwards do not reach this instance. Nothing here requires any `with` call,
     * so unset numbers arrive as 0, the read flag as false and strings as null.
     */
    public GCMNotificationData(Builder builder) {
        mNotificationId = builder.mNotificationId;
        mTo = builder.mTo;
        mRead = builder.mRead;
        mPriority = builder.mPriority;
        mTimeStamp = builder.mTimeStamp;

        // Copy the source values into this model's own nested types
        if (builder.mFrom != null) {
            // Each sender value is copied into a new `From` rather than keeping the
            // `NotificationData.From` reference. This detaches the model from the source object.
            mFrom = new From();
            mFrom.mFromId = builder.mFrom.getFromId();
            mFrom.mName = builder.mFrom.getName();
            mFrom.mTypeId = builder.mFrom.getTypeId();
        }

        if (builder.mNotificationType != null) {
            // The activity and event types are copied even when the source has no subject or
            // metadata. Those two parts are handled separately below.
            mNotificationType = new NotificationType();
            mNotificationType.mActivityType = builder.mNotificationType.getActivityType();
            mNotificationType.mEventType = builder.mNotificationType.getEventtype();

            // A `Subject` is created only when the source type has one; otherwise `getSubject()`
            // returns null.
            if (builder.mNotificationType.getSubject() != null) {
                mNotificationType.mSubject = new Subject();
                mNotificationType.mSubject.mName = builder.mNotificationType.getSubject().getName();
                mNotificationType.mSubject.mResourceId = builder.mNotificationType.getSubject()
                        .getResourceId();
                mNotificationType.mSubject.mTypeId = builder.mNotificationType.getSubject().getTypeId();
            }
            // Progress, numerator and denominator are copied only when the source has metadata.
            // Without it `getMetaData()` is null rather than an object holding zeros.
            if (builder.mNotificationType.getMetaData() != null) {
                mNotificationType.mMetaData = new MetaData();
                mNotificationType.mMetaData.mProgress = builder.mNotificationType.getMetaData()
                        .getProgress();
                mNotificationType.mMetaData.mNumerator = builder.mNotificationType.getMetaData()
                        .getNumerator();
                mNotificationType.mMetaData.mDenominator = builder.mNotificationType.getMetaData()
                        .getDenominator();
            }
        }
        // Only the message is carried over. With no source data, `getData()` stays null.
        if (builder.mData != null) {
            mData = new Data();
            mData.message = builder.mData.getMessage();
        }
    }

    public int getNotificationId() {
        return mNotificationId;
    }

    public boolean isRead() {
        return mRead;
    }

    public String getTo() {
        return mTo;
    }

    public int getPriority() {
        return mPriority;
    }

    public NotificationType getNotificationType() {
        return mNotificationType;
    }

    public Data getData() {
        return mData;
    }

    public From getFrom() {
        return mFrom;
    }

    public String getTimeStamp() {
        return mTimeStamp;
    }

    /**
     * Its values are filled in only by the enclosing constructor, since it has no setters.
     */
    public static class MetaData {
        private int mProgress;
        private int mNumerator;
        private int mDenominator;

        public int getProgress() {
            return mProgress;
        }

        public int getNumerator() {
            return mNumerator;
        }

        public int getDenominator() {
            return mDenominator;
        }
    }

    public static class Subject {
        private int mTypeId;
        private String mName;
        private String mResourceId;

        public int getTypeId() {
            return mTypeId;
        }

        public String getName() {
            return mName;
        }

        public String getResourceId() {
            return mResourceId;
        }
    }

    public static class From {
        private int mTypeId;
        private String mName;
        private int mFromId;

        public int getTypeId() {
            return mTypeId;
        }

        public String getName() {
            return mName;
        }

        public int getFromId() {
            return mFromId;
        }
    }

    public static class Data {
        private String message;

        public String getMessage() {
            return message;
        }
    }

    public static class NotificationType {
        private String mActivityType;
        private String mEventType;
        private Subject mSubject;
        private MetaData mMetaData;

        public String getActivityType() {
            return mActivityType;
        }

        public String getEventType() {
            return mEventType;
        }

        public Subject getSubject() {
            return mSubject;
        }

        public MetaData getMetaData() {
            return mMetaData;
        }

    }

    /**
     * Collects values before a build; every setting is optional. Each `with` method returns this
     * same builder so calls can be chained. Calling one twice keeps the last value. Until
     * `build()` copies them, it holds references to the caller's `NotificationData` objects.
     */
    public static class Builder {
        private int mNotificationId;
        private String mTo;
        private boolean mRead;
        private int mPriority;
        private String mTimeStamp;
        private NotificationData.NotificationType mNotificationType;
        private NotificationData.Data mData;
        private NotificationData.From mFrom;

        public Builder withNotificationId(int notificationId) {
            mNotificationId = notificationId;
            return this;
        }

        /**
         * The recipient is stored as the field that `getTo()` later returns.
         */
        public Builder withRecipient(String recipient) {
            mTo = recipient;
            return this;
        }

        /**
         * The sender given here becomes the copied `From` returned by `getFrom()`.
         */
        public Builder withSender(NotificationData.From from) {
            mFrom = from;
            return this;
        }

        public Builder withReadStatus(boolean isRead) {
            mRead = isRead;
            return this;
        }

        public Builder withPriority(int priority) {
            mPriority = priority;
            return this;
        }

        public Builder withTimeStamp(String timeStamp) {
            mTimeStamp = timeStamp;
            return this;
        }

        public Builder withNotificationType(NotificationData.NotificationType notificationType) {
            mNotificationType = notificationType;
            return this;
        }

        public Builder withData(NotificationData.Data data) {
            mData = data;
            return this;
        }

        /**
         * May be called repeatedly. Each call makes a new, independent instance reflecting the
         * builder's state at that moment.
         */
        public GCMNotificationData build() {
            return new GCMNotificationData(this);
        }
    }
}
