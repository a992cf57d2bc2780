/*
 * Shows four advanced settings (noise filter, mode, digital mode, device type) and lets the user
 * step each one with a left and a right arrow button. ConfigUtil holds the stored value of each
 * setting, and the activity reads it back on every refresh instead of keeping its own copy. Each
 * press handler reads the stored index, wraps it within its range, writes it back and then calls
 * switchcontentview, so the labels always match what is stored. The reset button asks ConfigUtil
 * to restore its settings and then refreshes the labels the same way.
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
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.renlator.util.ConfigUtil;
import com.renlator.util.DisplayUtils;
import com.renlator.util.MyLog;
import com.renlator.util.TagUtil;

public class SeniorSettingActivity extends Activity implements View.OnClickListener, View.OnTouchListener {
	private Button btn_arrow_left0, btn_arrow_left1, btn_arrow_left2,
			 btn_arrow_left4;
	private Button btn_arrow_right0, btn_arrow_right1, btn_arrow_right2,
			 btn_arrow_right4;
	private TextView txtviewtitle0, txtviewcontent0, txtviewtitle1,
			txtviewcontent1, txtviewtitle2, txtviewcontent2, txtviewtitle4,
			txtviewcontent4;
	private Button btn_reset;

	private int curView = 0;

	private ScrollView settings_scrollview;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.seniorsettings_activity);
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		settings_scrollview = (ScrollView) findViewById(R.id.settings_scrollview);
		settings_scrollview
				.setBackgroundResource(ConfigUtil.getScreenResourceId());
		// The screen width read here is what the content TextViews are sized from below, so it
		// must be set before those layout params are changed.
		width = wm.getDefaultDisplay().getWidth();
		height = wm.getDefaultDisplay().getHeight();
		mcontext = this;

		txtviewtitle0 = (TextView) findViewById(R.id.txtviewtitle0);
		txtviewcontent0 = (TextView) findViewById(R.id.txtviewcontent0);
		txtviewtitle1 = (TextView) findViewById(R.id.txtviewtitle1);
		txtviewcontent1 = (TextView) findViewById(R.id.txtviewcontent1);
		txtviewtitle2 = (TextView) findViewById(R.id.txtviewtitle2);
		txtviewcontent2 = (TextView) findViewById(R.id.txtviewcontent2);
		txtviewtitle4 = (TextView) findViewById(R.id.txtviewtitle4);
		txtviewcontent4 = (TextView) findViewById(R.id.txtviewcontent4);
		btn_reset = (Button) findViewById(R.id.btn_reset);
		// 根据实际屏幕大小，调整textview尺寸。
		LinearLayout.LayoutParams l;
		// The cast holds only while each content view sits directly in a LinearLayout in the
		// layout file; any other parent would throw ClassCastException here.
		l = (LinearLayout.LayoutParams) txtviewcontent1.getLayoutParams();
		l.width = DisplayUtils.getTextViewDisplayWidth(width);
		txtviewcontent1.setLayoutParams(l);
		l = (LinearLayout.LayoutParams) txtviewcontent2.getLayoutParams();
		l.width = DisplayUtils.getTextViewDisplayWidth(width);
		txtviewcontent2.setLayoutParams(l);
		l = (LinearLayout.LayoutParams) txtviewcontent0.getLayoutParams();
		l.width = DisplayUtils.getTextViewDisplayWidth(width);
		txtviewcontent0.setLayoutParams(l);
		l = (LinearLayout.LayoutParams) txtviewcontent4.getLayoutParams();
		l.width = DisplayUtils.getTextViewDisplayWidth(width);
		txtviewcontent4.setLayoutParams(l);
		btn_arrow_left0 = (Button) findViewById(R.id.btn_arrow_left0);
		btn_arrow_left1 = (Button) findViewById(R.id.btn_arrow_left1);
		btn_arrow_left2 = (Button) findViewById(R.id.btn_arrow_left2);
		btn_arrow_left4 = (Button) findViewById(R.id.btn_arrow_left4);

		btn_arrow_right0 = (Button) findViewById(R.id.btn_arrow_right0);
		btn_arrow_right1 = (Button) findViewById(R.id.btn_arrow_right1);
		btn_arrow_right2 = (Button) findViewById(R.id.btn_arrow_right2);
		btn_arrow_right4 = (Button) findViewById(R.id.btn_arrow_right4);

		btn_arrow_left0.setOnClickListener(this);
		btn_arrow_left1.setOnClickListener(this);
		btn_arrow_left2.setOnClickListener(this);
		btn_arrow_left4.setOnClickListener(this);

		btn_arrow_right0.setOnClickListener(this);
		btn_arrow_right1.setOnClickListener(this);
		btn_arrow_right2.setOnClickListener(this);
		btn_arrow_right4.setOnClickListener(this);

		btn_reset.setOnClickListener(this);
		curView = 0;
		// The first refresh must come after every content TextView is bound, since
		// switchcontentview writes to all four.
		switchcontentview();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		if (newConfig != null) {
			super.onConfigurationChanged(newConfig);
		}

		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			// 当前为横屏界面

		} else {
			// 当前为竖屏界面

		}

		MyLog.e("AA", "33");
	}

	/**
	 * Each stored index is used directly as an index into the matching TagUtil array, so a stored
	 * value outside that array's bounds would throw ArrayIndexOutOfBoundsException; the press
	 * handlers keep values in 0..3 for noise filter and 0..1 for the others.
	 */
	void switchcontentview() {

		int tmp = ConfigUtil.getNoiseFilter();
		txtviewcontent0.setText(TagUtil.noisefilter[tmp]);
		tmp = ConfigUtil.getMode();
		txtviewcontent1.setText(TagUtil.mode[tmp]);
		tmp = ConfigUtil.getDigitalMode();
		txtviewcontent2.setText(TagUtil.digitalmode[tmp]);
		tmp = ConfigUtil.getDeviceType();
		txtviewcontent4.setText(TagUtil.devicetype[tmp]);
	}

	/**
	 * The noise filter has four steps and stepping left wraps from the bottom to the top: 2
	 * becomes 1, 0 becomes 3.
	 */
	void pressleft0() {
		int tmp;
		tmp = ConfigUtil.getNoiseFilter();
		if (tmp > 0)
			tmp--;
		else
			tmp = 3;
		ConfigUtil.putNoiseFilter(tmp);
		switchcontentview();
	}

	/**
	 * Stepping right wraps from the top to the bottom: 1 becomes 2, 3 becomes 0.
	 */
	void pressright0() {
		int tmp;
		tmp = ConfigUtil.getNoiseFilter();
		if (tmp < 3)
			tmp++;
		else
			tmp = 0;
		ConfigUtil.putNoiseFilter(tmp);
		switchcontentview();
	}

	/**
	 * Mode has only two values, so left and right both toggle it: 0 becomes 1 and 1 becomes 0.
	 */
	void pressleft1() {
		int tmp;
		tmp = ConfigUtil.getMode();
		if (tmp > 0)
			tmp--;
		else
			tmp = 1;
		ConfigUtil.putMode(tmp);
		switchcontentview();
	}

	void pressright1() {
		int tmp;
		tmp = ConfigUtil.getMode();
		if (tmp < 1)
			tmp++;
		else
			tmp = 0;
		ConfigUtil.putMode(tmp);
		switchcontentview();
	}

	/**
	 * Digital mode has two values and toggles like mode.
	 */
	void pressleft2() {
		int tmp;
		tmp = ConfigUtil.getDigitalMode();
		if (tmp > 0)
			tmp--;
		else
			tmp = 1;
		ConfigUtil.putDigitalMode(tmp);
		switchcontentview();
	}

	void pressright2() {
		int tmp;
		tmp = ConfigUtil.getDigitalMode();
		if (tmp < 1)
			tmp++;
		else
			tmp = 0;
		ConfigUtil.putDigitalMode(tmp);
		switchcontentview();
	}

	/**
	 * Device type has two values and toggles like mode.
	 */
	void pressleft4() {
		int tmp;
		tmp = ConfigUtil.getDeviceType();
		if (tmp > 0)
			tmp--;
		else
			tmp = 1;
		ConfigUtil.putDeviceType(tmp);
		switchcontentview();
	}

	void pressright4() {
		int tmp;
		tmp = ConfigUtil.getDeviceType();
		if (tmp < 1)
			tmp++;
		else
			tmp = 0;
		ConfigUtil.putDeviceType(tmp);
		switchcontentview();
	}

	/**
	 * Buttons are matched by reference against the bound fields; a view that matches none of them
	 * is ignored.
	 */
	@Override
	public void onClick(View v) {
		if (v == btn_reset) {
			ConfigUtil.doResetSetting(mcontext);
			Toast.makeText(mcontext, R.string.reseting, Toast.LENGTH_LONG)
					.show();
			// The refresh after the reset makes the labels show the restored values rather than
			// the ones chosen before.
			switchcontentview();
		} else if (v == btn_arrow_left0) {
			pressleft0();
		} else if (v == btn_arrow_left1) {
			pressleft1();
		} else if (v == btn_arrow_left2) {
			pressleft2();
		} else if (v == btn_arrow_right0) {
			pressright0();
		} else if (v == btn_arrow_right1) {
			pressright1();
		} else if (v == btn_arrow_right2) {
			pressright2();
		} else if (v == btn_arrow_left4) {
			pressleft4();
		} else if (v == btn_arrow_right4) {
			pressright4();
		}
	}

	Context mcontext;

	int width, height;

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return false;
	}
}
