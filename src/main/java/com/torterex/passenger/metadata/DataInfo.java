/*
 * Gson model for one entry of the data-info JSON, mapping the ID and DATA LENGTH keys; both values
 * are kept as strings.
 */
package com.torterex.passenger.metadata;

import com.google.gson.annotations.SerializedName;

class DataInfo {

    @SerializedName("ID")
    String id;

    @SerializedName("DATA LENGTH")
    String length;

    @Override
    public String toString() {
        return "(Content of class) " + "DataInfo : {" +
                "id='" + id + '\'' +
                ", length='" + length + '\'' +
                '}';
    }
}
