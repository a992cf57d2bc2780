/*
 * Single shared store for received packets and two bounded histories of Fish readings. getInstance
 * creates the instance on first use. addPacket fills each packet's interpolated ground arrays by
 * cosine interpolation and appends the packet. Once the timeout window has elapsed it also drops
 * the oldest packet. Fish and shuicao entries are capped at 60 and 87 by dropping the oldest, and
 * clearHistory empties all three stores and restarts the window.
 */
package com.renlator.service;

import com.renlator.hardware.Fish;
import com.renlator.hardware.FishDataPacket;
import com.renlator.util.DisplayUtils;
import com.renlator.util.MyLog;

import java.util.Stack;

/**
 * Stores all received packets to analyze them later Splits previously received
 * data into singular points and interpolates them
 *
 *
 */
public class FishDataManager {

    private static final String TAG = FishDataManager.class.getSimpleName();
    private static FishDataManager dataManager = null;

    private int timeout;
    private long startTime;
    private boolean start;

    /**
     * Used both as the interpolation frequency here and, through getInterpolatedCount, as the
     * array length FileService allocates.
     */
    private float interpolatedCount = 3f;
    private boolean created = false;

    private Stack<FishDataPacket> history = new Stack<FishDataPacket>();

    public static FishDataManager getInstance() {
        if (dataManager == null) {
            dataManager = new FishDataManager();
        }
        return dataManager;
    }


    // Singleton
    private FishDataManager() {
        start = true;
    }

    /**
     * previous is taken from the last slot of the array passed in, before any slot is overwritten.
     * seq then steps from 0 by 1/freq, and each slot gets cosineInterpolate(data, previous, seq),
     * so slot 0 equals the new value. Example with freq 3, data 0.2 and previous 0.8: seq values
     * 0, 1/3 and 2/3 give [0.2, 0.35, 0.65].
     */
    private float[] interpolateData(float data, float[] oldData, float freq) {
        final float previous = oldData[oldData.length - 1];
        int i = 0;
        final float step = (float) (1.0 / freq);
        for (float seq = 0; !(seq >= 1.0); seq += step) {
            oldData[i] = (cosineInterpolate(data, previous, seq));
            i++;
        }
        return oldData;
    }

    /**
     * For interpolated data we use cosine interpolation between two known
     * points.
     *
     * @param start - first known point
     * @param end   - second known point
     * @param mu    - value between 0-1.0; 0 returns start, 1.0 returns end
     */
    private float cosineInterpolate(float start, float end, float mu) {
        // mu2 bends mu along half a cosine wave, so mu 0.5 gives 0.5, the midpoint, while values
        // near 0 and 1 change slowly.
        float mu2 = (float) ((1.0 - Math.cos(mu * Math.PI)) / 2.0);
        return (1.0f - mu2) * start + end * mu2;
    }

    public boolean isCreated() {
        return created;
    }

    public void setCreated(boolean created) {
        this.created = created;
    }

    /**
     * Takes minutes: 5 gives 300000 ms. Until this is called timeout stays 0, so each addPacket
     * with more than one stored packet drops one, holding history at two packets.
     */
    public void setDataTimeout(int d) {
        timeout = d * 60 * 1000;
    }

    public void setInterpolatedCount(float interpolatedCount) {
        this.interpolatedCount = interpolatedCount;
    }

    public float getInterpolatedCount() {
        return interpolatedCount;
    }


    // ------------接收数据，存在history里-------------------------
    public boolean addPacket(FishDataPacket packet) {
        // The window starts at the first packet after construction or clearHistory.
        if (start) {
            startTime = System.currentTimeMillis();
            start = false;
        }

        long endTime = System.currentTimeMillis();
        // At most one packet is dropped per call. startTime then moves to the new oldest packet's
        // timestamp, so the window is measured from the oldest packet still kept.
        if (endTime - startTime >= timeout && history.size() > 1) {
            history.remove(0);
            startTime = history.get(0).getTimestamp();
        }
        float gt = packet.getGroundTop();
        float gl = packet.getGroundLow();
        // Both arrays are rewritten in place from the packet's own contents and set back on the
        // same packet before it is stored.
        float[] gti = interpolateData(gt, packet.getGroundTopInterpolated(), interpolatedCount);
        packet.setGroundLowInterpolated(interpolateData(gl, packet.getGroundLowInterpolated(),
                interpolatedCount));
        packet.setGroundTopInterpolated(gti);
        history.add(packet);
        return false;
    }

    /**
     * Returns the last known packet received
     */
    public FishDataPacket getLastPacket() {
        return (history != null && history.size() > 0) ? history.lastElement() : null;
    }

    /**
     * Returns null only for indices past the end.
     */
    public FishDataPacket getPacket(int index) {
        if (index > history.size() - 1)
            return null;
        return history.get(index);
    }

    public int size() {
        return history.size();
    }

