/*
 * Wraps a BluetoothDevice with connected and authenticated flags that callers set; address, name
 * and paired status are read from the wrapped device and return null or false when it is null.
 */
package com.renlator.service;

import android.bluetooth.BluetoothDevice;

/**
 * Object to represent a candidate Deeper Bluetooth Detector.
 */
public class DeeperDevice {
    /**
     * Both flags stay false until a caller sets them.
     */
    private boolean isAuthenticated;
    private boolean isConnected;

    private BluetoothDevice device;

    public DeeperDevice(BluetoothDevice device) {
        super();
        this.device = device;
    }

    public BluetoothDevice getDevice(){
        return device;
    }

    public void setConnectionStatus(boolean isConnected){
        this.isConnected = isConnected;
    }

    public void setAuthenticationStatus(boolean isAuthenticated){
        this.isAuthenticated = isAuthenticated;
    }

    public boolean isAuthenticated(){
        return isAuthenticated;
    }

    public boolean isConnected(){
        return isConnected;
    }

    public boolean isPaired(){
        // Only a completed bond counts; a device that is still bonding is reported as not paired.
        return device != null && device.getBondState() == BluetoothDevice.BOND_BONDED;
    }

    public String getAddress(){
        return device != null ? device.getAddress() : null;
    }

    public String getName(){
        return device != null ? device.getName() : null;
    }
}
