/*
 * Stand-in for the MoPub ad SDK's MoPubView, which is not rebuilt here: an empty view that the
 * layout can hold. It loads and shows no ad, so its listener is never called.
 */
package com.mopub.mobileads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MoPubView extends FrameLayout {

	public interface OnAdLoadedListener {
		void OnAdLoaded(MoPubView view);
	}

	public MoPubView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void loadAd() {
	}

	public void setOnAdLoadedListener(OnAdLoadedListener listener) {
	}

	public void destroy() {
	}
}
