/*
 * Text view for sidebar items that takes its font size and typeface from the app configuration.
 * initView reads the size during construction. setTypeface always replaces the requested typeface
 * with the configured sidebar font and keeps the style.
 */
package com.ralsavia.reader.view;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.ralsavia.reader.PPApplication;
import com.ralsavia.reader.model.AppConfig;

public class PPItemTextView extends TextView {

	private PPApplication app;
	
	public PPItemTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		initView(context);
	}
	
	public PPItemTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		initView(context);
	}
	
	public PPItemTextView(Context context) {
		super(context);
		
		initView(context);
	}
	
	private void initView(Context context) {
		app = (PPApplication) context.getApplicationContext();
		
		this.setPaintFlags(this.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
		
        AppConfig conf = AppConfig.getInstance();
        // The value is parsed as a float and passed to setTextSize, which reads it in sp; a
        // non-numeric value throws NumberFormatException.
        String fontSize = conf.getString("newsstand-sidebar-item-font-size");
        if (!TextUtils.isEmpty(fontSize)) {
    		this.setTextSize(Float.parseFloat(fontSize));
        }
	}

	@Override 
	public void setTypeface(Typeface tf, int style) {
		// TextView's own constructor can call setTypeface before initView has run, so app is set
		// up here when needed.
		if (app == null) {
			initView(this.getContext());
		}
		super.setTypeface(app.getTypeface("newsstand-sidebar-item-font-url"), style);
	}

}
