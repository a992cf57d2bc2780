/*
 * Lists Bluetooth devices and lets the user pick the fish device or pair with one. If Bluetooth is
 * off, onCreate shows a toast and finishes; otherwise it registers two receivers and posts message
 * 1, which fills the shared list with bonded devices. The scan button posts message 2, which runs
 * DiscoveryWorker under a progress dialog; the worker starts discovery and polls
 * _discoveryFinished, which is set by the discovery-finished receiver or when the dialog is
 * dismissed. Found-device broadcasts add or relabel entries in the list, and showDevices rebuilds
 * the adapter from it. Clicking a bonded entry stores its address and name through ConfigUtil and
 * closes the activity; clicking an unbonded entry requests pairing.
 */
package com.renlator.fishfinder;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.renlator.util.ConfigUtil;
import com.renlator.util.MyLog;
import com.renlator.util.SamplesUtils;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SettingDeviceActivity extends Activity implements
		ListView.OnItemClickListener {
	Context mcontext;
	private Button scanButton;
	private BluetoothAdapter _bluetooth;
   ListView itemlist=null;

	private Handler _handler = new Handler();

	/**
	 * Written by the discovery receiver and the dialog dismiss listener, and read by the worker's
	 * polling loop; volatile makes a write from one thread visible to the loop on another.
	 */
	private volatile boolean _discoveryFinished;

	private List<BluetoothDevice> _devices = new ArrayList<BluetoothDevice>();

  /**
   * Each entry is a HashMap with the keys device, address and paird, and HashMap equality compares
   * every key and value. So contains and remove match only when the name, the address and the
   * pairing label are all equal.
   */
  List<Map<String,Object>>list = new ArrayList<Map<String,Object>>();
  /**
   * Receivers are registered only when Bluetooth is on, and unregistering a receiver that was
   * never registered throws IllegalArgumentException; this flag guards onDestroy against that.
   */
  private boolean isRegisterFlag = false;

	private BroadcastReceiver _foundReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			BluetoothDevice device = null;
			MyLog.e("_foundReceiver", "ACTION=" + intent.getAction());

			// Scan-mode and adapter-state intents carry no device extra, so device is null and the
			// receiver only redraws the list.
			device = intent
					.<BluetoothDevice> getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);

			if (device != null) {
            Map<String,Object> m = new HashMap<String,Object>();
            MyLog.d("mytag", device.getAddress());
            m.put("device", device.getName());
            m.put("address", device.getAddress());
            // 先移除状态相反的旧条目，再加入当前状态的条目
            if (device.getBondState() == BluetoothDevice.BOND_BONDED)
            {
            	m.put("paird", mcontext.getResources().getString(R.string.unpaired));
            	if (list.contains(m))
            	{
            		list.remove(m);
            	}
            	m.put("paird", mcontext.getResources().getString(R.string.paired));
            	if (list.contains(m) == false)
            	{
            		list.add(m);
            	}
            }
            else
            {
            	m.put("paird", mcontext.getResources().getString(R.string.paired));
            	if (list.contains(m))
            	{
            		list.remove(m);
            	}
            	m.put("paird", mcontext.getResources().getString(R.string.unpaired));
            	if (list.contains(m) == false)
            	{
            		list.add(m);
            	}
            }

          MyLog.e("_foundReceiver", "Found BlueTooth device " + device.getName());
            if( list.contains(m)==false){
                list.add(m);
            }
			}
			 // The list is redrawn on every broadcast, including ones without a device.
			 showDevices();
		}

	};

	private BroadcastReceiver _discoveryReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			MyLog.e("_discoveryReceiver", "discovery finish");
			_discoveryFinished = true;
		}
	};

	@Override
	protected void onDestroy() {
	MyLog.e("SettingDevice", "OnDestroy");
	super.onDestroy();
	if(isRegisterFlag == true)
    {
    	// The flag is cleared before unregistering, so a second onDestroy call does not try to
    	// unregister again.
    	isRegisterFlag = false;
	  unregisterReceiver(_foundReceiver);
	  unregisterReceiver(_discoveryReceiver);
    }
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND,
				WindowManager.LayoutParams.FLAG_BLUR_BEHIND);

		setContentView(R.layout.device_list_activity);

		   itemlist=(ListView)findViewById(R.id.itemlist);
		 scanButton = (Button) findViewById(R.id.button_scan);
		scanButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
                  Message msg1 = new Message();
                  msg1.what = 2;
                  // Scanning is started through the handler's message 2, so the same path runs the
                  // discovery dialog.
                  handler.sendMessage(msg1);
        }
});

	// mcontext has to be set before the handler processes either message, because both read string
	// resources through it.
	mcontext = SettingDeviceActivity.this;
	   _bluetooth = BluetoothAdapter.getDefaultAdapter();
       if( !_bluetooth.isEnabled()){		//如果蓝牙服务不可用则提示

        	 Toast.makeText(mcontext, R.string.bluetoothisclose, Toast.LENGTH_LONG).show();
             // finish does not end onCreate early, but this branch skips registration, so
             // isRegisterFlag stays false and onDestroy unregisters nothing.
             finish();
         }else{         	//如果蓝牙服务可用则获取蓝牙列表

          //注册Receiver来获取蓝牙设备相关的结果   
        	 	IntentFilter filter = new IntentFilter();
    			filter.addAction(BluetoothDevice.ACTION_FOUND); // 用BroadcastReceiver来取得搜索结果
    			filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
    			filter.addAction(BluetoothAdapter.ACTION_SCAN_MODE_CHANGED);
    			filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
            registerReceiver(_foundReceiver, filter);

            IntentFilter discoveryFilter = new IntentFilter(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
            registerReceiver(_discoveryReceiver, discoveryFilter);
            isRegisterFlag = true;
            Message msg1 = new Message();
            msg1.what = 1;
            handler.sendMessage(msg1);
     }
	}

	 /**
	  * A new adapter is built on each call from the shared list. Address is shown in R.id.name,
	  * the device name in R.id.desc and the pairing label in R.id.paried, and the list scrolls
	  * back to the first row.
	  */
	 protected void showDevices() {
        SimpleAdapter notes = new SimpleAdapter(this, list,
                R.layout.bt_device, new String[] { "address", "device", "paird" }, new int[] {
                        R.id.name, R.id.desc, R.id.paried });
        itemlist.setAdapter(notes);
        itemlist.setOnItemClickListener(this);
        itemlist.setSelection(0);
 }

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		// Since the adapter is built from list, a click position indexes the same entry in list.
		String addr=(String)list.get(position).get("address");
		BluetoothDevice device=_bluetooth.getRemoteDevice(addr);

		// The bond state is read again from the adapter rather than from the entry's label, which
		// may be out of date.
		if (device.getBondState() == BluetoothDevice.BOND_BONDED)
		{
			ConfigUtil.putFishDeviceAddress(addr);
			ConfigUtil.putFishDeviceName((String)list.get(position).get("device"));
			finish();
			return;
		}
		/*============== 通过反射机制调用配对函数=================*/
		try {
			// createBond is looked up and called through reflection. The toast shows whatever
			// result comes back; if the lookup or the call throws, only a stack trace is printed.
			// A later bond change arrives as ACTION_BOND_STATE_CHANGED, which the found receiver
			// uses to relabel the entry.
			Method createBondMethod = BluetoothDevice.class.getMethod("createBond");
			boolean result = (Boolean)createBondMethod.invoke(device);
			Toast.makeText(mcontext, R.string.bluetooth_pairing, Toast.LENGTH_LONG).show();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private final Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Message 1 loads bonded devices and message 2 starts a scan.
			switch (msg.what) {
				case 1: {
					 //如果有已配对的蓝牙设备，显示它们
                   Set<BluetoothDevice> devices = _bluetooth.getBondedDevices();
                   if (devices.size() > 0)
                   {
                           for (Iterator<BluetoothDevice> it = devices.iterator(); it.hasNext(); )
                           {

                           	BluetoothDevice device = it.next();
                           	 Map<String,Object> deviceItem = new HashMap<String,Object>();
                             MyLog.d("mytag", device.getAddress());
                             deviceItem.put("device", device.getName());
                             deviceItem.put("address", device.getAddress());
                           	if (device.getBondState() == BluetoothDevice.BOND_BONDED)
                           	{
                           		 deviceItem.put("paird", mcontext.getResources().getString(R.string.paired));
                           	}
                           	else
                           	{
                           		deviceItem.put("paird", mcontext.getResources().getString(R.string.unpaired));
                           	}
                           	MyLog.e("handler", "Paired BlueTooth found device " + device.getName());

                           	// The equality check skips an entry already added by an earlier load
                           	// or by the found receiver, so repeated loads add no duplicates.
                           	if (list.contains(deviceItem) == false)
                           	{
                           		  list.add(deviceItem);
                           	}
                           }
                   }

                   showDevices();
					break;
				}
				case 2: { // SEARCH DEVICE
					// The flag is cleared before the worker starts, so the worker waits for this
					// scan to finish instead of seeing the result of an earlier one.
					_discoveryFinished = false;
					SamplesUtils.indeterminate(SettingDeviceActivity.this, _handler, mcontext.getResources().getString(R.string.scanning),
							new DiscoveryWorker(), new DialogInterface.OnDismissListener() {
								@Override
								public void onDismiss(DialogInterface dialog) {
									// Discovery is cancelled until the adapter reports it has
									// stopped, and then the flag is set so the worker's loop ends.
									while (_bluetooth.isDiscovering()) {
										_bluetooth.cancelDiscovery();
									}
									_discoveryFinished = true;
								}
							}, true);
					break;
				}
			}
		}
	};

	/**
	 * Starts discovery and then blocks, checking the flag every 100 ms until it is set. An
	 * interrupt is caught and ignored, so the loop keeps waiting.
	 */
	private class DiscoveryWorker implements Runnable {

		@Override
		public void run() {
			_bluetooth.startDiscovery();
			while (!_discoveryFinished) {
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
				}
			}

		}
	}
}
