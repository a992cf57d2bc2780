/*
 * Chooses the data source behind the sonar display and reports device events to observers. It
 * holds at most one DataService at a time: stopCurrentService shuts that service down and clears
 * the data manager's history. Each private or public start method calls stopCurrentService first,
 * so a new source never runs beside an old one. Events go out through java.util.Observable, each
 * wrapped in its own event object. getStatus combines the running service's state with the current
 * device's connection flag, while the default device address and depth warning range are read and
 * stored through SettingsUtils using the held context.
 */
package com.renlator.service;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.renlator.animation.HistorySceneView;
import com.renlator.animation.SceneView;
import com.renlator.animation.SceneViewAbstract;
import com.renlator.events.FishDeviceDiscoveryFinishedEvent;
import com.renlator.events.FishDeviceDiscoveryStartedEvent;
import com.renlator.events.FishDeviceFoundEvent;
import com.renlator.events.FishDeviceStateEvent;
import com.renlator.events.FishDeviceStatusEvent;
import com.renlator.events.PacketReceivedEvent;
import com.renlator.events.PulseEvent;
import com.renlator.hardware.DeeperFishData;
import com.renlator.hardware.FishDeviceStatusPacket;
import com.renlator.util.SettingsUtils;

import java.util.Observable;

import org.apache.http.util.ByteArrayBuffer;

/**
 * Observers receive one of the event objects built in the notify methods below as the argument of
 * their update call.
 */
public class DeeperDeviceManager extends Observable {

    private final static String TAG = DeeperDeviceManager.class.getSimpleName();

    private static final String DEMO_FILE = "Zipped_demo_zuvys.txt";

    /**
     * Passed as the delay argument when a DataGenerationService is created.
     */
    private static final int DEMO_DELAY = 100;
    private static final int REQUEST_STATUS_DELAY = 20000;

    private static final int UNKNOWN_DATA_PACKET_TYPE = 0;
    private static final int AUTHENTIFICATION_CODE_DATA_PACKET_TYPE = 1;
    private static final int DEEPER_INFORMATION_DATA_PACKET_TYPE = 2;
    private static final int DEEPER_STATUS_DATA_PACKET_TYPE = 3;
    private static final int DEEPER_FISH_DATA_PACKET_TYPE = 4;
    private static final int DEEPER_SLEEP_PACKET_TYPE = 5;
    private static final int FREQUENCY_PACKET_TYPE = 11;
    private static final int DEEPER_COMPRESSED_PACKET_TYPE = 13;
    public static String DEEPER_IDENTIFICATOR = "deeper";

    public static final double SCALE_MAX_VALUE_COMPRESSED = 41.44;
    public static final double SCALE_MAX_VALUE_NOT_COMPRESSED = 40.7184;

    private static final int INIT_BUFFER_SIZE = 128;
    private static final int PACKET_IS_NOT_FULLY_RECEIVED_YET = 0;
    private static final int PACKET_WAS_FOUND = 1;
    private static final int PACKET_IS_BAD = 13;

    volatile int lastTemperature = 666;

    int byteStreamInLength;
    byte[] byteStreamOut;
    int byteStreamOutLength;
    private ByteArrayBuffer dataReadBuffer;
    int hasPacket;
    int packetByteLength;
    byte[] packetBytes;
    int packetType;

    private Context context;
    private DataService service;
    private DeeperDataManager dataManager;
    private DeeperDevice deeper;
    private boolean isSleepIndicatorOn = true;
    private boolean isSoundIndicatorOn = true;

    private SceneView pulseSceneView = null;
    private HistorySceneView historySceneView = null;
    private boolean requestingAutentification = false;

    /**
     * Created without a Looper argument, so it binds to the looper of the thread that constructs
     * the manager; it is handed to DataGenerationService as the target for its messages.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
        }
    };

    public DeeperDeviceManager(Context context, DeeperDataManager dataManager, SoundWarningManager alarmManager) {
    }

    /**
     * Returns View that shows current Deeper's pulse state
     *
     * @return SceneView
     */
    public SceneView getPulseSceneView() {
        return pulseSceneView;
    }

    /**
     * Set up SceneView to show current Deeper's pulse state
     *
     * @param view SceneView
     */
    public void setPulseSceneView(SceneView view) {
        pulseSceneView = view;
    }

    public HistorySceneView getHistorySceneView() {
        return historySceneView;
    }

    public void setHistorySceneView(HistorySceneView historySceneView) {
    }

    public void setSleepIndicator(boolean isOn) {
        this.isSleepIndicatorOn = isOn;
    }

    public boolean isSleepIndicatorOn() {
        return isSleepIndicatorOn;
    }

    private boolean isDeviceDeeper(BluetoothDevice newDevice) {
        return true;
    }

    /**
     * Only BOND_BONDED counts as paired, so a device whose bonding is still in progress reports
     * false.
     */
    private boolean isDevicePaired(BluetoothDevice deeperDevice) {
        return deeperDevice.getBondState() == BluetoothDevice.BOND_BONDED;
    }

    private void startFileService() {
        stopCurrentService();
    }

    /**
     * Safe to call repeatedly: with no service running it only clears the history. Nulling the
     * field afterwards makes isDemoRunning return false and getStatus fall through to the
     * connection check.
     */
    public void stopCurrentService() {
        if (service != null) {
            service.stopService();
            service = null;
        }
        if (dataManager != null) {
            dataManager.clearHistory();
        }
    }

