/*
 * STAND-IN: the Fishpod sonar's WiFi side, which the app reaches at its access point
 * (192.168.4.1:91 in the code), for runs and tests on this machine. A TCP server that reads the
 * app's settings frames and sends data frames of the layout documented in
 * com.renlator.hardware.FishPod, computed from a simulated bottom, water plants, fish, water
 * temperature and battery that change over time. It is not the sonar's firmware.
 *
 * Run: java stubs/sonar/FishpodSonar.java PORT
 */
package sonar;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;

public class FishpodSonar {

	private static final int FRAME_INTERVAL_MS = 100;

	private final ServerSocket server;
	private volatile Socket client;
	private long tick;
	// the app's settings, from its last settings frame
	private int sensitivity = 4;
	private int noiseFilter = 0;

	public FishpodSonar(ServerSocket server) {
		this.server = server;
	}

	public static void main(String[] args) throws IOException {
		FishpodSonar sonar = new FishpodSonar(new ServerSocket(Integer.parseInt(args[0])));
		System.out.println("Fishpod sonar stand-in listening on port " + args[0]);
		while (true) {
			sonar.serveOne();
		}
	}

	/**
	 * Accepts one connection of the app and sends it data frames until it
	 * closes or drop() is called.
	 */
	public void serveOne() throws IOException {
		try (Socket socket = server.accept()) {
			client = socket;
			InputStream in = socket.getInputStream();
			OutputStream out = socket.getOutputStream();
			while (!socket.isClosed()) {
				readSettings(in);
				out.write(nextFrame());
				out.flush();
				Thread.sleep(FRAME_INTERVAL_MS);
			}
		} catch (IOException | InterruptedException e) {
			// the app went away, or the sonar was dropped
		}
	}

	/**
	 * Ends the current connection, as a sonar that loses power.
	 */
	public void drop() throws IOException {
		if (client != null) {
			client.close();
		}
	}

	private void readSettings(InputStream in) throws IOException {
		byte[] bytes = new byte[in.available()];
		int n = in.read(bytes);
		for (int i = 0; i + 7 <= n; i++) {
			if ((bytes[i] & 0xFF) == 0xAA && (bytes[i + 1] & 0xFF) == 0x55 && bytes[i + 2] == 0x02
					&& (byte) (bytes[i + 2] + bytes[i + 3] + bytes[i + 4] + bytes[i + 5]) == bytes[i + 6]) {
				sensitivity = bytes[i + 3];
				noiseFilter = bytes[i + 5];
			}
		}
	}

	/**
	 * The reading at this moment: a bottom of two slow waves with noise that
	 * the noise filter lowers, plant patches whose echo the sensitivity
	 * deepens, a fish now and then of each size in turn, a slowly draining
	 * battery and a slowly changing temperature.
	 */
	private byte[] nextFrame() {
		long t = tick++;
		double noise = (4 - noiseFilter) * 0.1 * (Math.random() - 0.5);
		float depth = (float) (25 + 10 * Math.sin(t / 300.0) + 4 * Math.sin(t / 70.0) + noise);
		boolean plants = Math.sin(t / 120.0) > 0.6;
		int echo = plants ? 80 - 3 * sensitivity : 100;
		int fishSize = t % 40 == 20 ? (int) (t / 40 % 4) + 1 : 0;
		float fishDepth = fishSize == 0 ? 0 : (float) (depth * (0.3 + 0.5 * Math.random()));
		int battery = (int) Math.max(0, 5 - t / 6000);
		float temperature = (float) (66 + 2 * Math.sin(t / 1000.0));
		return frame(depth, echo, fishDepth, fishSize, battery, temperature, false);
	}

	/**
	 * @return one data frame of FishPod's layout with these values
	 */
	public static byte[] frame(float depthFt, int echo, float fishDepthFt, int fishSize, int battery,
			float temperatureF, boolean outOfWater) {
		int depth = Math.round(depthFt * 10);
		int fishDepth = Math.round(fishDepthFt * 10);
		int temperature = Math.round(temperatureF * 10);
		byte[] f = { (byte) 0xAA, 0x55, 0x01, (byte) (depth >> 8), (byte) depth, (byte) echo,
				(byte) (fishDepth >> 8), (byte) fishDepth, (byte) fishSize, (byte) battery,
				(byte) (temperature >> 8), (byte) temperature, (byte) (outOfWater ? 1 : 0), 0 };
		for (int i = 2; i < 13; i++) {
			f[13] += f[i];
		}
		return f;
	}
}
