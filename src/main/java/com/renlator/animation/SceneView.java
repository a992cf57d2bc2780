package com.renlator.animation;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.renlator.fishfinder.R;
import com.renlator.hardware.FishDataPacket;
import com.renlator.service.FishDataManager;
import com.renlator.util.ConfigUtil;
import com.renlator.util.MathUtils;

/**
 * The sonar picture: background, the ground and water plants of the packets in
 * FishDataManager that fit the width, the fish with their depth, and the depth
 * scale on the right.
 */
public class SceneView extends SceneViewAbstract {

	private int alarmType = -1;

	public SceneView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
		fishSmall = decode(R.drawable.fish_small_32);
		fishMedium = decode(R.drawable.fish_middle_orange);
		fishLarge = decode(R.drawable.fish_big_48);
		fishMiddle = decode(R.drawable.fish_middle_grey);
		shuicaoBitmap1 = decode(R.drawable.shuicao1);
		shuicaoBitmap2 = decode(R.drawable.shuicao2);
		shuicaoBitmap3 = decode(R.drawable.shuicao3);
		shuicaoBitmap1_height = shuicaoBitmap1.getHeight();
		shuicaoBitmap2_height = shuicaoBitmap2.getHeight();
		shuicaoBitmap3_height = shuicaoBitmap3.getHeight();
	}

	private Bitmap decode(int id) {
		return BitmapFactory.decodeResource(getResources(), id);
	}

	public void setSensitivityView(ImageView view) {
		sensitivityView = view;
	}

	/**
	 * Redraws the picture.
	 */
	public void startPulse(boolean restart, boolean packetReceived) {
		postInvalidate();
	}

	/**
	 * Takes the changed display settings and redraws.
	 */
	public void refresh() {
		reInitBackground();
		postInvalidate();
	}

	/**
	 * @param type
	 *            -1 no alarm, 0 shallow water, 1 deep water
	 */
	public void setAlarmType(int type) {
		alarmType = type;
		if (depthScale != null && type >= 0) {
			depthScale.blinkAlarm(this);
		}
		postInvalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (depthScale == null) {
			return; // not laid out yet
		}
		drawBackground(canvas);

		dataPackets = FishDataManager.getInstance().getAllPacketsCloned();
		int columns = Math.max(1, depthScale.getX() / spaceBetweenPackets);
		lastVisiblePacketIndex = dataPackets.size() - 1;
		firstVisiblePacketIndex = dataPackets.isEmpty() ? NO_VISIBLE_PACKET_INDEX
				: Math.max(0, dataPackets.size() - columns);

		float deepest = 0;
		for (int i = Math.max(0, firstVisiblePacketIndex); i <= lastVisiblePacketIndex; i++) {
			deepest = Math.max(deepest, dataPackets.get(i).getGroundLow());
		}
		float scaleBottom = getScaleBottomFT(deepest);
		scaleFactor = height / scaleBottom;

		prepareForDrawingGround();
		float x = 0;
		for (int i = Math.max(0, firstVisiblePacketIndex), position = 0; i <= lastVisiblePacketIndex; i++, position++) {
			FishDataPacket packet = dataPackets.get(i);
			addPointsToDrawGrounds(i, position, x, 0, packet, canvas);
			drawFishes(position, (int) x, packet.getFishList(), canvas);
			x += spaceBetweenPackets;
		}
		groundBottomPath.lineTo(x, heightOrig);
		canvas.drawPath(groundBottomPath, groundBottomGradientPaint);
		canvas.drawPath(groundWaterPlantsPath, WaterPlantsPaint);

		FishDataPacket last = dataPackets.isEmpty() ? null : dataPackets.lastElement();
		currentDepth = last == null ? 0 : last.getGroundLow();
		depthScale.setData(last == null ? 666 : last.getTemperature(), currentDepth,
				ConfigUtil.getTestUnit(), last == null ? -1 : last.getTimestamp(), scaleBottom);
		depthScale.setAlarmType(alarmType);
		depthScale.draw(canvas);
	}

	/**
	 * @return the depth at the bottom of the scale in feet: the fixed depth
	 *         range, or in auto range the first range that holds the deepest
	 *         visible ground
	 */
	private float getScaleBottomFT(float deepestFT) {
		float range = ConfigUtil.getDepthRangeValue();
		if (range == DepthScale.NOT_SET_VALUE) {
			range = ConfigUtil.getMaxDepthValue(deepestFT);
			if (range == DepthScale.NOT_SET_VALUE) {
				return deepestFT;
			}
		}
		return ConfigUtil.getTestUnit() == 0 ? (float) MathUtils.metresToFeet(range) : range;
	}
}
