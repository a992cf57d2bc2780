/*
 * Runs a settings screen with three tabs (sonar, display, alarm). Each tab shows three rows, and
 * each row has a title, a value and left/right arrow buttons. onClick is the single listener. Tab
 * buttons set curView and call switchcontentview, which rewrites all six text views from
 * ConfigUtil. Arrow buttons go to pressleftN/pressrightN, which step the row-N setting of the
 * current tab, wrapping at the ends, and then redraw. curView is the state every handler reads, so
 * row N acts on a different setting per tab. Shallow and deep alarm changes are checked against
 * each other and undone with a toast if they would cross.
 */
package com.renlator.fishfinder;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.renlator.util.ConfigUtil;
import com.renlator.util.DisplayUtils;
import com.renlator.util.MyLog;
import com.renlator.util.TagUtil;

public class FishSettingActivity extends Activity implements View.OnClickListener,View.OnTouchListener{

	private final String TAG = "FishSettingActivity";
	private Button btn_sonar;
	private Button btn_display;
	private Button btn_alarm;
	private Context mcontext;
	
	private TextView txtviewtitle0;
	private TextView txtviewcontent0;
	private TextView txtviewtitle1;
	private TextView txtviewcontent1;
	private TextView txtviewtitle2;
	private TextView txtviewcontent2;
	private Button btn_arrow_left0;
	private Button btn_arrow_left1;
	private Button btn_arrow_left2;
	private Button btn_arrow_right0;
	private Button btn_arrow_right1;
	private Button btn_arrow_right2;
	/**
	 * Screen size read in onCreate; width sizes the content rows and tab buttons, while height is
	 * stored but not read again in this class.
	 */
	int width = 0;
	int height = 0;
	/**
	 * Selected tab: 0 sonar, 1 display, 2 alarm; any other value makes switchcontentview and every
	 * press method fall through their switches without effect.
	 */
	private int curView = 0;
	private ScrollView settings_scrollview;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fishpodsettings_activity);
		WindowManager wm = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
		
		settings_scrollview = (ScrollView) findViewById(R.id.settings_scrollview);
		// The background comes from the screen-background setting; pressleft1/pressright1 reapply
		// it whenever that setting changes on tab 1.
		settings_scrollview.setBackgroundResource(ConfigUtil.getScreenResourceId());
		
		width=wm.getDefaultDisplay().getWidth();
		height=wm.getDefaultDisplay().getHeight();
		
		txtviewtitle0 =(TextView)findViewById(R.id.txtviewtitle0);
		txtviewcontent0 =(TextView)findViewById(R.id.txtviewcontent0);
		
		txtviewtitle1 =(TextView)findViewById(R.id.txtviewtitle1);
		txtviewcontent1 =(TextView)findViewById(R.id.txtviewcontent1);
		
		txtviewtitle2 =(TextView)findViewById(R.id.txtviewtitle2);
		txtviewcontent2 =(TextView)findViewById(R.id.txtviewcontent2);
		
		
		btn_sonar = (Button)findViewById(R.id.btn_sonar);
		
		btn_display = (Button)findViewById(R.id.btn_display);
		btn_alarm = (Button)findViewById(R.id.btn_alarm);
		
		mcontext = this;
		
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)txtviewcontent1.getLayoutParams();
		// Row value width is derived from the screen width by DisplayUtils, the same for all three
		// rows.
		params.width = DisplayUtils.getTextViewDisplayWidth(width);
		txtviewcontent1.setLayoutParams(params);
		
		params = (LinearLayout.LayoutParams)txtviewcontent2.getLayoutParams();
		params.width = DisplayUtils.getTextViewDisplayWidth(width);
		txtviewcontent2.setLayoutParams(params);
		
		params = (LinearLayout.LayoutParams)txtviewcontent0.getLayoutParams();
		params.width = DisplayUtils.getTextViewDisplayWidth(width);
		txtviewcontent0.setLayoutParams(params);
		

		btn_arrow_left0 = (Button)findViewById(R.id.btn_arrow_left0);
		btn_arrow_left1 = (Button)findViewById(R.id.btn_arrow_left1);
		btn_arrow_left2 = (Button)findViewById(R.id.btn_arrow_left2);
		btn_arrow_right0 = (Button)findViewById(R.id.btn_arrow_right0);
		btn_arrow_right1 = (Button)findViewById(R.id.btn_arrow_right1);
		btn_arrow_right2 = (Button)findViewById(R.id.btn_arrow_right2);
		
		
		// Tab buttons get both setWidth((width-20)/3) here and a layout width of width/3 below;
		// for a 720-pixel screen that is 233 and 240.
		btn_sonar.setWidth((width-20)/3);
		btn_display.setWidth((width-20)/3);
		btn_alarm.setWidth((width-20)/3);
		
		btn_sonar.setOnClickListener(this);
		btn_display.setOnClickListener(this);
		btn_alarm.setOnClickListener(this);
		
		
		RelativeLayout.LayoutParams rparams = (RelativeLayout.LayoutParams)btn_sonar.getLayoutParams();
		rparams.width =  width/3;
		btn_sonar.setLayoutParams(rparams);
		
		rparams = (RelativeLayout.LayoutParams)btn_display.getLayoutParams();
		rparams.width =  width/3;
		btn_display.setLayoutParams(rparams);
		
		rparams = (RelativeLayout.LayoutParams)btn_alarm.getLayoutParams();
		rparams.width =  width/3;
		btn_alarm.setLayoutParams(rparams);
		
		
		btn_arrow_left0.setOnClickListener(this);
		btn_arrow_left1.setOnClickListener(this);
		btn_arrow_left2.setOnClickListener(this);
		btn_arrow_right0.setOnClickListener(this);
		btn_arrow_right1.setOnClickListener(this);
		btn_arrow_right2.setOnClickListener(this);
		
		curView = 0;
		
		// Must run after every findViewById above, since it dereferences all the view fields.
		switchcontentview();
		
	}
	
	public void onConfigurationChanged(Configuration newConfig) 
	{ 
		   // super is only called with a non-null configuration; the orientation checks that
		   // follow read the activity's current resources instead of newConfig.
		   if(newConfig!=null)
		   {
			   super.onConfigurationChanged(newConfig); 
		   }
		   
		   
		   if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) 
		   { 
		   
		   } 
		   else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) 
		   { 
		   
		   } 
		   MyLog.e("AA","11");
	} 
	
	/**
	 * Redraws the three rows for curView: highlights the selected tab and clears the other two,
	 * then sets the titles and formats each stored value.
	 */
	void switchcontentview()
	{

		
		switch(curView)
		{
		case 0:
			
			
			btn_sonar.setBackgroundResource(R.drawable.btn_select);
			btn_display.setBackgroundDrawable(null);
			btn_alarm.setBackgroundDrawable(null);
			
			
			
			txtviewtitle0.setText(R.string.sensitivity);
			txtviewtitle1.setText(R.string.depthrange);
			txtviewtitle2.setText(R.string.testunit);
			
			int tmp = ConfigUtil.getSensitivity();
			// Sensitivity is an index 0..9 shown as (index+1)*10 percent, so index 4 shows "50%".
			txtviewcontent0.setText(String.valueOf((tmp+1)*10) +"%");
			
			
			
			tmp = ConfigUtil.getDepthRangeValue();
			// A negative depth range value means automatic; otherwise the number gets a metre
			// suffix when test unit is 0 and a feet suffix for any other unit.
			if(tmp<0)
			{
				txtviewcontent1.setText(getResources().getString(R.string.auto));
			}
			else
			{
				if(ConfigUtil.getTestUnit()==0)
					txtviewcontent1.setText(String.valueOf(tmp)+getResources().getString(R.string.metre));
				else
					txtviewcontent1.setText(String.valueOf(tmp)+getResources().getString(R.string.feet));
			}
			
			tmp = ConfigUtil.getTestUnit();
			// Test unit is used directly as an index into TagUtil.testunit; the press methods keep
			// it at 0 or 1.
			txtviewcontent2.setText(TagUtil.testunit[tmp]);
			
			break;
		case 1:
			btn_sonar.setBackgroundDrawable(null);
			btn_display.setBackgroundResource(R.drawable.btn_select);
			btn_alarm.setBackgroundDrawable(null);
			

			txtviewtitle0.setText(R.string.backlight);
			txtviewtitle1.setText(R.string.screenbackground);
			txtviewtitle2.setText(R.string.displayrefresh);
			
			tmp = ConfigUtil.getBrightness(this);
			// Brightness uses the same 0..9 to 10%..100% mapping as sensitivity.
			txtviewcontent0.setText(String.valueOf((tmp+1)*10)+"%");
			
			
			tmp = ConfigUtil.getScreenBackground();
			// Screen background is shown as its raw index, 0..7 as stepped by the row-1 arrows.
			txtviewcontent1.setText(String.valueOf(tmp));
			
			tmp = ConfigUtil.getDisplayRefresh();
			txtviewcontent2.setText(String.valueOf((tmp+1)*10)+"%");
			break;
		case 2:
			btn_sonar.setBackgroundDrawable(null);
			btn_display.setBackgroundDrawable(null);
			btn_alarm.setBackgroundResource(R.drawable.btn_select);
			
			txtviewtitle0.setText(R.string.fishalarm);
			txtviewtitle1.setText(R.string.shallowalarm);
			txtviewtitle2.setText(R.string.deepalarm);
			
			tmp = ConfigUtil.getFishAlarm();
			// Fish alarm index 0 or 1 selects the text from TagUtil.fishalarm.
			txtviewcontent0.setText(TagUtil.fishalarm[tmp]);
			
			// The stored shallow/deep alarm index is -1 when off; when on, the displayed number
			// comes from the separate ...AlarmValue getter, not from the index itself.
			if(ConfigUtil.getShallowAlarm()<0)
			{
				txtviewcontent1.setText(getResources().getString(R.string.close));
			}
			else
			{
				tmp = ConfigUtil.getShallowAlarmValue();
				
				if(ConfigUtil.getTestUnit()==0)
					txtviewcontent1.setText(String.valueOf(tmp)+getResources().getString(R.string.metre));
				else
					txtviewcontent1.setText(String.valueOf(tmp)+getResources().getString(R.string.feet));
			}
			
			if(ConfigUtil.getDeepAlarm()<0)
			{
				txtviewcontent2.setText(getResources().getString(R.string.close));
			}
			else
			{
				tmp = ConfigUtil.getDeepAlarmValue();
				if(ConfigUtil.getTestUnit()==0)
					txtviewcontent2.setText(String.valueOf(tmp)+getResources().getString(R.string.metre));
				else
					txtviewcontent2.setText(String.valueOf(tmp)+getResources().getString(R.string.feet));
			}
			break;
		}
	}
	
	/**
	 * Left arrow on row 0 steps the setting down with wraparound: sensitivity and brightness go 0
	 * to 9, fish alarm goes 0 to 1.
	 */
	void pressleft0()
	{
		switch(curView)
		{
		case 0:
			int tmp = ConfigUtil.getSensitivity();
			if(tmp>0)
				tmp--;
			else
				tmp = 9;
			ConfigUtil.putSensitivity(tmp);
			break;
		case 1:
			tmp = ConfigUtil.getBrightness(this);
			if(tmp>0)
				tmp--;
			else
				tmp = 9;
			ConfigUtil.putBrightness(this,tmp);
			break;
		case 2:
			tmp = ConfigUtil.getFishAlarm();
			if(tmp>0)
				tmp--;
			else
				tmp = 1;
			ConfigUtil.putFishAlarm(tmp);
			break;
		}
		// Every press ends with a redraw so the row shows the value just written.
		switchcontentview();
	}
	
	/**
	 * Right arrow on row 0 steps up with wraparound: 9 goes to 0 for sensitivity and brightness, 1
	 * goes to 0 for fish alarm.
	 */
	void pressright0()
	{
		switch(curView)
		{
		case 0:
			int tmp = ConfigUtil.getSensitivity();
			if(tmp<9)
				tmp++;
			else
				tmp = 0;
			ConfigUtil.putSensitivity(tmp);
			break;
		case 1:
			tmp = ConfigUtil.getBrightness(this);
			if(tmp<9)
				tmp++;
			else
				tmp = 0;
			ConfigUtil.putBrightness(this,tmp);
			break;
		case 2:
			tmp = ConfigUtil.getFishAlarm();
			if(tmp<1)
				tmp++;
			else
				tmp =0;
			ConfigUtil.putFishAlarm(tmp);
			break;
		}
	
		switchcontentview();
	}
	
	void pressleft1()
	{
		switch(curView)
		{
			case 0:
				// Depth range is stepped as an index wrapping over the length of
				// TagUtil.depthrange_ft, whichever unit is active.
				int tmp = ConfigUtil.getDepthRange();
				if(tmp>0)
					tmp--;
				else
					tmp =TagUtil.depthrange_ft.length-1;
				ConfigUtil.putDepthRange(tmp);
				break;
			case 1:
				tmp = ConfigUtil.getScreenBackground();
				if(tmp>0)
					tmp--;
				else
					tmp = 7;
				ConfigUtil.putScreenBackground(tmp);
				
				settings_scrollview.setBackgroundResource(ConfigUtil.getScreenResourceId());
				
				break;
			case 2:
				tmp = ConfigUtil.getShallowAlarm();
				
				// Shallow alarm index runs from -1 (off) to 9 in metres or 27 in feet; stepping
				// down from -1 wraps to the top, e.g. -1 becomes 9 in metres.
				if(tmp>-1)
					tmp--;
				else
				{
					if(ConfigUtil.getTestUnit()==0)
						tmp = 9;
					else
						tmp = 27;
				}
				
				// The old index is kept for rollback; the new index is written first so that
				// getShallowAlarmValue returns the value derived from it.
				int deepValue = ConfigUtil.getDeepAlarmValue();
				
				int oldShallow = ConfigUtil.getShallowAlarm();

				ConfigUtil.putShallowAlarm(tmp);
				
				int shallowValue = ConfigUtil.getShallowAlarmValue();

				// Rejection happens only when the new shallow alarm is on, the deep alarm is on,
				// and shallow would be at or beyond deep; an alarm that is off never conflicts.
				if((tmp!=-1&&ConfigUtil.getDeepAlarm()!=-1)&&shallowValue>=deepValue)
				{
					ConfigUtil.putShallowAlarm(oldShallow);
					Toast.makeText(mcontext,R.string.shallowwateralarmmustbesmallerthanthedeepwateralarm, Toast.LENGTH_SHORT).show();
				}	
				break;
		}
		
		switchcontentview();
	}
	
	/**
	 * Right arrow mirrors pressleft1; at the top the shallow alarm wraps to -1 (off), e.g. 27 in
	 * feet becomes -1.
	 */
	void pressright1()
	{
		switch(curView)
		{
			case 0:
				int tmp = ConfigUtil.getDepthRange();
				if(tmp<TagUtil.depthrange_ft.length-1)
					tmp++;
				else
					tmp=0;
		
				ConfigUtil.putDepthRange(tmp);
				break;
			case 1:
				tmp = ConfigUtil.getScreenBackground();
				
				if(tmp<7)
					tmp++;
				else
					tmp = 0;
					
				ConfigUtil.putScreenBackground(tmp);
				
				
				settings_scrollview.setBackgroundResource(ConfigUtil.getScreenResourceId());
				break;
			case 2:
				tmp = ConfigUtil.getShallowAlarm();
		
				// The top limit follows the current unit, so an index above 9 while in metres,
				// e.g. 15, is not below 9 and goes straight to -1.
				if(ConfigUtil.getTestUnit()==0)
				{
					if(tmp<9)
						tmp++;
					else
						tmp = -1;
				}
				else
				{
					if(tmp<27)
						tmp++;
					else
						tmp = -1;
				}
				int deepValue = ConfigUtil.getDeepAlarmValue();
				
				int oldShallow = ConfigUtil.getShallowAlarm();

				ConfigUtil.putShallowAlarm(tmp);
				
				int shallowValue = ConfigUtil.getShallowAlarmValue();

				if((tmp!=-1&&ConfigUtil.getDeepAlarm()!=-1)&&shallowValue>=deepValue)
				{
					ConfigUtil.putShallowAlarm(oldShallow);
					Toast.makeText(mcontext,R.string.shallowwateralarmmustbesmallerthanthedeepwateralarm, Toast.LENGTH_SHORT).show();
				}	
				break;
		}
		switchcontentview();
		
		
	}
	
	/**
	 * Left arrow on row 2 toggles test unit between 0 and 1, steps display refresh 0..9, and steps
	 * the deep alarm index from 30 (metres) or 70 (feet) down to -1 (off).
	 */
	void pressleft2()
	{
		switch(curView)
		{
			case 0:
				int tmp = ConfigUtil.getTestUnit();
				if(tmp>0)
					tmp--;
				else
					tmp = 1;
				ConfigUtil.putTestUnit(tmp);
				break;
			case 1:
				tmp = ConfigUtil.getDisplayRefresh();
				if(tmp>0)
					tmp--;
				else
					tmp = 9;
				ConfigUtil.putDisplayRefresh(tmp);
				break;
			case 2:
				// From -1 the deep alarm wraps to its top, 30 in metres or 70 in feet.
				tmp = ConfigUtil.getDeepAlarm();
				if(tmp>-1)
					tmp--;
				else
				{
					if(ConfigUtil.getTestUnit()==0)
						tmp = 30;
					else
						tmp = 70;
				}
					
				int shallowValue = ConfigUtil.getShallowAlarmValue();
				
				int oldDeep = ConfigUtil.getDeepAlarm();

				ConfigUtil.putDeepAlarm(tmp);
				
				int deepValue = ConfigUtil.getDeepAlarmValue();

				// Rollback when the new deep alarm is on and not greater than the shallow value;
				// this test does not read getShallowAlarm, so it compares against whatever
				// getShallowAlarmValue returns.
				if(tmp!=-1&&deepValue<=shallowValue)
				{
					ConfigUtil.putDeepAlarm(oldDeep);
					Toast.makeText(mcontext,R.string.deepwateralarmmustbebiggerthantheshallowwateralarm, Toast.LENGTH_SHORT).show();
				}	
				break;
		}
		switchcontentview();
		


	}
	
	/**
	 * Right arrow on row 2 mirrors pressleft2; the deep alarm wraps from its top (30 or 70) to -1.
	 */
	void pressright2()
	{
		int tmp;
		switch(curView)
		{
			case 0:
				tmp = ConfigUtil.getTestUnit();
				if(tmp<1)
					tmp++;
				else
					tmp = 0;
				ConfigUtil.putTestUnit(tmp);
				break;
			case 1:
				tmp = ConfigUtil.getDisplayRefresh();
				if(tmp<9)
					tmp++;
				else
					tmp = 0;
				ConfigUtil.putDisplayRefresh(tmp);
				break;
			case 2:
				tmp = ConfigUtil.getDeepAlarm();
				if(ConfigUtil.getTestUnit()==0)
				{
					if(tmp<30)
						tmp++;
					else
						tmp = -1;
				}
				else
				{
					if(tmp<70)
						tmp++;
					else
						tmp = -1;
				}
				
				int shallowValue = ConfigUtil.getShallowAlarmValue();
				
				int oldDeep = ConfigUtil.getDeepAlarm();

				ConfigUtil.putDeepAlarm(tmp);
				
				int deepValue = ConfigUtil.getDeepAlarmValue();

				if(tmp!=-1&&deepValue<=shallowValue)
				{
					ConfigUtil.putDeepAlarm(oldDeep);
					Toast.makeText(mcontext,R.string.deepwateralarmmustbebiggerthantheshallowwateralarm, Toast.LENGTH_SHORT).show();
				}	
				break;
		}
		switchcontentview();

	}
	/**
	 * Dispatches by view identity; tab buttons redraw only when the tab actually changes, while
	 * arrow buttons always act on the current tab.
	 */
	@Override
	public void onClick(View v) 
	{
		if(v==btn_sonar)
		{
			if(curView!=0)
			{
				curView = 0;
				switchcontentview();
			}
		}
		if(v==btn_display)
		{
			if(curView!=1)
			{
				curView = 1;
				switchcontentview();
			}
		}
		if(v==btn_alarm)
		{
			if(curView!=2)
			{
				curView = 2;
				switchcontentview();
			}
		}
		
		
		if(v==btn_arrow_left0)
		{
			pressleft0();
		}
		
		if(v==btn_arrow_left1)
		{
			pressleft1();
		}
		if(v==btn_arrow_left2)
		{
			pressleft2();
		}
		if(v==btn_arrow_right0)
		{
			pressright0();
		}
		
		if(v==btn_arrow_right1)
		{
			pressright1();
		}
		if(v==btn_arrow_right2)
		{
			pressright2();
		}
	}
	@Override
	public boolean onTouch(View v, MotionEvent event) 
	{
		// Returning false leaves the touch event unconsumed.
		return false;
	}
	
}
