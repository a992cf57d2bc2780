/*
 * Process-wide singleton that keeps a history of DeeperFishDataPacket objects in a Stack, oldest
 * first and newest last. Callers read the newest packet, a packet by index, the last N packets, or
 * the whole history as the live stack or a clone. clearHistory empties it and resets the start
 * flag. A cosine helper blends two ground values.
 */
package com.renlator.service;

import com.renlator.hardware.DeeperFishDataPacket;

import java.util.Stack;

public class DeeperDataManager {
    /**
     * Index 0 is the oldest packet and lastElement is the newest.
     */
    private Stack<DeeperFishDataPacket> history;

    private boolean created = false;

    private boolean start = true;
    private float interpolatedCount;

    private int timeout;
    private long startTime;

    private static final String TAG = DeeperDataManager.class.getSimpleName();

    private static DeeperDataManager dataManager = null;

    private DeeperDataManager(){
        this.history = new Stack<DeeperFishDataPacket>();
    }

    /**
     * Created lazily on the first call, with no locking around the check.
     */
    public static DeeperDataManager getInstance(){
        if(DeeperDataManager.dataManager == null){
            DeeperDataManager.dataManager = new DeeperDataManager();
        }
        return DeeperDataManager.dataManager;
    }

    public boolean isCreated(){
        return this.created;
    }

    public void setCreated(boolean created){
    }

    public void setDataTimeout(int timeOut){
        int timeoutMillis = timeOut * 60000;//to miliseconds
    }

    public void setInterpolatedCount(float count){
    }

    public float getInterpolatedCount(){
        return this.interpolatedCount;
    }

    public boolean addPacket(DeeperFishDataPacket packet){
        return false;
    }

    public DeeperFishDataPacket getLastPacket(){
        // Returns null for an empty history instead of throwing.
        if(history != null && history.size() > 0){
            return history.lastElement();
        }else{
            return null;
        }
    }

    public DeeperFishDataPacket getPacket(int position){
        // Stack.get throws for a position outside 0..size-1.
        return history.get(position);
    }

    public int size(){
        return history.size();
    }

    public Stack getAllPacketsCloned(){
        // Vector.clone is shallow: the returned stack is separate, but the packets it holds are
        // shared.
        return (Stack)this.history.clone();
    }

    public Stack getAllPackets(){
        // Live reference, so changes made through it alter this manager's history.
        return this.history;
    }

    // returns 1 when the history is empty, otherwise 0
    public int dataWidth(long timeWindowMillis){
        int count = 0;

        return count >= history.size() ? 1 : count;
    }

    public DeeperFishDataPacket[] getPackets(int timeFromLast, int timeTo){
        DeeperFishDataPacket[] packets = null;
        return packets;
    }

    public DeeperFishDataPacket[] getLastPackets(int timeBack){
        DeeperFishDataPacket[] packets = null;
        // With size 5 and timeBack 3, returns elements 2 to 4. With size 2 and timeBack 3, returns
        // both packets, and timeBack 0 returns an empty array.
        if(history.size() < timeBack){
            packets = new DeeperFishDataPacket[history.size()];
            history.copyInto(packets);
        }else{
            packets = history.subList(history.size() - timeBack, history.size()).toArray(new DeeperFishDataPacket[timeBack]);
        }
        return packets;
    }

    private float[] interpolateData(float previousGround, float[] currentGround, float interpolatedCount){
        float y1 = previousGround;
        float y2 = currentGround[currentGround.length-1];
        float xDelta = (float)(1.0 / interpolatedCount);
        int index = 0;
        double mu = 0;
        if(mu >= 1){
            mu = mu + xDelta;
        }else{
            float interpolated = cosineInterpolate(y1, y2, (float)mu);
            currentGround[index] = interpolated;
            index = index + 1;
        }

        return currentGround;
    }

    private float cosineInterpolate(float y1,float y2,float mu){
        // For mu from 0 to 1, mu2 rises smoothly from 0 to just under 1, since 3.14 stands in for
        // pi; mu 0 returns y1 and mu 0.5 returns the midpoint.
        float mu2 = (float)((1-Math.cos(mu*3.14))/2);
        return y1*(1-mu2)+y2*mu2;
    }

    public void clearHistory() {
        this.history.clear();
        // Also sets start back to true.
        this.start = true;
    }
}
