/*
 * Holds the parts of a depth display: a background bitmap stretched over the view, a textured and
 * gradient-filled paint with a path for the ground, and a depth scale sized from the view and
 * padding resources. A background thread wakes every 100 ms and sends a message to a handler,
 * which invalidates the view, so it redraws about ten times a second. Detaching from the window
 * interrupts that thread and ends its loop. onSizeChanged rebuilds the background, ground paint
 * and depth scale for each new size. drawMountainground takes a cloned copy of every packet from
 * FishDataManager and works out which ones fit the width.
 */
package com.renlator.animation;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ComposeShader;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Shader;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import com.renlator.fishfinder.R;
import com.renlator.hardware.FishDataPacket;
import com.renlator.service.FishDataManager;
import com.renlator.util.DisplayUtils;

import java.util.Stack;

public class MyView extends View {
	/**
	 * Number of interpolated points placed between packets; initDepthScale passes it to
	 * FishDataManager.
	 */
	public static final int SPACE_BETWEEN_PACKETS = 3;
	protected int spaceBetweenPackets;

	protected float height;
	protected int heightOrig;
	protected float width;

	protected int topPadding, rightPadding, bottomPadding;
	protected float scaleFactor;
	protected Bitmap texture;

	protected BitmapShader textureShader;
	protected Matrix textureShaderMatrix;

	protected ComposeShader topShader;
	protected Paint groundBottomGradientPaint;

	protected int textureWidth;

	protected Bitmap bitmapBg;

	protected Rect bgSrc;
	protected Rect bgDest;

	private int XPoint = 100;
	private int YPoint = 600;
	private int XScale = 3;
	private int YScale = 20;
	private int XLength = 1120;
	private int YLength = 640;

	private int[] buffer = new int[30];// 这里数组的大小设置成屏幕可显示的个数
	/**
	 * Integer division: 1120 / 3 gives 373.
	 */
	private int MaxDataSize = XLength / XScale;

	protected Stack<FishDataPacket> dataPackets = null;

	protected Path groundBottomPath = null;
	protected boolean firstLowGroundPointFound = false;
	protected DepthScale depthScale = null;
	private float currentDepth = 2;

	protected Bitmap fishBitmap = null;

	protected int firstVisiblePacketIndex = -1;
	protected int lastVisiblePacketIndex = -1;

	Context mcontext = null;

	/**
	 * Holds 640 / 20 = 32 labels.
	 */
	private String[] YLabel = new String[YLength / YScale];

	public MyView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mcontext = context;

		// Before layout, width is still 0 and getHeight() returns 0, so these first results are
		// sized to nothing; onSizeChanged repeats the calls once the real size is known.
		initBackground();
		initMountainground();
		initDepthScale();

