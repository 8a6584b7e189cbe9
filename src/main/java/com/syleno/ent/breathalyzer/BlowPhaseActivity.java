/*
 * Runs a timed breath test: a button tap starts polling a microphone level meter every 300 ms,
 * counting how often the level beats a threshold while a countdown image steps down. After 17
 * polls, the hit count decides the outcome. A failed test shows an error dialog and allows a
 * retry. A passed test shows a processing dialog, and three seconds later opens
 * ResultPhaseActivity with prankvalue 0, or, one time in five, shows a scare screen with
 * full-volume sound and vibration and opens it with prankvalue 1 once the sound ends. The
 * lifecycle callbacks restore the media volume and tear down the handlers, dialogs and player.
 */
package com.syleno.ent.breathalyzer;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.syleno.tools.general.android.development.AndroidExt;
import com.mobclick.android.MobclickAgent;

import java.util.Random;

public class BlowPhaseActivity extends Activity 
{
	private static final int POLL_INTERVAL = 300; //ms;
	
	private SoundMeter mSensor; //microphone
	private SoundLevelMeterView mDisplay; //sound level meter
	private Handler mHandler = new Handler();
	Vibrator mVibrate;
	private Button testButton;
	private ImageView numberIndicator;
	private int mThreshold = 5; //sensitivity of mic to blow
	private int mTickCount = 0;
	/**
	 * Polling stops once mTickCount exceeds this, on tick 17, so 17 samples are taken over 5100
	 * ms.
	 */
	private int maxTickCount = 16;
	private int totalMillisecond = 0;
	private int totalSecondsElapsed = 0;
	private int millisecondsUntilResult = 3000;
	/**
	 * Computed once at construction as 16 / 2 = 8, so at least 8 of the 17 samples must beat
	 * mThreshold for approval; changing maxTickCount later does not update it.
	 */
	private int maxAmplitudeHits = maxTickCount / 2;
	private int amplitudeHits = 0;
	/**
	 * Bound for Random.nextInt, which yields 0 to 4; only the value 3 triggers the scare, so the
	 * odds are 1 in 5.
	 */
	private int scareProb = 5;    //Its  1/5 scare probability
	private AndroidExt mAndroidExt;
	AlertDialog.Builder builder;
	AlertDialog errorDialog;
	ProgressDialog progressDialog;	
	private AudioManager audioManager;
	private int originalVolume;
	private int maxVolume;
    
	
	/*Updates the sound level meter*/
	private void updateDisplay(double signalEMA) 
	{
		mDisplay.setLevel((int)signalEMA,mThreshold);
	}
	
	/* Prepare to record */
	private void startRecording()
	{
		// Counters are reset so that a retry after a failed test starts a fresh 17-tick window.
		mTickCount = 0;
		amplitudeHits = 0;
		mSensor.start();
		mHandler.postDelayed(mPollTask,  POLL_INTERVAL);
	}
	
	/* Stop recording */
	private void stopRecording()
	{
		try {
			mHandler.removeCallbacks( mPollTask );
			mHandler.removeCallbacks( mResultAfterPause );
		} catch (Exception e) {
			Log.e("Breathalyzer Error Log","Developer Generated Error: Handler Remove Error: " + e);
		}
		mSensor.stop();
		updateDisplay(0.0);
	}
	
	/** Creates the result window*/
	private void createResult(boolean approved){
		
		Resources res = this.getResources();		
		if (approved){
		
			progressDialog = new ProgressDialog(this); 
			progressDialog.setMessage(res.getString(R.string.processing_string));
			progressDialog.setCancelable(false);
			progressDialog.show();
			
			// The progress dialog cannot be cancelled, so the user waits the full 3000 ms until
			// mResultAfterPause decides what follows.
			mHandler.postDelayed(mResultAfterPause,  millisecondsUntilResult);
			
		} else {
						
			builder = new AlertDialog.Builder(this);
			builder.setMessage(R.string.blow_error_string);
			builder.setPositiveButton(R.string.try_again_string, null);
			builder.setCancelable(false);
			// Re-enabling the button lets the user start another attempt, since onClick disabled
			// it.
			errorDialog = builder.show();
			
			//enable again then;
			testButton.setEnabled(true);
		}
	}
	
