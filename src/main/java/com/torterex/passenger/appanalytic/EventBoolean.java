/*
 * Holds one analytics event with a boolean value, along with its event id and timestamp string;
 * toString renders the three fields in a JSON-like layout.
 */
package com.torterex.passenger.appanalytic;

public class EventBoolean {
    private String eID;
    private String tS;
    private boolean value;

    public String getTimestamp() {
        return tS;
    }

    public void setTimestamp(String timestamp) {
        this.tS = timestamp;
    }

    public String getEventId() {
        return eID;
    }

    public void setEventId(String eventId) {
        this.eID = eventId;
    }

    public boolean getEventValue() {
        return value;
    }

    public void setEventValue(boolean eventValue) {
        this.value = eventValue;
    }

    @Override
    public String toString() {
        // Fields are concatenated as they stand, without quotes: eID "1001", tS "t1" and value
        // true print { "timestamp" : t1, "eID" : 1001, "eventValue" : true }.
        return "{ " +
                "\"timestamp\" : " + this.tS +
                ", \"eID\" : " + this.eID +
                ", \"eventValue\" : " + this.value +
                " }";
    }

}
