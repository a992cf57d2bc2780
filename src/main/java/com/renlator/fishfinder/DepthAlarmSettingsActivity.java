/*
 * Screen for configuring minimum and maximum depth alarms, built on a layout whose master row, two
 * alarm rows and two slider rows are switched between VISIBLE and GONE. onCreate looks up the
 * views, creates both sliders in code and attaches their listeners, and only then loads saved
 * preferences, so stored values pass through the listeners' clamping. The two slider listeners
 * keep the minimum strictly below the maximum by nudging the other slider. Pressing back writes
 * everything to the "prefs" SharedPreferences file and finishes with RESULT_OK, while rotation
 * state goes through the instance-state Bundle instead.
 */
package com.renlator.fishfinder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.renlator.animation.SceneViewAbstract;
import com.renlator.util.MyLog;
import com.renlator.util.ResizeAnimation;
import com.renlator.util.SettingsUtils;

public class DepthAlarmSettingsActivity extends WrapperActivity implements
        View.OnClickListener {

    /**
     * minDepthBlock and maxDepthBlock receive the sliders created in initSeekBars and are shown
     * only while their alarm checkbox is on.
     */
    private RelativeLayout masterBlock, alarmsBlock, maxDepthMainBlock, maxDepthBlock, minDepthMainBlock,
            minDepthBlock;
    private CheckBox masterCheck, maxDepthCheck, minDepthCheck;
    private SeekBar maxDepthSeek;
    /**
     * Mirrored slider, so the activity reads and writes it through the reverse accessors to get
     * the value the user sees.
     */
    private ReversedSeekBar minDepthSeek;
    private TextView minDepthValue, maxDepthValue;
    private boolean animationOnProgress = false;
    /**
     * Unit index read from prefs in initLimits and passed to SettingsUtils to convert metres
     * before display.
     */
    private int units = 0;

    /**
     * SeekBar drawn and touched mirrored horizontally, so it fills from the right; the reverse
     * accessors map between raw progress and the shown value. With max 100, raw progress 30 reads
     * as 70, and setReverseProgress(70) stores 30.
     */
    public class ReversedSeekBar extends SeekBar {
        public ReversedSeekBar(Context context,
                AttributeSet attributeSet) {
            super(context, attributeSet);
        }

        public int getReverseProgress() {
            int max = getMax();
            int progress = getProgress();
            int reverse = max - progress;
            return reverse;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // Flip around the vertical centre line before the normal drawing.
            canvas.scale(-1, 1, getWidth() / 2f, getHeight() / 2f);
            super.onDraw(canvas);
        }

        public void setReverseProgress(int progress) {
            super.setProgress(getMax() - progress);
        }

        @Override

        public boolean onTouchEvent(MotionEvent ev) {
            // Mirror the touch X so the touch lands where the flipped drawing shows the thumb;
            // with width 200, x 50 becomes 150.
            ev.setLocation(getWidth() - ev.getX(), ev.getY());
            return super.onTouchEvent(ev);
        }
    }

    
    /**
     * Remembered by animate so the listener callbacks know which block and direction they belong
     * to; each new call overwrites them.
     */
    private View animatedView; 
    private boolean animatedDown;
    
    private void animate(final View view, final boolean down, int height) {
        this.animatedView = view;
        this.animatedDown = down;
        ResizeAnimation resizeAnimation = new ResizeAnimation(view, height, down);
        // 100 ms per whole checkbox height plus 100 ms, using integer division: height 250 with a
        // 100 px checkbox gives 2*100+100 = 300 ms.
        int timeDuration = (height / masterCheck.getHeight() * 100) + 100;
        resizeAnimation.setDuration(timeDuration);
        resizeAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                MyLog.e("AAA1", "onAnimationStart");
                animationOnProgress = true;
                // When expanding, the block is made visible as the animation starts so it grows in
                // view.
                if (animatedDown) {
                    if (animatedView == maxDepthBlock) {
                        showMaxAlarm();
                    }
                    if (animatedView == minDepthBlock) {
                        showMinAlarm();
                    }
                    if (animatedView == alarmsBlock) {
                        showAlarms();
                    }
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                MyLog.e("AAA1", "onAnimationEnd");
                animationOnProgress = false;
                // When collapsing, the block is hidden only after the animation ends so the shrink
                // stays visible.
                if (!animatedDown) {
                    if (animatedView == maxDepthBlock) {
                        hideMaxAlarm();
                    }
                    if (animatedView == minDepthBlock) {
                        hideMinAlarm();
                    }
                    if (animatedView == alarmsBlock) {
                        hideAlarms();
                    }
                }
            }
        });
        
        
        MyLog.e("AAA1", "startAnimation");
        view.startAnimation(resizeAnimation);
    }

    /**
     * The master flag is stored as 1 only if the master box and at least one of the two alarm
     * boxes are checked. Both slider values are stored even when their alarm is off, so they come
     * back on the next visit.
     */
    private void confirm() {
        SharedPreferences sharedPref = getSharedPreferences("prefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = sharedPref.edit();
        ed.putInt(SettingsUtils.DEPTH_ALARMS, masterCheck.isChecked() ? 1 : 0);
        if (masterCheck.isChecked()) {
            if (!minDepthCheck.isChecked() && !maxDepthCheck.isChecked()) {
                ed.putInt(SettingsUtils.DEPTH_ALARMS, 0);
            }
        }
        ed.putInt(SettingsUtils.MIN_DEPTH_ALARM, minDepthCheck.isChecked() ? 1 : 0);
        // Stored in the shown (reversed) scale, matching setReverseProgress in initLimits.
        int progressMin = minDepthSeek.getReverseProgress(); 
        ed.putInt(SettingsUtils.MIN_DEPTH_ALARM_VALUE, progressMin);
        ed.putInt(SettingsUtils.MAX_DEPTH_ALARM, maxDepthCheck.isChecked() ? 1 : 0);
        int progressMax = maxDepthSeek.getProgress();
        ed.putInt(SettingsUtils.MAX_DEPTH_ALARM_VALUE, progressMax);
        // commit writes synchronously, so the values are saved before the result is delivered.
        ed.commit();
        setResult(Activity.RESULT_OK, new Intent());
        finish();
    }

    /**
     * units must be read first because setMinDepthValue and setMaxDepthValue format with it.
     * Missing keys give alarms off, a minimum of 0 and a maximum of SCALE_MAX_VALUE.
     */
    private void initLimits() {
        SharedPreferences sharedPref = getSharedPreferences("prefs", Context.MODE_PRIVATE);
        units = sharedPref.getInt(SettingsUtils.UNITS, 0);
        int depthAlarm = sharedPref.getInt(SettingsUtils.DEPTH_ALARMS, 0);
        if (depthAlarm == 1) {
            showAlarms();
        }
        int minDepth = sharedPref.getInt(SettingsUtils.MIN_DEPTH_ALARM, 0);
        // Cleared first so a stored 0 overrides any checked state from the layout.
        minDepthCheck.setChecked(false);
        if (minDepth == 1) {
            minDepthCheck.setChecked(true);
            // A slider row is revealed only when both the master and that alarm are stored as on.
            if (depthAlarm == 1) {
                showMinAlarm();
            }
        }
        int minDepthV = sharedPref.getInt(SettingsUtils.MIN_DEPTH_ALARM_VALUE, 0);
        // This fires the min listener, which may clamp the value or push the maximum slider up
        // before the maximum is loaded below.
        minDepthSeek.setReverseProgress(minDepthV);
        setMinDepthValue(minDepthV);
        int maxDepth = sharedPref.getInt(SettingsUtils.MAX_DEPTH_ALARM, 0);
        maxDepthCheck.setChecked(false);
        if (maxDepth == 1) {
            maxDepthCheck.setChecked(true);
            if (depthAlarm == 1) {
                showMaxAlarm();
            }
        }
        int maxDepthV = sharedPref.getInt(SettingsUtils.MAX_DEPTH_ALARM_VALUE, (int)SceneViewAbstract.SCALE_MAX_VALUE);
        maxDepthSeek.setProgress(maxDepthV);
        setMaxDepthValue(maxDepthV);
    }

    /**
     * Hides both alarm rows and both slider rows but leaves the two alarm checkboxes untouched, so
     * showAlarms can bring their rows back.
     */
    private void hideAlarms() {
        MyLog.e("BB", "hideAlarms");
        masterCheck.setChecked(false);
        minDepthMainBlock.setVisibility(RelativeLayout.GONE);
        maxDepthMainBlock.setVisibility(RelativeLayout.GONE);
        maxDepthBlock.setVisibility(RelativeLayout.GONE);
        minDepthBlock.setVisibility(RelativeLayout.GONE);
        minDepthBlock.setVisibility(RelativeLayout.GONE);
        maxDepthBlock.setVisibility(RelativeLayout.GONE);
    }

    private void hideMaxAlarm() {
        MyLog.e("BB", "hideMaxAlarm");
        maxDepthCheck.setChecked(false);
        maxDepthBlock.setVisibility(RelativeLayout.GONE);
    }

    private void hideMinAlarm() {
        MyLog.e("BB", "hideMinAlarm");
        minDepthCheck.setChecked(false);
        minDepthBlock.setVisibility(RelativeLayout.GONE);
    }

    /**
     * Builds both sliders in code and places each one right of its level label inside its slider
     * row. Both range from 0 to SCALE_MAX_VALUE, and the minimum slider gets its left and right
     * paddings swapped because it is drawn mirrored.
     */
    private void initSeekBars() {
        int padding = getResources().getDimensionPixelOffset(R.dimen.settings_seekbar_left_padding);
        int verticalPadding = getResources().getDimensionPixelOffset(R.dimen.settings_elements_right_padding);
        int topPadding = getResources().getDimensionPixelOffset(R.dimen.settings_minmax_seekbar_top_padding);
        RelativeLayout.LayoutParams minLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        minLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        minLayoutParams.addRule(RelativeLayout.RIGHT_OF, R.id.textViewAlarmLevel1);
        RelativeLayout.LayoutParams maxLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        maxLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        maxLayoutParams.addRule(RelativeLayout.RIGHT_OF, R.id.textViewAlarmLevel2);
        minDepthSeek = new ReversedSeekBar(this, null);
        minDepthSeek.setLayoutParams(minLayoutParams);
        minDepthSeek.setPadding(verticalPadding, topPadding, padding, 0);
        minDepthSeek.setMax((int)SceneViewAbstract.SCALE_MAX_VALUE);
        minDepthBlock.addView(minDepthSeek);
        minDepthBlock.invalidate();
        maxDepthSeek = new SeekBar(this, null);
        maxDepthSeek.setLayoutParams(maxLayoutParams);
        maxDepthSeek.setPadding(padding, topPadding, verticalPadding, 0);
        maxDepthSeek.setMax((int)SceneViewAbstract.SCALE_MAX_VALUE);
        maxDepthBlock.addView(maxDepthSeek);
        maxDepthBlock.invalidate();
    }

    /**
     * Converts a depth in metres into the chosen unit and shows it with its unit suffix after a
     * leading space.
     */
    private void setMaxDepthValue(float value) {
        float valueInUnits = SettingsUtils.metresToUnits(value, units);
        String text = SettingsUtils.depthAddUnit(valueInUnits, units, getBaseContext());
        maxDepthValue.setText(" " + text);
    }

    private void setMinDepthValue(float value) {
        float valueInUnits = SettingsUtils.metresToUnits(value, units);
        String text = SettingsUtils.depthAddUnit(valueInUnits, units, getBaseContext());
        minDepthValue.setText(" " + text);
    }

    /**
     * Together these listeners keep 0 <= min < max <= SCALE_MAX_VALUE. A correction calls
     * setProgress on the other slider, which re-enters that slider's listener once; that listener
     * then finds the pair already in order and stops.
     */
    private void setSeekListeners() {
        minDepthSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Convert the raw progress to the value shown on the mirrored bar.
                int reverseProgress = seekBar.getMax() - progress;
                // The minimum may not reach the top of the scale, which leaves room for the
                // maximum above it. Setting the bar re-enters this listener with the clamped
                // value, which then takes the else branch.
                if (reverseProgress == SceneViewAbstract.SCALE_MAX_VALUE) {
                    minDepthSeek.setReverseProgress((int)SceneViewAbstract.SCALE_MAX_VALUE - 1);
                    setMinDepthValue(reverseProgress - 1);
                } else {
                    int maxValue = maxDepthSeek.getProgress();
                    // Push the maximum one step above: with max at 10 and min dragged to 10, max
                    // moves to 11, and the max listener then sees 11 > 10 and changes nothing.
                    if (reverseProgress >= maxValue) {
                        maxDepthSeek.setProgress(reverseProgress + 1);
                    }
                    setMinDepthValue(reverseProgress);
                }
            }
        });
        maxDepthSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The maximum may not be 0, so there is always a minimum value below it.
                if (progress == 0) {
                    maxDepthSeek.setProgress(1);
                    setMaxDepthValue(1);
                } else {
                    int minValue = minDepthSeek.getReverseProgress();
                    // Pull the minimum one step below: with min at 10 and max dragged to 10, min
                    // becomes 9.
                    if (progress <= minValue) {
                        minDepthSeek.setReverseProgress(progress - 1);
                    }
                    setMaxDepthValue(progress);
                }
            }
        });
    }

    /**
     * Shows both alarm rows and hides both slider rows, then reveals each slider row whose alarm
     * checkbox is checked.
     */
    private void showAlarms() {
        MyLog.e("BB", "showAlarms");
        masterCheck.setChecked(true);
        minDepthMainBlock.setVisibility(RelativeLayout.VISIBLE);
        maxDepthMainBlock.setVisibility(RelativeLayout.VISIBLE);
        maxDepthBlock.setVisibility(RelativeLayout.GONE);
        minDepthBlock.setVisibility(RelativeLayout.GONE);
        if (minDepthCheck.isChecked()) {
            showMinAlarm();
        }
        if (maxDepthCheck.isChecked()) {
            showMaxAlarm();
        }
    }

    private void showMaxAlarm() {
        MyLog.e("BB", "showMaxAlarm");
        maxDepthCheck.setChecked(true);
        maxDepthBlock.setVisibility(RelativeLayout.VISIBLE);
    }

    private void showMinAlarm() {
        MyLog.e("BB", "showMinAlarm");
        minDepthCheck.setChecked(true);
        minDepthBlock.setVisibility(RelativeLayout.VISIBLE);
    }

    /**
     * Back always saves, and confirm finishes the activity itself.
     */
    @Override
    public void onBackPressed() {
        confirm();
        super.onBackPressed();
    }

    /**
     * A click on a row re-applies the current state of its checkbox to the layout; it does not
     * toggle the checkbox itself.
     */
    @Override
    public void onClick(View view) {
        int blockHeight = masterBlock.getHeight();
        if (view == masterBlock) {
            MyLog.e("AA1", "I=" + blockHeight);
            int decrease = blockHeight * 6;
            if (!maxDepthCheck.isChecked()) {
                decrease -= blockHeight;
            }
            if (!minDepthCheck.isChecked()) {
                decrease -= blockHeight;
            }
            if (masterCheck.isChecked()) {
                showAlarms();
            } else {
                hideAlarms();
            }
        }
        if (view == minDepthMainBlock) {
            if (minDepthCheck.isChecked()) {
                showMinAlarm();
            } else {
                hideMinAlarm();
            }
        } else {
            if (view == maxDepthMainBlock) {
                if (maxDepthCheck.isChecked()) {
                    showMaxAlarm();
                } else {
                    hideMaxAlarm();
                }
            }
        }
    }

    /**
     * Order matters: the sliders must exist before listeners are attached, and the listeners must
     * be attached before initLimits so loaded values are clamped.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.depth_alarms_settings_activity);
        masterBlock = (RelativeLayout) findViewById(R.id.master);
        minDepthMainBlock = (RelativeLayout) findViewById(R.id.minAlarmMain);
        maxDepthMainBlock = (RelativeLayout) findViewById(R.id.maxAlarmMain);
        minDepthBlock = (RelativeLayout) findViewById(R.id.minAlarm);
        maxDepthBlock = (RelativeLayout) findViewById(R.id.maxAlarm);
        alarmsBlock = (RelativeLayout) findViewById(R.id.alarms);
        masterCheck = (CheckBox) findViewById(R.id.checkBoxMaster);
        minDepthCheck = (CheckBox) findViewById(R.id.checkBoxAlarmMin);
        maxDepthCheck = (CheckBox) findViewById(R.id.checkBoxAlarmMax);
        masterBlock.setOnClickListener(this);
        minDepthMainBlock.setOnClickListener(this);
        maxDepthMainBlock.setOnClickListener(this);
        minDepthValue = (TextView) findViewById(R.id.textViewAlarmMinValue);
        maxDepthValue = (TextView) findViewById(R.id.textViewAlarmMaxValue);
        initSeekBars();
        setSeekListeners();
        initLimits();
    }

    /**
     * Runs after onCreate, so these values replace those loaded from prefs. The master is applied
     * first because showAlarms reveals slider rows from the alarm checkboxes, and those are then
     * set explicitly below.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState.getBoolean("master")) {
            showAlarms();
        } else {
            hideAlarms();
        }
        if (!savedInstanceState.getBoolean("max")) {
            hideMaxAlarm();
        } else {
            showMaxAlarm();
        }
        if (!savedInstanceState.getBoolean("min")) {
            hideMinAlarm();
        } else {
            showMinAlarm();
        }
        // The maximum is restored before the minimum. Each setter goes through the listeners
        // above, so a saved pair is clamped to min < max.
        int mSeek = savedInstanceState.getInt("maxValue");
        maxDepthSeek.setProgress(mSeek);
        mSeek = savedInstanceState.getInt("minValue");
        minDepthSeek.setReverseProgress(mSeek);
        super.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * The minimum is saved in the reversed scale that onRestoreInstanceState feeds back into
     * setReverseProgress.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putBoolean("master", masterCheck.isChecked());
        outState.putBoolean("max", maxDepthCheck.isChecked());
        outState.putBoolean("min", minDepthCheck.isChecked());
        int progress = maxDepthSeek.getProgress();
        outState.putInt("maxValue", progress);
        int minProgress = minDepthSeek.getReverseProgress();
        outState.putInt("minValue", minProgress);
        super.onSaveInstanceState(outState);
    }
}
