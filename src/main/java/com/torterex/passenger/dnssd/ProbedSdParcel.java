/*
 * Carries four int values, a count of discovered services and three service port numbers, between
 * Android components as a Parcelable. writeToParcel writes the fields in the same order the
 * private Parcel constructor reads them back, and the platform uses CREATOR to rebuild instances.
 * Setters are package-private, so only code in this package can fill in values, while other code
 * can only read them.
 */
package com.torterex.passenger.dnssd;

import android.os.Parcel;
import android.os.Parcelable;

public class ProbedSdParcel implements Parcelable {

    /**
     * Each field stays 0 if its setter is never called, so a port of 0 cannot be told apart from
     * one that was never set.
     */
    private int numberOfServicesDiscovered = 0;
    private int ltpServicePortNumber = 0;
    private int cacServicePortNumber = 0;
    private int webServicePortNumber = 0;

    public static final Creator<ProbedSdParcel> CREATOR = new Creator<ProbedSdParcel>() {
        @Override
        public ProbedSdParcel createFromParcel(Parcel in) {
            return new ProbedSdParcel(in);
        }

        @Override
        public ProbedSdParcel[] newArray(int size) {
            return new ProbedSdParcel[size];
        }
    };

    /**
     * This read order must match writeToParcel exactly; changing only one side would shift values,
     * for example putting the LTP port into the service count.
     */
    private ProbedSdParcel(Parcel parcel) {
        this.numberOfServicesDiscovered = parcel.readInt();
        this.ltpServicePortNumber = parcel.readInt();
        this.cacServicePortNumber = parcel.readInt();
        this.webServicePortNumber = parcel.readInt();
    }

    ProbedSdParcel() {}

    @Override
    public int describeContents() {
        // Returning 0 declares that the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(this.numberOfServicesDiscovered);
        parcel.writeInt(this.ltpServicePortNumber);
        parcel.writeInt(this.cacServicePortNumber);
        parcel.writeInt(this.webServicePortNumber);
    }

    public int getnumberOfServicesDiscovered() {
        return this.numberOfServicesDiscovered;
    }

    void setnumberOfServicesDiscovered(int numOfServices) {
        this.numberOfServicesDiscovered = numOfServices;
    }

    public int getLtpServicePortNumber() {
        return this.ltpServicePortNumber;
    }

    void setLtpServicePortNumber(int ltpServicePort) {
        this.ltpServicePortNumber = ltpServicePort;
    }

    public int getCacServicePortNumber() {
        return this.cacServicePortNumber;
    }

    void setCacServicePortNumber(int cacServicePort) {
        this.cacServicePortNumber = cacServicePort;
    }

    public int getWebServicePortNumber() {
        return this.webServicePortNumber;
    }

    void setWebServicePortNumber(int webServicePort) {
        this.webServicePortNumber = webServicePort;
    }
}
