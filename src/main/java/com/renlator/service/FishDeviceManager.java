/*
 * Bridges the fish-finder data sources to observers. It can start a Bluetooth link, a TCP socket,
 * a generated-data demo or a file replay, and each of them posts back to one shared Handler. That
 * Handler turns connection-state messages into observer events and a reconnect loop. It routes
 * each reading either to didReceiveData (a single Fish) or to didReceivePacket (a ready
 * FishDataPacket). Both paths apply the data manager's overrides, store the reading, append it to
 * an optional recording file, run the alarms and notify observers; the isDemo and stopconnecting
 * flags decide which link getStatus reports and whether reconnecting goes on.
 */
package com.renlator.service;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.renlator.animation.HistorySceneView;
import com.renlator.animation.SceneView;
import com.renlator.events.FishDeviceDiscoveryFinishedEvent;
import com.renlator.events.FishDeviceDiscoveryStartedEvent;
import com.renlator.events.FishDeviceFoundEvent;
import com.renlator.events.FishDeviceStateEvent;
import com.renlator.events.FishDeviceStatusEvent;
import com.renlator.events.PacketReceivedEvent;
import com.renlator.events.PulseEvent;
import com.renlator.fishfinder.R;
import com.renlator.hardware.Fish;
import com.renlator.hardware.FishData;
import com.renlator.hardware.FishDataPacket;
import com.renlator.hardware.FishDeviceStatusPacket;
import com.renlator.util.ConfigUtil;
import com.renlator.util.MathUtils;
import com.renlator.util.MyLog;
import com.renlator.util.TagUtil;

import java.io.DataOutputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Observable;

import org.apache.http.util.ByteArrayBuffer;

public class FishDeviceManager extends Observable {
    // ///////////////////////////////
    // Static fields
    // //////////////////////////////
    private static final int DEMO_DELAY = 100;
    private static final String DEMO_FILE = "Zipped_sample_zuvys.txt";
    private static final int INIT_BUFFER_SIZE = 128;
    private static final int PACKET_IS_NOT_FULLY_RECEIVED_YET = 0;
    private static final int PACKET_WAS_FOUND = 1;
    private static final int PACKET_IS_BAD = 13;
    private static final int REQUEST_STATUS_DELAY = 20000;
    /**
     * Case-insensitive name prefix that isFishDevice uses to recognise a device; it is public and
     * not final, so other code can change it at runtime.
     */
    public static String FISHDEVICE_IDENTIFICATOR = "Fishpod";
    private static final String TAG = FishDeviceManager.class.getSimpleName();

    public static final double SCALE_MAX_VALUE_COMPRESSED = 41.44;
    public static final double SCALE_MAX_VALUE_NOT_COMPRESSED = 40.7184;
    
    
    private static final int UNKNOWN_DATA_PACKET_TYPE = 0;
    private static final int AUTHENTIFICATION_CODE_DATA_PACKET_TYPE = 1;
    private static final int DEEPER_INFORMATION_DATA_PACKET_TYPE = 2;
    private static final int DEEPER_STATUS_DATA_PACKET_TYPE = 3;
    private static final int DEEPER_FISH_DATA_PACKET_TYPE = 4;
    private static final int DEEPER_SLEEP_PACKET_TYPE = 5;
    private static final int DEEPER_COMPRESSED_PACKET_TYPE = 13;
    private static final int FREQUENCY_PACKET_TYPE = 11;
    


    // ///////////////////////////////
    // Private instance fields
    // //////////////////////////////
    private Context context;
    private FishDevice fishdevice;
    private BluetoothService bluetoothService;
    private TcpSocket tcpsocket;
    private DataService service;
    private boolean stopconnecting = false;
    private FishDataManager dataManager;
    private SoundWarningManager alarmManager;
    private DataOutputStream saveDataOutputStream = null;
    private FileOutputStream saveFileOutputStream = null;
    /**
     * 0 for a live device, 1 for generated data or the default demo file, 2 for replay of any
     * other file; set by the start methods and read through isDemoRunning.
     */
    int isDemo = 0;

    int hasPacket;

    private ByteArrayBuffer dataReadBuffer;

