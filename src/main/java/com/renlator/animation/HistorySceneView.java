package com.renlator.animation;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The sonar picture of a replayed history.
 */
public class HistorySceneView extends SceneView {

	public HistorySceneView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
