/*
 * Fills the result screen from the starting intent: a random entry of result_array, a thanks text
 * chosen by the prankvalue extra, and a try-again button that reopens BlowPhaseActivity and closes
 * this screen.
 */
package com.syleno.ent.breathalyzer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import java.util.Random;

public class ResultPhaseActivity extends Activity 
{
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.result_layout);
		
		String[] results = getResources().getStringArray(R.array.result_array);
		((TextView) findViewById(R.id.textView3)).setText(results[new Random().nextInt(results.length)]);
		
		// prankvalue 1: the user was scared on the blow screen
		boolean scared = getIntent().getIntExtra("prankvalue", 0) == 1;
		((TextView) findViewById(R.id.textView4)).setText(scared ? R.string.thanks_scare_string : R.string.thanks_string);
		
		findViewById(R.id.tryAgainButton).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(new Intent(ResultPhaseActivity.this, BlowPhaseActivity.class));
				finish();
			}
		});
	}
}
