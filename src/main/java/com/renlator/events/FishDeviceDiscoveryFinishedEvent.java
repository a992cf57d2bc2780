/*
 * Marks the end of device discovery with the matching type code.
 */
package com.renlator.events;

public class FishDeviceDiscoveryFinishedEvent extends FishDeviceEvent {
    public FishDeviceDiscoveryFinishedEvent() {
        this.eventType = DEEPER_DISCOVERY_FINISHED_EVENT;
    }

}
