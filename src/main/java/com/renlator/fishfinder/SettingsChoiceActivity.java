/*
 * Single-choice picker for one setting, selected by the CHOISE_TYPE extra, shown as two or three
 * checkable rows or as a brightness seek bar. onCreate reads the type and binds views, then
 * initChoise labels the rows and checks the one matching the stored value. Row clicks move the
 * check and update the shared choise field. On back, confirm maps choise to a stored code, commits
 * "prefs", sets RESULT_OK and finishes, and that result makes the caller refresh its captions. For
 * brightness the seek bar previews on the window, and confirm writes the system brightness
 * setting.
 */
package com.renlator.fishfinder;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.renlator.util.DisplayUtils;
import com.renlator.util.MyLog;
import com.renlator.util.SettingsUtils;

public class SettingsChoiceActivity extends WrapperActivity implements View.OnClickListener {

	private SeekBar brigtnessControl;
	/**
	 * Screen brightness as a fraction, progress plus 10 over 100 (progress 40 gives 0.5); null
	 * until showSeekBar runs, which happens only for the brightness type, the only case where
	 * confirm reads it.
	 */
	private Float brigtnessValue;
	private RelativeLayout firstChoice;
	private RelativeLayout secondChoice;
	private RelativeLayout thirdChoice;
	private CheckBox firstCheck;
	private CheckBox secondCheck;
	private CheckBox thirdCheck;
	private TextView firstChoiceText;
	private TextView secondChoiceText;
	private TextView thirdChoiceText;
	private TextView choiceCaptionText;
	private RelativeLayout brigtnessControlContainer;
	private TextView brigtnessLevel;

	/**
	 * Index of the checked row; starts at FIRST_CHOISE, so when initChoise checks nothing, confirm
	 * saves the first row's value.
	 */
	private int choise = 0;
	public static final String CHOISE_TYPE = "choise type";
	/**
	 * Type codes the caller puts in the CHOISE_TYPE extra; MIN_ALARM_CHOISE and MAX_ALARM_CHOISE
	 * have no work in confirm.
	 */
	public static final int UNITS_CHOISE = 10; 
	public static final int MIN_ALARM_CHOISE = 11; 
	public static final int MAX_ALARM_CHOISE = 12; 
	public static final int FISH_ALARM_CHOISE = 13; 
	public static final int FISH_DEPTH_CHOISE = 14; 
	public static final int HISTORY_CHOISE = 15; 
	public static final int BRIGTNESS_CHOISE = 16; 
	public static final int FREQUENCY_CHOISE = 17; 
	/**
	 * Stays 0 when no extras arrive.
	 */
	private int choiseType = 0; 
	public static final int FIRST_CHOISE = 0; 
	public static final int SECOND_CHOISE = 1; 
	public static final int THIRD_CHOISE = 2; 

	/**
	 * Turns the row index into the stored code for the current type, commits, and always returns
	 * RESULT_OK to the caller.
	 */
	private void confirm(){
		SharedPreferences settings = getSharedPreferences("prefs", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		switch (choiseType) {
		case UNITS_CHOISE:
			// Units codes equal the row index: 0, 1 or 2.
			int units = 0;
			if (choise == SECOND_CHOISE)
				units = 1;
			if (choise == THIRD_CHOISE)
				units = 2;
			editor.putInt(SettingsUtils.UNITS, units);
			break;
		case FISH_DEPTH_CHOISE:
			// Inverted mapping: the first row (on) stores 1 and the second (off) stores 0.
			int depth = 1;
			if (choise == SECOND_CHOISE)
				depth = 0;
			editor.putInt(SettingsUtils.FISH_DEPTH, depth);
			break;
		case HISTORY_CHOISE:
			// First row 5, second 10, anything else 15 minutes; the value also goes straight to
			// the inherited dataManager so the new timeout applies without re-reading prefs.
			int history = 15;
			if (choise == FIRST_CHOISE)
				history = 5;
			if (choise == SECOND_CHOISE)
				history = 10;
			editor.putInt(SettingsUtils.HISTORY, history);
			dataManager.setDataTimeout(history);
			break;
		case BRIGTNESS_CHOISE:
			// initChoise checks no row on the brightness screen, so choise is still 0 and this
			// stores 1.
			int brigtness = 1;
			if (choise == SECOND_CHOISE)
				brigtness = 0;
			editor.putInt(SettingsUtils.BRIGTNESS, brigtness);
			// The fraction is scaled to 0..255 with a small offset and clamped: 0.5 gives (0.51 *
			// 255) = 130, and 1.0 gives 257, clamped to 255.
			int valueForSettings = (int) ((0.01 + brigtnessValue) * 255);
			if (valueForSettings > 255)
				valueForSettings = 255;
			Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, valueForSettings);
			break;
		case FREQUENCY_CHOISE:
			// First row stores 1 (90 kHz), any other stores 2.
			int frequency = 2;
			if (choise == FIRST_CHOISE)
				frequency = 1;
			if (choise == SECOND_CHOISE)
				frequency = 2;
			editor.putInt(SettingsUtils.FREQUENCY, frequency);
			break;
		case FISH_ALARM_CHOISE:
			// Only the first row (on) stores 1.
			int alarm = 0;
			if (choise == FIRST_CHOISE)
				alarm = 1;
			editor.putInt(SettingsUtils.FISH_ALARM, alarm);
			break;
		case MIN_ALARM_CHOISE:
			break;
		case MAX_ALARM_CHOISE:
			break;
		default:
			break;
		}
		// commit writes synchronously before finish, so the caller's refresh in onActivityResult
		// reads the new values.
		editor.commit();

		Intent resultIntent = new Intent();
		// Set even for types with no matching case, so the caller refreshes anyway.
		setResult(RESULT_OK, resultIntent);
		finish();
	}

