/*
 * Opens the result screen with prankvalue 1 and then with 0, checking the random result line, the
 * matching thanks text, and that try again starts the blow screen and finishes this one.
 */
package com.syleno.ent.breathalyzer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ResultPhaseActivityTest
{
	private static ResultPhaseActivity open(int prankvalue)
	{
		// setup runs create, start and resume, so the texts are already filled in.
		return Robolectric.buildActivity(ResultPhaseActivity.class, new Intent().putExtra("prankvalue", prankvalue)).setup().get();
	}

	private static String text(ResultPhaseActivity activity, int id)
	{
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void showsResultAndThanksThatFitThePrankAndTriesAgain()
	{
		ResultPhaseActivity scared = open(1);
		// The line is picked at random, so only its membership in result_array can be checked.
		assertTrue(Arrays.asList(scared.getResources().getStringArray(R.array.result_array)).contains(text(scared, R.id.textView3)));
		assertEquals(scared.getString(R.string.thanks_scare_string), text(scared, R.id.textView4));

		ResultPhaseActivity plain = open(0);
		assertEquals(plain.getString(R.string.thanks_string), text(plain, R.id.textView4));
		plain.findViewById(R.id.tryAgainButton).performClick();
		assertEquals(BlowPhaseActivity.class.getName(), shadowOf(plain).getNextStartedActivity().getComponent().getClassName());
		assertTrue(plain.isFinishing());
	}
}
