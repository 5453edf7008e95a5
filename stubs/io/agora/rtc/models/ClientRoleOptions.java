// Stand-in for the Agora RTC SDK (io.agora.rtc:full-sdk 3.4.0; the served AAR carries an empty classes.jar): plain local stand-in, no RTC service behind it.
package io.agora.rtc.models;

/** Options of the audience role. */
public class ClientRoleOptions {
    /** 1 low latency, 2 ultra-low latency. */
    public int audienceLatencyLevel;
}