	private void hideChoices() {
		((LinearLayout)findViewById(R.id.choises)).setVisibility(View.GONE);
	}

	/**
	 * Labels the rows and checks the one matching the stored value, using the same defaults as
	 * SettingsActivity.setGeneralSettings.
	 */
	private void initChoise(){
		SharedPreferences settings = getSharedPreferences("prefs", Context.MODE_PRIVATE);
		MyLog.e("11", "choiseType="+choiseType);
		switch (choiseType) {
		case UNITS_CHOISE:
			// Units and history need three rows, so the third row is revealed before labeling.
			showThirdChoise();
			choiceCaptionText.setText(getString(R.string.units));
			firstChoiceText.setText(getString(R.string.metric));
			secondChoiceText.setText(getString(R.string.imperial));
			thirdChoiceText.setText(getString(R.string.fathomical));
			int units = settings.getInt(SettingsUtils.UNITS, 0);
			// A stored value outside 0..2 checks no box and leaves choise at its last value.
			if (units == 0)
				setFirstChoise();
			if (units == 1)
				setSecondChoise();
			if (units == 2)
				setThirdChoise();
			break;
		case FISH_ALARM_CHOISE:
			choiceCaptionText.setText(getString(R.string.fish_alarm));
			firstChoiceText.setText(getString(R.string.on));
			secondChoiceText.setText(getString(R.string.off));
			int alarm = settings.getInt(SettingsUtils.FISH_ALARM, 0);
			if (alarm == 1)
				setFirstChoise();
			else
				setSecondChoise();
			break;
		case FISH_DEPTH_CHOISE:
			choiceCaptionText.setText(getString(R.string.fish_depth));
			firstChoiceText.setText(getString(R.string.on));
			secondChoiceText.setText(getString(R.string.off));
			int depth = settings.getInt(SettingsUtils.FISH_DEPTH, 1);
			if (depth == 0)
				setSecondChoise();
			else
				setFirstChoise();
			break;
		case HISTORY_CHOISE:
			showThirdChoise();
			choiceCaptionText.setText(getString(R.string.data_history));
			firstChoiceText.setText(Integer.toString(5) + " " + getString(R.string.minutes));
			secondChoiceText.setText(Integer.toString(10) + " " + getString(R.string.minutes));
			thirdChoiceText.setText(Integer.toString(15) + " " + getString(R.string.minutes));
			int history = settings.getInt(SettingsUtils.HISTORY, 15);
			if (history == 5)
				setFirstChoise();
			if (history == 10)
				setSecondChoise();
			if (history == 15)
				setThirdChoise();
			break;
		case BRIGTNESS_CHOISE:
			choiceCaptionText.setText(getString(R.string.brigtness));
			int bright = DisplayUtils.getCurrentBrigtnessPercentage(this);
			MyLog.e("AA", "bright=" + bright);
			// Inverse of the +10 in showSeekBar: 60% gives progress 50.
			brigtnessControl.setProgress(bright - 10);
			brigtnessLevel.setText(Integer.toString(bright) + "%");
			// Progress is set before showSeekBar, which seeds brigtnessValue from it, so back
			// without moving the bar saves the current brightness (60% gives 0.6).
			hideChoices();
			showSeekBar();
			break;
		case FREQUENCY_CHOISE:
			choiceCaptionText.setText(getString(R.string.frequency));
			firstChoiceText.setText(getString(R.string.kHz90));
			secondChoiceText.setText(getString(R.string.kHz290));
			int frequency = settings.getInt(SettingsUtils.FREQUENCY, 2);
			switch (frequency) {
			case 1:
				setFirstChoise();
				break;
			case 2:
				setSecondChoise();
				break;
			default:
				break;
			}

			break;
		// Unknown types, including 0 when no extra came in, show the fish alarm rows, but confirm
		// has no case for them, so nothing is saved.
		default:
			choiceCaptionText.setText(getString(R.string.fish_alarm));
			firstChoiceText.setText(getString(R.string.on));
			secondChoiceText.setText(getString(R.string.off));
			int fishAlarm = settings.getInt(SettingsUtils.FISH_ALARM, 0);
			if (fishAlarm == 1)
				setFirstChoise();
			else
				setSecondChoise();

			break;
		}
	}
	