		// 定时触发重绘，视图离开窗口时停止
		redrawThread = new Thread(new Runnable() {

			@Override
			public void run() {

				while (true) {
					try {
						Thread.sleep(100);
					} catch (InterruptedException e) {
						// Returning on interrupt is the only way the loop ends, and
						// onDetachedFromWindow relies on it.
						return;
					}

					handler.sendEmptyMessage(0x1234);
				}

			}

		});
		redrawThread.start();
	}

	private Thread redrawThread;

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		redrawThread.interrupt();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		width = w;
		// heightOrig is set here, and initMountainground and initDepthScale read it again from
		// getHeight().
		heightOrig = h;
		initBackground();
		initMountainground();
		initDepthScale();
	}

	private Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			if (msg.what == 0x1234) {

				invalidate();
			}
		}

	};

	/*** 初始化背景 ***/
	void initBackground() {
		bitmapBg = BitmapFactory.decodeResource(getResources(),
				R.drawable.main_background);
		bgSrc = new Rect(0, 0, bitmapBg.getWidth(), bitmapBg.getHeight());
		// The destination covers the whole view, so the bitmap is stretched to fill it whatever
		// its own size.
		bgDest = new Rect(0, 0, (int) width, heightOrig);
	}

	/*** 初始化深度尺 ***/
	void initDepthScale() {
		spaceBetweenPackets = SPACE_BETWEEN_PACKETS;
		FishDataManager.getInstance().setInterpolatedCount(
				spaceBetweenPackets);
		topPadding = (int) DisplayUtils.getDimension(getContext(),
				R.dimen.main_screen_scale_top_margin);
		bottomPadding = (int) DisplayUtils.getDimension(getContext(),
				R.dimen.main_screen_scale_bottom_margin);
		rightPadding = (int) DisplayUtils.getDimension(getContext(),
				R.dimen.main_screen_scale_right_margin);

		heightOrig = getHeight();
		// Example: a height of 1000 with paddings of 40 and 60 leaves 900 for the scale.
		height = heightOrig - topPadding - bottomPadding;
		depthScale = new DepthScale(mcontext, (int) height, (int) width,
				(int) DisplayUtils.getDimension(getContext(),
						R.dimen.main_screen_scale_top_margin), heightOrig);

		// Moves the scale left by half its width, so it is centred on the x it started with.
		depthScale.setX(depthScale.getX() - depthScale.getWidth() / 2);
	}

	/*** 初始化上新点山地 ***/
	void initMountainground() {
		groundBottomPath = new Path();
		groundBottomGradientPaint = new Paint();
		groundBottomGradientPaint.setStyle(Paint.Style.FILL);

		texture = BitmapFactory.decodeResource(getResources(),
				R.drawable.minimal021);

		textureShaderMatrix = new Matrix();

		heightOrig = getHeight();
		int bottomColor1 = Color.argb(200, 229, 145, 255);
		int bottomColor2 = Color.argb(200, 179, 95, 10);
		// The gradient runs vertically from y 0 to heightOrig, so it depends on the real height.
		// Both colours have alpha 200.
		LinearGradient bottomGradient = new LinearGradient(0, 0, 0,
				heightOrig, bottomColor1, bottomColor2, Shader.TileMode.CLAMP);
		textureShader = new BitmapShader(texture, Shader.TileMode.REPEAT,
				Shader.TileMode.REPEAT);
		// SRC_OVER draws the gradient over the repeating texture.
		topShader = new ComposeShader(textureShader, bottomGradient,
				PorterDuff.Mode.SRC_OVER);

		groundBottomGradientPaint.setShader(topShader);
	}

	/*** 绘制背景 ***/
	void drawBackground(Canvas canvas) {
		canvas.drawBitmap(bitmapBg, bgSrc, bgDest, null);
	}

	/*** 寻找深度缩放因子 ***/
	private void findDepthFixScaleFactor() {
		// Defaults are restored on each call and are kept when there are no packets.
		currentDepth = 2;
		scaleFactor = 0.9f;
		if (dataPackets == null || dataPackets.size() <= 0) {
			return;
		}
		// Needs firstVisiblePacketIndex already set by drawMountainground; with the initial -1,
		// elementAt would throw.
		FishDataPacket firstPacket = dataPackets.elementAt(firstVisiblePacketIndex);
		currentDepth = firstPacket.getGroundLow();
		for (int i = firstVisiblePacketIndex; i < lastVisiblePacketIndex; i++) {
			if (currentDepth != 16384.0F) {
				// A depth this small is replaced by 4 / SCALE_MAX_VALUE, which makes scaleFactor
				// SCALE_MAX_VALUE / 4 before the multiplication below.
				if (currentDepth * SceneViewAbstract.SCALE_MAX_VALUE < 16400.0) {
					currentDepth = (float) (4.0 / SceneViewAbstract.SCALE_MAX_VALUE);
				}
				scaleFactor = 1.0F / currentDepth;

			} else {
				scaleFactor = 1;
			}
			scaleFactor *= 1.0636755E09F;
		}
	}


	/*** 绘制深度刻度 ***/
	void drawDepthScale(Canvas canvas) {
	}

	/*** 绘制上新点山地 ***/
	void drawMountainground(Canvas canvas) {
		dataPackets = FishDataManager.getInstance()
				.getAllPacketsCloned();
		// Example: with 500 packets and a width of 300, first is 200 and last is 500; with 100
		// packets, first is 0.
		firstVisiblePacketIndex = getFirstVisiblePacketIndex(dataPackets);
		lastVisiblePacketIndex = getLastVisiblePacketIndex(dataPackets,
				firstVisiblePacketIndex);
	}

	/*** 准备绘制上新点山地 ***/
	protected void prepareForDrawingGround() {
		firstLowGroundPointFound = false;
		// rewind empties the path but keeps its allocated storage for reuse.
		groundBottomPath.rewind();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}

	private int getLastVisiblePacketIndex(
			Stack<FishDataPacket> dataPackets, int firstVisiblePacketIndex) {
		return dataPackets.size();
	}

	private int getFirstVisiblePacketIndex(Stack<FishDataPacket> packets) {
		// One packet per pixel of width; ceil rounds a fractional width up, so a width of 299.5
		// keeps the last 300 packets.
		return packets.size() > width ? (packets.size() - (int) Math
				.ceil(width)) : 0;

	}
}
