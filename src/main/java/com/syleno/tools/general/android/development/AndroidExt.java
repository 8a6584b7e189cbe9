/*
 * Puts a bar over an activity's content, holding the ads_dummy image and a Menu button that opens
 * the activity's options menu, placed inside the content frame by the gravity argument.
 * destroyMenueAdLayoutBtn takes that bar out again and needs addMenueAdLayoutBtn to have run
 * first, because mLayout is null until then.
 */
package com.syleno.tools.general.android.development;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

/* Puts the ad banner and a menu button over an activity's content. Ads are not rebuilt: the banner
 * is a stand-in, the placeholder image ads_dummy. */
public class AndroidExt 
{
	private Activity mActivity;
	private LinearLayout mLayout;
	
	public AndroidExt(Activity activity)
	{
		mActivity = activity;
	}
	
	public void addMenueAdLayoutBtn(int gravity)
	{
		// A LinearLayout is horizontal by default, so the image and the button sit side by side.
		mLayout = new LinearLayout(mActivity);
		
		ImageView adBanner = new ImageView(mActivity);
		adBanner.setImageResource(R.drawable.ads_dummy);
		mLayout.addView(adBanner);
		
		Button menuButton = new Button(mActivity);
		menuButton.setBackgroundResource(R.drawable.btn_m);
		menuButton.setText("Menu");
		menuButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mActivity.openOptionsMenu();
			}
		});
		mLayout.addView(menuButton);
		
		// addContentView adds the bar next to the existing content view, making it the second
		// child of android.R.id.content.
		mActivity.addContentView(mLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, gravity));
	}
	
	public void destroyMenueAdLayoutBtn()
	{
		// setContentView may have dropped the layout already
		ViewGroup parent = (ViewGroup) mLayout.getParent();
		if (parent != null) parent.removeView(mLayout);
	}
}