    /**
     * Stack.clone copies the list but not the packets, so the clone shares packet objects with the
     * history.
     */
    public Stack getAllPacketsCloned() {
        return (Stack<FishDataPacket>) history.clone();
    }

    /**
     * Returns the live stack; changes made through it alter the stored history.
     */
    public Stack getAllPackets() {
        return history;
    }

    public FishDataPacket getLastPackets() {
        return getPacket(history.size() - 1);
    }

    /**
     * Logs only packets whose first fish has a size from 1 to 4.
     */
    public void printAllPacket() {
        int size = size();
        for (int i = 0; i < size; i++) {
            FishDataPacket packet = getPacket(i);
            Fish tmpfish = packet.getFishList()[0];
            if (tmpfish.getFishSize() > 0 && tmpfish.getFishSize() <= 4) {
                MyLog.e(TAG, "[" + i + "]=" + tmpfish.getFishSize());
            }
        }
    }

    /**
     * Also clears the fish and shuicao histories, and resets start so the next addPacket restarts
     * the timeout window.
     */
    public void clearHistory() {
        history.clear();
        start = true;

        fishhistory.clear();
        shuicaohistory.clear();
    }
    // -----------------------------------鱼儿-------------------------------------------
    private final int MAX_FISH_SAVE = 60;
    private Stack<Fish> fishhistory = new Stack<Fish>();

    public boolean fishadd(Fish packet) {
        // One removal before each add keeps the size at or below MAX_FISH_SAVE.
        if (fishsize() >= MAX_FISH_SAVE) {
            fishhistory.remove(0);
        }
        fishhistory.add(packet);
        return false;
    }


    /**
     * 检测鱼群
     */
    public boolean fishcheckFishisExist() {
        // True as soon as any stored fish has a size from 1 to 4; an empty history gives false.
        int size = fishsize();
        for (int i = 0; i < size; i++) {
            Fish tmpfish = getFish(i);
            if (tmpfish.getFishSize() > 0 && tmpfish.getFishSize() <= 4) {
                return true;
            }
        }
        return false;
    }

    public void printAllFish() {
        int size = fishsize();
        for (int i = 0; i < size; i++) {
            Fish tmpfish = getFish(i);
            if (tmpfish.getFishSize() > 0 && tmpfish.getFishSize() <= 4) {
                MyLog.e(TAG, "[" + i + "]=" + tmpfish.getFishSize());
            }
        }
    }

    /**
     * Returns the last known fish received
     */
    public Fish getLastfish() {//获取最后的鱼
        return (fishhistory != null && fishhistory.size() > 0) ? fishhistory
                .lastElement() : null;
    }

    public Fish getFish(int index) {
        if (index > fishhistory.size() - 1) return null;
        return fishhistory.get(index);
    }

    public int fishsize() {
        return fishhistory.size();
    }

    public Stack getAllFishesCloned() {
        return (Stack<Fish>) fishhistory.clone();
    }

    public Stack getAllFishes() {
        return fishhistory;
    }

    public Fish getLastFish() {
        return getFish(fishhistory.size() - 1);
    }

    public void clearFishHistory() {
        fishhistory.clear();
    }


    // ___________Shuicao____________-
    private final int MAX_SHUICAO_SAVE = 87;
    private Stack<Fish> shuicaohistory = new Stack<Fish>();

    public boolean shuicaoadd(Fish packet) {
        // One removal before each add keeps the size at or below MAX_SHUICAO_SAVE.
        if (shuicaosize() >= MAX_SHUICAO_SAVE) {
            shuicaohistory.remove(0);
        }
        shuicaohistory.add(packet);
        return false;
    }

    /**
     * True when any entry's intensity, truncated to int, maps to a type other than 0 in
     * DisplayUtils.getCurShuicaoType; an empty history gives false.
     */
    public boolean fishcheckShuicaoisExist() {
        int size = shuicaosize();
        for (int i = 0; i < size; i++) {
            Fish tmpfish = getShuicao(i);
            int curIntensity = (int) tmpfish.getIntension();
            int plantType = DisplayUtils.getCurShuicaoType(curIntensity);
            if (plantType != 0) {
                return true;
            }
        }
        return false;
    }

    public Fish getLastshuicao() {//获取最后的水草
        return (shuicaohistory != null && shuicaohistory.size() > 0) ? shuicaohistory
                .lastElement() : null;
    }

    public Fish getShuicao(int index) {
        if (index > shuicaohistory.size() - 1)
            return null;
        return shuicaohistory.get(index);
    }

    public int shuicaosize() {
        return shuicaohistory.size();
    }

    public Stack getAllShuicaoCloned() {
        return (Stack<Fish>) shuicaohistory.clone();
    }

    public Stack getAllshuicao() {
        return shuicaohistory;
    }

    public void clearshuicaoHistory() {
        shuicaohistory.clear();
    }


}