    /**
     * Cleared while an alarm sound sequence plays and set back by AlarmEnableThread; volatile
     * because that thread writes it and the handler thread reads it.
     */
    volatile boolean enableAlarmNotify = true;

    byte[] packetBytes;

    int packetType;

    int packetByteLength;

    int byteStreamInLength;

    int byteStreamOutLength;

    byte byteStreamOut[];



    // ///////////////////////////////
    // Constructor
    // //////////////////////////////
    /**
     *
     * @param context
     *            the applicationcontext
     * @param dataManager
     *            the packetmanager, needed for storing the readpackets
     * @param alarmManager
     *            the sound manager used for alarms
     */
    public FishDeviceManager(Context context, FishDataManager dataManager,
                              SoundWarningManager alarmManager) {
        this.context = context;
        this.dataManager = dataManager;
        this.alarmManager = alarmManager;
        // The handler field is already set here, since field initializers run before the
        // constructor body, so both links get the same non-null handler and report states and data
        // into handleMessage.
        bluetoothService = new BluetoothService(context, handler, true, dataManager);
        tcpsocket = new TcpSocket(ConfigUtil.getWifiAddress(), ConfigUtil.getWifiPort());
        tcpsocket.RegisterReceiverHandler(handler);


    }




    private SceneView pulseSceneView = null;

    public SceneView getPulseSceneView() {
        return pulseSceneView;
    }

    public void setPulseSceneView(SceneView pulseSceneView) {
        this.pulseSceneView = pulseSceneView;
    }

    private HistorySceneView historySceneView = null;

    public HistorySceneView getHistorySceneView() {
        return historySceneView;
    }

    public void setHistorySceneView(HistorySceneView view) {
        this.historySceneView = view;
    }

    /**
     * Sets the file's path where received packets will be saved
     *
     * @param filePath
     *            the file's path
     * @return true if everything ok, false otherwise
     */
    public boolean setRecordingFilePath(String filePath) {
        boolean result = false;

        try {
            // FileOutputStream truncates an existing file at this path; if the file cannot be
            // opened the exception is printed, the stream fields are not reassigned and false is
            // returned.
            saveFileOutputStream = new FileOutputStream(filePath);
            saveDataOutputStream = new DataOutputStream(saveFileOutputStream);
            result = true;
        } catch (FileNotFoundException e) {

            e.printStackTrace();
        }

        return result;
    }

    public void stopRecording() {
        try {
            if (saveDataOutputStream != null) {
                saveDataOutputStream.flush();
                saveDataOutputStream.close();
                saveFileOutputStream.close();
                // Nulling both streams makes later writeRecordingFile calls no-ops until
                // setRecordingFilePath is called again.
                saveDataOutputStream = null;
                saveFileOutputStream = null;

            }

        } catch (IOException e) {

            e.printStackTrace();
        }

    }

    /**
     * Writes a fish record to the recording file, followed by a '#' separator
     *
     * @param mydata
     *            the fish record
     */
    void writeRecordingFile(Fish mydata) {
        // Each record is 25 bytes: six 4-byte big-endian fields in the order written below (four
        // floats and two ints), then this separator as one byte.
        int separator = '#';

        if (saveDataOutputStream != null) {
            try {

                saveDataOutputStream.writeFloat(mydata.getDepthFT());
                saveDataOutputStream.writeFloat(mydata.getIntension());

                saveDataOutputStream.writeFloat(mydata.getFishDepthFT());

                saveDataOutputStream.writeInt(mydata.getFishSize());

                saveDataOutputStream.writeInt(mydata.getBattery());

                saveDataOutputStream.writeFloat(mydata.getTempratureF());

                // write(int) emits only the low byte, so '#' takes one byte rather than the four
                // that writeInt would use.
                saveDataOutputStream.write(separator);

            } catch (IOException e) {

                e.printStackTrace();
            }
        }
    }

    private boolean isDepthWarningLevelSufficient(float groundTop,
                                                  float groundLow) {
        return true;
    }

    private boolean isFishWarningLevelSufficient(FishData fishData[]) {
        return true;
    }

