/*
 * Applies each animated value from HeaderAnimExecutor's animator to the header's layout height and
 * asks for a new layout so the header visibly grows or shrinks.
 */
package com.leo.browser.bookmarkHistory;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

final class HeightUpdateListener implements ValueAnimator.AnimatorUpdateListener {

	final HeaderAnimExecutor parent;
	
	final ViewGroup.LayoutParams layoutParams;
	
	final View view;
	
	HeightUpdateListener(HeaderAnimExecutor parent,ViewGroup.LayoutParams layoutParams,View view){
		this.parent = parent;
		this.layoutParams = layoutParams;
		this.view = view;
	}
	
	@Override
	public final void onAnimationUpdate(ValueAnimator animation) { 
        Float localFloat = (Float)animation.getAnimatedValue();
        // The float is truncated, so an animated 37.8 becomes a height of 37.
        layoutParams.height = localFloat.intValue();
        view.setLayoutParams(layoutParams);
        // Re-layout is requested on every frame so the neighbouring rows move with the header.
        view.requestLayout();
    }
}
