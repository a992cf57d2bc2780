/*
 * Reports a device connection status as a raw int under the state-event type. The field is also
 * public.
 */
package com.renlator.events;

public class FishDeviceStateEvent extends FishDeviceEvent {
    public int connectionStatus;

    public FishDeviceStateEvent(int connectionStatus) {
        this.connectionStatus = connectionStatus;
        this.eventType = DEEPER_STATE_EVENT;
    }

    public int getConnectionStatus() {
        return connectionStatus;
    }
}
