/*
 * Finishes a header height animation started by HeaderAnimExecutor: when the animator ends, it
 * shows or hides the header according to the mode and writes the stored full height back into the
 * header's layout params.
 */
package com.leo.browser.bookmarkHistory;

import android.animation.Animator;
import android.view.View;

final class AnimationEndListener implements Animator.AnimatorListener {
	
	final HeaderAnimExecutor parent;
	
	final int expanding;
	
	final View view;
	
	final int height;
	
	AnimationEndListener(HeaderAnimExecutor parent,int expanding,View view, int height){
		this.parent = parent;
		this.expanding = expanding;
		this.view = view;
		this.height = height;
	}
	
	@Override
	public final void onAnimationCancel(Animator arg0) { 
		
	}

	@Override
	public final void onAnimationEnd(Animator arg0) {
		// Mode 0 is the expanding direction in HeaderAnimExecutor, so the header stays visible;
		// any other mode has just shrunk it to zero height and hides it.
		if (0 == expanding)
        {
            view.setVisibility(View.VISIBLE);
        }
        else
        {
            view.setVisibility(View.GONE);
        }
		// Putting the full height back lets the hidden header keep its real size in the layout
		// params, while GONE keeps it from taking space.
		view.getLayoutParams().height = height;
	}

	@Override
	public final void onAnimationRepeat(Animator arg0) { 
		
	}

	@Override
	public final void onAnimationStart(Animator arg0) { 
	}
	
}
