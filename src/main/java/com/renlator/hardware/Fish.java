package com.renlator.hardware;

/**
 * One sonar reading: bottom depth, echo strength, the fish seen (depth and
 * size 1..4, 0 for none), battery level and water temperature.
 */
public class Fish {

	private long timestamp;
	private float depthFT;
	private float intension;
	private float fishDepthFT;
	private int fishSize;
	private int battery;
	private float tempratureF;
	private boolean leaveStatu;

	public Fish(long timestamp) {
		this.timestamp = timestamp;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public float getDepthFT() {
		return depthFT;
	}

	public void setDepthFT(float depthFT) {
		this.depthFT = depthFT;
	}

	public float getIntension() {
		return intension;
	}

	public void setIntension(float intension) {
		this.intension = intension;
	}

	public float getFishDepthFT() {
		return fishDepthFT;
	}

	public void setFishDepthFT(float fishDepthFT) {
		this.fishDepthFT = fishDepthFT;
	}

	public int getFishSize() {
		return fishSize;
	}

	public void setFishSize(int fishSize) {
		this.fishSize = fishSize;
	}

	public int getBattery() {
		return battery;
	}

	public void setBattery(int battery) {
		this.battery = battery;
	}

	public float getTempratureF() {
		return tempratureF;
	}

	public void setTempratureF(float tempratureF) {
		this.tempratureF = tempratureF;
	}

	/**
	 * @return true when the sonar reports that it is out of the water
	 */
	public boolean getLeaveStatu() {
		return leaveStatu;
	}

	public void setLeaveStatu(boolean leaveStatu) {
		this.leaveStatu = leaveStatu;
	}
}
