/*
 * Shows a sample text and, on each button tap, loads the next font from the app's assets and
 * applies it to that text, cycling through a fixed list of names.
 */
package com.talviria.app.beautifulwords.ui;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.talviria.app.movetext.R;

public class CustomTextActivity extends Activity {

	TextView text;
	/**
	 * Index of the font the next tap loads; it wraps to 0 after the last name.
	 */
	private int currentCount;
	private String fonts[] = { "xindexingcao57.ttf", "fancun.TTF","guyinfanti.TTF","luobu.ttf",};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.customtext);
		initView();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}
	private void initView(){
		Button button = (Button)findViewById(R.id.set_btn);
		text = (TextView)findViewById(R.id.customtext_tv);
		text.setText("\ufffd\ufffd\ufffd\ufffd\u04bb\ufffd\ufffd\ufffd\ufffd\ufffd\u0536\ufffd\ufffd\ufffd");
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The font is read from the assets font/ folder on every tap, and a new Typeface
				// is created each time rather than kept.
				Typeface typeFace =Typeface.createFromAsset(getAssets(),"font/"+fonts[currentCount]);
				text.setTypeface(typeFace);
				// Advance, then wrap: with four names, successive taps use indices 0, 1, 2, 3, 0.
				currentCount ++;
				if(currentCount == fonts.length)
					currentCount = 0;
				
			}
		});
	}

}
