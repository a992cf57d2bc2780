/*
 * Manages one Bluetooth RFCOMM link to a fish-finder device and reports progress to the Handler
 * given to the constructor. connecting() first tears down any earlier link. A ConnectingThread
 * then opens the socket away from the caller and, on success, hands it to connected(), which
 * starts a ConnectedThread. That thread sends an encoded FishPod request, decodes each reply into
 * curfish and sends another request. Meanwhile a RefreshThread polls curfish and posts leave-water
 * or send-data messages at the configured display refresh rate. State changes are posted with the
 * raw state code as the message's what, and the broadcast receiver forwards discovery events.
 */
package com.renlator.service;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.provider.Settings;
import android.widget.Toast;

import com.renlator.fishfinder.R;
import com.renlator.hardware.Fish;
import com.renlator.hardware.FishPod;
import com.renlator.util.ConfigUtil;
import com.renlator.util.MyLog;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.UUID;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * This class does all the work for setting up and managing Bluetooth connections
 * with other devices. It has a thread for connecting with a device, and a
 * thread for performing data transmissions when connected.
 */
public class BluetoothService extends Service
{
	// Debugging
	private static final String TAG = "BluetoothService";

	private static final String NAME_INSECURE = "BluetoothInsecure";
	private static final String NAME_SECURE = "BluetoothSecure";

	// Serial Port Profile UUID used for the RFCOMM socket
	private static final UUID MY_UUID_SECURE =
		UUID.fromString("00001101-0000-1000-8000-00805f9b34fb");
	/**
	 * Holds the same UUID as the secure constant; the two differ only in which socket factory
	 * ConnectingThread passes them to.
	 */
	private static final UUID MY_UUID_INSECURE =
		UUID.fromString("00001101-0000-1000-8000-00805f9b34fb");
	// Member fields

	private ConnectedThread mConnectedThread;
	/**
	 * Non-null while a connection attempt is in progress; ConnectingThread clears it itself once
	 * the socket has been handed to connected().
	 */
	private ConnectingThread mConnectingThread;
	/**
	 * Replaced by each ConnectedThread constructor and stopped by that thread's cancel(), so it
	 * belongs to the current connection.
	 */
	private RefreshThread mRefreshThread;

	/**
	 * Null on hardware without Bluetooth; every adapter call below checks for that first.
	 */
	BluetoothAdapter mAdapter;
	/**
	 * Receives every state, discovery and reading message; setState uses it unconditionally, so it
	 * must be set before any connection work starts.
	 */
	Handler mhandler;

	FishPod fishpod = new FishPod();
	private final ReadWriteLock lock = new ReentrantReadWriteLock();

	

	/**
	 * Last value passed to setState; read through the synchronized getState.
	 */
	private int state;

	// 已连接
	public static final int STATE_CONNECTED = 1;
	// 连接失败
	public static final int STATE_CONNECT_FAIL = 2;
	// 连接中
	public static final int STATE_CONNECTING = 3;

	/**
	 * A char constant, but as a compile-time constant it still compares and assigns as the int
	 * state code 4.
	 */
	public static final char STATE_DO_DISCONNECTING = 4;

	private BluetoothEventsReceiver receiver;

	 /**
	  * Message code posted by RefreshThread while the current reading reports a leave status; it
	  * differs from every other state code in this class.
	  */
	 public static final int STATE_LEAVEWATER = 3841;
	public static final int STATE_NONE = 0;
	/**
	 * 重新连接中。。。
	 */
	public static final int STATE_RECONNECTING = 5;
	/**
	 * 发送数据
	 */
	public static final int STATE_SENDDATA = 6;
	/**
	 * Message code used by DataGenerationService for generated demo packets.
	 */
	public static final int STATE_DEMO = 7;
	Context mcontext;
	
	MediaPlayer player;
	/**
	 * Latest decoded reading, shared across threads: ConnectedThread writes it, and RefreshThread
	 * and printtest read it. It starts non-null, so the refresh loop has a value before the first
	 * reply arrives.
	 */
	Fish curfish = new Fish(5L);
	FishDataManager dataManager;
	
