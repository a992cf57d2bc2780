/*
 * Abstract base for the app's data sources, such as the generated demo source. Each holds the
 * application-wide FishDataManager, a Handler and a connection state. Subclasses implement
 * connectToService and stopService and report progress through setState, which posts
 * MESSAGE_STATE_CHANGE with the new state in arg1 and -1 in arg2. The canceled flag is left for
 * subclass worker loops to poll.
 */
package com.renlator.service;

import android.content.Context;
import android.os.Handler;

import com.renlator.application.RenlatorApplication;

public abstract class DataService {

    /**
     * Message what codes for the Handler; BluetoothService's receiver posts DEVICE_FOUND and
     * DISCOVERY_FINISHED.
     */
    public static final int MESSAGE_STATE_CHANGE = 1;
    public static final int MESSAGE_READ_FILE = 2;
    public static final int MESSAGE_WRITE = 3;
    public static final int MESSAGE_TOAST = 4;
    public static final int MESSAGE_DEVICE_FOUND = 5;
    public static final int MESSAGE_DISCOVERY_FINISHED = 6;
    public static final int MESSAGE_DISCOVERY_STARTED = 7;
    public static final int MESSAGE_READ_BLUETOOTH = 8;

    protected FishDataManager dataManager;
    protected Handler handler;
    protected Context context;
    protected boolean disconnectingState;
    protected int state;
    protected boolean canceled;

    public DataService(Context context, Handler handler) {
        // Taken from the application object, so every data source shares one manager.
        this.dataManager = RenlatorApplication.getManager();
        this.disconnectingState = false;
        // Every source starts in STATE_NONE (0) until a subclass calls setState.
        this.state = BluetoothService.STATE_NONE;
        this.handler = handler;
        this.context = context;
    }

    public abstract void stopService();

    public abstract void connectToService(Object object);

    /**
     * Return the current connection/communication state
     *
     * @return state associable with the service
     */
    public synchronized int getState() {
        return this.state;
    }

    /**
     * Synchronized together with getState, so a reader on another thread sees the latest state.
     */
    protected synchronized void setState(int state) {
        this.state = state;

        // Give the new state to the Handler so the UI Activity can update
        handler.obtainMessage(MESSAGE_STATE_CHANGE, state, -1).sendToTarget();
    }
}
