/*
 * Shows a settings menu whose rows display the values currently stored in the private "prefs"
 * SharedPreferences and open a picker screen for each setting. onCreate binds every row to this
 * activity as both click and touch listener, then setGeneralSettings builds each caption from the
 * stored value or its default. onClick starts the picker for the tapped row with a request code,
 * and onActivityResult re-runs setGeneralSettings so captions show what the picker saved. The
 * touch handler restores every row's default background and padding on press, release and cancel,
 * and never consumes the event, so clicks still arrive.
 */
package com.renlator.fishfinder;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renlator.util.DisplayUtils;
import com.renlator.util.SettingsUtils;

public class SettingsActivity extends WrapperActivity implements View.OnClickListener, View.OnTouchListener {

	/**
	 * Tappable rows; onClick and onTouch tell them apart by reference equality, so each must be
	 * the exact view found in onCreate.
	 */
	private RelativeLayout unitsContainer;
	private RelativeLayout frequencyAlarmsContainer;	
	private RelativeLayout depthAlarmsContainer;	
	private RelativeLayout fishAlarmContainer;	
	private RelativeLayout fishDepthContainer;	
	private RelativeLayout dataHistoryContainer;	
	private RelativeLayout brigtnessContainer;	
	private RelativeLayout runDemoContainer;
	private RelativeLayout deepersContainer;
	/**
	 * Caption views that setGeneralSettings rewrites from stored preferences.
	 */
	private TextView unitsText;
	private TextView frequencyAlarmsText;
	private TextView depthAlarmsText;
	private TextView fishAlarmText;
	private TextView fishDepthText;
	private TextView dataHistoryText;
	private TextView brigtnessText;
	private TextView demoText;
	private Button tw;
	private TextView twUser;
	private String twUserName;
	private ProgressDialog progress;

	/**
	 * Request codes for startActivityForResult; onActivityResult tests only
	 * DEPTH_ALARMS_SETTINGS_ACTIVITY by value, so the others matter only through the result code.
	 */
	public static final int SETTINGS_CHOICE_ACTIVITY = 1;
	public static final int DEEPER_FOUND_ACTIVITY = 2;
	public static final int DEPTH_ALARMS_SETTINGS_ACTIVITY = 3;
	public static final int SETTINGS_IMPORT = 5;
	