    // /////////////////////////////////////
    // Helper methods for working with data
    // /////////////////////////////////////
    private boolean isFishDevice(BluetoothDevice btDevice) {
        // A null device or a device without a name is rejected; a name such as "FISHPOD-12"
        // matches because both sides are lower-cased before the prefix test.
        return ((btDevice != null)
                && (btDevice.getName() != null) && btDevice.getName().toLowerCase().startsWith(FISHDEVICE_IDENTIFICATOR.toLowerCase()));
    }

    private boolean isDevicePaired(BluetoothDevice btDevice) {
        // Only a completed bond counts; a device that is still bonding is reported as not paired.
        return btDevice.getBondState() == BluetoothDevice.BOND_BONDED;
    }


    public void startDeviceDiscovery() {
    }

    public void stopDeviceDiscovery() {
    }

    public void stopCurrentService() {
        if (service != null) {
            service.stopService();
            service = null;
        }
        // Set after stopping any demo service so that pending STATE_RECONNECTING messages, such as
        // those posted 2 s after a connect failure, are ignored; startDeviceService clears it
        // again.
        stopconnecting = true;
        // Only the link of the configured device type is closed; the other link is left as it is.
        if (ConfigUtil.getDeviceType() == TagUtil.DEVICE_TYPE_BT) {
            bluetoothService.doDisconnectBluetooth();

        } else {
            tcpsocket.DestroyConnect();

        }


    }

    public void startDemo(String demofile) {
        // History is cleared before either source starts, so demo readings are not mixed with
        // earlier ones.
        dataManager.clearHistory();
        if (demofile == null) {
            startDataGenerationService();
        } else {
            startFileService(demofile);
        }
    }

    private void startDataGenerationService() {
        stopCurrentService();

        // The value passed is (10 - display refresh) * 10, so a refresh setting of 7 gives 30, and
        // a higher setting gives a smaller value.
        service = new DataGenerationService(context, handler,
            (10 - ConfigUtil.getDisplayRefresh()) * 10);
        service.connectToService(0);
        isDemo = 1;// demo
    }

    private void startFileService(String demofile) {
        stopCurrentService();
        service = new FileService(context, handler,
            (10 - ConfigUtil.getDisplayRefresh()) * 10, demofile);
        service.connectToService(0);
        // demofile cannot be null here, because startDemo sends null to the generated-data path;
        // only the default demo path counts as demo (1), and any other file is a replay (2).
        if (demofile.equals(TagUtil.DEFAULT_DEMO_PATH)) {
            isDemo = 1;// demo
        } else {
            isDemo = 2;// replay
        }
    }

    public void startDeviceService(boolean clearHistory) {
        // stopCurrentService sets stopconnecting to true, so it must run before stopconnecting is
        // cleared below, or reconnect handling would stay disabled.
        stopCurrentService();
        if (clearHistory) {
            dataManager.clearHistory();
        }
        stopconnecting = false;
        if (ConfigUtil.getDeviceType() == TagUtil.DEVICE_TYPE_BT) {

            // The device is built from the saved default address; with no saved address fishdevice
            // becomes null and no connection is attempted.
            this.setCurrentFishDevice(getDefaultFishDevice());
            if (fishdevice != null) {
                bluetoothService.doConnectBluetooth(fishdevice.getDevice());
            }
        } else {
            tcpsocket.CreateConnect();
        }
        // Reset so that getStatus reports the real link state and STATE_RECONNECTING messages are
        // acted on again.
        isDemo = 0;
    }

    private void notifyOfPacketReceived() {
        PacketReceivedEvent event = new PacketReceivedEvent();

        // Observable delivers only when the changed flag is set, and notifyObservers clears it, so
        // each notify helper calls setChanged first.
        setChanged();
        notifyObservers(event);
    }

    private void notifyOfPulse() {

        PulseEvent event = new PulseEvent();

        setChanged();
        notifyObservers(event);

    }