	 //定义Binder类对象 
		private MyBinder myBinder = new MyBinder(); 

		//写一个继承自Binder的内部类 
		public class MyBinder extends Binder 
		{ 
		     public BluetoothService getService() 
		     {  //返回当前对象BluetoothService,这样我们在Activity中得到了BluetoothService的引用，我们就可以用它来调用Service里面的方法。 
		         return BluetoothService.this; 
		     } 
		} 
		


	/**
	 * The secure flag is not kept; doConnectBluetooth always requests a secure socket. The player
	 * is prepared once here and reused for the sound played whenever a connected link is
	 * cancelled.
	 */
	public BluetoothService(Context context, Handler handler, boolean secure,FishDataManager dataManager)
	{
		mcontext = context;
		mhandler = handler;
		mAdapter = BluetoothAdapter.getDefaultAdapter();

		player = MediaPlayer.create(mcontext, R.raw.hardwaredelete);
		player.setLooping(false);
		
		this.dataManager = dataManager;
	}
	 @Override 
     public IBinder onBind(Intent intent) 
     {
         MyLog.d("MyService", "onBind"); 
         return myBinder; 
     }
     
     @Override 
     public void onRebind(Intent intent) 
     {
         MyLog.d("MyService", "onRebind"); 
         super.onRebind(intent); 
     }
     
     @Override 
     public boolean onUnbind(Intent intent) 
     {
         MyLog.d("MyService", "onUnbind"); 
         // Drops the link when the last client unbinds, so sockets and worker threads do not
         // outlive their users.
         doDisconnectBluetooth();
         return super.onUnbind(intent); 
     }
     
    @Override 
     public void onCreate() 
     {
         Toast.makeText(this, "My Service created", Toast.LENGTH_LONG).show(); 
         MyLog.i(TAG, "onCreate");
     } 
     
     @Override 
     public void onDestroy() 
     {
         Toast.makeText(this, "My Service Stoped", Toast.LENGTH_LONG).show(); 
         MyLog.i(TAG, "onDestroy"); 
         // Disconnect must run before player.release(), because ConnectedThread.cancel() calls
         // playSound on this player.
         doDisconnectBluetooth();
         unregisterBluetoothEventReceiver();
         player.release();
     } 
     
     @Override 
     public void onStart(Intent intent, int startId) 
     {
         Toast.makeText(this, "My Service Start", Toast.LENGTH_LONG).show(); 
         MyLog.i(TAG, "onStart"); 
     }
     
     
	public void playSound()
	{
		player.start();
	}

	public BluetoothDevice getDeviceByAddress(String address)
	{
		// Re-reads the default adapter on each call instead of relying on the copy fetched in the
		// constructor.
		mAdapter = BluetoothAdapter.getDefaultAdapter();

		// Returns null when there is no adapter or no address.
		if (mAdapter != null && address != null)
			return mAdapter.getRemoteDevice(address);

		return null;
	}

	public boolean isBluetoothAvailable()
	{
		return mAdapter != null;
	}

	public void enableBluetooth()
	{
		// Only asks the system to turn Bluetooth on; the request is asynchronous, so
		// isBluetoothEnabled may still be false right after this returns.
		if (mAdapter != null)
			mAdapter.enable();
	}

	public boolean isBluetoothEnabled()
	{
		return isBluetoothAvailable() && mAdapter.isEnabled();
	}

	public boolean isRunning()
	{
		// False when no link was ever started, and also after the connected thread's cancel() has
		// cleared its loop flag.
		if(mConnectedThread != null)
			return mConnectedThread.isRunning();
		return false;
		
	}


	public void openBluetoothSettings()
	{
		Intent intent = new Intent();
		// The new-task flag is needed because mcontext is not guaranteed to be an Activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(Settings.ACTION_BLUETOOTH_SETTINGS);
		mcontext.startActivity(intent);
	}


