/*
 * Polls the microphone: start opens a mono 16-bit recorder at 8000 Hz, getAmplitude reads whatever
 * samples are waiting and returns their scaled peak, and stop releases the recorder, after which
 * getAmplitude returns 0 until start runs again.
 */
package com.syleno.ent.breathalyzer;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

/* Reads the sound level from the microphone */
public class SoundMeter 
{
	private static final int SAMPLE_RATE = 8000; //Hz, so one second is 8000 samples
	
	private AudioRecord mRecorder = null;
	private short[] mBuffer = new short[SAMPLE_RATE];
	
	public void start()
	{
		int bufferSize = Math.max(AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT), 2 * SAMPLE_RATE);
		mRecorder = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
		mRecorder.startRecording();
	}
	
	public void stop()
	{
		if (mRecorder != null) {
			mRecorder.stop();
			mRecorder.release();
			mRecorder = null;
		}
	}
	
	/* Peak of what was recorded since the last call: full scale reads about 12 */
	public double getAmplitude()
	{
		if (mRecorder == null) return 0;
		// A read of 0 or a negative error code skips the loop and gives 0.
		int read = mRecorder.read(mBuffer, 0, mBuffer.length, AudioRecord.READ_NON_BLOCKING);
		int peak = 0;
		for (int i = 0; i < read; i++) {
			// The short is widened to int before abs, so -32768 gives 32768.
			peak = Math.max(peak, Math.abs(mBuffer[i]));
		}
		// 32768 / 2700 is about 12.1, and a peak of 20000 reads about 7.4.
		return peak / 2700.0;
	}
}
