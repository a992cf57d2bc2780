/*
 * Wraps a BluetoothDevice together with connection and authentication flags that start false and
 * change only through their setters. Pairing, address and name are read live from the wrapped
 * device. With no device wrapped, address and name are null and pairing is false.
 */
package com.renlator.service;

import android.bluetooth.BluetoothDevice;

public class FishDevice
{
    private BluetoothDevice device;
    private boolean isConnected;
    private boolean isAuthenticated;

    public FishDevice(BluetoothDevice device)
    {
        this.device = device;
    }

    public BluetoothDevice getDevice()
    {
        return device;
    }

    public void setConnectionStatus(boolean connected)
    {
        this.isConnected = connected;
    }

    public void setAuthenticationStatus(boolean authenticated)
    {
        this.isAuthenticated = authenticated;
    }

    public boolean isAuthenticated()
    {
        return isAuthenticated;
    }

    public boolean isConnected()
    {
        return isConnected;
    }

    public boolean isPaired()
    {
        return device != null && device.getBondState() == BluetoothDevice.BOND_BONDED;
    }

    public String getAddress()
    {
        return device != null ? device.getAddress() : null;
    }

    public String getName()
    {
        return device != null ? device.getName() : null;
    }
}