	// 注册广播监听
	public void registerBluetoothEventReceiver()
	{
		// The null check stops a second registration from adding a duplicate receiver.
		if (receiver == null)
		{
			receiver = new BluetoothEventsReceiver();
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction(BluetoothDevice.ACTION_FOUND);
			intentFilter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
			intentFilter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
			intentFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
			intentFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);

			mcontext.registerReceiver(receiver, intentFilter);
			MyLog.e(TAG, "registerBluetoothEventReceiver");
		}
	}

	// 取消注册
	public void unregisterBluetoothEventReceiver()
	{
		if (receiver != null)
		{
		}
		// Android throws when unregistering a receiver that is not registered; that exception is
		// swallowed, and receiver then keeps its old value.
		try
		{
			mcontext.unregisterReceiver(receiver);
			receiver = null;
		} catch (Exception e)
		{
			 
		}
	}

	// 连接接口
	public void doConnectBluetooth(BluetoothDevice device)
	{
		// Does nothing when Bluetooth is off or absent, and always requests a secure socket.
		if (isBluetoothEnabled())
		{
			boolean secure = true;
			connecting(device, secure);
		}
	}

	public void doDisconnectBluetooth()
	{
		// Cancels any pending attempt before any live link, and posts STATE_NONE even when neither
		// thread exists.
		MyLog.d(TAG, "doDisconnectBluetooth");
		// Cancel the thread that is still connecting
		if (mConnectingThread != null)
		{
			mConnectingThread.cancel();
			mConnectingThread = null;
		}
		// Cancel the thread that manages the connection
		if (mConnectedThread != null)
		{
			mConnectedThread.cancel();
			mConnectedThread = null;
		}

		setState(STATE_NONE);
	}

	// 连接线程
	public synchronized void connecting(BluetoothDevice device, boolean secure)
	{
		MyLog.d(TAG, "connect to: " + device);

		// Keeps at most one attempt or link alive at a time before the new ConnectingThread is
		// created.
		doDisconnectBluetooth(); // an earlier attempt or connection
		setState(STATE_CONNECTING);
		mConnectingThread = new ConnectingThread(device, secure);
		mConnectingThread.start();
	}

	/**
	 * Posts no state itself; ConnectedThread.run posts STATE_CONNECTED once it starts. Its
	 * constructor, which runs on the caller's thread here, already sends the first request and
	 * starts the refresh thread.
	 */
	public synchronized void connected(BluetoothSocket socket, String socketType)
	{
		MyLog.i(TAG, "start connected");

		// Start the thread to manage the connection and perform transmissions
		mConnectedThread = new ConnectedThread(socket, socketType);
		mConnectedThread.start();

	}

	 
	private synchronized void setState(int state)
	{
		MyLog.d(TAG, "setState() " + this.state + " -> " + state);
		this.state = state;
		// The what field carries the state code itself, rather than the MESSAGE_STATE_CHANGE
		// wrapper that DataService uses.
		Message msg = new Message();
		msg.what = state;
		mhandler.sendMessage(msg);
	}

	public synchronized int getState()
	{
		return state;
	}


	private void connectionFailed()
	{
		MyLog.i(TAG, "connection Failed");
		setState(STATE_CONNECT_FAIL);
	}

	public class BluetoothEventsReceiver extends BroadcastReceiver
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			String action = intent.getAction();
			MyLog.d(TAG, "Received Event" + action);
			// ACL connect and disconnect events are received but ignored. Among the registered
			// actions, only discovery-started reaches the final else, which posts what 4 with a
			// text.
			if (BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(action))
			{
			} else if (BluetoothDevice.ACTION_ACL_CONNECTED.equals(action))
			{
			} else if (BluetoothDevice.ACTION_FOUND.equals(action))
			{
				BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
				mhandler.obtainMessage(DataService.MESSAGE_DEVICE_FOUND, device).sendToTarget();
			} else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action))
			{

				mhandler.obtainMessage(DataService.MESSAGE_DISCOVERY_FINISHED, "Device discovery finished").sendToTarget();
			} else
			{
				mhandler.obtainMessage(4, "Device discovery started").sendToTarget();
			}
		}
	};
	

	/**
	 * 连接线程
	 */
	private class ConnectingThread extends Thread
	{
		private final BluetoothSocket mmSocket;
		private final BluetoothDevice mmDevice;
		private String mSocketType;
		/**
		 * Volatile because cancel() sets it from another thread while run() is blocked in
		 * connect().
		 */
		private volatile boolean cancelled = false;

		public ConnectingThread(BluetoothDevice device, boolean secure)
		{
			mmDevice = device;
			// If socket creation throws, tmp stays null, and the failure is only logged.
			BluetoothSocket tmp = null;
			mSocketType = secure ? "Secure" : "Insecure";
			try
			{
				if (secure) 
				{
					tmp = device.createRfcommSocketToServiceRecord(MY_UUID_SECURE);
				} else
				{
					tmp = device.createInsecureRfcommSocketToServiceRecord(MY_UUID_INSECURE);
				}
			} catch (IOException e)
			{
				MyLog.e(TAG, "Socket Type: " + mSocketType + "create() failed,e=" + e);
			}
			mmSocket = tmp;
		}

		public void run()
		{
			MyLog.i(TAG, "BEGIN mConnectThread" + " SocketType:" + mSocketType);
			setName("ConnectThread" + mSocketType);

			// Make a connection to the BluetoothSocket
			try
			{
				// connect() blocks until it succeeds or fails. cancel() closes the socket from
				// another thread, which makes it throw, and the cancelled flag then stops a
				// failure state from being posted.
				mmSocket.connect();
			} catch (IOException e)
			{
				MyLog.e(TAG, "unable to connect() " + mSocketType + " socket during connection failure,e=" + e);
				// Close the socket
				try
				{
					mmSocket.close();
				} catch (IOException e2)
				{
					MyLog.e(TAG, "unable to close() " + mSocketType + " socket during connection failure,e=" + e2);
				}
				if (!cancelled)
					connectionFailed();
				return;
			}
			// A cancelled attempt that still connected is not promoted into a connected thread.
			if (mmSocket != null && !cancelled)
				connected(mmSocket, mSocketType);
			// Reset the ConnectThread because we're done
			synchronized (this)
			{
				mConnectingThread = null;
			}

		}

		public void cancel()
		{
			cancelled = true;
			try
			{
				mmSocket.close();
			} catch (IOException e)
			{
				
				MyLog.e(TAG, "close() of connect " + mSocketType + " socket failed,e=" + e);
			}
		}

	}

	/**
	 * 连接类
	 */
	private class ConnectedThread extends Thread
	{
		private final BluetoothSocket mmSocket;
		private final InputStream mmInStream;
		private final OutputStream mmOutStream;
		private boolean iscontinue =true;
		/**
		 * Guards only the first request, which the constructor sends.
		 */
		private boolean writesetting = false;

		private int writecount = 0;
		/**
		 * Each connection encodes and decodes with its own FishPod instance.
		 */
		private FishPod fishpod = new FishPod();
		public ConnectedThread(BluetoothSocket socket, String socketType)
		{
			MyLog.d(TAG, "create ConnectedThread: " + socketType);
			mmSocket = socket;
			InputStream tmpIn = null;
			OutputStream tmpOut = null;
			
			try
			{
				tmpIn = socket.getInputStream();
				tmpOut = socket.getOutputStream();
			} catch (IOException e)
			{
				MyLog.e(TAG, "temp sockets not created,e=" + e);
			}

			mmInStream = tmpIn;
			mmOutStream = tmpOut;
			// Sends the first request before run() begins reading, so the device has something to
			// answer.
			if(! writesetting)
			{
				write();
				writesetting = true;
				
			}
			mRefreshThread = new RefreshThread();
			mRefreshThread.start();
		}

		public void run()
		{
			MyLog.i(TAG, "BEGIN mConnectedThread");
			// Each read returns at most 256 bytes, and each chunk is decoded as received, with no
			// reassembly.
			byte[] buffer = new byte[256];

			setState(STATE_CONNECTED);

			while (iscontinue)
			{
				try
				{
					// read() blocks; -1 means the remote side closed, and it is turned into an
					// IOException so it shares the failure path.
					int length = mmInStream.read(buffer);
					if (length < 0)
						throw new IOException("end of stream");
					// copyOf trims to the bytes actually read: a 20-byte read yields a 20-byte
					// array for decode.
					curfish = fishpod.decode(Arrays.copyOf(buffer, length));
					
				

				} catch (IOException e)
				{
					// Posts the failure, then cancel() stops the refresh thread, plays the sound
					// and closes the socket; the service's mConnectedThread reference stays set.
					setState(STATE_CONNECT_FAIL);
					this.cancel();
					MyLog.e(TAG, "ConnectedThread LOST,ERROR=" + e);
					break;

				}
				
				writecount=0;
				// Request and response alternate: one new request is written after each successful
				// read.
				write();
				 
			}
		}

		/**
		 * Closing the socket also unblocks a pending read in run(), which then exits through its
		 * catch block.
		 */
		public void cancel()
		{
			MyLog.e(TAG, "ConnectedThread cancel");
			iscontinue = false;
			mRefreshThread.cancel();
			playSound();
			try
			{
				mmSocket.close();
			} catch (IOException e)
			{
				MyLog.e(TAG, "close() of connect socket failed,e=" + e);
			}
		}
		
	    boolean isRunning()
	    {
	        return iscontinue;
	    }


		/**
		 * Skipped when the output stream could not be obtained; write errors are printed and
		 * otherwise ignored.
		 */
		public void write()
		{
			byte[] buffer = fishpod.encode();
			if(mmOutStream != null)
			{
				try
				{
					mmOutStream.write(buffer);
				} catch (IOException e)
				{
					e.printStackTrace();
				}
			}
		}

		
	}
	 
