/*
 * Base for the device events. Subclasses set the protected type to one of the constants below in
 * their constructors, so receivers can branch on getEventType rather than on the concrete class.
 */
package com.renlator.events;

/**
 * FishDeviceEvent class is base class for other FishDevice based events
 *
 */
public class FishDeviceEvent {
    protected int eventType;

    public static final int PULSE_EVENT = 0;
    public static final int DEEPER_STATE_EVENT = 1;
    public static final int DEEPER_FOUND_EVENT = 2;
    public static final int DEEPER_STATUS_EVENT = 3;
    public static final int DEEPER_DISCOVERY_FINISHED_EVENT = 4;
    public static final int PACKET_RECEIVED_EVENT = 5;
    public static final int DEEPER_DISCOVERY_STARTED_EVENT = 6;



    public int getEventType() {
        return eventType;
    }

}
