/*
 * Marks the start of device discovery with the matching type code.
 */
package com.renlator.events;

public class FishDeviceDiscoveryStartedEvent extends FishDeviceEvent {
    public FishDeviceDiscoveryStartedEvent() {
        this.eventType = DEEPER_DISCOVERY_STARTED_EVENT;
    }

}
