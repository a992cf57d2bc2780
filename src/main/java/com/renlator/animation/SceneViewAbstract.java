/*
 * Renders a sonar-style scene on a SurfaceView: a scaled background bitmap, a ground profile built
 * from per-packet depth readings, bitmaps placed on that ground, and fish bitmaps with optional
 * depth labels. init must run first, because it decodes the texture that onLayout wraps in shaders
 * and creates fishDepthPaint, which the drawing methods use. onLayout then sizes the drawing area,
 * builds the DepthScale and the gradient paints, and loads the background. A frame calls
 * drawBackground, then prepareForDrawingGround, then addPointsToDrawGrounds once per packet from
 * left to right, then drawFishes. The ground paths and the lastdata smoothing value carry state
 * from one addPointsToDrawGrounds call to the next, so the order of those calls shapes the result.
 */
package com.renlator.animation;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ComposeShader;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Shader.TileMode;
import android.util.AttributeSet;
import android.view.SurfaceView;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.renlator.fishfinder.R;
import com.renlator.hardware.Fish;
import com.renlator.hardware.FishDataPacket;
import com.renlator.service.FishDataManager;
import com.renlator.util.ConfigUtil;
import com.renlator.util.DisplayUtils;
import com.renlator.util.MathUtils;
import com.renlator.util.MyLog;

import java.util.Stack;

public abstract  class SceneViewAbstract extends SurfaceView {

	private static final String TAG = SceneViewAbstract.class.getSimpleName();

	
	protected Paint fishDepthPaint;
	protected boolean fishDepthSettingOn;
	
	protected int rightPadding;

	
	protected ImageView sensitivityView;

	protected String packetTime;

	protected int bottomPadding;
	

	protected float width = 0;

	protected int heightOrig;
	
	protected BitmapShader textureShader;
	protected ComposeShader topShader;	
	

	

	protected Context context = null;

	// dimension and geometry
	protected float height;

	/**
	 * Stack of incoming packets that subclasses draw; it is null until something assigns it.
	 */
	protected Stack<FishDataPacket> dataPackets = null;

	protected Bitmap fishLarge;
	protected Bitmap fishMedium;
	protected Bitmap fishMiddle;
	protected Bitmap fishSmall;
	protected Bitmap fishBitmap = null;

	protected SharedPreferences prefs = null;

	// animation
	protected float currentDepth = 2.0f;
	
	
	protected Paint drawingBoundsPaint;
	
	protected Matrix textureShaderMatrix;
	protected Paint groundBottomGradientPaint;
	protected Paint groundWaterPlantsGradientPaint;
	protected Paint groundWaterPlantsGradientPaint1;
	protected Paint groundWaterPlantsGradientPaint2;
	protected Paint groundWaterPlantsGradientPaint3;
	protected Path groundBottomPath;
	protected Path groundWaterPlantsPath;
	protected Paint WaterPlantsPaint;


	
	/**
	 * Sentinel stored in firstVisiblePacketIndex and lastVisiblePacketIndex when no packet is on
	 * screen.
	 */
	public static final int NO_VISIBLE_PACKET_INDEX = -1;
	protected static final int PULSE_TIME = 400;

	protected int textureWidth = 0;

	protected float scaleFactor;
	protected boolean firstLowGroundPointFound = false;

	protected Bitmap texture;

	protected DepthScale depthScale = null;

	protected int firstVisiblePacketIndex = NO_VISIBLE_PACKET_INDEX;
	protected int lastVisiblePacketIndex = NO_VISIBLE_PACKET_INDEX;
	public static final int SCALE_MIN_VALUE = 0;
	public static double SCALE_MAX_VALUE = 1;

	public static final int MIN_DEPTH_IN_METERS = 4;

	/**
	 * Horizontal pixels per packet; onLayout copies it into spaceBetweenPackets, which also sets
	 * the width of each ground rectangle.
	 */
	public static final int SPACE_BETWEEN_PACKETS = 3;

	
	protected int topPadding;

