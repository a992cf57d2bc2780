/*
 * Demo data source that stands in for the Bluetooth link. connectToService starts a worker thread,
 * and on each pass that thread builds a random FishDataPacket sized by the data manager's
 * interpolated count, posts it as STATE_DEMO and sleeps per the display refresh setting.
 * stopService raises the inherited canceled flag to end the loop and reports STATE_NONE. All state
 * reporting goes through DataService.setState.
 */
package com.renlator.service;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.renlator.hardware.FishDataPacket;
import com.renlator.util.ConfigUtil;

public class DataGenerationService extends DataService {

    /**
     * Same Handler passed to the superclass; generated packets are posted straight to it.
     */
    private Handler mhander;
    private ConnectedThread connectedThread;
    private int delayMills;

    public DataGenerationService(Context context, Handler handler, int mSecondsDelay) {
        super(context, handler);
        this.delayMills = mSecondsDelay;
        this.mhander = handler;
    }

    @Override
    public void stopService() {
        if (connectedThread != null) {
            connectedThread.cancel();
            connectedThread = null;
        }
        setState(BluetoothService.STATE_NONE);
    }

    @Override
    public void connectToService(Object object) {
        // Reported through setState, so the handler receives MESSAGE_STATE_CHANGE with 4 in arg1.
        setState(4);

        connectedThread = new ConnectedThread();
        connectedThread.start();
    }

    private class ConnectedThread extends Thread {

        public ConnectedThread() {
            // The shared flag is cleared here, so a thread created after stopService runs its
            // loop.
            DataGenerationService.this.canceled = false;
        }

        public void cancel() {
            DataGenerationService.this.canceled = true;
        }

        @Override
        public void run() {
            while (!DataGenerationService.this.canceled) {
                // The float count is truncated by the cast, so an interpolated count of 3.7 gives
                // 3.
                FishDataPacket packet = FishDataPacket.RandomizeFishPacket((int) dataManager.getInterpolatedCount());

                // Send message with packet generated
                Message msg = new Message();
                msg.what = BluetoothService.STATE_DEMO;
                msg.obj = packet;
                // arg1 2 marks demo data; BluetoothService posts its messages with arg1 1.
                msg.arg1 = 2;
                mhander.sendMessage(msg);

                // Same pacing formula as BluetoothService's refresh loop: a display refresh of 8
                // gives (10 - 8) * 10 = 20 ms.
                int refreshcount = (10 - ConfigUtil.getDisplayRefresh()) * 10;
                try {
                    Thread.sleep(refreshcount);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
