/*
 * Shows the browser's open tabs as a swipeable gallery of snapshots that zooms in over the current
 * page and zooms back out when closed. setTabWindowList captures one bitmap per tab, builds one
 * gallery item per tab and starts the opening animation; dismiss runs the reverse animation. The
 * tab list, the snapshot list and the gallery children are kept aligned by index, so adding or
 * deleting a window updates all three at the same position. Callbacks and follow-up steps are
 * posted on a Handler with short delays so they run after the current animation or layout pass.
 */
package com.leo.browser.framework.ui;

import android.animation.AnimatorSet;
import android.animation.LayoutTransition;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cool.pro.coolbrowser.R;
import com.leo.browser.app.BrowserViewManager;
import com.leo.browser.explorer.LeoWebview;
import com.leo.browser.framework.BrowserTab;
import com.leo.browser.home.LeoHomeView;
import com.leo.browser.sdk.SdkWrapper;

import java.util.ArrayList;
import java.util.List;

public class MultiWindowScreenView extends RelativeLayout implements View.OnClickListener, HomeGalleryListener {
	private Context mContext;

	/**
	 * Tabs shown in the gallery; index i matches mSnapshots entry i and gallery child i.
	 */
	private List mTabWindows = new ArrayList();
	private LinearLayout mAddLinearLayout;
	List mSnapshots = new ArrayList();
	SnapshotGallery mWindowFlow;
	LineIndicatorView mIndicator;
	private LinearLayout mBottomLayout;
	MultiWindowListener mMulticWindowListener;
	private ToolbarView mToolbarView;
	private boolean mAddNewtab = false;
	boolean mDismissRunning = false;

