package com.renlator.hardware;

/**
 * Older name of {@link Fish}.
 */
public class DeeperFishData extends Fish {

	public DeeperFishData(long timestamp) {
		super(timestamp);
	}
}
