/*
 * Draws a TextView's single line of text rotated 90° counter-clockwise, centred along the view's
 * height.
 */
package com.renlator.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Region;
import android.util.AttributeSet;
import android.widget.TextView;

public class VerticalText extends TextView{ 

    public VerticalText(Context context, AttributeSet attrs) { 
        super(context, attrs);
    } 

    protected void onDraw(Canvas canvas){ 
        Paint paint = getPaint(); 
        String text = getText().toString(); 
        float width = paint.measureText(text);//文字所占的宽度 
        // Moves the origin down by half the height plus half the text width. For a height of 200
        // and a width of 80, the origin sits at y = 140, and after rotation the text rises to y =
        // 60.
        canvas.translate(0, getHeight() / 2.0f + width/2.0f);
        canvas.rotate(-90);
        // Replaces the clip with the view bounds, expressed in the rotated coordinates.
        canvas.clipRect(0, 0, this.getWidth(), this.getHeight(),Region.Op.REPLACE);
        super.onDraw(canvas);
    } 

}