	public MultiWindowScreenView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}

	/**
	 * Returns null for a missing or unmeasured view, otherwise an opaque RGB_565 bitmap on a white
	 * background. It shifts the canvas by the view's scroll offset so the visible part is drawn
	 * rather than the top of the content. Both the parent and mToolbarView must already be set.
	 * Example: a 1800 px tall view with a 100 px bar gives a 1700 px bitmap, drawn from scrollY +
	 * 100.
	 */
	private Bitmap captureWebViewVisibleSize(View view) {
		if (view == null || view.getWidth() <= 0 || view.getHeight() <= 0) {
			return null;
		}

		int bottomBar = (int) mContext.getResources().getDimension(R.dimen.address_bar_2nd_hight);
		int height = view.getHeight();
		int screenHeight = ((ViewGroup) getParent()).getHeight();
		int scrollY = 0;
		if (view instanceof LeoWebview) {
			scrollY = ((LeoWebview) view).getScrollY();
		}

		Bitmap out = null;
		// Leave out the address bar area when the view is taller than the visible space
     	if (height > (screenHeight - bottomBar - mToolbarView.getHeight())
				&& view.getHeight() > bottomBar) {
			out = Bitmap.createBitmap(view.getWidth(), view.getHeight() - bottomBar, Bitmap.Config.RGB_565);
			if (out != null) {
				Canvas canvas = new Canvas(out);
				canvas.drawColor(Color.WHITE);
				canvas.translate(0, -(scrollY + bottomBar));
				view.draw(canvas);
			}
		} else {
			out = Bitmap.createBitmap(view.getWidth(), view.getHeight(),
					Bitmap.Config.RGB_565);

			if (out != null) {
				Canvas canvas = new Canvas(out);
				canvas.drawColor(Color.WHITE);
				canvas.translate(0, -scrollY);
				view.draw(canvas);
			}
		}

		// The caller always gets a bitmap back; only an unmeasured view yields null.
		if (out == null) {
			out = Bitmap.createBitmap(1, 1, Bitmap.Config.RGB_565);
		}
		return out;
		
	}

	/**
	 * The listener check is posted 100 ms later on a Handler for the calling thread's looper
	 * rather than run inline.
	 */
	final void closeCallback() {
		if (mMulticWindowListener != null) {
			DismissListenerCheck runnable = new DismissListenerCheck(this);
			new android.os.Handler().postDelayed(runnable, 100);
		}
	}

	/**
	 * The gallery starts at the tab-to-snapshot width ratio and scales to 1, so it seems to shrink
	 * out of the full-size page. Example: 1080 px tab width over a 540 px snapshot dimension gives
	 * 2, so the gallery animates from 2x to 1x. Requires a non-empty mTabWindows; setTabWindowList
	 * returns before calling this when the list is empty.
	 */
	private void createZoomAnimations(View view) {
		float fromScale = 0;
		fromScale = ((BrowserTab) mTabWindows.get(0)).getCurrentView().getWidth() / mContext.getResources().getDimension(R.dimen.snapshot_widht);

		LinearLayout mBottomLayout = (LinearLayout) findViewById(R.id.add_tab_layout);
		ObjectAnimator scaleX = ObjectAnimator.ofFloat(mWindowFlow, "scaleX", fromScale, 1f);
		ObjectAnimator scaleY = ObjectAnimator.ofFloat(mWindowFlow, "scaleY", fromScale, 1f);
		ObjectAnimator bottomLayoutScaleX = ObjectAnimator.ofFloat(mBottomLayout, "scaleX", 0.0f, 1f);
		ObjectAnimator bottomLayoutScaleY = ObjectAnimator.ofFloat(mBottomLayout, "scaleY", 0.0f, 1f);
		// Drives the background fade from 0 to 1 alongside the scale animators.
		ValueAnimator va = ValueAnimator.ofFloat(0, 1);
		AnimatorSet set = new AnimatorSet();
		set.playTogether(scaleX, scaleY, va, bottomLayoutScaleX, bottomLayoutScaleY);
		set.setDuration(300);
		set.setInterpolator(new AccelerateDecelerateInterpolator());
		set.start();

		va.addUpdateListener(new BackgroundFadeUpdater(this));
		// Animated layout changes are turned on only after the opening zoom starts; dismiss turns
		// them off again.
		mWindowFlow.setLayoutTransition(new LayoutTransition());
	}
	/**
	 * The argument is a tab index, used for the controller, both lists and the gallery child.
	 * Closing the last remaining tab skips the list updates and just closes the screen.
	 */
	final void deleteWindow(int view) {
		if (BrowserViewManager.getInstance().getViewController().getTabs().size() == 1) {
			BrowserViewManager.getInstance().getViewController().closeTab(view);
			dismiss();
		} else {
			BrowserViewManager.getInstance().getViewController().closeTab(view);
			if (mTabWindows.size() > 0) {
				mTabWindows.remove(view);
			}
			if (mSnapshots.size() > 0) {
				Object object = mSnapshots.get(view);
				if (object != null && !((Bitmap) object).isRecycled()) {
					((Bitmap) object).recycle();
				}
				// Recycling before removal keeps the pixels from outliving their list entry.
				mSnapshots.remove(view);
			}
			if (mWindowFlow.getChildCount() > view) {
				mWindowFlow.removeViewAt(view);
				// The follow-up step runs 200 ms later so the removal has taken effect first.
				RestoreWindowsRunnable runnable = new RestoreWindowsRunnable(this, view);
				new android.os.Handler().postDelayed(runnable, 200);
			}
		}
	}

	private void openCallback() {
		if (mMulticWindowListener != null) {
			ShowListenerCheck runnable = new ShowListenerCheck(this);
			new android.os.Handler().postDelayed(runnable, 100);
		}
	}

	/**
	 * Shrinks the view to nothing about its pivot using property animators, so the scale persists
	 * after the animation ends.
	 */
	private void snapshotZoomIn(View mView) {
		ObjectAnimator scaleX = ObjectAnimator.ofFloat(mView, "scaleX", 1.0f, 0.0f);
		ObjectAnimator scaleY = ObjectAnimator.ofFloat(mView, "scaleY", 1.0f, 0.0f);
		AnimatorSet set = new AnimatorSet();
		set.playTogether(scaleX, scaleY);
		set.setDuration(300);
		set.setInterpolator(new AccelerateDecelerateInterpolator());
		set.start();
	}

	/**
	 * Grows the view from half size about its centre using a view animation, which does not change
	 * its scale properties.
	 */
	private void snapshotZoomOut(View mView) {
		ScaleAnimation scale = new ScaleAnimation(0.5f, 1, 0.5f, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		scale.setDuration(300);
		scale.setAnimationListener(new EmptyAnimationListener(this));
		mView.startAnimation(scale);
	}

	/**
	 * 创建单页面切换视图
	 * 
	 * @param parent
	 *            页面添加父View
	 * @return 页面切换的单页视图
	 */
	public View createView(ViewGroup parent) {
		View window = LayoutInflater.from(mContext).inflate(R.layout.multic_windwo_scrollview_item, parent, false);
		GalleryItemHolder holder = new GalleryItemHolder();
		holder.container = window.findViewById(R.id.recent_item);
		holder.thumbnail = (ImageView) window.findViewById(R.id.window_thumbnail);
		holder.footer = (LinearLayout) window.findViewById(R.id.thumbnail_title);
		holder.title = (TextView) window.findViewById(R.id.title);
		holder.closeButton = (ImageView) window.findViewById(R.id.cancel_button);
		window.setTag(holder);
		return window;
	}

	/**
	 * Returns early if hidden, already dismissing or nothing is selected; with no tabs it does
	 * nothing and leaves mDismissRunning false.
	 */
	public void dismiss() {
		if (getVisibility() == View.GONE || mDismissRunning || mWindowFlow.getSelectedView() == null) {
			return;
		}
		// The original Y is handed to the end listener so the gallery position can be put back
		// after the translation.
		float oldValuesY = mWindowFlow.getY();
		mWindowFlow.setLayoutTransition(null);
		float fromRiv = 0;
		if (mTabWindows.size() > 0) {
			// Same ratio as the opening zoom, so the selected snapshot grows back to page width.
			fromRiv = ((BrowserTab) mTabWindows.get(0)).getCurrentView().getWidth() / mContext.getResources().getDimension(R.dimen.snapshot_widht);
			LinearLayout mSelectedTitleView = (LinearLayout) mWindowFlow.getSelectedView().findViewById(R.id.thumbnail_title);
			ImageView mSelectedCancelButton = (ImageView) mWindowFlow.getSelectedView().findViewById(R.id.cancel_button);
			LinearLayout mBottomLayout = (LinearLayout) findViewById(R.id.add_tab_layout);
			ObjectAnimator scaleX = ObjectAnimator.ofFloat(mWindowFlow, "scaleX", 1.0f, fromRiv);
			ObjectAnimator scaleY = ObjectAnimator.ofFloat(mWindowFlow, "scaleY", 1.0f, fromRiv);

			ObjectAnimator alpha = ObjectAnimator.ofFloat(mSelectedCancelButton, "alpha", 1.0f, 0.0f);
			ObjectAnimator titleAlpha = ObjectAnimator.ofFloat(mSelectedTitleView, "alpha", 1.0f, 0.0f);
			ObjectAnimator bottomLayoutScaleX = ObjectAnimator.ofFloat(mBottomLayout, "scaleX", 1.0f, 0.0f);
			ObjectAnimator bottomLayoutScaleY = ObjectAnimator.ofFloat(mBottomLayout, "scaleY", 1.0f, 0.0f);

			// Space left above and below the selected item once scaled. The translation moves the
			// gallery up by half of it, down by the address bar height and up by the scaled title
			// height. Example: 1800 px view, 600 px item, ratio 2 gives 600, so the base shift is
			// -300 plus the bar.
			float height = this.getHeight() - mWindowFlow.getSelectedView().getHeight() * fromRiv;
			ObjectAnimator yTrans = ObjectAnimator.ofFloat(mWindowFlow, "translationY", -height / 2.0f + mContext.getResources().getDimension(R.dimen.address_bar_2nd_hight) - mSelectedTitleView.getHeight() * fromRiv);
			ValueAnimator va = ValueAnimator.ofFloat(1, 0);
			AnimatorSet set = new AnimatorSet();

			set.playTogether(scaleX, scaleY, alpha, titleAlpha, bottomLayoutScaleX, bottomLayoutScaleY, yTrans, va);
			set.setDuration(300);
			set.setInterpolator(new AccelerateDecelerateInterpolator());
			set.start();
			// Set after start so repeated taps are ignored until the dismiss listener handles the
			// end.
			mDismissRunning = true;

			set.addListener(new DismissAnimationListener(this, oldValuesY, mSelectedTitleView, mSelectedCancelButton));

			va.addUpdateListener(new ScrimAlphaUpdater(this));
		}
	}

	/**
	 * A position past the end of mTabWindows falls back to the last tab, so the holder always has
	 * a tab while the list is non-empty. A missing snapshot leaves the thumbnail empty.
	 */
	public View getCoverFlowItem(int position, ViewGroup parent) {
		View cached = createView(parent);
		GalleryItemHolder holder = (GalleryItemHolder) cached.getTag();
		holder.position = position;

		holder.tab = (BrowserTab) mTabWindows.get(position >= mTabWindows.size() ? mTabWindows.size() - 1 : position);
		
		if(position < mSnapshots.size()){
			Bitmap bm = (Bitmap) mSnapshots.get(position);
			if(bm != null){
				holder.thumbnail.setImageBitmap(bm);
			}
		}
		
		String title = null;
		if(position < mTabWindows.size()){
			title = ((BrowserTab) mTabWindows.get(position)).getTitle();
		}
		
		// The home page and untitled tabs show the app name instead.
		if ((holder.tab.getCurrentView() instanceof LeoHomeView) || TextUtils.isEmpty(title)) {
			holder.title.setText(R.string.app_name);
		} else {
			holder.title.setText(title);
		}
		// Both clickable parts carry the item root in their tag so the listeners can reach its
		// holder.
		holder.closeButton.setTag(cached);
		holder.closeButton.setOnClickListener(new WindowCloseClickListener(this));
		holder.thumbnail.setTag(cached);
		holder.thumbnail.setOnClickListener(new WindowTabClickListener(this));
		return cached;
	}

	/**
	 * Activates the tab at the gallery's current screen, then runs the closing animation.
	 */
	public void goback() {
		BrowserViewManager.getInstance().getViewController().switchToTab(mWindowFlow.getCurScreen());
		dismiss();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.add_newpage_lt:
			// mAddNewtab blocks further adds until onGalleryScreenChangeComplete clears it.
			if (!mAddNewtab) {
				SdkWrapper.addEvent(getContext(), "multiWindows", "add");
				// The left operand is the tab count before adding, since Java evaluates it first.
				// A different return value from addTab is treated as success, and the new tab is
				// taken as the last one.
				if (BrowserViewManager.getInstance().getViewController().getTabs().size() != BrowserViewManager.getInstance().getViewController().addTab(mContext, 0, true)) {
					mAddNewtab = true;
					int currid = BrowserViewManager.getInstance().getViewController().getTabs().size();
					BrowserTab currenttab = (BrowserTab) BrowserViewManager.getInstance().getViewController().getTabs().get(currid - 1);
					mTabWindows.add(currenttab);
					Bitmap temp = captureWebViewVisibleSize(currenttab.getCurrentView());
					mSnapshots.add(temp);
					mWindowFlow.addView(getCoverFlowItem(currid - 1, mWindowFlow));
					mIndicator.IniIndicatorView(mSnapshots.size(), currid - 1);
					// The tab count, one past the new tab's index, is passed on and used 200 ms
					// later.
					SnapToScreenRunnable runnable = new SnapToScreenRunnable(this, currid);
					new android.os.Handler().postDelayed(runnable, 200);

				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onFinishInflate() {
		// The layout is inflated into this view before the child lookups below, which depend on
		// it.
		LayoutInflater.from(getContext()).inflate(R.layout.multi_window_screen_layout, this, true);

		mWindowFlow = (SnapshotGallery) findViewById(R.id.recents_linear_layout);
		mWindowFlow.setHomeGalleryListener(this);
		mAddLinearLayout = (LinearLayout) findViewById(R.id.add_newpage_lt);
		mAddLinearLayout.setOnClickListener(this);
		mIndicator = (LineIndicatorView) findViewById(R.id.indicator);
		super.onFinishInflate();

	}

	@Override
	public void onGalleryScreenChangeComplete(View newScreen, int newScreenIndex) {
		// Completes the add flow: once the gallery has moved, the screen closes and further adds
		// are allowed.
		if (mAddNewtab) {
			dismiss();
			mAddNewtab = false;
		}
	}

	@Override
	public void onGalleryScreenChanged(View newScreen, int newScreenIndex) {
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public void onScrollXChanged(int x) {
		// Turns the scroll offset into a fraction of the whole strip for the indicator. Example:
		// 500 px items, 4 snapshots, x = 1000 gives 0.5.
		float temp = (float) x / (mWindowFlow.getSingleWidth() * mSnapshots.size());
		mIndicator.setFocusChangeX(temp);
	}

	@Override
	public void onSelectedViewDelete() {
		deleteWindow(mWindowFlow.getCurScreen());
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Consumes every touch so taps do not reach views behind this overlay.
		return true;
	}

	@Override
	public void onXChange(int x) {
	}

	/**
	 * Empties the tab list, recycles snapshots, hides the view and removes every gallery item.
	 */
	public void release() {
		mTabWindows.clear();
		releaseResource();
		setVisibility(View.GONE);
		mWindowFlow.removeAllViews();
	}

	/**
	 * Recycles each non-null bitmap, then empties the list. If an exception is thrown, it is
	 * printed and the list is not cleared.
	 */
	public void releaseResource() {
		int size = mSnapshots.size();
		try {
			for (int i = 0; i < size; i++) {
				if (mSnapshots.get(i) != null) {
					Bitmap bitmap = (Bitmap) mSnapshots.get(i);
					bitmap.recycle();
				}
			}
			mSnapshots.clear();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setMulticWindowListener(MultiWindowListener multicWindowListener) {
		mMulticWindowListener = multicWindowListener;
	}

	/**
	 * Copies the given list; an empty one returns before anything is released or shown. Otherwise
	 * old snapshots are recycled and new ones are captured, one gallery item per tab in order.
	 */
	public void setTabWindowList(List mTabWindowsList) {
		mTabWindows.clear();
		mTabWindows.addAll(mTabWindowsList);
		int size = mTabWindows.size();
		if (size == 0) {
			return;
		}
		releaseResource();

		for (int i = 0; i < size; i++) {
			BrowserTab tmpTab = (BrowserTab) mTabWindows.get(i);
			Bitmap temp = captureWebViewVisibleSize(tmpTab.getCurrentView());
			mSnapshots.add(temp);
			mWindowFlow.addView(getCoverFlowItem(i, mWindowFlow));
		}

		// The view is made visible before the snap and zoom so the animation runs on a shown view,
		// starting on the controller's current tab.
		this.setVisibility(View.VISIBLE);
		int currentIndex = BrowserViewManager.getInstance().getViewController().getCurrentTabIndex();
		mWindowFlow.snapToScreenNoAnim(currentIndex);
		createZoomAnimations(mWindowFlow);
		mIndicator.IniIndicatorView(mSnapshots.size(), currentIndex);
		openCallback();
	}

	/**
	 * Needed before any snapshot capture, which reads the toolbar's height.
	 */
	public void setToolbarView(ToolbarView toolbarView) {
		mToolbarView = toolbarView;
	}

}
