package com.renlator.hardware;

/**
 * Status of the sonar shown on the main screen: battery level, echo strength
 * and water temperature.
 */
public class FishDeviceStatusPacket {

	private int battery;
	private int strength;
	private int temperature;

	public int getBattery() {
		return battery;
	}

	public void setBattery(int battery) {
		this.battery = battery;
	}

	public int getStrength() {
		return strength;
	}

	public void setStrength(int strength) {
		this.strength = strength;
	}

	public int getTemperature() {
		return temperature;
	}

	public void setTemperature(int temperature) {
		this.temperature = temperature;
	}
}
