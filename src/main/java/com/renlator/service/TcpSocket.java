/*
 * Keeps one TCP connection to a server whose host, port and socket are held in static fields, and
 * reports its state changes to an Android Handler as Message.what values. CreateConnect reports
 * STATE_CONNECTING and opens the socket on a SocketThread. On success that thread reports
 * STATE_CONNECTED and starts a GetDataThread, which sends an encoded FishPod frame and starts a
 * RefreshThread. The GetDataThread probes the socket, decodes any bytes that have arrived into
 * curfish and sends the frame again about every half second, while the RefreshThread posts the
 * latest curfish to the handler. RegisterReceiverHandler has to run before CreateConnect, because
 * setState uses the handler without checking it, and DestroyConnect stops both threads and closes
 * the socket.
 */
package com.renlator.service;

import android.os.Handler;
import android.os.Message;

import com.renlator.hardware.Fish;
import com.renlator.hardware.FishPod;
import com.renlator.util.ConfigUtil;
import com.renlator.util.MyLog;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

public class TcpSocket {

    static final String TAG = "TcpSocket";
    /**
     * Both flags are compile-time true, so LogE and LogI always forward to MyLog.
     */
    static final boolean DebugE = true;
    static final boolean DebugI = true;

    /**
     * Static, so each new TcpSocket replaces the target used by every instance.
     */
    static String Server_Url;
    static int Server_Port;
    /**
     * Static and shared by all threads; null means no connection, and IsConnected and write both
     * check it.
     */
    private static Socket Server_socket = null;

    private GetDataThread _getdata_thread;
    /**
     * Static receiver for state codes and data messages.
     */
    static Handler mhandler = null;

    /**
     * Latest decoded frame; written by GetDataThread, read by RefreshThread, and null until the
     * first decode.
     */
    Fish curfish = null;

    // Constants that indicate the current connection state
    public static final int STATE_NONE = 0; // we're doing nothing
    public static final int STATE_CONNECTED = 1; // now connected to a remote device
    public static final int STATE_CONNECT_FAIL = 2; // now connect fail
    public static final int STATE_CONNECTING = 3; // now initiating an outgoing connection
    public static final char STATE_DO_DISCONNECTING = 4; // now need disconnect
    public static final int STATE_RECONNECTING = 5; // now need reconnect
    /**
     * Also used as the what of the data messages posted by RefreshThread, with the Fish in obj and
     * arg1 set to 1.
     */
    public static final int STATE_SENDDATA = 6; // we're send data
    public static final int STATE_DEMO = 7; // we're in demo mode

    private int mState = STATE_NONE;

    private RefreshThread mRefreshThread;

    // /////////////////////////////////////////////////////////////////
    public TcpSocket(String ip, int port) {
        // Stores the target only; no connection is made until CreateConnect.
        Server_Url = ip;
        Server_Port = port;
    }

    SocketThread _start_socket_thread;

    public static void LogE(String msg) {
        if (DebugE) {
            MyLog.e(TAG, msg);
        }
    }

    public static void LogI(String msg) {
        if (DebugI) {
            MyLog.i(TAG, msg);
        }
    }

    /**
     * Returns at once; the outcome arrives later at the handler as STATE_CONNECTED or
     * STATE_CONNECT_FAIL.
     */
    public void CreateConnect() {
        MyLog.e(TAG, "CreateConnect");
        setState(STATE_CONNECTING);
        _start_socket_thread = new SocketThread();
        _start_socket_thread.start();
    }

    public void stopThread() {

    }

    public void DestroyConnect() {
        // Stopping the threads first closes their streams before the socket itself is closed.
        StopGetThread();
        
        if (Server_socket != null) {
            try {
                Server_socket.close();
            } catch (Exception e) {
                LogE("DestroyConnect=" + e);
            }

            // Once this is null, IsConnected returns false and write sends nothing.
            Server_socket = null;
        }
    }

    public static void RegisterReceiverHandler(Handler handler) {
        mhandler = handler;
    }

    public int getState() {
        return mState;
    }

    /**
     * Every call posts a message whose what is the new state and carries no other data.
     */
    public void setState(int state) {
        mState = state;
        Message msg = new Message();
        msg.what = state;
        LogI("what=" + msg.what);
        mhandler.sendMessage(msg);
    }

    private static void SendMessage(int what, int arg1, Object obj) {
        if (mhandler != null) {
            Message msg = new Message();
            msg.what = what;
            msg.obj = obj;
            msg.arg1 = arg1;
            mhandler.sendMessage(msg);
        } 
        else {
            LogE("Please register Handler first!");
        }
    }

    /**
     * Probes the link by sending one byte of urgent data. If that fails, the connection is torn
     * down and failure is reported, and the method returns false. When there is no socket it
     * returns false without probing.
     */
    private boolean IsConnected() {
        boolean result = false;

        if (Server_socket != null) {
            try {
                Server_socket.sendUrgentData(0xFF);
                result = true;
            } catch (IOException e) {
                LogE(":No connecting!");
                // This runs on the GetDataThread itself, so StopGetThread clears that thread's own
                // loop flag and its run loop ends.
                DestroyConnect();
                setState(STATE_CONNECT_FAIL);
            }
        }

        return result;
    }

