/*
 * Draws a vertical depth ruler and its read-outs onto a Canvas: a row of offset boxes, an alarm
 * message, maximum depth and temperature (as plain text, or inside a framed white panel when
 * digital mode is on), nine depth labels with tick lines, and a range value near the screen
 * bottom. The constructor sizes text from the screen height and derives line positions from a
 * measured width, and setWidth, setSensitivityWidth and setX keep verticalLineOffset and
 * OffsetCount consistent. setData supplies the values each draw formats; a temperature of 666
 * shows dashes for max depth and temperature. For each kind, a new blinking thread starts only
 * when none is running.
 */
package com.renlator.animation;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.renlator.fishfinder.R;
import com.renlator.util.ConfigUtil;
import com.renlator.util.DisplayUtils;
import com.renlator.util.MathUtils;

/**
 * 水深标尺类
 */
public class DepthScale {
		
	private static final String TAG = "DepthScale";
	
	/** 笔 */
	private Paint paint = new Paint();
	/**
	 * Used for the temperature text and the digital panel text; draw resets its size and colour in
	 * each branch because the two branches set different ones.
	 */
	private Paint timeTextPaint = new Paint();  
	private Paint deepPaint = new Paint();
	/**
	 * Red text paint for the alarm message, also handed to the alarm blinking thread.
	 */
	private Paint alarmPaint = new Paint();
	private Paint maxDeepPaint = new Paint();
	/**
	 * Paints the ruler's vertical line, its tick marks and the digital panel frame.
	 */
	private Paint linesPaint = new Paint();
	/**
	 * Paints the range value at the bottom and is handed to the indicator blinking thread.
	 */
	private Paint indicatorPaint = new Paint();
	/** 水深最大值 */
	private float maxDepth = (float) SceneViewAbstract.SCALE_MAX_VALUE;
	/** 水深低标值 */
	private float maxDeepLowScaleValue = -1;
	/** 测量单位 */
	private int units = 0;
	/** 时间戳 */
	private long timeStamp = -1;
	/** 温度 */
	private float temperature;
	
	/**
	 * Subtracted from scaleWidth to place the vertical line and the right end of every tick; it is
	 * 0 until setSensitivityWidth is called.
	 */
	private int sensitivitywidth = 0;
	private int OffsetStartY = 15;
	/**
	 * Left edge x of the box drawn red; drawOffset moves it one box left per frame and wraps it
	 * back to the rightmost box.
	 */
	private int OffsetCount = 0;
	/**
	 * Width of one offset box and the step between boxes.
	 */
	private final int CountFrameWidth = 4;
	/**
	 * Box height, also added to the text baselines in draw; the constructor sets it to 0.
	 */
	private int CountFrameHeight = 15;
	/** X轴坐标偏移量 */
	private int x;
	/** Y轴坐标偏移量 */
	private int y;
	/** 标尺得高度 */
	private int scaleH;
	/** 上padding值 */
	private int topPadding;
	/** 下padding值 */
	private int bottomPadding;
	/** 文字尺寸 */
	private int textSize;

	/**
	 * Text size for the depth labels, alarm message and range value, 2.8% of the screen height.
	 */
	private int deepTextSize;
	/** 线宽 */
	private int lineWidth;
	/** 线偏移量 */
	private int middleLineOffset;
	/** 刻度间距 */
	private float verticalLineH;
	/** 报警类型 */
	private int alarmType = -1;
	private Context context;
	/** 上部文字偏移量 */
	private int topTextOffset;
	/**温度文字偏移量*/
	private int topTextTempeOffset;
	/** 深度文字偏移量 */
	private int deepTextOffset;
	/** 显示的温度文字 */
	private String tempToDisplay;
	/** 屏幕高度 */
	private int screenHeight;
	/** 标尺宽度 */
	private int scaleWidth;
	/** 竖线偏移量 */
	private int verticalLineOffset;

	/**
	 * 5% of the screen height; sets the baselines of the top texts, and 1.2 times it is the
	 * max-depth text size.
	 */
	private int timeTextSize;

