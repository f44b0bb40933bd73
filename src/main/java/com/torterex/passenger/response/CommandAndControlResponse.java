/*
 * Holds two integer codes from a command-and-control reply, a status and a service type, each
 * written and read through its own setter and getter; both are 0 until set.
 */
package com.torterex.passenger.response;

/**
 * To hold response codes received from CC request (format to bean)
 */

public class CommandAndControlResponse extends BaseResponse {

    private int commandAndControlRequestResponseStatus;
    private int commandAndControlRequestResponseserviceType;

    public int getCommandAndControlRequestStatus() {
        return commandAndControlRequestResponseStatus;
    }

    public void setCommandAndControlRequestStatus(int commandAndControlRequeststatus) {
        this.commandAndControlRequestResponseStatus = commandAndControlRequeststatus;
    }

    /**
     * The setter and getter names for the service type differ, but both reach the same field.
     */
    public void setCommandAndControlServiceType(int commandAndControlRequestserviceType) {
        this.commandAndControlRequestResponseserviceType = commandAndControlRequestserviceType;
    }

    public int getCommandAndControlRequestserviceType() {
        return commandAndControlRequestResponseserviceType;
    }
}