    /**
     * Unlike stopCurrentService, this clears history without a null check, so dataManager must
     * already be set; true takes the file path and false the generated-data path.
     */
    public void startDemo(boolean demo) {
        dataManager.clearHistory();
        if (demo) {
            startFileService();
        } else {
            startDataGenerationService();
        }
    }

    private void startDataGenerationService() {
        stopCurrentService();
        // The new service posts to this manager's handler with DEMO_DELAY as its delay;
        // connectToService is then called with 0 as its argument.
        service = new DataGenerationService(context, handler, DEMO_DELAY);
        service.connectToService(0);
    }

    public void startBluetoothService() {
        stopCurrentService();
        // History is cleared a second time here only when a device has been selected.
        if (deeper != null) {
            dataManager.clearHistory();
        }
    }


    public void didReceiveData(byte[] data, Handler handler) {
    }

    /**
     * Readings equal to 16384.0F on either ground value are excluded. Otherwise the ground top is
     * scaled by SceneViewAbstract.SCALE_MAX_VALUE and checked inclusively against entries 0 and 1
     * of the configured range; a null range setting skips the check.
     */
    private boolean isDepthWarningLevelSufficient(float gt, float gl) {
        int[] depthWarningLevel = SettingsUtils.getDepthWarningLevel(context);
        if (gt != 16384.0F && gl != 16384.0F && depthWarningLevel != null) {
            double groundTop = gt * SceneViewAbstract.SCALE_MAX_VALUE;
            if (groundTop >= depthWarningLevel[0] && groundTop <= depthWarningLevel[1]) {
            }
        }
        return false;
    }

    private boolean isFishWarningLevelSufficient(DeeperFishData[] fishList) {
        return true;
    }

    private void notifyOfPacketReceived() {
        PacketReceivedEvent event = new PacketReceivedEvent();
        // Observable.notifyObservers does nothing unless the changed flag is set first; it clears
        // the flag again after notifying, so each notify method repeats this pair.
        setChanged();
        notifyObservers(event);
    }

    private void notifyOfPulse() {
        PulseEvent event = new PulseEvent();
        setChanged();
        notifyObservers(event);
    }

    private void notifyOfRunningModeChange(int newState) {
        FishDeviceStateEvent event = new FishDeviceStateEvent(newState);
        setChanged();
        notifyObservers(event);
    }

    private void notifyOfDiscoveryFinished() {
        FishDeviceDiscoveryFinishedEvent event = new FishDeviceDiscoveryFinishedEvent();
        setChanged();
        notifyObservers(event);
    }

    private void notifyOfDiscoveryStarted() {
        FishDeviceDiscoveryStartedEvent event = new FishDeviceDiscoveryStartedEvent();
        setChanged();
        notifyObservers(event);
    }

    private void notifyOfDeeperFound(FishDevice deeper) {
        FishDeviceFoundEvent event = new FishDeviceFoundEvent(deeper);
        setChanged();
        notifyObservers(event);
    }

    private void notifyOfStatusUpdate(FishDeviceStatusPacket status) {
        FishDeviceStatusEvent event = new FishDeviceStatusEvent(status);
        setChanged();
        notifyObservers(event);
    }

    public void startDeviceDiscovery() {
    }

    public void stopDeviceDiscovery() {
    }

    public boolean isBluetoothSupported() {
        return true;
    }

    public boolean isBluetoothEnabled() {
        return false;
    }

    public void enableBluetooth() {
    }


    public void registerBluetoothService() {
    }

    public void unregisterBluetoothService() {
    }

    public void openBluetoothSettings() {
    }


    public DeeperDevice getCurrentDeeper() {
        return deeper;
    }

    public DeeperDevice getDefaultDeeper() {
        return null;
    }

    /**
     * Returns false when no default address is stored; dev must not be null because its address is
     * read directly.
     */
    public boolean isDefaultDeeper(DeeperDevice dev) {
        String address = SettingsUtils.getDefaultDeeperAddress(context);
        return address != null && address.equals(dev.getAddress());
    }


    /**
     * Only the device's address is persisted, not the object, so isDefaultDeeper later matches any
     * instance with the same address.
     */
    public void setDefaultDeeper(DeeperDevice deeper) {
        SettingsUtils.setDefaultDeeperAddress(context, deeper.getAddress());
    }

    public void setCurrentDeeper(DeeperDevice deeper) {
        this.deeper = deeper;
    }

    public void disconnectFromDevice(DeeperDevice deeper) {
    }

    // 4 = demo running, 1 = connected, 0 = none
    public int getStatus() {
        // The demo check comes first, so a running demo reports 4 even when a device is also
        // connected.
        return isDemoRunning() ? 4 : (deeper != null && deeper.isConnected() ? 1 : 0);
    }

    public boolean isDemoRunning() {
        // State 4 is the value FileService.connectToService sets when playback starts.
        return service != null && service.getState() == 4;
    }

    public void requestDeeperAuthentication() {
    }

    public void sendFrequencySetting() {
    }

    public void requestDeeperStatus() {
    }

    /**
     * Only the local indicator flag changes here; getStatus and the service are unaffected.
     */
    public void requestDeeperWakeup() {
        isSleepIndicatorOn = true;
    }

    public void requestDeeperSleep() {
        isSleepIndicatorOn = false;
    }

    public void setSoundIndicator(boolean isOn) {
        this.isSoundIndicatorOn = isOn;
    }

    public boolean isSoundIndicatorOn() {
        return isSoundIndicatorOn;

    }
}
