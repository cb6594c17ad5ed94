/*
 * Button drawn with a rounded, bordered background in configurable colors and with the
 * application's typeface. Each constructor applies the default colors, and setColors stores new
 * ones; applyColors then rebuilds the background and text color from the fields.
 */
package com.ralsavia.reader.view;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.AttributeSet;
import android.widget.Button;

import com.ralsavia.reader.PPApplication;
import com.ralsavia.reader.util.BorderedShapeDrawable;

public class PPButton extends Button {
	private int fillColor = 0xFFCCCCCC; // Default Button Color: Light Gray
	private int strokeColor = 0xFF888888; // Default Button Border Color: Gray
	private int textColor = 0xFFCCCCCC; // Default Button Text Color: Light Gray
	
	public PPButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		applyColors();
	}

	public PPButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		applyColors();
	}

	public PPButton(Context context) {
		super(context);
		
		applyColors();
	}
	
	private void applyColors() {
		this.setPaintFlags(this.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
		
		// All four corners use a radius of 5 px, given as x and y pairs, with no inner rectangle.
		RoundRectShape shape = new RoundRectShape(new float[] { 5, 5, 5, 5, 5, 5, 5, 5 }, null, null);
		// The border color comes first, then the fill, then a stroke width of 1.
		BorderedShapeDrawable shapeDrawable = new BorderedShapeDrawable(shape, strokeColor, fillColor, 1);
		
		setBackgroundDrawable(shapeDrawable);
		
		setTextColor(textColor);
	}
	
	public void setColors(int strokeColor, int fillColor, int textColor) {
		this.fillColor = fillColor;
		this.strokeColor = strokeColor;
		this.textColor = textColor;
		
		applyColors();
	}
	
	@Override 
	public void setTypeface(Typeface tf, int style) {
		super.setTypeface(PPApplication.getInstance().getTypeface(style), style);
	}
}