	/* Polls the microphone and updates the countdown */
	private Runnable mPollTask = new Runnable(){
		
		@Override
		public void run() {
			
			Log.i("CHECK MPOLLDELAY","MILISECONDS ELAPSED " + totalMillisecond);
			Log.i("CHECK MPOLLDELAY","SECONDS ELAPSED " + totalSecondsElapsed);
			
			double amp = mSensor.getAmplitude();  //amp = mic collected value for sound intensity
			updateDisplay(amp);
			
			// Only strictly greater levels count; a level equal to mThreshold is not a hit.
			if(amp > mThreshold){
				amplitudeHits++;  
			}
			
			Log.i("HIT!!!","CURRENT AMPLITUDE HITS " + amplitudeHits);
			
			mTickCount ++; 
	        totalMillisecond = mTickCount * POLL_INTERVAL;
	        // Integer division floors: ticks 1 to 3 (300 to 900 ms) give second 0, tick 4 (1200
	        // ms) gives 1, and tick 17 (5100 ms) gives 5.
	        totalSecondsElapsed = totalMillisecond/1000;
	        
	        
	        /** Renders timer */
	        switch(totalSecondsElapsed){
	        // Images count down from sm5 at second 0 to sm0 at second 5, which is reached only on
	        // the final tick.
	        case 5:
	            numberIndicator.setImageResource(R.drawable.sm0);
	        	break;
	        case 4: 
	        	numberIndicator.setImageResource(R.drawable.sm1);
	        	break;
	        case 3:
	        	numberIndicator.setImageResource(R.drawable.sm2);
	        	break;
	        case 2:
	        	numberIndicator.setImageResource(R.drawable.sm3);
	        	break;
	        case 1:
	        	numberIndicator.setImageResource(R.drawable.sm4);
	        	break;
	        case 0:
	        	numberIndicator.setImageResource(R.drawable.sm5);
	        	break;
	        
	        }
	        
	        // Decision on tick 17: for example, 9 hits approve and 7 hits fail.
	        if(mTickCount > maxTickCount){
	        	if(amplitudeHits >= maxAmplitudeHits){
	        		//APPROVED!!!!!!		        		
	        		stopRecording();
	        		createResult(true);
	        	}
	        	else {
	        		//NOT APPROVED!!!!!!        		
	        		stopRecording();
	        		createResult(false);
	        	}
	        }  		
	        else { 
	        	// Each run schedules the next only while ticks remain, so a single chain of polls
	        	// runs until the decision.
	        	mHandler.postDelayed(mPollTask,  POLL_INTERVAL); //keeps self repeating until maximum tick count is reached
	        	}
		}
	};
	

	
	/** Gives the result after specific delay */
    private Runnable mResultAfterPause = new Runnable(){

		@Override
		public void run() {
			
			/** Scare randomizer*/		
			Random randomGen = new Random();		
			
			if(randomGen.nextInt(scareProb) == 3){
				scareTheUser();				
			}else {
				/**Continue to result phase of breathalyzer app **/
				Intent i = new Intent(BlowPhaseActivity.this, ResultPhaseActivity.class);
				// prankvalue 0 tells the result screen that no scare was shown.
				i.putExtra("prankvalue", 0); // not yet scared bro
				startActivity(i);
				finish();
			}
		}
    };
	
