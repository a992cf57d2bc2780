package com.renlator.hardware;

/**
 * Older name of {@link FishDataPacket}.
 */
public class DeeperFishDataPacket extends FishDataPacket {
}