//设置刷新
   private class RefreshThread extends Thread
{ 
	boolean iscontinue = true;
	public  void run()
	{
		while(iscontinue)
		{
			// Posted on every pass while the leave status holds, not only when it changes.
			if(curfish != null && curfish.getLeaveStatu())
			{
				Message msg = new Message();
				msg.what = STATE_LEAVEWATER;
				msg.obj = curfish;
				msg.arg1 = 1;
				mhandler.sendMessage(msg);
			}
			
			// Requires the timestamp to be exactly 10 and the fish still in water; this is
			// exclusive with the check above, so each pass posts at most one message.
			if(curfish!=null && 10 == curfish.getTimestamp() && ! curfish.getLeaveStatu())
			{
					Message msg = new Message();
				    msg.what = STATE_SENDDATA;
					msg.obj = curfish;
					msg.arg1 = 1;
					mhandler.sendMessage(msg);
			}
			
			//设置刷新同步
			int refreshcount = (10 - ConfigUtil.getDisplayRefresh())*10;
			 try
			{
				Thread.sleep(refreshcount);
			} catch (InterruptedException e)
			{
				e.printStackTrace();
			}
		}
		 
		 
	}
	   
	/**
	 * The loop ends after its current sleep finishes, since the flag is only checked at the top of
	 * each pass.
	 */
	public void cancel()
	{
		iscontinue=false;
	}
	  
}

	/**
	 * Logs the current reading's size, intensity and timestamp at error level, or NULL if none.
	 */
	public void printtest()
	{
		if(curfish!=null)
		{
			MyLog.e(TAG, "BBBsize="+curfish.getFishSize()+"  intension="+curfish.getIntension()+"  time="+curfish.getTimestamp() );
		}else{
			MyLog.e(TAG, "NULL");
		}
	}

}