    private void scareTheUser(){
    	
    	// The layout is swapped, then the processing dialog still open from createResult is
    	// cancelled.
    	setContentView(R.layout.scary_linda_landscape_layout);
    	
		 progressDialog.cancel();
		 
	     audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		 originalVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		 maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		 // The current volume is stored before the music stream is raised to its maximum, so
		 // onPause can restore it.
		 audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, maxVolume, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
		  
		 try{
	        	// Any failure while playing is swallowed so the vibration below still starts.
	        	triggerScarySound();
	        }catch(Exception e){
	        	
	     }		  
		 
		 mVibrate = (Vibrator) getSystemService(VIBRATOR_SERVICE);
		 // Vibration runs for 10000 ms unless the completion listener cancels it when the sound
		 // ends.
		 mVibrate.vibrate(10000);    
    }
  /*************************************************/
	private MediaPlayer m_player;
    protected void triggerScarySound(){
    	
    	// Releasing any earlier player first keeps at most one MediaPlayer held in m_player.
    	StopSound(); //Stop sound first 
    	m_player = MediaPlayer.create(this,R.raw.screamsound); // create the sound
        StartSound(); //Start sound  
    }
    
    protected void StartSound(){
	    
		m_player.setAudioStreamType(AudioManager.STREAM_MUSIC);
		try{
			// If registering the listener throws, a new player is created and given the listener,
			// so completion still leads to the result screen.
			m_player.setOnCompletionListener(_playbackEndListener); //triggers end of file listener
		}catch(Exception e){
        	m_player = MediaPlayer.create(this,R.raw.screamsound);
        	m_player.setOnCompletionListener(_playbackEndListener);
        }
        m_player.setLooping(false);
		m_player.start();  //triggers the actual sound	
	}
	
	protected void StopSound(){
		if (m_player != null){
			m_player.stop();
			m_player.release();
			// Nulling the field lets later calls, such as the one from onDestroy, skip a player
			// already released.
			m_player = null;//release thread and resources
		}
	}
  /*************************************************/
    
	 /** End of the ringing event*/
   protected final MediaPlayer.OnCompletionListener _playbackEndListener = new MediaPlayer.OnCompletionListener(){
   	public void onCompletion(MediaPlayer mp){	
   		
   		/**Stop the vibration */
   		mVibrate.cancel();
   		
   		/**Continue to result phase of breathalyzer app **/
   		Intent i = new Intent(BlowPhaseActivity.this, ResultPhaseActivity.class);
   		i.putExtra("prankvalue", 1); // Scared bro
		startActivity(i);
		finish();
   		
   	}
   };
    
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.blow_layout);
		
		
		mAndroidExt = new AndroidExt(this);
		mAndroidExt.addMenueAdLayoutBtn(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);//to initialize
		
		numberIndicator = findViewById(R.id.imageView3);
		
		/*Load sound meter*/
		mDisplay = findViewById(R.id.volume);
		mSensor = new SoundMeter();
		
		testButton = findViewById(R.id.button1);
		testButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				findViewById(R.id.textView2).setVisibility(View.GONE);
    			startRecording();
    			// Disabled while a test runs, because a second startRecording would post another
    			// poll chain sharing mTickCount, making ticks advance twice as fast.
    			testButton.setEnabled(false);				
			}
		});
		
	}
	
	
	@Override
	protected void onResume()
	{
		super.onResume();
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause()
	{
		// audioManager is set only once the scare has run, so the volume is restored only in that
		// case.
		if(audioManager != null){
			audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,originalVolume,AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
		}
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onDestroy()
	{
		stopRecording();
		
	
		if(mVibrate != null){
			mVibrate.cancel();
		}
		
		if (mResultAfterPause != null) mHandler.removeCallbacks(mResultAfterPause);
		if (mPollTask != null) mHandler.removeCallbacks(mPollTask);
		// Dialogs are dismissed so that none outlives the activity window.
		if (progressDialog != null) progressDialog.dismiss();
		if (errorDialog != null) errorDialog.dismiss();
		// Errors while releasing the player are ignored so that super.onDestroy and the ad
		// teardown still run.
		try{
			StopSound();
		}catch(Exception e){
	    }
		
		super.onDestroy();
		mAndroidExt.destroyMenueAdLayoutBtn();
	}
}
