/*
 * Wraps a device status packet for delivery to listeners under the status-event type. The packet
 * reference is kept exactly as passed.
 */
package com.renlator.events;

import com.renlator.hardware.FishDeviceStatusPacket;

public class FishDeviceStatusEvent extends FishDeviceEvent {
    private FishDeviceStatusPacket packet;

    public FishDeviceStatusEvent(FishDeviceStatusPacket packet) {
        this.packet = packet;
        this.eventType = DEEPER_STATUS_EVENT;
    }

    public FishDeviceStatusPacket getPacket() {
        return packet;
    }
}
