/*
 * Screen for turning on a fish alarm overall and for small, medium and large fish separately. On
 * first launch it loads the flags from the "prefs" SharedPreferences file, and after recreation it
 * restores them from the instance-state Bundle; the size rows are made visible only when the
 * master flag is on. Clicks on the size rows flip their checkboxes, a click on the master row runs
 * a resize animation on the alarms block, and pressing back saves all four flags and finishes with
 * RESULT_OK.
 */
package com.renlator.fishfinder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import com.renlator.util.ResizeAnimation;
import com.renlator.util.SettingsUtils;

public class FishAlarmSettingsActivity extends WrapperActivity implements
        View.OnClickListener {

    private RelativeLayout masterBlock, alarmsBlock, smallFish, mediumFish, largeFish;
    private CheckBox masterCheck, smallFishCheck, mediumFishCheck, largeFishCheck;
    /**
     * True from the start to the end of a resize animation; animate starts no new animation while
     * it is set.
     */
    private boolean animationOnProgress = false;

    private void animate(final View view, final boolean down, int height) {
        ResizeAnimation resizeAnimation = new ResizeAnimation(view, height, down);
        // 100 ms plus 100 ms per whole checkbox height, using integer division: height 400 with a
        // 100 px checkbox gives 500 ms.
        int timeDuration = 100 + ((height / masterCheck.getHeight()) * 100);
        resizeAnimation.setDuration(timeDuration);
        resizeAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                animationOnProgress = true;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                animationOnProgress = false;
            }
        });
        // While another resize is running the request is dropped, together with the listener built
        // above.
        if (!animationOnProgress) {
            view.startAnimation(resizeAnimation);
        }
    }

    /**
     * The master flag is saved as 1 only if the master box and at least one size box are checked;
     * each size flag is saved as it stands.
     */
    private void confirm() {
        SharedPreferences sharedPref = getSharedPreferences("prefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = sharedPref.edit();
        ed.putInt(SettingsUtils.FISH_ALARM, masterCheck.isChecked() ? 1 : 0);
        if (masterCheck.isChecked()) {
            if (!smallFishCheck.isChecked() && !mediumFishCheck.isChecked() && !largeFishCheck.isChecked()) {
                ed.putInt(SettingsUtils.FISH_ALARM, 0);
            }
        }
        ed.putInt(SettingsUtils.FISH_SMALL_ALARM, smallFishCheck.isChecked() ? 1 : 0);
        ed.putInt(SettingsUtils.FISH_MEDIUM_ALARM, mediumFishCheck.isChecked() ? 1 : 0);
        ed.putInt(SettingsUtils.FISH_LARGE_ALARM, largeFishCheck.isChecked() ? 1 : 0);
        ed.commit();
        setResult(Activity.RESULT_OK, new Intent());
        finish();
    }

    /**
     * Clears the master box and hides the three size rows; the size checkboxes keep their state.
     */
    private void hideFish() {
        masterCheck.setChecked(false);
        smallFish.setVisibility(View.GONE);
        mediumFish.setVisibility(View.GONE);
        largeFish.setVisibility(View.GONE);
    }

    /**
     * Only a stored 1 shows the rows; otherwise the layout's default visibility and checks stay.
     */
    private void initLimits() {
        SharedPreferences sharedPref = getSharedPreferences("prefs", Context.MODE_PRIVATE);
        int depthAlarm = sharedPref.getInt(SettingsUtils.FISH_ALARM, 0);
        if (depthAlarm == 1) {
            showFish();
        }
    }

    /**
     * Each size flag is applied only while the master box is checked, and it can only turn a box
     * on; a stored 0 leaves the layout's state.
     */
    private void initSmallLimits() {
        SharedPreferences sharedPref = getSharedPreferences("prefs", Context.MODE_PRIVATE);
        int smallFishAlarm = sharedPref.getInt(SettingsUtils.FISH_SMALL_ALARM, 0);
        if (masterCheck.isChecked()) {
            if (smallFishAlarm == 1) {
                smallFishCheck.setChecked(true);
            }
        }
        int mediumFishAlarm = sharedPref.getInt(SettingsUtils.FISH_MEDIUM_ALARM, 0);
        if (masterCheck.isChecked()) {
            if (mediumFishAlarm == 1) {
                mediumFishCheck.setChecked(true);
            }
        }
        int largeFishAlarm = sharedPref.getInt(SettingsUtils.FISH_LARGE_ALARM, 0);
        if (masterCheck.isChecked()) {
            if (largeFishAlarm == 1) {
                largeFishCheck.setChecked(true);
            }
        }
    }

    private void show() {
        masterCheck.setChecked(true);
        smallFish.setVisibility(View.VISIBLE);
        mediumFish.setVisibility(View.VISIBLE);
        largeFish.setVisibility(View.VISIBLE);
    }

    /**
     * show must run first because it checks the master box, which initSmallLimits needs before it
     * applies any size flag.
     */
    private void showFish() {
        show();
        initSmallLimits();
    }

    @Override
    public void onBackPressed() {
        confirm();
        super.onBackPressed();
    }

    /**
     * A master click animates the alarms block by four checkbox heights, downward when the master
     * box is unchecked and upward when it is checked.
     */
    @Override
    public void onClick(View v) {
        int blockHeight = masterCheck.getHeight();
        int decrease = blockHeight * 4;
        if (v == masterBlock) {
            if (!masterCheck.isChecked()) {
                animate(alarmsBlock, true, decrease);
            } else {
                animate(alarmsBlock, false, decrease);
            }
        }
        if (v == smallFish) {
            smallFishCheck.setChecked(!smallFishCheck.isChecked());
        }
        if (v == mediumFish) {
            mediumFishCheck.setChecked(!mediumFishCheck.isChecked());
        }
        if (v == largeFish) {
            largeFishCheck.setChecked(!largeFishCheck.isChecked());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fish_alarm_settings_activity);
        masterBlock = (RelativeLayout) findViewById(R.id.master);
        smallFish = (RelativeLayout) findViewById(R.id.smallFish);
        mediumFish = (RelativeLayout) findViewById(R.id.mediumFish);
        largeFish = (RelativeLayout) findViewById(R.id.largeFish);
        alarmsBlock = (RelativeLayout) findViewById(R.id.alarms);
        masterCheck = (CheckBox) findViewById(R.id.checkBoxMaster);
        smallFishCheck = (CheckBox) findViewById(R.id.checkBoxSmallFish);
        mediumFishCheck = (CheckBox) findViewById(R.id.checkBoxMediumFish);
        largeFishCheck = (CheckBox) findViewById(R.id.checkBoxLargeFish);
        masterBlock.setOnClickListener(this);
        smallFish.setOnClickListener(this);
        mediumFish.setOnClickListener(this);
        largeFish.setOnClickListener(this);
        // A fresh start reads prefs. After recreation the Bundle from onSaveInstanceState is used
        // instead, and the rows are shown only if the master was on.
        if (savedInstanceState == null) {
            initLimits();
        } else {
            if (savedInstanceState.getBoolean("master")) {
                show();
            }
            masterCheck.setChecked(savedInstanceState.getBoolean("master"));
            smallFishCheck.setChecked(savedInstanceState.getBoolean("small"));
            mediumFishCheck.setChecked(savedInstanceState.getBoolean("medium"));
            largeFishCheck.setChecked(savedInstanceState.getBoolean("large"));
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putBoolean("master", masterCheck.isChecked());
        outState.putBoolean("small", smallFishCheck.isChecked());
        outState.putBoolean("medium", mediumFishCheck.isChecked());
        outState.putBoolean("large", largeFishCheck.isChecked());
        super.onSaveInstanceState(outState);
    }
}
