package com.renlator.hardware;

import com.renlator.util.ConfigUtil;

/**
 * The Fishpod sonar's protocol, the same over Bluetooth (RFCOMM) and WiFi (TCP).
 * Every frame starts with the header bytes 0xAA 0x55 and a type byte, and ends
 * with a checksum byte: the low 8 bits of the sum of the bytes between the
 * header and the checksum (type included). Numbers of two bytes are big-endian.
 *
 * <p>Settings frame, app to sonar (7 bytes), sent on connect and then
 * repeatedly:
 * <pre>
 * 0-1  0xAA 0x55
 * 2    0x02 (settings)
 * 3    sensitivity 0..9
 * 4    depth range 0..6: index into 10, 20, 30, 60, 80, 120 ft; 6 = auto
 * 5    noise filter 0..3
 * 6    checksum
 * </pre>
 *
 * <p>Data frame, sonar to app (14 bytes):
 * <pre>
 * 0-1   0xAA 0x55
 * 2     0x01 (data)
 * 3-4   bottom depth, unsigned, tenths of a foot
 * 5     echo strength 0..255 (under 85: water plants)
 * 6-7   fish depth, unsigned, tenths of a foot
 * 8     fish size 0..4 (0: no fish)
 * 9     battery level 0..5
 * 10-11 water temperature, signed, tenths of a degree Fahrenheit
 * 12    flags: bit 0 set when the sonar is out of the water
 * 13    checksum
 * </pre>
 */
public class FishPod {

	public static final int HEADER1 = 0xAA;
	public static final int HEADER2 = 0x55;
	public static final int TYPE_DATA = 0x01;
	public static final int TYPE_SETTINGS = 0x02;
	public static final int DATA_FRAME_LENGTH = 14;
	/** Timestamp of every Fish decoded from a data frame */
	public static final long DATA_TIMESTAMP = 10;

	/**
	 * @return the settings frame with the current sonar settings
	 */
	public byte[] encode() {
		byte[] frame = new byte[] { (byte) HEADER1, (byte) HEADER2,
				TYPE_SETTINGS, (byte) ConfigUtil.getSensitivity(),
				(byte) ConfigUtil.getDepthRange(),
				(byte) ConfigUtil.getNoiseFilter(), 0 };
		frame[6] = checksum(frame, 2, 6);
		return frame;
	}

	/**
	 * Reads the first whole, valid data frame in the bytes.
	 *
	 * @return new Fish(10) with the frame's values, or null when the bytes
	 *         hold no whole valid data frame
	 */
	public Fish decode(byte[] bytes) {
		for (int i = 0; bytes != null && i + DATA_FRAME_LENGTH <= bytes.length; i++) {
			Fish fish = decodeAt(bytes, i);
			if (fish != null) {
				return fish;
			}
		}
		return null;
	}

	private Fish decodeAt(byte[] b, int at) {
		if ((b[at] & 0xFF) != HEADER1 || (b[at + 1] & 0xFF) != HEADER2
				|| b[at + 2] != TYPE_DATA) {
			return null;
		}
		if (checksum(b, at + 2, at + 13) != b[at + 13]) {
			return null;
		}
		int fishSize = b[at + 8] & 0xFF;
		int battery = b[at + 9] & 0xFF;
		if (fishSize > 4 || battery > 5) {
			return null;
		}
		Fish fish = new Fish(DATA_TIMESTAMP);
		fish.setDepthFT(unsigned16(b, at + 3) / 10f);
		fish.setIntension(b[at + 5] & 0xFF);
		fish.setFishDepthFT(unsigned16(b, at + 6) / 10f);
		fish.setFishSize(fishSize);
		fish.setBattery(battery);
		fish.setTempratureF((short) unsigned16(b, at + 10) / 10f);
		fish.setLeaveStatu((b[at + 12] & 0x01) != 0);
		return fish;
	}

	private static int unsigned16(byte[] b, int at) {
		return ((b[at] & 0xFF) << 8) | (b[at + 1] & 0xFF);
	}

	/**
	 * @return the low 8 bits of the sum of b[from] .. b[to - 1]
	 */
	private static byte checksum(byte[] b, int from, int to) {
		int sum = 0;
		for (int i = from; i < to; i++) {
			sum += b[i] & 0xFF;
		}
		return (byte) sum;
	}
}