	/**
	 * Marks the low scale value and the configured depth range as not set.
	 */
	public final static int NOT_SET_VALUE = -1;
	/** 报警闪烁 */
	private BlinkingThread alarmBlinkingThread = null;
	/** 指示器闪烁 */
	private IndicatorBlinkingThread indicatorBlinkingThread = null;
	/** 是否显示指示器 */
	private boolean showIndicator = true;
	/** 文字尺寸占屏幕高度的比例 */
	public static final float textSizeHeightPrecent = 0.06f;
	public static final float timeTextSizeHeightPrecent = 0.04f;
	public static final float deepTextSizeHeightPrecent = 0.035f;
	
	/**
	 * 构造函数
	 * @param context
	 * @param scaleH
	 * @param x
	 * @param y
	 * @param screenHeight
	 */
	public DepthScale(Context context, int scaleH, int x, int y, int screenHeight) {
		this.context = context;
		// Display metrics for the dip-to-pixel conversions below.
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		this.scaleH = scaleH;
		this.x = x;
		this.y = y;
		CountFrameHeight = 0;
		OffsetStartY = 0;
		this.screenHeight = screenHeight;
		this.topPadding = (int) DisplayUtils.getDimension(context,R.dimen.main_screen_scale_top_margin);
		this.bottomPadding = (int) DisplayUtils.getDimension(context,R.dimen.main_screen_scale_bottom_margin);
		// Example: screenHeight 1000 gives textSize 60, timeTextSize 50 and deepTextSize 28.
		this.textSize = (int) (screenHeight * textSizeHeightPrecent);
		this.timeTextSize = (int) (screenHeight * 0.05f);
		this.deepTextSize = (int) (screenHeight * 0.028f);
		// 1.5 dip truncated to whole pixels: density 2.0 gives 3, density 1.0 gives 1, which is
		// raised to 2 below so middleLineOffset is at least 1.
		this.lineWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1.5f, dm);
		if(this.lineWidth <= 1) {
			this.lineWidth = 2;
		}
		// Half the line width, so the vertical line is centred on verticalLineOffset.
		this.middleLineOffset = this.lineWidth / 2;
		// Splits the ruler into 8 intervals, giving 9 ticks; scaleH 800 gives a spacing of 100.
		this.verticalLineH = this.scaleH / 8.0f;
		this.topTextOffset = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1.0f, dm);
		this.topTextTempeOffset = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1.0f, dm);
		this.deepTextOffset = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5.0f, dm);
		linesPaint.setColor(context.getResources().getColor(R.color.color_fishing_font));
		indicatorPaint.setColor(context.getResources().getColor(R.color.color_fishing_font));
		indicatorPaint.setStyle(Paint.Style.FILL);
		indicatorPaint.setAlpha(255);
		indicatorPaint.setTextSize(this.deepTextSize);
		paint.setTextSize(this.textSize);
		paint.setAntiAlias(true);
		timeTextPaint.setTextSize(this.timeTextSize);
		timeTextPaint.setAntiAlias(true);
		timeTextPaint.setColor(context.getResources().getColor(R.color.color_fishing_font));
		timeTextPaint.setFakeBoldText(true);
		alarmPaint.setTextSize(this.deepTextSize);
		alarmPaint.setAntiAlias(true);
		alarmPaint.setColor(context.getResources().getColor(R.color.red));
		maxDeepPaint.setTextSize((float) (this.timeTextSize * 1.2));
		maxDeepPaint.setFakeBoldText(true);
		maxDeepPaint.setAntiAlias(true);
		deepPaint.setTextSize(this.deepTextSize);
		deepPaint.setAntiAlias(true);
		paint.setColor(Color.WHITE);
		maxDeepPaint.setColor(context.getResources().getColor(R.color.color_fishing_font));
		deepPaint.setColor(context.getResources().getColor(R.color.color_fishing_font));
		// The ruler width is the measured width of the text "99f" at textSize.
		this.scaleWidth = (int) paint.measureText("99f");
		sensitivitywidth=0;           
		this.verticalLineOffset = this.scaleWidth - sensitivitywidth;
		// The left edge of the rightmost offset box, as setX computes it; e.g. verticalLineOffset
		// 90, middleLineOffset 1 and x 0 give 87.
		OffsetCount = this.verticalLineOffset+this.middleLineOffset+this.x - CountFrameWidth;
	}
	
	/**
	 * 获取刻度间距
	 * @return
	 */
	public float getVerticalLineH() {
		return verticalLineH;
	}
	
	/**
	 * 设置指示器状态
	 * @param showIndicator
	 */
	public void setShowIndicator(boolean showIndicator) {
		this.showIndicator = showIndicator;
	}
	
	public int getSensitivityWidth() {
		return sensitivitywidth;
	}
	
	/**
	 * 设置参数
	 * @param width
	 */
	public  void setSensitivityWidth(int width) {
		 sensitivitywidth = width;
		 // Reapplies the current width so verticalLineOffset and OffsetCount are recomputed with
		 // the new sensitivity width.
		 setWidth(this.scaleWidth);
	}
	
	/**
	 * 获取宽度
	 * @return int
	 */
	public int getWidth() {
		return this.scaleWidth;
	}
	
	/**
	 * 设置宽度
	 * @param width
	 */
	public void setWidth(int width) {
		this.scaleWidth = width;
		this.verticalLineOffset = this.scaleWidth - sensitivitywidth;
		// Calls setX with the unchanged x only so that OffsetCount is rebuilt from the new offset.
		setX(this.x);
	}
	
	/**
	 * 获取坐标轴偏移量
	 * @return int
	 */
	public int getX() {
		return this.x;
	}
	
	/**
	 * 设置坐标偏移量
	 * @param x
	 */
	public void setX(int x) {
		this.x = x;
		// Moving the ruler puts the red box back at the rightmost position.
		OffsetCount = this.verticalLineOffset + this.middleLineOffset + this.x - CountFrameWidth;
	}
	
	public int getY() {
		return this.y;
	}
	
	public void setY(int y) {
		this.y = y;
	}
	
	public void setData(float temperature, float maxDepth, int units, long timeStamp,  float maxDeepLowScaleValue) {
		this.temperature = temperature;
		this.units = units;
		this.maxDepth = maxDepth;
		this.timeStamp = timeStamp;
		this.maxDeepLowScaleValue = maxDeepLowScaleValue;
		// The temperature sentinel 666 also sends the red box back to the rightmost position.
		if(temperature==666) {
			OffsetCount = this.verticalLineOffset+this.middleLineOffset+this.x - CountFrameWidth;
		}
	}
	
	/**
	 * 绘制偏移计数框
	 * @param canvas
	 */
	void drawOffset(Canvas canvas)
	{
		// The loop walks left from the rightmost box in steps of CountFrameWidth while the edge
		// stays above it: start 87 draws boxes at 87, 83, …, 7. OffsetCount only ever holds start
		// minus a multiple of the step, so it always matches one box.
		int start = this.verticalLineOffset+this.middleLineOffset+x-CountFrameWidth;
		for(int i=start;i>CountFrameWidth;i-=CountFrameWidth) {
			if(i==OffsetCount){
				deepPaint.setColor(context.getResources().getColor(R.color.color_red));
				canvas.drawRect(i,OffsetStartY,i+CountFrameWidth,OffsetStartY+CountFrameHeight,deepPaint);
				// deepPaint is shared with the depth labels, so its normal colour must be restored
				// right after the red box.
				deepPaint.setColor(context.getResources().getColor(R.color.color_fishing_font));
			}else{
				canvas.drawRect(i,OffsetStartY,i+CountFrameWidth,OffsetStartY+CountFrameHeight,deepPaint);
			}
		}
		// Advances the red box for the next frame; from 7 it drops to 3, below the step, and wraps
		// back to start.
		OffsetCount -= CountFrameWidth;
		if(OffsetCount<CountFrameWidth) {
			OffsetCount =start;
		}
	}
	
	void drawSensitivity(Canvas canvas) {
		canvas.save();
		RectF rect = new RectF();
		rect.left = 100;
		rect.top = 100;
		rect.right = 800;
		rect.bottom = 1100;
		canvas.clipRect(rect);
		canvas.restore();
		
	}
	
	void setAlarmType(int value) {
		this.alarmType = value;
	}
	
	int getAlarmType() {
		return this.alarmType;
	}
	
	void drawAlarmPaint(Canvas canvas) {
		// Type 0 shows the shallow alarm and type 1 the deep alarm; any other value, including the
		// initial -1, draws nothing. Test unit 0 picks the testunit_1 suffix and any other the
		// testunit_2 suffix. The text starts at half of x, with its baseline at 1.2 times
		// timeTextSize.
		if(alarmType == 0){
			if(ConfigUtil.getTestUnit() == 0){
				canvas.drawText(context.getResources().getString(R.string.shallowwater)+ConfigUtil.getShallowAlarmValue()+context.getResources().getString(R.string.testunit_1), getX()/2  ,(int) (this.timeTextSize*1.2), alarmPaint);
			}else {
				canvas.drawText(context.getResources().getString(R.string.shallowwater)+ConfigUtil.getShallowAlarmValue()+context.getResources().getString(R.string.testunit_2), getX()/2  ,(int) (this.timeTextSize*1.2), alarmPaint);
			}
		}else if(alarmType == 1){
			if(ConfigUtil.getTestUnit() == 0){
				canvas.drawText(context.getResources().getString(R.string.deepwater)+ConfigUtil.getDeepAlarmValue()+context.getResources().getString(R.string.testunit_1), getX()/2  ,(int) (this.timeTextSize*1.2), alarmPaint);
			}else {
				canvas.drawText(context.getResources().getString(R.string.deepwater)+ConfigUtil.getDeepAlarmValue()+context.getResources().getString(R.string.testunit_2), getX()/2  ,(int) (this.timeTextSize*1.2), alarmPaint);
			}
		}
	}
			
	public void draw(Canvas canvas) {
		// The temperature is formatted once per frame and used by whichever branch runs.
		this.tempToDisplay = updateTemp();
		drawOffset(canvas);
		
		//绘制报警
		drawAlarmPaint(canvas);
			
				// Plain-text mode. With timeTextSize 50 and the zeroed box offsets, max depth sits
				// at baseline 60 and temperature at 110, both 10 px from the left.
				if(ConfigUtil.getDigitalMode()==0){
				timeTextPaint.setTextSize(this.timeTextSize);
				timeTextPaint.setColor(context.getResources().getColor(R.color.color_fishing_font));
				canvas.drawText(updateMaxDepth(this.maxDepth), 10, (OffsetStartY+CountFrameHeight) + (int) (this.timeTextSize*1.2), maxDeepPaint);
				canvas.drawText(this.tempToDisplay, 10, (OffsetStartY+CountFrameHeight+this.timeTextSize) + (int) (this.timeTextSize*1.2), timeTextPaint);
				}else{
					
					// The digital panel spans x/5 to 4x/5 and scaleH/4 to 3scaleH/4, framed by 4
					// px bars and split at scaleH/2, with depth above and temperature below. With
					// x 600, the panel runs from 120 to 480, the captions are 50 px and the values
					// 75 px.
					Paint rectTextPaint = new Paint();
					rectTextPaint.setARGB(255, 255, 255, 255);
					timeTextPaint.setColor(context.getResources().getColor(R.color.color_black));
					timeTextPaint.setTextSize(this.x/12);
					canvas.drawRect(this.x/5, this.scaleH/4, this.x*4/5, this.scaleH*3/4,rectTextPaint);
					canvas.drawRect(this.x/5,this.scaleH/4,this.x*4/5,this.scaleH/4+4,linesPaint);
					canvas.drawRect(this.x/5,this.scaleH/2,this.x*4/5,this.scaleH/2+4,linesPaint);
					canvas.drawRect(this.x/5,this.scaleH*3/4,this.x*4/5,this.scaleH*3/4+4,linesPaint);
					canvas.drawRect(this.x/5,this.scaleH/4,this.x/5+4,this.scaleH*3/4,linesPaint);
					canvas.drawRect(this.x*4/5,this.scaleH/4,this.x*4/5+4,this.scaleH*3/4+4,linesPaint);
					canvas.drawText(context.getResources().getString(R.string.temperature), this.x/4+this.x/10  ,this.scaleH/2+this.x/7, timeTextPaint);
					canvas.drawText(context.getResources().getString(R.string.depth), this.x/4+this.x/10  ,(this.scaleH/4+this.x/7), timeTextPaint);
					timeTextPaint.setTextSize(this.x/8);
					canvas.drawText(this.tempToDisplay, this.x/4+this.x/10  ,(this.scaleH/2+this.x/3), timeTextPaint);
					canvas.drawText(updateMaxDepth(this.maxDepth), this.x/4+this.x/10  ,(this.scaleH/4+this.x/3), timeTextPaint);
				}
			
			float lowScaleValue;
			// An unset low scale value falls back to 1, so the labels read 0 to 1 in eighths; a
			// value of 40 gives 0, 5, 10 … 40 before unit conversion.
			if(this.maxDeepLowScaleValue != NOT_SET_VALUE){
				lowScaleValue=this.maxDeepLowScaleValue;
			}else{
				lowScaleValue=1.0f;
			}
			// Each label's baseline sits deepTextOffset above its tick, so the first label is
			// drawn just above the ruler's top.
			canvas.drawText(updateDepth(0), deepTextOffset+ x, 0*verticalLineH-deepTextOffset + y, deepPaint);
			canvas.drawText(updateDepth(deepWithFactor((1 * lowScaleValue) / 8)), deepTextOffset + x, 1*verticalLineH-deepTextOffset + y, deepPaint);
			canvas.drawText(updateDepth(deepWithFactor((2 * lowScaleValue) / 8)), deepTextOffset + x, 2*verticalLineH-deepTextOffset + y, deepPaint);
			canvas.drawText(updateDepth(deepWithFactor((3 * lowScaleValue) / 8)), deepTextOffset + x, 3*verticalLineH-deepTextOffset + y, deepPaint);
			canvas.drawText(updateDepth(deepWithFactor((4f * lowScaleValue)/ 8)), deepTextOffset + x, 4*verticalLineH-deepTextOffset + y, deepPaint);
			canvas.drawText(updateDepth(deepWithFactor((5f * lowScaleValue)/ 8)), deepTextOffset + x, 5*verticalLineH-deepTextOffset + y, deepPaint);
			canvas.drawText(updateDepth(deepWithFactor((6f * lowScaleValue)/ 8)), deepTextOffset + x, 6*verticalLineH-deepTextOffset + y, deepPaint);
			canvas.drawText(updateDepth(deepWithFactor((7f * lowScaleValue)/ 8)), deepTextOffset + x, 7*verticalLineH-deepTextOffset + y, deepPaint);
			canvas.drawText(updateDepth(deepWithFactor((8f * lowScaleValue)/ 8)), deepTextOffset + x, 8*verticalLineH-deepTextOffset + y, deepPaint);
			// The vertical line is lineWidth wide and centred on verticalLineOffset. It runs from
			// lineWidth−2 below the top to lineWidth−2 above the bottom.
			canvas.drawRect(this.verticalLineOffset-this.middleLineOffset+x,lineWidth+y-2, this.verticalLineOffset + this.middleLineOffset+x,scaleH-lineWidth+y+2, linesPaint);//立线
			

			
 			// Even ticks start at x and odd ticks at half of verticalLineOffset, so they alternate
 			// long and short. Every tick ends at scaleWidth − sensitivitywidth + x, which equals
 			// verticalLineOffset + x.
 			canvas.drawRect(0+x,y, this.scaleWidth-sensitivitywidth+x, lineWidth+y, linesPaint);    //第一条
 			canvas.drawRect(this.verticalLineOffset/2+x,(1*verticalLineH)+y, this.scaleWidth-sensitivitywidth+x, (1*verticalLineH)+lineWidth+y, linesPaint);  //第二条
			canvas.drawRect(0+x,(2*verticalLineH)+y, this.scaleWidth-sensitivitywidth+x, (2*verticalLineH)+lineWidth+y, linesPaint);  //第三条
			canvas.drawRect(this.verticalLineOffset/2+x,3*verticalLineH+y, this.scaleWidth-sensitivitywidth+x, (3*verticalLineH)+lineWidth+y, linesPaint);
			canvas.drawRect(0+x,4*verticalLineH+y, this.scaleWidth-sensitivitywidth+x, (4*verticalLineH)+lineWidth+y, linesPaint);  
			canvas.drawRect(this.verticalLineOffset/2+x,5f*verticalLineH+y, this.scaleWidth-sensitivitywidth+x, (5f*verticalLineH)+lineWidth+y, linesPaint);
			canvas.drawRect(0+x,6*verticalLineH+y, this.scaleWidth-sensitivitywidth+x, (6*verticalLineH)+lineWidth+y, linesPaint); 			
			canvas.drawRect(this.verticalLineOffset/2+x,7*verticalLineH+y, this.scaleWidth-sensitivitywidth+x, (7*verticalLineH)+lineWidth+y, linesPaint);
			// The last tick is drawn upward from the bottom edge so it stays within scaleH.
			canvas.drawRect(0+x,8*verticalLineH-lineWidth+y, this.scaleWidth-sensitivitywidth+x, (8*verticalLineH)+y, linesPaint);    //第九条
			 
			
				   // Shows the configured depth range when one is set. Otherwise it shows
				   // maxDeepLowScaleValue, converted with feetToMetres under test unit 0 and left
				   // unconverted otherwise, then truncated to an int; an unset value of -1 is
				   // printed after conversion. The text is drawn 22 px right of x and 10 px above
				   // the screen bottom.
				   if (ConfigUtil.getDepthRangeValue() != NOT_SET_VALUE) {
						canvas.drawText(String.valueOf(ConfigUtil.getDepthRangeValue()), x+22, this.screenHeight-10, indicatorPaint);
					} 
				else {
						int value = 0;
						if (ConfigUtil.getTestUnit() == 0) {
							value = (int) MathUtils.feetToMetres(this.maxDeepLowScaleValue);
						} else {
							value = (int) this.maxDeepLowScaleValue;
						}
						canvas.drawText(String.valueOf(value), x+22, this.screenHeight-10, indicatorPaint);
					
				}
	}
	
	/**
	 * Returns any finite deep unchanged, since the added term is zero.
	 */
	private float deepWithFactor(float deep) {
		 deep += 0 * deep;
		 return deep;
	}
	
	public int getScaleH() {
		// Scale height plus five line widths, e.g. 800 + 5 × 3 = 815.
		return this.scaleH + (lineWidth * 5);
	}
	
	/**
	 * 报警闪烁
	 * @param sceneView
	 */
	public void blinkAlarm(SceneView sceneView) {
		// A new thread is created only when there is none or the previous one has finished its
		// cycle, so calls made during a cycle are ignored.
		if ( alarmBlinkingThread == null || !alarmBlinkingThread.isStarted() ) { 
			alarmBlinkingThread = new BlinkingThread(alarmPaint, sceneView);
			alarmBlinkingThread.start();
		}
	}

	/**
	 * 指示器闪烁
	 * @param sceneView
	 */
	public void blinkIndicator(SceneView sceneView) {
		// Same rule as blinkAlarm: at most one indicator cycle runs at a time.
		if ( indicatorBlinkingThread == null || !indicatorBlinkingThread.isStarted() ) { 
			indicatorBlinkingThread = new IndicatorBlinkingThread(indicatorPaint, sceneView);
			indicatorBlinkingThread.start();
		}
	}

	private String updateMaxDepth(float maxDepth) {
		String value = null;
		// maxDepth is treated as feet. Units 1 shows it directly; any other value converts it to
		// metres. Both are rounded with the pattern "#.#", and temperature 666 replaces the number
		// with dashes.
		switch (units) {
		case 1:
			if (temperature == 666) {
				value = "---" +context.getString(R.string.feet);
			} else {
				value = MathUtils.roundTo(maxDepth, "#.#") + context.getString(R.string.feet);
			} 
			break;
		default:
			if ( temperature == 666 ) {
				value = "---" +context.getString(R.string.metre);
			} else {
				value = MathUtils.roundTo(MathUtils.feetToMetres(maxDepth), "#.#") + context.getString(R.string.metre);
			} 
			break;
		}
		return value;
	}
	
	private String updateDepth(float deep) {
		String value = null;
		// Formats like updateMaxDepth, but without the 666 dash case, so ruler labels always show
		// numbers.
		switch (units) {
			case 1:
				 value = String.valueOf(MathUtils.roundTo(deep, "#.#")) + context.getResources().getString(R.string.feet);
				 break;			
			default:
				 value = String.valueOf(MathUtils.roundTo( (float) MathUtils.feetToMetres(deep), "#.#")) + context.getResources().getString(R.string.metre);
				 break;
			}	
		return value;
	}

	private String updateTemp() {
		String value = null;
		// Temperature is held in Fahrenheit. Units 1 shows it rounded; any other value converts it
		// to Celsius with the "#.#" pattern and casts the result to float before adding the unit.
		switch (units) {
			case 1: 
				if (temperature == 666) {
					value = "---" + context.getString(R.string.farenheit);
				} else {
					 value = String.valueOf(MathUtils.roundTo(temperature, "#.#")) + context.getString(R.string.farenheit);
				}
				break;
			default:
				if ( temperature == 666 ) {
					value = "---" +context.getString(R.string.celsius);
				} else {
					value = (float) MathUtils.farenheitToCelsius(temperature, "#.#") + context.getString(R.string.celsius);
				}
				break;			
		}	
		return value;
	}
	
}
