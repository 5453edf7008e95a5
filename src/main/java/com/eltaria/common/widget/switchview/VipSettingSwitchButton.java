/*
 * Composite on/off switch that inflates its layout into itself and finds the track (switch_parent)
 * and the knob image (switch_button). A click on the track only reports the current isOn to the
 * listener and does not change the state. To move the knob, call setChecked, which posts
 * scrollSwitch to slide the knob and swap its image.
 */
package com.eltaria.common.widget.switchview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.eltaria.R;

public class VipSettingSwitchButton extends LinearLayout {
	private LinearLayout switchParent;
	private ImageView switchButton;
	private boolean isOn = false;//false:关闭
	/**
	 * Recomputed on every scrollSwitch as track width minus knob width, so it follows the current
	 * layout.
	 */
	private int scrollDistance;
	private SwitchChangedListner listner;

	public VipSettingSwitchButton(Context context) {
		super(context);
		initWedgits(context);
	}

	public VipSettingSwitchButton(Context context, AttributeSet attrs){
		super(context, attrs);
		initWedgits(context);
	}

	private void addListeners(){
		try {
			switchParent.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if(listner != null) {
						// Passes this view's id and the state from before the click, because
						// nothing here flips isOn.
						listner.switchChanged(v,getId(), isOn);
					}
				}
			});
		} catch (Exception e){
			e.printStackTrace();
		}
	}

	private void initWedgits(Context context){
		try {
			LayoutInflater inflater = LayoutInflater.from(context);
			View rootView = inflater.inflate(R.layout.view_vip_setting_switch_button, this);
			switchParent = (LinearLayout)rootView.findViewById(R.id.switch_parent);
			switchButton = (ImageView)rootView.findViewById(R.id.switch_button);
			// Runs after the two findViewById calls because the click listener is attached to
			// switchParent.
			addListeners();
		} catch (Exception e){
			e.printStackTrace();
		}
	}

	private void scrollSwitch(){
		// Example: a 100px track and a 40px knob give a 60px slide, from x 0 (off) to x 60 (on).
		scrollDistance = switchParent.getWidth() - switchButton.getWidth();
		Animation ani;
		if(isOn){
			// Turning on slides from the left edge to the right. Turning off runs the same path in
			// reverse from scrollDistance to 0.
			ani = new TranslateAnimation(0, scrollDistance, 0, 0);
			switchButton.setImageResource(R.mipmap.icon_switch_on);
		} else {
			ani = new TranslateAnimation(scrollDistance, 0, 0, 0);
			switchButton.setImageResource(R.mipmap.icon_close_gray_56);
		}
		ani.setDuration(200);
		// A TranslateAnimation moves only the drawing, not the view's layout position. Fill-after
		// keeps the knob drawn at the end point; without it the knob snaps back after the 200 ms
		// animation.
		ani.setFillAfter(true);
		switchButton.startAnimation(ani);
	}

	public boolean isChecked(){
		return isOn;
	}


	public void setChecked(boolean isOn){
		// Setting the current state again does nothing. Because isOn starts false, an initial
		// setChecked(false) never animates or sets the off image.
		if(this.isOn == isOn)
			return;
		this.isOn = isOn;
		// Posted to the view's queue instead of run now, so the widths are read later. A call made
		// before layout has finished would otherwise measure zero widths and slide by 0.
		post(new Runnable() {
			@Override
			public void run() {
				scrollSwitch();
			}
		});
	}


	public void setOnSwitchListner(SwitchChangedListner listner){
		this.listner = listner;
	}

	public interface SwitchChangedListner{
		void switchChanged(View switchButton, Integer id, boolean isOn);
	}

}
