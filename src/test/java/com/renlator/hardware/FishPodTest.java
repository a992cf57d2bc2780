/*
 * Decodes data frames built by FishpodSonar.frame with FishPod and checks each field. A valid
 * frame must be found inside a longer buffer. Buffers that are too short, have a wrong checksum,
 * or hold out-of-range values must give null.
 */
package com.renlator.hardware;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

import sonar.FishpodSonar;

public class FishPodTest {

	private final FishPod pod = new FishPod();

	@Test
	public void aDataFrameBecomesAFishThatTheLinksForward() {
		byte[] bytes = new byte[40]; // a read buffer: stray bytes, the frame, then stale bytes
		// A lone 0xAA, the first header byte, sits before the real frame, so the decoder must not
		// lock onto it.
		bytes[0] = (byte) 0xAA;
		System.arraycopy(FishpodSonar.frame(123.4f, 60, 45.6f, 4, 5, -3.5f, false), 0, bytes, 5, 14);
		Fish fish = pod.decode(bytes);
		assertEquals(10, fish.getTimestamp());
		assertEquals(123.4f, fish.getDepthFT(), 0.001f);
		assertEquals(60f, fish.getIntension(), 0f);
		assertEquals(45.6f, fish.getFishDepthFT(), 0.001f);
		assertEquals(4, fish.getFishSize());
		assertEquals(5, fish.getBattery());
		// −3.5 °F is sent as −35 tenths, the two bytes 0xFF 0xDD, so the decoder must read the
		// temperature as signed.
		assertEquals(-3.5f, fish.getTempratureF(), 0.001f);
		assertFalse(fish.getLeaveStatu());
		assertTrue(pod.decode(FishpodSonar.frame(1f, 1, 0f, 0, 0, 50f, true)).getLeaveStatu());
	}

	@Test
	public void bytesWithoutAWholeValidFrameGiveNoFish() {
		byte[] frame = FishpodSonar.frame(20f, 90, 10f, 2, 3, 60f, false);
		// 13 bytes lose the checksum byte.
		assertNull("cut short", pod.decode(Arrays.copyOf(frame, 13)));

		byte[] badChecksum = frame.clone();
		// Byte 4 is the low byte of the depth, which is inside the summed bytes 2 to 12, so the
		// stored checksum no longer matches.
		badChecksum[4]++;
		assertNull("bad checksum", pod.decode(badChecksum));

		// frame() computes a correct checksum here, so these two frames are rejected only by the
		// range checks on fish size and battery.
		assertNull("fish size past 4", pod.decode(FishpodSonar.frame(20f, 90, 10f, 7, 3, 60f, false)));
		assertNull("battery past 5", pod.decode(FishpodSonar.frame(20f, 90, 10f, 2, 9, 60f, false)));
	}
}
