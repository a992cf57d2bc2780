package com.renlator.hardware;

/**
 * Older name of {@link Fish}.
 */
public class FishData extends Fish {

	public FishData(long timestamp) {
		super(timestamp);
	}
}
