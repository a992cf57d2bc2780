/*
 * Replays recorded sonar readings from a file as demo packets. The constructor opens the file;
 * connectToService sets state 4 and starts a background thread. That thread repeatedly builds a
 * FishDataPacket from one 25-byte record, posts it to the handler, and sleeps for a time derived
 * from the display refresh setting. A record holds six numbers read big-endian by DataInputStream
 * plus one skipped byte, 6 × 4 + 1 = 25 bytes. stopService cancels the thread, which closes the
 * stream once its loop ends.
 */
package com.renlator.service;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.renlator.hardware.Fish;
import com.renlator.hardware.FishDataPacket;
import com.renlator.util.ConfigUtil;
import com.renlator.util.MathUtils;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class FileService extends DataService {
	/**
	 * Null before a file is opened, when the file does not exist, or after isEnd has closed it at
	 * end of data.
	 */
	private DataInputStream ids = null;
	private long pointer = 0;
	private long filelength = 0;
	private int delayMills;
	private Handler mhander;
	private ConnectedThread connectedThread;
	private String path = null;

	public FileService(final Context context, Handler handler, int delayMills,	String path) {
		super(context, handler);
		this.delayMills = delayMills;
		mhander = handler;
		this.path = path;
		initFile();
	}

	/**
	 * When the file is missing the stream is left unchanged, so getOneFish yields null and the
	 * thread sends nothing.
	 */
	void initFile() {
		File file = new File(path);
		if (file.exists()) {
			pointer = 0;
			filelength = file.length();
			try {
				FileInputStream fis = new FileInputStream(file);
				ids = new DataInputStream(fis);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		}
	}

	void setRefreshDelay(int delayMills) {
		this.delayMills = delayMills;
	}

	/**
	 * Returns true when the stream is null, when fewer than 25 bytes (one record) remain, or when
	 * available throws. On true it also closes the stream and sets it to null, so every later call
	 * returns true too.
	 */
	boolean isEnd() {
		boolean ispro = true;
		try {
			if (ids != null && ids.available() >= 25) {
				ispro = false;
			}
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		if (ispro && ids != null) {
			try {
				ids.close();
				ids = null;
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return ispro;
	}

	/**
	 * A record shorter than 25 bytes triggers a reopen from the start, which makes playback loop.
	 * The fields are read in a fixed order that must match the file layout; any read failure
	 * returns null.
	 */
	Fish getOneFish() {
		Fish fish = new Fish(2L);
		if(ids != null){
			try {
				if(ids.available()<25){
					ids.close();
					initFile();
				}
				fish.setDepthFT(ids.readFloat());//深度
				fish.setIntension(ids.readFloat());//回波强度
				fish.setFishDepthFT(ids.readFloat());//鱼群深度
				fish.setFishSize(ids.readInt());//鱼群大小
				fish.setBattery(ids.readInt());//电池电量
				fish.setTempratureF(ids.readFloat());//温度
				ids.readByte();
				return fish;
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return null;
	}
	
	/**
	 * nInterpolatedPoints must be at least 1. Only the last array slot is filled: ground top gets
	 * a random value in [0, 1), and ground low a random value between that and 1, so low is never
	 * above top. FishDataManager.addPacket later overwrites the slots by interpolation.
	 */
	public FishDataPacket getFishPacket(int nInterpolatedPoints) {
		// Create array of values for interpolatedPoints
		float[] gtInterpolated = new float[nInterpolatedPoints];
		float[] glInterpolated = new float[nInterpolatedPoints];
		gtInterpolated[nInterpolatedPoints - 1] = (float) MathUtils
				.getRandomFloatBetween(0D, 1D);
		glInterpolated[nInterpolatedPoints - 1] = (float) MathUtils
				.getRandomFloatBetween(gtInterpolated[nInterpolatedPoints - 1], 1D);
		int len = 1;
		Fish[]fishlist = new Fish[len];
		for (int i = 0;i<len;i++){
			fishlist[i] = getOneFish();
		}
		FishDataPacket packet = new FishDataPacket();
		packet.setGroundTopInterpolated(gtInterpolated);
		packet.setGroundLowInterpolated(glInterpolated);
		packet.setFishList(fishlist);
		packet.setGroundTop(0.1f);
		// Timestamp, ground low and temperature are set only when a record was read; a packet
		// without one is never sent by the thread.
		if (fishlist[0] != null) {
			packet.setGroundLow(fishlist[0].getDepthFT());
			packet.setTimestamp(System.currentTimeMillis());
			packet.setTemperature(fishlist[0].getTempratureF());

		}
		return packet;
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
	public void connectToService(Object data) {
		setState(4);
		connectedThread = new ConnectedThread();
		connectedThread.start();
	}

	/**
	 * cancel only sets the flag, which run checks once per pass, so the thread stops after its
	 * current sleep.
	 */
	private class ConnectedThread extends Thread {

		public ConnectedThread() {
			canceled = false;
		}

		/*
		 * Stops the reading loop.
		 */
		public void cancel() {
			canceled = true;
		}

		@Override
		public void run() {
			while (!canceled) {
				// In mode 0 isEnd is never called and getOneFish loops the file. In any other
				// mode, reaching the end closes the stream and the loop then idles without sending
				// until canceled.
				if (ConfigUtil.getMode() != 0 && isEnd()) {

				} else {
					// The point count follows the data manager's float setting truncated to int;
					// the default 3f gives arrays of length 3.
					FishDataPacket packet = getFishPacket((int) dataManager
							.getInterpolatedCount());
					Message message = new Message();
					message.what = BluetoothService.STATE_DEMO;
					message.obj = packet;
					message.arg1 = 2;
					if (packet.getFishList()[0] != null) // nothing read: no file, or too short
						mhander.sendMessage(message);
				}
				try {
					// A display refresh setting of 7 gives (10 − 7) × 10 = 30 ms between packets;
					// 10 gives no pause.
					int ms = (10 - ConfigUtil.getDisplayRefresh()) * 10;
					Thread.sleep(ms);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			// stopped: the thread that reads the file closes it
			try {
				if (ids != null)
					ids.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
