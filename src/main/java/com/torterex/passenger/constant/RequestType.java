package com.torterex.passenger.constant;

/**
 * The {@code RequestType} enum type define the possible type of requests
 * to send and receive command from Camera.
 */
public enum RequestType {

    /**
     * {@code HTTP_REQUEST} is used to define HTTP way of communication.
     */
    HTTP_REQUEST(0x00),

    /**
     * {@code TCP_REQUEST} is used to define TCP(Transmission Control Protocol) way of communication.
     */
    TCP_REQUEST(0x01),

    /**
     * {@code UDP_REQUEST} is used to define UDP(User Datagram Protocol) way of communication.
     */
    UDP_REQUEST(0x02);

    /**
     * Ids 0x00 to 0x02 equal the ordinals; this enum defines no forValue, so turning an id back
     * into a type means matching against values().
     */
    private final int requestId;

    /**
     * @param requestId defines the Id for Request type.
     */
    RequestType(int requestId) {
        this.requestId = requestId;
    }

    /**
     * @return {@link RequestType} id.
     */
    public int getRequestId() {
        return requestId;
    }
}