	/**
	 * Position codes handed to setSelected, mirroring the backgrounds deselectAll gives each row:
	 * rounded top, middle cells, bottom cell and the standalone block.
	 */
	private static final int SELECTED_TOP = -1;
	private static final int SELECTED_MIDDLE = 0;
	private static final int SELECTED_BOTTOM = 1;
	private static final int SELECTED_SINGLE = 10;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings_activity);
		unitsContainer = (RelativeLayout)findViewById(R.id.units_container);
		frequencyAlarmsContainer = (RelativeLayout)findViewById(R.id.frequency_container);
		depthAlarmsContainer = (RelativeLayout)findViewById(R.id.depth_alarms_container);
		fishAlarmContainer = (RelativeLayout)findViewById(R.id.fish_alarm_container);
		fishDepthContainer = (RelativeLayout)findViewById(R.id.fish_depth_container);
		dataHistoryContainer = (RelativeLayout)findViewById(R.id.data_history_container);
		brigtnessContainer = (RelativeLayout)findViewById(R.id.brigtness_container);
		runDemoContainer = (RelativeLayout)findViewById(R.id.run_demo_container);
		
		unitsContainer.setOnClickListener(this);
		frequencyAlarmsContainer.setOnClickListener(this);
		depthAlarmsContainer.setOnClickListener(this);
		fishAlarmContainer.setOnClickListener(this);
		fishDepthContainer.setOnClickListener(this);
		dataHistoryContainer.setOnClickListener(this);
		brigtnessContainer.setOnClickListener(this);
		runDemoContainer.setOnClickListener(this);
		
		// Touch listeners sit alongside the click listeners; onTouch returns false, so the view
		// still sees the full gesture and fires onClick.
		unitsContainer.setOnTouchListener(this);
		frequencyAlarmsContainer.setOnTouchListener(this);
		depthAlarmsContainer.setOnTouchListener(this);
		fishAlarmContainer.setOnTouchListener(this);
		fishDepthContainer.setOnTouchListener(this);
		dataHistoryContainer.setOnTouchListener(this);
		brigtnessContainer.setOnTouchListener(this);
		runDemoContainer.setOnTouchListener(this);
		
		unitsText = (TextView)findViewById(R.id.unitsContainerText);
		frequencyAlarmsText = (TextView)findViewById(R.id.frequencyContainerText);
		depthAlarmsText = (TextView)findViewById(R.id.depth_alarmsContainerText);
		fishAlarmText = (TextView)findViewById(R.id.fish_alarmContainerText);
		fishDepthText = (TextView)findViewById(R.id.fish_depthContainerText);
		dataHistoryText = (TextView)findViewById(R.id.data_historyContainerText);
		brigtnessText = (TextView)findViewById(R.id.brigtnessContainerText);
		demoText = (TextView)findViewById(R.id.run_demo_container_text);
		
		deepersContainer = (RelativeLayout)findViewById(R.id.deepers_container);
		deepersContainer.setOnClickListener(this);
		deepersContainer.setOnTouchListener(this);
		
		progress = new ProgressDialog(this);
		// Captions are filled once here; after that only onActivityResult refreshes them.
		setGeneralSettings();
		
	}
			
	/**
	 * Uses the same keys and defaults as SettingsChoiceActivity.initChoise, so an unset preference
	 * shows the same value on both screens.
	 */
	private void setGeneralSettings(){
		SharedPreferences settings = getSharedPreferences("prefs", Context.MODE_PRIVATE);
		// Stored codes are 0 metric, 1 imperial, 2 fathomical; any other value leaves the caption
		// as the label and colon with nothing after it.
		int units = settings.getInt(SettingsUtils.UNITS, 0);
		String caption = getString(R.string.units) + ": ";
		if (units == 0)
			caption += getString(R.string.metric);
		if (units == 1)
			caption += getString(R.string.imperial);
		if (units == 2)
			caption += getString(R.string.fathomical);
		unitsText.setText(caption);
		
		// Default 2 picks the 290 kHz text; values other than 1 or 2 fall to default and leave the
		// suffix empty.
		int frequency = settings.getInt(SettingsUtils.FREQUENCY, 2);
		caption = getString(R.string.frequency) + ": ";
		switch (frequency) {
		case 1:
			caption += getString(R.string.kHz90);
			break;
		case 2:
			caption += getString(R.string.kHz290);

			break;
		default:
			break;
		}
		frequencyAlarmsText.setText(caption);
		
		int depthAlarms = settings.getInt(SettingsUtils.DEPTH_ALARMS, 0);
		String depthAlarmsCaption = getString(R.string.depth_alarms) + ": ";
		// Any nonzero stored value reads as on.
		if (depthAlarms == 0)
			depthAlarmsCaption += getString(R.string.off);
		else 
			depthAlarmsCaption += getString(R.string.on);
		
		depthAlarmsText.setText(depthAlarmsCaption);

		int alarm = settings.getInt(SettingsUtils.FISH_ALARM, 0);
		String alarmCaption = getString(R.string.fish_alarm) + ": ";
		// Only exactly 1 reads as on, so an unset key (default 0) shows off, matching confirm,
		// which writes 1 only for the first row.
		if (alarm == 1)
			alarmCaption += getString(R.string.on);
		else 
			alarmCaption += getString(R.string.off);
		fishAlarmText.setText(alarmCaption);

		// Defaults to 1, so an unset key shows on; only a stored 0 turns it off.
		int depth = settings.getInt(SettingsUtils.FISH_DEPTH, 1);
		String depthCaption = getString(R.string.fish_depth) + ": ";
		if (depth == 0)
			depthCaption += getString(R.string.off);
		else 
			depthCaption += getString(R.string.on);
		fishDepthText.setText(depthCaption);

		// The picker stores 5, 10 or 15; an unset key shows 15.
		int history = settings.getInt(SettingsUtils.HISTORY, 15);
		String historyCaption = getString(R.string.history) + ": " + history + getString(R.string.minutes);
		dataHistoryText.setText(historyCaption);

		// Brightness is not read from prefs but from the live display value, so it reflects the
		// system brightness the picker writes.
		int brigtnessPercents = DisplayUtils.getCurrentBrigtnessPercentage(this);
		String brigtnessCaption = getString(R.string.brigtness) + ": " + Integer.toString(brigtnessPercents) + "%";
		brigtnessText.setText(brigtnessCaption);

		demoText.setText(getString(R.string.run_demo));

	}
	
	@Override
	public void onClick(View v) {
		// Independent if blocks rather than else-if; v is a single view, so at most one branch
		// runs.
		if (v==unitsContainer) {
			Intent intent = new Intent(this, SettingsChoiceActivity.class);
			intent.putExtra(SettingsChoiceActivity.CHOISE_TYPE, SettingsChoiceActivity.UNITS_CHOISE);
			startActivityForResult(intent, SETTINGS_CHOICE_ACTIVITY);
		}
		if (v==frequencyAlarmsContainer) {
			Intent intent = new Intent(this, SettingsChoiceActivity.class);
			intent.putExtra(SettingsChoiceActivity.CHOISE_TYPE, SettingsChoiceActivity.FREQUENCY_CHOISE);
			startActivityForResult(intent, SETTINGS_CHOICE_ACTIVITY);
		}
		if (v==depthAlarmsContainer) {
			// Depth alarms get their own request code so onActivityResult refreshes captions
			// whatever result code comes back.
			Intent intent = new Intent(this, DepthAlarmSettingsActivity.class);
			startActivityForResult(intent, DEPTH_ALARMS_SETTINGS_ACTIVITY);
		}
		if (v==fishAlarmContainer) {
			Intent intent = new Intent(this, FishAlarmSettingsActivity.class);
			// Reuses SETTINGS_CHOICE_ACTIVITY, so captions refresh only if this screen returns
			// RESULT_OK.
			startActivityForResult(intent, SETTINGS_CHOICE_ACTIVITY);
		}
		if (v==fishDepthContainer) {
			Intent intent = new Intent(this, SettingsChoiceActivity.class);
			intent.putExtra(SettingsChoiceActivity.CHOISE_TYPE, SettingsChoiceActivity.FISH_DEPTH_CHOISE);
			startActivityForResult(intent, SETTINGS_CHOICE_ACTIVITY);
		}
		if (v==dataHistoryContainer) {
			Intent intent = new Intent(this, SettingsChoiceActivity.class);
			intent.putExtra(SettingsChoiceActivity.CHOISE_TYPE, SettingsChoiceActivity.HISTORY_CHOISE);
			startActivityForResult(intent, SETTINGS_CHOICE_ACTIVITY);
		}
		if (v==brigtnessContainer) {
			Intent intent = new Intent(this, SettingsChoiceActivity.class);
			intent.putExtra(SettingsChoiceActivity.CHOISE_TYPE, SettingsChoiceActivity.BRIGTNESS_CHOISE);
			startActivityForResult(intent, SETTINGS_CHOICE_ACTIVITY);
		}		
		if (v==runDemoContainer) {
			// The demo row starts the main screen through a helper inherited from WrapperActivity
			// instead of a picker; the flags are passed as they stand.
			startMainDeeperActivity(true, true, false);
		}
		if (v==deepersContainer) {			
			Intent intent = new Intent(this, SettingDeviceActivity.class);
			// Started without a request code, so returning from it does not refresh the captions.
			startActivity(intent);
		}
		
	}
	
	private void setSelected(View view, int position) {
	}
	
	/**
	 * Puts every row back to its unpressed look. Padding is set after the backgrounds because
	 * changing a background can replace a view's padding with the drawable's own.
	 */
	private void deselectAll() {
		unitsContainer.setBackgroundResource(R.drawable.eval_cell_top_round_bg);
		frequencyAlarmsContainer.setBackgroundResource(R.drawable.eval_cell_middle_bg);
		depthAlarmsContainer.setBackgroundResource(R.drawable.eval_cell_middle_bg);
		fishAlarmContainer.setBackgroundResource(R.drawable.eval_cell_middle_bg);
		fishDepthContainer.setBackgroundResource(R.drawable.eval_cell_middle_bg);
		dataHistoryContainer.setBackgroundResource(R.drawable.eval_cell_middle_bg);
		brigtnessContainer.setBackgroundResource(R.drawable.eval_cell_middle_bg);
		runDemoContainer.setBackgroundResource(R.drawable.eval_cell_bottom_bg);
		deepersContainer.setBackgroundResource(R.drawable.block_rounded_bcg);
		// Pixel offsets from dimension resources; top and bottom padding are forced to 0 on every
		// row.
		int leftPad = getResources().getDimensionPixelOffset(R.dimen.settings_elements_left_padding);
		int rightPad = getResources().getDimensionPixelOffset(R.dimen.settings_elements_right_padding);
		unitsContainer.setPadding(leftPad, 0, rightPad, 0);
		frequencyAlarmsContainer.setPadding(leftPad, 0, rightPad, 0);
		depthAlarmsContainer.setPadding(leftPad, 0, rightPad, 0);
		fishAlarmContainer.setPadding(leftPad, 0, rightPad, 0);
		fishDepthContainer.setPadding(leftPad, 0, rightPad, 0);
		dataHistoryContainer.setPadding(leftPad, 0, rightPad, 0);
		brigtnessContainer.setPadding(leftPad, 0, rightPad, 0);
		runDemoContainer.setPadding(leftPad, 0, rightPad, 0);
		deepersContainer.setPadding(leftPad, 0, rightPad, 0);
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// On press every row is reset first, then the touched row is passed to setSelected with
		// its position code.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			deselectAll();
			if (v == unitsContainer)
				setSelected(v, SELECTED_TOP);
			if (v == frequencyAlarmsContainer)
				setSelected(v, SELECTED_MIDDLE);
			if (v == depthAlarmsContainer)	
				setSelected(v, SELECTED_MIDDLE);
			if (v == fishAlarmContainer)	
				setSelected(v, SELECTED_MIDDLE);
			if (v == fishDepthContainer)	
				setSelected(v, SELECTED_MIDDLE);
			if (v == dataHistoryContainer)	
				setSelected(v, SELECTED_MIDDLE);
			if (v == brigtnessContainer)	
				setSelected(v, SELECTED_MIDDLE);
			if (v == runDemoContainer)	
				setSelected(v, SELECTED_BOTTOM);
			if (v == deepersContainer)	
				setSelected(v, SELECTED_SINGLE);
		}			
		// Release and cancel both reset, so a drag off the row or an interrupted gesture leaves no
		// row looking pressed.
		if ((event.getAction() == MotionEvent.ACTION_CANCEL) || (event.getAction() == MotionEvent.ACTION_UP)) {
			deselectAll();
		}
		// Not consuming the event lets the view run its own click handling, which calls onClick.
		return false;
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// OR, not AND: the depth alarm screen refreshes for any result, and the others only on
		// RESULT_OK, which SettingsChoiceActivity.confirm always sets when the user presses back.
		if (requestCode == DEPTH_ALARMS_SETTINGS_ACTIVITY || resultCode == RESULT_OK) {
			setGeneralSettings();
		}
	}
	
	/**
	 * Builds a one-button dialog whose OK button just cancels it.
	 */
	private void showInfoDialog(String message)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(message)
		.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
			}
		});
		AlertDialog alert = builder.create();
		alert.show();


	}
}
