/*
 * Holds one analytics event with a string value, along with its event id and timestamp string;
 * toString renders them in a JSON-like layout.
 */
package com.torterex.passenger.appanalytic;

public class EventString {
    private String eID;
    private String tS;
    private String value;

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

    public String getEventValue() {
        return value;
    }

    public void setEventValue(String eventValue) {
        this.value = eventValue;
    }

    @Override
    public String toString() {
        // The string value is inserted without quotes, so value "UP" with eID "1001" and tS "t3"
        // prints { "timestamp" : t3, "eID" : 1001, "eventValue" : UP }.
        return "{ " +
                "\"timestamp\" : " + this.tS +
                ", \"eID\" : " + this.eID +
                ", \"eventValue\" : " + this.value +
                " }";
    }
}
