/*
 * Resolves the launch intent from the package manager, loads the activity class it names and
 * builds that activity through create, start and resume. It then walks the decor view to print the
 * shown texts and draws the whole window into an ARGB bitmap. The native graphics mode makes that
 * drawing produce real pixels.
 */
package com.syleno.ent.breathalyzer;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/* Starts the app as Android's launcher does, prints the screen's visible texts and writes
 * target/start.png of the window. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start
{
	@Test
	public void start() throws Exception
	{
		Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.syleno.ent.breathalyzer");
		Class<? extends Activity> activityClass = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(activityClass, launcher).setup().get();
		View window = activity.getWindow().getDecorView();
		System.out.println("Started " + activityClass.getSimpleName() + ", visible texts:");
		printTexts(window);
		// The bitmap takes the laid-out window size, and a width or height of 0 would make
		// createBitmap throw.
		Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
		window.draw(new Canvas(bitmap));
		// The target folder must already exist, or FileOutputStream throws.
		try (FileOutputStream png = new FileOutputStream("target/start.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
		}
		System.out.println("Window written to target/start.png");
	}

	private static void printTexts(View view)
	{
		// isShown is false if the view or any of its ancestors is hidden, so a hidden subtree is
		// skipped whole.
		if (!view.isShown()) return;
		// A Button is a TextView, so button labels print too.
		if (view instanceof TextView) System.out.println("  " + ((TextView) view).getText());
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printTexts(((ViewGroup) view).getChildAt(i));
		}
	}
}
