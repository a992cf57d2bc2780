/*
 * Signals a pulse under the pulse type by default and exposes restart and depth-alarm flags.
 */
package com.renlator.events;

public class PulseEvent extends FishDeviceEvent{
    private boolean restart;
    private boolean isDepthAlarm;

    public PulseEvent() {
        this.eventType = PULSE_EVENT;
    }

    /**
     * Lets a pulse object be re-tagged with any other event type code.
     */
    public void setEventType(int eventType) {
        this.eventType = eventType;
    }

    public boolean getStart() {
        return restart;
    }

    public boolean isDepthAlarm() {
        return isDepthAlarm;
    }



}