    private void notifyOfPulseAlarmType(int type) {

        // While a previous alarm sequence runs (about one second, see AlarmEnableThread), every
        // call is dropped, type 0 included, so no event is sent.
        if (enableAlarmNotify) {

            if (type > 0) {
                enableAlarmNotify = false;
                alarmManager.playSound(2, 1.0f);
                // The thread finishes the sound sequence and re-enables notifications, so this
                // call returns at once.
                AlarmEnableThread thread = new AlarmEnableThread();
                thread.start();
            }

            MyLog.e(TAG, "value="+type);
            PulseEvent event = new PulseEvent();

            // Event types are offset by 16: no alarm (0) gives 16, shallow (1) gives 17 and deep
            // (2) gives 18.
            event.setEventType(type + 16);

            setChanged();
            notifyObservers(event);

        }

    }

    /**
     * Completes an alarm started by notifyOfPulseAlarmType: it waits 500 ms, plays the same sound
     * again, waits another 500 ms and then re-enables alarm notifications.
     */
    public class AlarmEnableThread extends Thread {

        public void run() {
            try {
                sleep(500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            alarmManager.playSound(2, 1.0f);

            try {
                sleep(500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // Re-enabled even if a sleep was interrupted, so alarms cannot stay blocked.
            enableAlarmNotify = true;

        }

    }

    private void notifyOfRunningModeChange(int runningMode) {

        FishDeviceStateEvent event = new FishDeviceStateEvent(runningMode);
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

    private void notifyOfFishDeviceFound(FishDevice deeper) {
        FishDeviceFoundEvent event = new FishDeviceFoundEvent(deeper);

        setChanged();
        notifyObservers(event);
    }

    private void notifyOfStatusUpdate(FishDeviceStatusPacket status) {

        FishDeviceStatusEvent event = new FishDeviceStatusEvent(status);

        setChanged();
        notifyObservers(event);
    }

    public void openBluetoothSettings() {
    }

    public boolean isDefaultFishDevice(FishDevice fishdevice) {
        String defaultDeeperAddress = ConfigUtil.getFishDeviceAddress();
        // A missing saved address means no device is the default.
        return (defaultDeeperAddress != null)
            && defaultDeeperAddress.equals(fishdevice.getAddress());
    }

    public void setDefaultFishDevice(FishDevice fishdevice) {
        // Only the address is persisted; getDefaultFishDevice reads it on the next
        // startDeviceService.
        ConfigUtil.putFishDeviceAddress(fishdevice.getAddress());
    }



    public int isDemoRunning() {

        return isDemo;
    }

    public void unregisterBluetoothService() {
    }


    public int getStatus() {
        int status;
        // Any demo or replay reports STATE_DEMO whatever the real link is doing; otherwise the
        // state comes from the link that matches the configured device type.
        if (isDemoRunning() != 0) {
            status = BluetoothService.STATE_DEMO;
        } else if (ConfigUtil.getDeviceType() == TagUtil.DEVICE_TYPE_BT) {
            status = bluetoothService.getState();
        } else {
            status = tcpsocket.getState();
        }
        return status;
    }

    public void disconnectFromDevice(FishDevice fishdevice) {
    }

    public FishDevice getCurrentFishDevice() {
        return fishdevice;
    }

    public void setCurrentFishDevice(FishDevice fishdevice) {
        this.fishdevice = fishdevice;
    }

    public boolean isBluetoothEnabled() {
        return bluetoothService.isBluetoothEnabled();
    }

    public boolean isBluetoothSupported() {
        return ((bluetoothService != null) && bluetoothService
            .isBluetoothAvailable());
    }

    public FishDevice getDefaultFishDevice() {
        FishDevice device = null;
        String defaultDeeperAddress = ConfigUtil.getFishDeviceAddress();
        if (defaultDeeperAddress != null) {
            // A new wrapper is built on each call, around the device the Bluetooth service looks
            // up by the saved address; null is returned when no address is saved.
            device = new FishDevice(
                bluetoothService.getDeviceByAddress(defaultDeeperAddress));
        }
        return device;
    }


    public void registerBluetoothService() {
    }

    // -------------------------------SoundWarning----------------------------------------------
    void soundWarning(Fish mydata) {
        // Alarms are evaluated only once at least one packet is stored; didReceivePacket and
        // didReceiveData add the current packet before calling this.
        if (dataManager.getAllPackets().size() - 1 >= 0) {
            if (isSoundIndicatorOn()) {

                // Shallow is tested before deep, so a reading that meets both gives type 1; when
                // neither applies, type 0 is still sent and yields an event of type 16.
                if (ConfigUtil.IsShallowAlarm(mydata)) {
                    MyLog.e(TAG, "QQQQ ");
                    notifyOfPulseAlarmType(1);

                } else if (ConfigUtil.IsDeepAlarm(mydata)) {
                    notifyOfPulseAlarmType(2);
                }else {
                    notifyOfPulseAlarmType(0);
                }

                // The fish alarm is checked on its own, apart from the depth alarms, and plays
                // sound 1, which is still subject to the player's one-second gap.
                if (ConfigUtil.IsFishAlarm(mydata)) {
                    alarmManager.playSound(1, 1f);
                }
            }

        }
    }

    private boolean isSleepIndicatorOn = true;

    private boolean isSoundIndicatorOn = true;

    public void setSoundIndicator(boolean isOn) {
        isSoundIndicatorOn = isOn;
    }

    public boolean isSoundIndicatorOn() {
        return isSoundIndicatorOn;
    }

    private boolean requestingAutentification = false;





    /**
     * Created with the no-argument constructor, so it runs on the Looper of the thread that builds
     * this manager; every link and demo service posts here.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Message msg2;
            switch (msg.what) {
                case BluetoothService.STATE_RECONNECTING:
                    // Ignored after stopCurrentService and during any demo or replay; otherwise
                    // the link is rebuilt without clearing history.
                    if (!stopconnecting) {
                        if (isDemoRunning() == 0) { // re-connect
                            stopCurrentService();
                            startDeviceService(false);
                        }
                    }
                    break;
                case BluetoothService.STATE_CONNECTED:
                    notifyOfRunningModeChange(BluetoothService.STATE_CONNECTED);
                    // Sound 5 marks each successful connection, subject to the one-second gap in
                    // SoundWarningManager.
                    alarmManager.playSound(5, 1.0f);
                    break;
                case BluetoothService.STATE_CONNECT_FAIL:
                    notifyOfRunningModeChange(BluetoothService.STATE_CONNECT_FAIL);
                    // Schedules a reconnect 2000 ms later; repeated failures keep this loop going
                    // about every 2 s until stopconnecting is set.
                    msg2 = new Message();
                    msg2.what = BluetoothService.STATE_RECONNECTING;
                    handler.sendMessageDelayed(msg2, 2000);
                    break;
                case BluetoothService.STATE_CONNECTING:
                    notifyOfRunningModeChange(BluetoothService.STATE_CONNECTING);
                    break;
                case BluetoothService.STATE_SENDDATA:
                    // STATE_SENDDATA carries a single Fish in msg.obj and STATE_DEMO carries a
                    // whole FishDataPacket; each receiving method casts to its own type.
                    didReceiveData(msg.obj);
                    break;
                case BluetoothService.STATE_DEMO:
                    didReceivePacket(msg.obj);
                    break;
                case BluetoothService.STATE_LEAVEWATER:
                    // device has left the water; show the hint at most every 4 seconds

                    if (lastleavetime == -1) {

                        Toast.makeText(context, R.string.leavewater,
                            Toast.LENGTH_LONG).show();
                        lastleavetime = System.currentTimeMillis();
                    } else {
                        if ((System.currentTimeMillis() - lastleavetime) > 4000) {
                            Toast.makeText(context, R.string.leavewater,
                                Toast.LENGTH_LONG).show();
                            lastleavetime = System.currentTimeMillis();
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * -1 until the first leave-water hint is shown; after that it holds the time of the last hint
     * in milliseconds, compared against the 4000 ms gap.
     */
    long lastleavetime = -1;

    public void didReceivePacket(Object value) {

        // The cast throws ClassCastException unless msg.obj is a FishDataPacket.
        FishDataPacket mypacket = (FishDataPacket) value;

        Fish[] mydata = mypacket.getFishList();
        // When the data manager reports these conditions, the first fish's size is forced to 0 and
        // its intensity to 85 before storing, so storage, recording and alarms all see the
        // overridden values.
        if (dataManager.fishcheckFishisExist()) {
            mydata[0].setFishSize(0);
        }
        if (dataManager.fishcheckShuicaoisExist()) {
            mydata[0].setIntension(85f);
        }
        mypacket.setFishList(mydata);
        this.dataManager.fishadd(mydata[0]);
        this.dataManager.shuicaoadd(mydata[0]);
        this.dataManager.addPacket(mypacket);
        Fish[] fishes = mypacket.getFishList();
        if ((fishes != null) && (fishes.length > 0)) {

            FishDeviceStatusPacket status = new FishDeviceStatusPacket();

            status.setBattery(mypacket.getFishList()[0].getBattery());
            // Strength and temperature are truncated toward zero by the int cast; a temperature of
            // 72.8 F becomes 72.
            status.setStrength((int)mypacket.getFishList()[0].getIntension());
            status.setTemperature((int)mypacket.getFishList()[0].getTempratureF());
            lastTemperature = status.getTemperature();
            notifyOfStatusUpdate(status);

            writeRecordingFile(mypacket.getFishList()[0]);

            // --------------------------soundWarning----------------------------------------------
            soundWarning(mypacket.getFishList()[0]);
        }

        notifyOfPulse();
    }

    /**
     * 666 until the first reading arrives; after that it holds the last reported whole-degree
     * temperature, volatile so other threads see the latest value.
     */
    volatile int lastTemperature = 666;

    public void didReceiveData(Object value) {
        // The received Fish is copied field by field into a fresh object, so the overrides below
        // do not change the object the link sent.
        Fish[] mydata = new Fish[1];
        mydata[0] = new Fish(3);


        Fish received = (Fish) value;
        mydata[0].setBattery(received.getBattery());
        mydata[0].setDepthFT(received.getDepthFT());
        mydata[0].setFishDepthFT(received.getFishDepthFT());
        mydata[0].setFishSize(received.getFishSize());
        mydata[0].setIntension(received.getIntension());
        mydata[0].setTempratureF(received.getTempratureF());
        if (dataManager.fishcheckFishisExist()) {
            mydata[0].setFishSize(0);
        }
        if (dataManager.fishcheckShuicaoisExist()) {
            mydata[0].setIntension(85f);
        }
        this.dataManager.fishadd(mydata[0]);
        this.dataManager.shuicaoadd(mydata[0]);

        FishDataPacket mypacket = new FishDataPacket();
        mypacket.setTemperature(mydata[0].getTempratureF());
        float groundTopInterpolated[] = new float[3];
        float groundLowInterpolated[] = new float[3];
        // Only index 2 of each interpolated ground array is filled: the top value is drawn through
        // MathUtils between 0 and 1, and the low value between the top value and 1; indices 0 and
        // 1 stay 0.
        groundTopInterpolated[2] = (float) MathUtils.getRandomFloatBetween(0.0,
            1);
        groundLowInterpolated[2] = (float) MathUtils.getRandomFloatBetween(
            groundTopInterpolated[2], 1);

        mypacket.setGroundTopInterpolated(groundTopInterpolated);
        mypacket.setGroundLowInterpolated(groundLowInterpolated);

        mypacket.setFishList(mydata);
        // Ground top is fixed at 0.1 and ground low is the measured depth in feet.
        mypacket.setGroundTop(.1f);
        mypacket.setGroundLow(mydata[0].getDepthFT());

        // Live packets are stamped here with their arrival time.
        mypacket.setTimestamp(System.currentTimeMillis());
        this.dataManager.addPacket(mypacket);
        // The packet is stored before soundWarning so its history check passes; here the pulse is
        // sent before the status update, the reverse of didReceivePacket.
        writeRecordingFile(mydata[0]);
        // --------------------------soundWarning----------------------------------------------
        soundWarning(mydata[0]);

        notifyOfPulse();

        FishDeviceStatusPacket status = new FishDeviceStatusPacket();

        status.setBattery(mypacket.getFishList()[0].getBattery());
        status.setStrength((int) mypacket.getFishList()[0].getIntension());
        status.setTemperature( (int)mypacket.getFishList()[0].getTempratureF());
        lastTemperature = status.getTemperature();
        notifyOfStatusUpdate(status);


    }

    int soundcount = 0;
}
