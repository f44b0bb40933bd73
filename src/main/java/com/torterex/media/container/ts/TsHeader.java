package com.torterex.media.container.ts;

/**
 * Fields of one transport stream packet header, filled by {@link TsParser#parseHeader}.
 */
public class TsHeader {
    public boolean startIndicator;
    public int pid;
    public boolean adaptation;
    /** The packet carries payload (PES data). */
    public boolean hasPes;
    public int continuityCounter;
    public int adaptationLength;
    /** Bytes from the payload start to the end of the packet. */
    public int pesSize;
}