	protected Bitmap bitmapBg;
	/**
	 * onLayout sets this to 255, and reinit(int) can overwrite it.
	 */
	int reinit=0;
	protected Rect bgDest;
	protected Rect bgSrc;
	protected Bitmap shuicaoBitmap1;
    protected Bitmap shuicaoBitmap2;
    protected  Bitmap shuicaoBitmap3;
	int maxShuicaoType=-1;
	protected int shuicaoBitmap1_width;
	protected int shuicaoBitmap1_height;
	protected int shuicaoBitmap2_width;
	protected int shuicaoBitmap2_height;
	protected int shuicaoBitmap3_width;
	protected int shuicaoBitmap3_height;
	protected int spaceBetweenPackets;
	protected final int MAX_SHUICAO_BETWEEN=30;
		
	public SceneViewAbstract(Context context) {
		super(context);
	}

	public SceneViewAbstract(Context context, AttributeSet attrs) {

		super(context, attrs);
	}

	public SceneViewAbstract(Context context, AttributeSet attrs, int defStyle) {
		
		super(context, attrs, defStyle);
	}
	/**
	 * Stores the context and, only if ConfigUtil.checkAvalide() passes, creates the texture and
	 * paints; otherwise it shows the R.string.outofdate toast and returns, leaving those fields
	 * null.
	 */
	public void init(Context context)
	{	
		this.context = context;
		if (!ConfigUtil.checkAvalide())
		{
			Toast.makeText(context, R.string.outofdate, Toast.LENGTH_LONG).show();
			return;
		}
		// sizes
		scaleFactor =0;
		// graphical objects setting
		
		texture = BitmapFactory.decodeResource(this.getResources(),
				R.drawable.minimal021);
		
		// textureWidth is read once here; the same texture is wrapped in a new BitmapShader for
		// each gradient paint in onLayout.
		textureWidth = texture.getWidth();
		
		textureShaderMatrix = new Matrix();
		groundBottomPath = new Path();
		groundWaterPlantsPath = new Path();
		drawingBoundsPaint = new Paint();
		drawingBoundsPaint.setColor(Color.RED);
		drawingBoundsPaint.setStyle(Style.STROKE);
		drawingBoundsPaint.setStrokeWidth(5);
		
		WaterPlantsPaint = new Paint();
		
		WaterPlantsPaint.setColor(0xFF008000);
		WaterPlantsPaint.setStyle(Style.STROKE);
		WaterPlantsPaint.setStrokeWidth(5);
		
		fishDepthPaint = new Paint();
		fishDepthPaint.setColor(context.getResources().getColor(R.color.seashell));
		fishDepthPaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.main_screen_info_font_size));
		// Preferences are opened private to the app under the name "prefs".
		prefs = context.getSharedPreferences("prefs", Context.MODE_PRIVATE);
		fishDepthPaint.setStyle(Style.FILL);
	}
	public void reinit(int _reinit)
	{
		reinit=_reinit;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// A SurfaceView does not call onDraw by default, so this flag is cleared to allow drawing.
		setWillNotDraw(false);
		MyLog.e("AA", "SS");
		reinit=255;
		width = getWidth();	
		topPadding = (int) DisplayUtils.getDimension(getContext(), R.dimen.main_screen_scale_top_margin);	
		bottomPadding = (int) DisplayUtils.getDimension(getContext(), R.dimen.main_screen_scale_bottom_margin);
		rightPadding = (int) DisplayUtils.getDimension(getContext(), R.dimen.main_screen_scale_right_margin);
		heightOrig = getHeight();
		// Drawable depth band between the margins; for example, a view 800 px tall with 40 px top
		// and 30 px bottom margins gives height = 730.
		height = (heightOrig - topPadding - bottomPadding);
		depthScale = new DepthScale(context,(int) height,
				(int) width, (int) DisplayUtils.getDimension(getContext(), R.dimen.main_screen_scale_top_margin), heightOrig);
		// Moves the scale left by its own width, so its right edge sits where its x was.
		depthScale.setX(depthScale.getX() - depthScale.getWidth());

		this.spaceBetweenPackets = SPACE_BETWEEN_PACKETS;
		// Tells FishDataManager to interpolate the same number of points as the pixels between
		// packets, so interpolated samples line up with screen columns.
		FishDataManager.getInstance().setInterpolatedCount(spaceBetweenPackets);
		
		groundBottomGradientPaint = new Paint();
		groundBottomGradientPaint.setStyle(Paint.Style.FILL);

		int alpha1=200;	
		int startR1=229;
		int startG1=145;
		int startB1=255;

		int endR1=179;
		int endG1=95;
		int endB1=10;	
		
		int color1=Color.argb(alpha1, startR1, startG1, startB1);
		int color2=Color.argb(alpha1, endR1, endG1, endB1);
		// The gradient runs vertically over the full view height, from 0 to heightOrig, so color
		// depends only on y; CLAMP holds the end colors beyond that range.
		LinearGradient bottomGradient = new LinearGradient(0, 0, 0,
				heightOrig, color1, color2, TileMode.CLAMP);

		textureShader = new BitmapShader(this.texture, TileMode.REPEAT,
				TileMode.REPEAT);
		// SRC_OVER composites the gradient over the repeating texture; this is the shader for the
		// bottom fill.
		topShader = new ComposeShader(textureShader, bottomGradient,
				PorterDuff.Mode.SRC_OVER);
		groundBottomGradientPaint.setShader(topShader);
	
		
		groundWaterPlantsGradientPaint1 = new Paint();
		groundWaterPlantsGradientPaint1.setStyle(Paint.Style.FILL);

		alpha1=200;	
		 startR1=229;
		 startG1=145;
		 startB1=255;
		 endR1=151;
		 endG1=0;
		 endB1=0;
		 color1=Color.argb(alpha1, startR1, startG1, startB1);
		 color2=Color.argb(alpha1, endR1, endG1, endB1);
		LinearGradient bottomGradient1 = new LinearGradient(0, 0, 0,
				heightOrig, color1, color2, TileMode.CLAMP);

		// Each paint gets its own BitmapShader and ComposeShader; the textureShader and topShader
		// fields end up holding the last pair built here.
		textureShader = new BitmapShader(this.texture, TileMode.REPEAT,
				TileMode.REPEAT);
		topShader = new ComposeShader(textureShader,
				bottomGradient1, PorterDuff.Mode.SRC_OVER);
		groundWaterPlantsGradientPaint1.setShader(topShader);
		
		
		groundWaterPlantsGradientPaint2 = new Paint();
		groundWaterPlantsGradientPaint2.setStyle(Paint.Style.FILL);

		alpha1=48;	
		 startR1=132;
		 startG1=106;
		 startB1=11;
		 endR1=225;
		 endG1=209;
		 endB1=62;
		 color1=Color.argb(alpha1, startR1, startG1, startB1);
		 color2=Color.argb(192, endR1, endG1, endB1);
		 LinearGradient bottomGradient2 = new LinearGradient(0, 0, 0,
				heightOrig, color1, color2, TileMode.CLAMP);

		textureShader = new BitmapShader(this.texture, TileMode.REPEAT,
				TileMode.REPEAT);
		topShader = new ComposeShader(textureShader,
				bottomGradient2, PorterDuff.Mode.SRC_OVER);
		groundWaterPlantsGradientPaint2.setShader(topShader);
	
		groundWaterPlantsGradientPaint3 = new Paint();
		groundWaterPlantsGradientPaint3.setStyle(Paint.Style.FILL);

		alpha1=200;	
		 startR1=229;
		 startG1=145;
		 startB1=255;

		 endR1=36;
		 endG1=0;
		 endB1=72;
		 color1=Color.argb(alpha1, startR1, startG1, startB1);
		 color2=Color.argb(200, endR1, endG1, endB1);
		 LinearGradient bottomGradient3 = new LinearGradient(0, 0, 0,
				heightOrig, color1, color2, TileMode.CLAMP);

		textureShader = new BitmapShader(this.texture, TileMode.REPEAT,
				TileMode.REPEAT);
		topShader = new ComposeShader(textureShader,
				bottomGradient3, PorterDuff.Mode.SRC_OVER);
		groundWaterPlantsGradientPaint3.setShader(topShader);
	
		
		
		// groundWaterPlantsGradientPaint is built like the others, but with a different start
		// color and a fixed end alpha of 168.
		groundWaterPlantsGradientPaint = new Paint();
		groundWaterPlantsGradientPaint.setStyle(Paint.Style.FILL);

		alpha1=200;	
		 startR1=229;
		 startG1=225;
		 startB1=255;

		 endR1=0;
		 endG1=0;
		 endB1=0;
		 color1=Color.argb(alpha1, startR1, startG1, startB1);
		 color2=Color.argb(168, endR1, endG1, endB1);
		 LinearGradient bottomGradient4 = new LinearGradient(0, 0, 0,
				heightOrig, color1, color2, TileMode.CLAMP);

		textureShader = new BitmapShader(this.texture, TileMode.REPEAT,
				TileMode.REPEAT);
		topShader = new ComposeShader(textureShader,
				bottomGradient4, PorterDuff.Mode.SRC_OVER);
		groundWaterPlantsGradientPaint.setShader(topShader);
	
		bitmapBg = BitmapFactory.decodeResource(this.getResources(),
				ConfigUtil.getScreenResourceId());		
		bgSrc = new Rect(0, 0, bitmapBg.getWidth(), bitmapBg.getHeight());
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		int screenw = wm.getDefaultDisplay().getWidth();
		// The destination spans the display's default width rather than getWidth(), and the full
		// view height, so the background stretches to that rectangle.
		bgDest = new Rect(0, 0, screenw, heightOrig);
		
		// Resets maxShuicaoType to -1 on every layout pass.
		maxShuicaoType=-1;
		super.onLayout(changed, l, t, r, b);
	}
	

    /**
     * This method converts dp unit to equivalent pixels, depending on device density. 
     * 
     * @param context Context to get resources and device specific display metrics
     * @param dips A value in dp (density independent pixels) unit. Which we need to convert into pixels
     * @return An int value to represent px equivalent to dp depending on device density
     */
    public static int convertDipToPixels(Context context,  float dips)
    {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 10.5 dp at density 2.0 gives
        // 21.0 + 0.5, which becomes 21.
        return (int) (dips * scale + 0.5f);
    }
    

	/**
	 * Allocates a Paint on each call; the bitmap is drawn only after onLayout or reInitBackground
	 * has set bitmapBg and bgSrc and onLayout has set bgDest.
	 */
	protected void drawBackground(Canvas canvas) {
		Paint tPaint = new Paint();
		tPaint.setAlpha(255);
		if (bitmapBg != null && bgSrc != null && bgDest != null)
			canvas.drawBitmap(bitmapBg, bgSrc, bgDest, tPaint);
	}

	
	/**
	 * Position 0 returns the raw value; any other position moves one eighth of the way from
	 * lastdata toward curdata, so with lastdata = 100 and curdata = 180 it returns 110, which
	 * smooths jumps between neighbouring packets.
	 */
	float getFixDepth(int pos,float curdata)
	{
		if (pos==0)
			return curdata;
		curdata = lastdata + (curdata-lastdata)/8;
		return  curdata ;
	}
	int getLastShuicaoType() {
		
		return lastshuicaotype  ;
	}
	void setLastShuicaoType(int _type) {
		
		lastshuicaotype =_type ;
	}
	int getLastShuicaoPosition() {
		
		return lastshuicaoPosition  ;
	}
	void setLastShuicaoPosition(int _pos) {
		
		lastshuicaoPosition =_pos ;
	}
	

	/**
	 * State shared across calls to addPointsToDrawGrounds; lastdata holds the previous smoothed
	 * ground y.
	 */
	float lastdata =-1;
	int lastshuicaotype =-1;
	int  lastshuicaoPosition =-1;

	int shuicao1 = 0;

	int shuicao2 = 0;

	int shuicao3 = 0;

	int lastfish_position = -1;

	/**
	 * Called once per packet in screen order; only index 0 of the interpolated ground array is
	 * used, and the packet's fish list must have at least one entry because fishList[0] supplies
	 * the intensity.
	 */
	protected void addPointsToDrawGrounds(int currealPosition,int position,float x, int padding,
			FishDataPacket fishDataPacket,Canvas canvas) {
		
		if (fishDataPacket.getGroundTopInterpolated().length > 0) {
			
			for (int j = 0; j < 1; j++) {
				// x is a parameter copy, so the one-pixel shift affects only this call.
				x = x + 1;
				float groundLow = fishDataPacket.getGroundLowInterpolated()[j];
				float curdata=depthScale.getY() + scaleFactor
				* groundLow;
				float fixy=getFixDepth(position,curdata);
				// Storing the smoothed value here makes the next packet's getFixDepth smooth
				// against this one.
				lastdata=fixy;
				int curIntensity = (int)fishDataPacket.getFishList()[0].getIntension();
				int sensitivity =  DisplayUtils.getDisplaySensitivity(curIntensity);
				int shuicaotype =  DisplayUtils.getCurShuicaoType(curIntensity);
				lastshuicaotype =shuicaotype;
				// Both paths start at the first packet whose groundLow is non-zero; earlier zero
				// readings add nothing, which keeps the outline from starting at depth zero.
				if (firstLowGroundPointFound == false
						&& groundLow != 0) {
					firstLowGroundPointFound = true;
					groundBottomPath.moveTo(x,heightOrig);
					groundWaterPlantsPath.moveTo(x, fixy-sensitivity);
				}
				if (firstLowGroundPointFound == true) {
					// When the smoothed ground lies below the view, the bottom path is held at
					// heightOrig and the plant path is not extended for this packet.
					if (fixy >heightOrig)
						{
						groundBottomPath.lineTo(x,  heightOrig);
						
						}
					else
					{
					groundBottomPath.lineTo(x, fixy );
					
					// The plant path draws a vertical stroke from sensitivity pixels above the
					// ground down to the ground, so higher sensitivity gives a taller mark.
					groundWaterPlantsPath.lineTo(x, fixy-sensitivity);
					groundWaterPlantsPath.lineTo(x, fixy);
					}
				}
				getoffsety(0, fixy);
				getoffsety(1, fixy);

				// water plant bitmap standing on the ground line
				switch (lastshuicaotype)
				{
				case 1:
					canvas.drawBitmap(shuicaoBitmap1, (int)x, (int)(fixy-shuicaoBitmap1_height), fishDepthPaint);
					break;
				case 2:
					canvas.drawBitmap(shuicaoBitmap2, (int)x, (int)(fixy-shuicaoBitmap2_height), fishDepthPaint);
					break;
				case 3:
					canvas.drawBitmap(shuicaoBitmap3, (int)x, (int)(fixy-shuicaoBitmap3_height), fishDepthPaint);
					break;
				default:
					break;
				}

				// Fills a column one packet wide from the smoothed ground down to the view's
				// bottom edge.
				Rect r = new Rect((int)x, (int)fixy,
						(int)(x + spaceBetweenPackets), heightOrig);
				
				canvas.drawRect(r, groundWaterPlantsGradientPaint3);
			}
		}
	}
	

	/**
	 * Returns a y a set fraction of the way from fix to the bottom edge: with heightOrig = 800 and
	 * fix = 400, position 0 gives 500 (a quarter of the way) and any other position gives 650
	 * (five eighths of the way).
	 */
	float getoffsety(int pos,float fix)
	{
		if (pos==0)
		return fix+((heightOrig-fix)/4);
		else
			return fix+((heightOrig-fix)*5/8);
		
	}

	/**
	 * Must run before the first addPointsToDrawGrounds of a frame; rewind empties both paths, and
	 * clearing the flag lets the next non-zero reading start them again.
	 */
	protected void prepareForDrawingGround() {

		firstLowGroundPointFound = false;
		groundBottomPath.rewind();
		groundWaterPlantsPath.rewind();
	}

	/**
	 * Only the first fish in the array is handled; a size outside 1 to 4 stops without drawing.
	 */
	protected void drawFishes(int position,int fishX, Fish[] fishes, Canvas canvas) {
		for (int i = 0; fishes != null
				&& i < 1; i++) {
			Fish localFishData = fishes[i];
			if (localFishData.getFishSize() <= 0
					|| localFishData.getFishSize() > 4) {
				break;
			}
			switch (localFishData.getFishSize()) {
			case 1:
				fishBitmap = fishSmall;
				break;
			case 2:
				fishBitmap = fishMedium;
				break;
			case 3:
				fishBitmap = fishLarge;
				break;
			case 4:
				// Size 4 maps to fishMiddle, while size 2 maps to fishMedium.
				fishBitmap = fishMiddle;
				break;
			}
			if (fishBitmap==null)
				return;
			float realFishDepth = (float) MathUtils
					.getCurRealDepthValueByUnit(fishes[i].getFishDepthFT());
			float realCurrentDepth = (float) MathUtils
					.getCurRealDepthValueByUnit(currentDepth * 1.1);
			// fishY is computed from the raw feet value, while the label uses the unit-converted
			// depth rounded to one decimal place.
			float fishY = depthScale.getY() + fishes[i].getFishDepthFT()
					* scaleFactor;
			
			String fishDepthStr = String.valueOf(MathUtils.roundTo(
					realFishDepth, "#.#"));
			
			// Fish whose y falls at or below heightOrig are skipped entirely.
			if (fishY<heightOrig)
			{
			if (fishDepthSettingOn)
			canvas.drawText(
					fishDepthStr,fishX + (fishBitmap.getWidth() - fishDepthPaint.measureText(fishDepthStr))/2,
					fishY - 2 - fishBitmap.getHeight() / 2, fishDepthPaint);

			
			{
			// The bitmap is vertically centered on fishY.
			canvas.drawBitmap(fishBitmap,
					fishX,
					fishY - fishBitmap.getHeight() / 2, fishDepthPaint);
			}
			
			}

		}
	}

	
	public void setShowFishDepth(boolean fishDepthSetting) {
		fishDepthSettingOn = fishDepthSetting;

	}

	
	/**
	 * Reloads the background for the current ConfigUtil screen resource; bgDest keeps the size set
	 * in onLayout.
	 */
	public void reInitBackground() {
		
		bitmapBg = BitmapFactory.decodeResource(this.getResources(),
				ConfigUtil.getScreenResourceId());
		bgSrc = new Rect(0, 0, bitmapBg.getWidth(), bitmapBg.getHeight());
	}	
		/**
		 * After recycling, each field is set to null, so later null checks such as the one in
		 * drawBackground skip the freed bitmaps.
		 */
		public void cleanUpMemory() {
	    if(fishMiddle != null) {      
	        fishMiddle.recycle();
	        fishMiddle = null;
	    }
	    
	  
	     if(bitmapBg != null) {      
	    	 bitmapBg.recycle();
	    	 bitmapBg = null;
	    }
	     if(texture != null) {      
		     texture.recycle();
		     texture = null;
	      }
	     if(texture != null) {      
		     texture.recycle();
		     texture = null;
	      }
	     if(fishBitmap != null) {      
		     fishBitmap.recycle();
		     fishBitmap = null;
	      }
	     
	     
	}
		
	
}
