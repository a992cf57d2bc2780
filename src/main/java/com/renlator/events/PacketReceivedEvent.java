/*
 * Signals that a packet arrived, under the packet-received type, and exposes restart and
 * depth-alarm flags through getters.
 */
package com.renlator.events;

public class PacketReceivedEvent extends FishDeviceEvent{
    private boolean restart;
    private boolean isDepthAlarm;

    public PacketReceivedEvent() {
        this.eventType = PACKET_RECEIVED_EVENT;
    }

    public boolean getStart() {
        return restart;
    }

    public boolean isDepthAlarm() {
        return isDepthAlarm;
    }



}
