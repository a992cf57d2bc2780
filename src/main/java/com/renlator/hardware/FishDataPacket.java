/*
 * Holds one packet's fish readings, its ground top and low depths, the interpolated ground arrays,
 * a timestamp and a temperature. The setters store the arrays they are given, so the caller and
 * the packet share them. SceneView.onDraw takes the deepest getGroundLow of the visible packets to
 * size its depth scale. RandomizeFishPacket builds a packet around one random Fish.
 */
package com.renlator.hardware;

import com.renlator.util.MathUtils;

/**
 * One column of the sonar picture: the readings received at one moment, the
 * ground's top and low line and their interpolated points.
 */
public class FishDataPacket {

	private Fish[] fishList;
	private float groundTop;
	private float groundLow;
	private float[] groundTopInterpolated;
	private float[] groundLowInterpolated;
	private long timestamp;
	private float temperature;

	/**
	 * Builds a random but plausible packet, the way FileService builds one
	 * from a recorded reading.
	 *
	 * @param nInterpolatedPoints
	 *            number of interpolated ground points
	 */
	public static FishDataPacket RandomizeFishPacket(int nInterpolatedPoints) {
		// nInterpolatedPoints must be at least 1: zero makes the index -1 below throw
		// ArrayIndexOutOfBoundsException, and a negative count throws NegativeArraySizeException.
		// Only the last slot of each array is set, so every earlier slot keeps Java's default 0.
		float[] gtInterpolated = new float[nInterpolatedPoints];
		float[] glInterpolated = new float[nInterpolatedPoints];
		gtInterpolated[nInterpolatedPoints - 1] = (float) MathUtils
				.getRandomFloatBetween(0D, 1D);
		// The low point's range starts at the top point just drawn, so it is drawn from the top
		// point up to 1.
		glInterpolated[nInterpolatedPoints - 1] = (float) MathUtils
				.getRandomFloatBetween(gtInterpolated[nInterpolatedPoints - 1], 1D);

		Fish fish = new Fish(System.currentTimeMillis());
		fish.setDepthFT((float) MathUtils.getRandomFloatBetween(5D, 60D));
		fish.setIntension((float) MathUtils.getRandomFloatBetween(40D, 100D));
		// Roughly one packet in ten carries a fish. Otherwise fishSize stays 0, meaning no fish,
		// and fishDepthFT stays 0.
		if (Math.random() < 0.1) {
			fish.setFishSize(MathUtils.getRandomIntBetween(1, 4));
			// The upper bound is the bottom depth drawn above, so a fish is placed between 1 ft
			// and the ground.
			fish.setFishDepthFT((float) MathUtils.getRandomFloatBetween(1D,
					fish.getDepthFT()));
		}
		fish.setBattery(MathUtils.getRandomIntBetween(0, 5));
		fish.setTempratureF((float) MathUtils.getRandomFloatBetween(50D, 80D));

		FishDataPacket packet = new FishDataPacket();
		packet.setGroundTopInterpolated(gtInterpolated);
		packet.setGroundLowInterpolated(glInterpolated);
		packet.setFishList(new Fish[] { fish });
		packet.setGroundTop(0.1f);
		// The ground's low line is the fish reading's bottom depth, 5 to 60 ft, which sets the
		// scale in SceneView.
		packet.setGroundLow(fish.getDepthFT());
		// This is a separate currentTimeMillis call from the one for the Fish, so the two
		// timestamps can differ slightly.
		packet.setTimestamp(System.currentTimeMillis());
		packet.setTemperature(fish.getTempratureF());
		return packet;
	}

	public Fish[] getFishList() {
		return fishList;
	}

	public void setFishList(Fish[] fishList) {
		this.fishList = fishList;
	}

	public float getGroundTop() {
		return groundTop;
	}

	public void setGroundTop(float groundTop) {
		this.groundTop = groundTop;
	}

	public float getGroundLow() {
		return groundLow;
	}

	public void setGroundLow(float groundLow) {
		this.groundLow = groundLow;
	}

	public float[] getGroundTopInterpolated() {
		return groundTopInterpolated;
	}

	public void setGroundTopInterpolated(float[] groundTopInterpolated) {
		this.groundTopInterpolated = groundTopInterpolated;
	}

	public float[] getGroundLowInterpolated() {
		return groundLowInterpolated;
	}

	public void setGroundLowInterpolated(float[] groundLowInterpolated) {
		this.groundLowInterpolated = groundLowInterpolated;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public float getTemperature() {
		return temperature;
	}

	public void setTemperature(float temperature) {
		this.temperature = temperature;
	}
}
