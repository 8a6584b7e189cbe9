/*
 * Drives BlowPhaseActivity under Robolectric with a fake microphone and a fake scream length.
 * setUp makes every recorder read return 300 ms of quiet samples, or loud ones while the loud
 * field is set, and blow presses start and then advances the main looper one reading at a time. An
 * approved blow may or may not scare, so approvedBlow rebuilds the activity until the wanted
 * branch comes up.
 */
package com.syleno.ent.breathalyzer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.os.Looper;
import android.os.Vibrator;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BlowPhaseActivityTest
{
	/**
	 * The fake source reads this on every read; blow sets it before each 300 ms step.
	 */
	private boolean loud;
	/**
	 * Counts reads so a test can show that polling stopped after destroy.
	 */
	private int reads;
	/**
	 * The AudioRecord of the latest read, kept to check that it was released.
	 */
	private AudioRecord recorder;

	@Before
	public void setUp()
	{
		// 300 ms of microphone samples a read: quiet, with one loud negative peak when blowing
		ShadowAudioRecord.setSourceProvider(record -> new ShadowAudioRecord.AudioRecordSource() {
			@Override
			public int readInShortArray(short[] data, int offset, int size, boolean isBlocking) {
				// SoundMeter reads with READ_NON_BLOCKING, so a blocking read fails the test here.
				assertFalse(isBlocking);
				recorder = record;
				reads++;
				// 2400 samples is 300 ms at 8000 Hz, and a level of 100 scales to about 0.04.
				Arrays.fill(data, offset, offset + 2400, (short) 100);
				// A negative sample checks that the peak is taken by absolute value; 20000 / 2700
				// is about 7.4.
				if (loud) data[offset + 7] = -20000;
				return 2400;
			}
		});
		// the scream lasts 2 s
		ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(2000, 0));
	}

	private static void idle(long millis)
	{
		// Moves the main looper's clock forward, running every callback that falls due in that
		// time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/* Presses start and blows for the 17 readings, the first loudReadings of them loud */
	private void blow(BlowPhaseActivity activity, int loudReadings)
	{
		activity.findViewById(R.id.button1).performClick();
		for (int i = 0; i < 17; i++) {
			// Set before idling, so the read inside this 300 ms step sees it.
			loud = i < loudReadings;
			idle(300);
		}
	}

	private static int countdownImage(BlowPhaseActivity activity)
	{
		// The resource the countdown image was made from: sm5 before blowing and sm0 once the
		// readings end.
		return shadowOf(((ImageView) activity.findViewById(R.id.imageView3)).getDrawable()).getCreatedFromResId();
	}

	/* Blows until an approved blow leads, after the processing dialog's 3 s, to the scare or not */
	private ActivityController<BlowPhaseActivity> approvedBlow(boolean scared)
	{
		// Each run is a fresh activity, and a run that took the other branch is torn down so that
		// its callbacks cannot fire into the next run.
		for (int run = 0; run < 100; run++) {
			ActivityController<BlowPhaseActivity> controller = Robolectric.buildActivity(BlowPhaseActivity.class).setup();
			BlowPhaseActivity activity = controller.get();
			// So that the peek below sees only what this run started.
			shadowOf(activity).clearNextStartedActivities();
			// 8 loud readings out of 17 pass, while 7 fail in the weak-blow test.
			blow(activity, 8);
			ProgressDialog processing = (ProgressDialog) ShadowDialog.getLatestDialog();
			assertTrue(processing.isShowing());
			assertEquals(activity.getString(R.string.processing_string), shadowOf(processing).getMessage());
			// The recorder is already released while the processing dialog shows.
			assertEquals(AudioRecord.STATE_UNINITIALIZED, recorder.getState());
			idle(3000);
			// If nothing has started after the 3 s, this is the scare branch, which holds the
			// result back until the scream ends.
			if ((shadowOf(activity).peekNextStartedActivity() == null) == scared) return controller;
			controller.pause().stop().destroy();
		}
		throw new AssertionError("no approved blow in 100 went that way");
	}

	@Test
	public void launcherOpensBlowScreenWithAdBannerAndMenu()
	{
		Intent launcher = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.syleno.ent.breathalyzer");
		assertEquals(BlowPhaseActivity.class.getName(), launcher.getComponent().getClassName());
		ActivityController<BlowPhaseActivity> controller = Robolectric.buildActivity(BlowPhaseActivity.class, launcher).setup();
		BlowPhaseActivity activity = controller.get();
		assertEquals(R.drawable.sm5, countdownImage(activity));
		assertTrue(activity.findViewById(R.id.volume).isShown());
		assertTrue(activity.findViewById(R.id.textView2).isShown());
		assertTrue(activity.findViewById(R.id.button1).isEnabled());
		// Child 0 is the layout from setContentView, and child 1 is the ad bar with its banner and
		// menu button.
		ViewGroup adLayout = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(1);
		assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, ((FrameLayout.LayoutParams) adLayout.getLayoutParams()).gravity);
		assertEquals(2, adLayout.getChildCount());
		controller.pause();
		// Setup resumed the activity and pause paused it, so the stub logged one line for each.
		assertEquals(2, ShadowLog.getLogsForTag("MobclickAgent").size());
	}

	@Test
	public void approvedBlowShowsProcessingThenResult()
	{
		BlowPhaseActivity activity = approvedBlow(false).get();
		assertEquals(R.drawable.sm0, countdownImage(activity));
		Intent result = shadowOf(activity).getNextStartedActivity();
		assertEquals(ResultPhaseActivity.class.getName(), result.getComponent().getClassName());
		// A default of -1 tells a missing extra apart from 0.
		assertEquals(0, result.getIntExtra("prankvalue", -1));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void weakBlowFailsAndRetryIsJudgedOnItsOwnReadings()
	{
		BlowPhaseActivity activity = Robolectric.buildActivity(BlowPhaseActivity.class).setup().get();
		blow(activity, 7);
		AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(activity.getString(R.string.blow_error_string), shadowOf(error).getMessage());
		assertEquals(activity.getString(R.string.try_again_string), error.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
		assertTrue(activity.findViewById(R.id.button1).isEnabled());
		AudioRecord first = recorder;
		blow(activity, 7);
		// A retry opens a new recorder and fails again with 7 loud readings, so the first
		// attempt's loud readings were not added to the second attempt's.
		assertNotSame(first, recorder);
		assertEquals(2, ShadowDialog.getShownDialogs().size());
		assertFalse(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
	}

	@Test
	public void scareRaisesVolumeUntilPauseAndEndsOnScaredResult()
	{
		AudioManager audio = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
		// Starts from a known volume so that its restoring on pause can be checked.
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 3, 0);
		ActivityController<BlowPhaseActivity> controller = approvedBlow(true);
		BlowPhaseActivity activity = controller.get();
		ViewGroup content = activity.findViewById(android.R.id.content);
		// Only one child is left because the ad bar is gone, and button1 is missing because the
		// content view was replaced.
		assertEquals(1, content.getChildCount());
		assertNull(activity.findViewById(R.id.button1));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
		assertTrue(shadowOf(vibrator).isVibrating());
		assertEquals(10000, shadowOf(vibrator).getMilliseconds());

		controller.pause();
		// Pause puts the volume back to the 3 set above.
		assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

		assertNull(shadowOf(activity).getNextStartedActivity());
		// 2000 ms is the scream length set in setUp; after it the vibration is cancelled and the
		// result starts with prankvalue 1.
		idle(2000);
		assertTrue(shadowOf(vibrator).isCancelled());
		Intent result = shadowOf(activity).getNextStartedActivity();
		assertEquals(ResultPhaseActivity.class.getName(), result.getComponent().getClassName());
		assertEquals(1, result.getIntExtra("prankvalue", -1));
	}

	@Test
	public void destroyMidTestLeavesNothingRunning()
	{
		// during the readings
		ActivityController<BlowPhaseActivity> controller = Robolectric.buildActivity(BlowPhaseActivity.class).setup();
		ViewGroup content = controller.get().findViewById(android.R.id.content);
		controller.get().findViewById(R.id.button1).performClick();
		// Three 300 ms readings in.
		idle(900);
		controller.pause().stop().destroy();
		assertEquals(1, content.getChildCount());
		assertEquals(AudioRecord.STATE_UNINITIALIZED, recorder.getState());
		int readsAtDestroy = reads;
		// 10 s later no read has happened and no dialog has been shown.
		idle(10000);
		assertEquals(readsAtDestroy, reads);
		assertTrue(ShadowDialog.getShownDialogs().isEmpty());

		// while processing
		controller = Robolectric.buildActivity(BlowPhaseActivity.class).setup();
		// All 17 readings are loud, so the processing dialog is up when destroy comes.
		blow(controller.get(), 17);
		controller.pause().stop().destroy();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		idle(10000);
		assertNull(shadowOf(controller.get()).getNextStartedActivity());
		// Only the processing dialog was ever shown, and no result started.
		assertEquals(1, ShadowDialog.getShownDialogs().size());
	}

	@Test
	public void meterDrawsGreenUpToThresholdAndRedAbove()
	{
		SoundLevelMeterView meter = new SoundLevelMeterView(RuntimeEnvironment.getApplication(), null);
		// 120 px wide, so one unit is 10 px.
		meter.layout(0, 0, 120, 10);
		meter.setLevel(8, 5);
		final List<String> bars = new ArrayList<>();
		// A Canvas subclass that records each drawRect call instead of drawing.
		meter.draw(new Canvas() {
			@Override
			public void drawRect(float left, float top, float right, float bottom, Paint paint) {
				bars.add(paint.getColor() + ":" + left + "-" + right);
			}
		});
		// Green runs from 0 to threshold 5 and red from 5 to level 8, each unit 10 px.
		assertEquals(Arrays.asList(Color.GREEN + ":0.0-50.0", Color.RED + ":50.0-80.0"), bars);
	}
}
