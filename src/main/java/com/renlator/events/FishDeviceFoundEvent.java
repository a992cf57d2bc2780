/*
 * Carries a discovered device to listeners under the found-event type. The device is stored as
 * given, with no null check.
 */
package com.renlator.events;

import com.renlator.service.FishDevice;

public class FishDeviceFoundEvent extends FishDeviceEvent {
    private FishDevice fishdevice;

    public FishDeviceFoundEvent(FishDevice fishdevice) {
        this.fishdevice = fishdevice;
        this.eventType = DEEPER_FOUND_EVENT;
    }

    public FishDevice getFishDevice() {
        return fishdevice;
    }
}