    // /////////////////////////////////////////////////////////////
    public class SocketThread extends Thread {
        public void run() {

            try {
                // The Socket constructor blocks until the connection succeeds or throws.
                Server_socket = new Socket(Server_Url, Server_Port);
                Server_socket.setKeepAlive(true);
                setState(STATE_CONNECTED);
                // The reader starts only after the socket is set, because the GetDataThread
                // constructor takes its streams from Server_socket.
                StartGetThread();
            } 
            catch (Exception e) {
                LogI("Get Connect to " + Server_Url + ":" + Server_Port + " is failed!e=" + e);
                try {
                    // The failure report is delayed by 2 s after a failed connect.
                    Thread.sleep(2000);
                } catch (InterruptedException e1) {
                    e1.printStackTrace();
                }
                setState(STATE_CONNECT_FAIL);
            }
        }
    }

    // //////////////////////////////////////////////////////////////////////
    private void StartGetThread() {
        // The GetDataThread constructor runs on the calling SocketThread, so the first write and
        // the RefreshThread start happen there.
        _getdata_thread = new GetDataThread();
        _getdata_thread.start();
    }

    private void StopGetThread() {
        if (_getdata_thread != null) {
            _getdata_thread.cancel();
            _getdata_thread = null;
        }
        if (mRefreshThread != null) {
            // The field is not cleared; the refresh thread stops only after its current sleep
            // ends.
            mRefreshThread.cancel();
        }
    }

    public class GetDataThread extends Thread {
        private boolean iscontinue = true;
        /**
         * Guards only the single write made in the constructor.
         */
        private boolean writesetting = false;
        /**
         * Counts loop sleeps since the last write.
         */
        private int writecount = 0;
        private FishPod fishpod = new FishPod();
        private OutputStream out;
        private InputStream in;

        public GetDataThread() {
            try {
                out = Server_socket.getOutputStream();
                in = Server_socket.getInputStream();
            } catch (IOException e) {
                e.printStackTrace();
            }

            // Sends the encoded frame once, as soon as the streams are open.
            if (writesetting == false)
            {
                write();
                writesetting = true;
            }

            // Each GetDataThread starts its own RefreshThread and replaces the field.
            mRefreshThread = new RefreshThread();
            mRefreshThread.start();
        }

        public void run() {
            int rsize = 0;
            while (iscontinue) {
                if (IsConnected()) {
                    try {
                        // When no bytes are waiting, buf has length 0 and read returns 0, so
                        // decode is skipped.
                        rsize = in.available();
                        byte[] buf = new byte[rsize];
                        int retSize = in.read(buf);
                        if (retSize > 0) {
                            curfish = fishpod.decode(buf);
                        }

                        // The interval is derived from the display setting: a setting of 7 gives
                        // (10 − 7) × 10 = 30 ms.
                        int refresh = 10 - ConfigUtil.getDisplayRefresh();
                        refresh *= 10;
                        try {
                            Thread.sleep(refresh);
                            writecount ++;
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }

                        // With a 30 ms interval, the frame is written again when writecount
                        // reaches 17, because 17 × 30 = 510 > 500.
                        if (writecount * refresh > 500)
                        {
                            writecount = 0;
                            write();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        try {
                            Thread.sleep(2000);
                        } catch (InterruptedException e1) {
                            e1.printStackTrace();
                        }
                        // The loop keeps going after this; the next IsConnected probe decides
                        // whether the connection is torn down.
                        setState(STATE_CONNECT_FAIL);
                    }

                }
            }
        }

        /**
         * Runs on the caller's thread. It closes the streams and the socket but leaves
         * Server_socket set; DestroyConnect clears it.
         */
        public void cancel() {
            LogI("GetDataThread cacel");
            iscontinue = false;
            try {
                in.close();
                out.close();
            } catch (IOException e1) {
                e1.printStackTrace();
            }
            try {
                if (Server_socket != null)
                    Server_socket.close();
            } catch (IOException e) {
                LogE("close() of connect socket failed,e=" + e);
            }
        }

        boolean isRunning() {
            return iscontinue;
        }
        
        /**
         * Encodes the current fishpod and writes it to out; an IOException is only printed.
         */
        public void write() {
            byte[] bs = fishpod.encode();
            if (Server_socket != null) {
                try {
                    out.write(bs);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Posts the same curfish object on each cycle until GetDataThread replaces it, and keeps
     * running until cancel. It does not stop on its own when the socket fails.
     */
    private class RefreshThread extends Thread {
        boolean iscontinue = true;

        @Override
        public void run() {
            while (iscontinue) {
                if (curfish != null) {
                    Message msg = new Message();
                    msg.what = STATE_SENDDATA;
                    msg.obj = curfish;
                    msg.arg1 = 1;
                    mhandler.sendMessage(msg);
                }
                // Uses the same interval formula as the reader, so posts follow the read rate.
                int refresh = 10 - ConfigUtil.getDisplayRefresh();
                refresh *= 10;
                try {
                    Thread.sleep(refresh);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }

        public void cancel() {
            iscontinue = false;
        }
    };

}