	/**
	 * Switches the system brightness mode from automatic to manual so a chosen level sticks; if
	 * the setting is missing, the stack trace is printed and nothing changes.
	 */
	private void offAutoBrightness(){
			
		try {
			if (Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE) == 
					Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC)
				Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
		} catch (Settings.SettingNotFoundException e) {
			e.printStackTrace();
		}	 
	} 
	
	/**
	 * Each setter keeps the three boxes mutually exclusive and keeps choise in step; confirm reads
	 * only choise, never the boxes.
	 */
	private void setFirstChoise(){
		firstCheck.setChecked(true);
		secondCheck.setChecked(false);
		thirdCheck.setChecked(false);
		choise = FIRST_CHOISE;
	}
	
	private void setSecondChoise(){
		firstCheck.setChecked(false);
		secondCheck.setChecked(true);
		thirdCheck.setChecked(false);
		choise = SECOND_CHOISE;
	}
	
	private void setThirdChoise(){
		firstCheck.setChecked(false);
		secondCheck.setChecked(false);
		thirdCheck.setChecked(true);
		choise = THIRD_CHOISE;
	}
	
	/**
	 * Reveals the bar and seeds brigtnessValue from the current progress, so confirm has a value
	 * even if the bar is never moved.
	 */
	private void showSeekBar(){
		brigtnessControlContainer.setVisibility(View.VISIBLE);
		brigtnessValue = (brigtnessControl.getProgress()+10)/100f;
		brigtnessControl.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				
				// Runs on every change; once the mode is manual the check finds nothing to change.
				offAutoBrightness();

				// Progress 25 gives 0.35 and the label "35%".
				brigtnessValue = (progress+10)/100f;
				brigtnessLevel.setText(String.valueOf(progress+10)+"%");

				// Changes only this window's brightness as a live preview; the system value is
				// written in confirm.
				WindowManager.LayoutParams layoutParams = getWindow().getAttributes();  
				layoutParams.screenBrightness = brigtnessValue;  
				getWindow().setAttributes(layoutParams);
			}
		});
	}

	/**
	 * The second row is no longer last, so it gets the middle background, and its left padding is
	 * restored after the background change.
	 */
	private void showThirdChoise(){
		secondChoice.setBackgroundResource(R.drawable.eval_cell_middle_bg);
		int leftPad = getResources().getDimensionPixelOffset(R.dimen.settings_elements_left_padding);
		secondChoice.setPadding(leftPad, secondChoice.getPaddingTop(), 
				secondChoice.getPaddingRight(), secondChoice.getPaddingBottom());
		thirdChoice.setVisibility(View.VISIBLE);
	}
	
	/**
	 * The only caller of confirm here: settings are saved and the result set when the user presses
	 * back.
	 */
	@Override
	public void onBackPressed() {
		confirm();
		super.onBackPressed();
	}

	@Override
	public void onClick(View view) {
		// Clicking a row that is already checked does nothing, so the rows behave as a radio
		// group.
		if (view == firstChoice)
			if (!firstCheck.isChecked())
				setFirstChoise();

		if (view == secondChoice)
			if (!secondCheck.isChecked())
				setSecondChoise();

		if (view == thirdChoice)
			if (!thirdCheck.isChecked())
				setThirdChoise();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings_choice_activity);

		// Without extras choiseType stays 0 and initChoise falls to its default branch.
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			choiseType = extras.getInt(CHOISE_TYPE);
		}
		firstChoice = (RelativeLayout)findViewById(R.id.choise1);
		secondChoice = (RelativeLayout)findViewById(R.id.choise2);
		thirdChoice = (RelativeLayout)findViewById(R.id.choise3);

		firstCheck = (CheckBox)findViewById(R.id.checkBoxChoise1);
		secondCheck = (CheckBox)findViewById(R.id.checkBoxChoise2);
		thirdCheck = (CheckBox)findViewById(R.id.checkBoxChoise3);

		firstChoiceText = (TextView)findViewById(R.id.textViewChoise1);
		secondChoiceText = (TextView)findViewById(R.id.textViewChoise2);
		thirdChoiceText = (TextView)findViewById(R.id.textViewChoise3);
		choiceCaptionText = (TextView)findViewById(R.id.textView1);
		brigtnessControl = (SeekBar)findViewById(R.id.seekBar);
		brigtnessControlContainer = (RelativeLayout)findViewById(R.id.seekbarContainer);
		brigtnessLevel = (TextView)findViewById(R.id.textViewBrigtness);

		firstChoice.setOnClickListener(this);
		secondChoice.setOnClickListener(this);
		thirdChoice.setOnClickListener(this);
		// Runs last because it fills the views bound above.
		initChoise();
	}
}
