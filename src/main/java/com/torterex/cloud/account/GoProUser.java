/*
 * Holds the sign-up or login details for one user, built through Builder and passed between
 * Android components as a Parcelable. Builder collects the fields and build copies them into a new
 * instance. writeToParcel and the Parcel constructor serialise the same fields in the same fixed
 * order.
 */
package com.torterex.cloud.account;

import android.os.Parcel;
import android.os.Parcelable;

public class GoProUser implements Parcelable {

    public static class Builder {

        private String mEmail;
        private String mPassword;
        private String mFirstName;
        private String mLastName;
        private String mCountry;
        private String[] mRoles;
        private boolean mNewsletter;

        /**
         * Email is the only value required up front; fields that are never set stay null, and
         * newsletter stays false.
         */
        public Builder(String email) {
            mEmail = email;
        }

        public Builder setPassword(String password) {
            mPassword = password;
            return this;
        }


        public Builder setFirstName(String firstName) {
            mFirstName = firstName;
            return this;
        }

        public Builder setLastName(String lastName) {
            mLastName = lastName;
            return this;
        }

        public Builder setCountry(String country) {
            mCountry = country;
            return this;
        }

        public Builder setRoles(String[] roles) {
            mRoles = roles;
            return this;
        }

        public Builder setNewsletter(boolean newsletter) {
            mNewsletter = newsletter;
            return this;
        }

        public GoProUser build() {

            GoProUser goProUser = new GoProUser();

            goProUser.mEmail = mEmail;
            goProUser.mPassword = mPassword;
            goProUser.mFirstName = mFirstName;
            goProUser.mLastName = mLastName;
            goProUser.mCountry = mCountry;
            // The roles array is assigned by reference, so later changes to the array passed to
            // setRoles show through getRoles.
            goProUser.mRoles = mRoles;
            goProUser.mNewsletter = mNewsletter;
            return goProUser;
        }
    }

    /**
     * Private, so instances come only from Builder or CREATOR.
     */
    private GoProUser () {
        //empty
    }

    /**
     * Reads must match writeToParcel field for field and in the same order; adding or reordering a
     * field on one side only misreads every later value.
     */
    private GoProUser (Parcel source) {
        mEmail = source.readString();
        mPassword = source.readString();
        mFirstName = source.readString();
        mLastName = source.readString();
        mCountry = source.readString();
        mRoles = source.createStringArray();
        // Any nonzero byte reads as true; writeToParcel writes only 1 or 0.
        mNewsletter = source.readByte() == 0 ? false : true;
    }

    private String mEmail;
    private String mPassword;
    private String mFirstName;
    private String mLastName;
    private String mCountry;
    private String[] mRoles = null;
    private boolean mNewsletter;

    public String getEmail() { return mEmail;}
    public String getPassword() { return mPassword;}
    public String getFirstName() { return mFirstName;}
    public String getLastName() { return mLastName;}
    public String getCountry() { return mCountry;}
    public String[] getRoles() { return mRoles;}
    public boolean getNewsletter() { return mNewsletter;}

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(mEmail);
        parcel.writeString(mPassword);
        parcel.writeString(mFirstName);
        parcel.writeString(mLastName);
        parcel.writeString(mCountry);
        parcel.writeStringArray(mRoles);
        parcel.writeByte(mNewsletter ? (byte)1 : (byte)0);
    }

    /**
     * Parcel uses this to rebuild a GoProUser through the private Parcel constructor.
     */
    public static final Parcelable.Creator<GoProUser> CREATOR
            = new Parcelable.Creator<GoProUser>() {
        public GoProUser createFromParcel(Parcel in) {
            return new GoProUser(in);
        }

        public GoProUser[] newArray (int size) {
            return new GoProUser[size];
        }
    };

}
