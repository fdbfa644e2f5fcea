/*
 * Shows the text passed in the "CoinPerMoney" extra in a text view, with a back image that closes
 * the screen.
 */
package com.prirotix.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.prirotix.R;

public class UserExplainActivity extends MBaseActivity {
	private TextView freeText;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_use_explain);
		freeText=(TextView) findViewById(R.id.free_content);
		// getExtras() returns null when the intent carries no extras, so callers must supply this
		// extra.
		freeText.setText(getIntent().getExtras().getString("CoinPerMoney"));
		findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}	

}
