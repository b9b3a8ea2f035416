/*
 * Shows a loading area with one image and one hint text from an inflated layout. It is used in
 * three ways: a static background, a frame animation played once with a completion callback, or a
 * text message with the image hidden. startLoading posts a runnable timed to the total frame
 * duration; stopAnimationDrawable clears animationDrawable, and the runnable calls the listener
 * only while that field is non-null. So stopping, replacing the background or showing a message
 * before the delay ends cancels the callback.
 */
package com.obbelix.ailearn.lib.ui.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.obbelix.res.AppResources;

@SuppressLint("NewApi")
public class FeedLoadingView extends FrameLayout {
	
	private AnimationDrawable animationDrawable;
	private Runnable taskRunnable;
	
	public FeedLoadingView(Context context) {
		super(context);
		init(context, null);
	}
	
	public FeedLoadingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}
	
	public FeedLoadingView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}
	
	private void init(Context context, AttributeSet attrs){
		int backgroundId = -1;
		if(attrs != null){
			TypedArray a = getContext().obtainStyledAttributes(attrs, AppResources.styleable.FeedLoadingView);
			// A value of -1 means the attribute was not set, and the inflated layout's own
			// background is kept.
			backgroundId = a.getResourceId(AppResources.styleable.FeedLoadingView_feedLoadBackground, -1);
	        a.recycle();
		}
		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(AppResources.layout.view_feed_loading, this);
		
		if(backgroundId != -1){
			// Errors from loading the drawable, including running out of memory, are only printed,
			// and the current background stays in place.
			try {
				findViewById(AppResources.id.feed_loading_img).setBackgroundResource(backgroundId);
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		Drawable d = findViewById(AppResources.id.feed_loading_img).getBackground();
		// A frame-animation background is kept but not started here.
		if (d instanceof AnimationDrawable) {
		    animationDrawable = (AnimationDrawable) d;
		}
	}
	
	public void setStaticBackground(int id){
		setVisibility(View.VISIBLE);
		stopAnimationDrawable();
		try {
			findViewById(AppResources.id.feed_loading_img).setBackgroundResource(id);
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		findViewById(AppResources.id.feed_loading_img).setVisibility(View.VISIBLE);
		findViewById(AppResources.id.feed_hint_text).setVisibility(View.VISIBLE);
	}
	
	/**
	 * 动画播放完成回调接口
	 *
	 */
	public interface CompletedListener{
		void completed();
	}
	
	public void startLoading(int id, final CompletedListener completedListener){
		setVisibility(View.VISIBLE);
		stopAnimationDrawable();
		// An id of -1 keeps the current image background.
		if(id != -1){
			try {
				findViewById(AppResources.id.feed_loading_img).setBackgroundResource(id);
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		Drawable d = findViewById(AppResources.id.feed_loading_img).getBackground();
		if (d instanceof AnimationDrawable) {
		    animationDrawable = (AnimationDrawable) d;
		}
		findViewById(AppResources.id.feed_loading_img).setVisibility(View.VISIBLE);
		findViewById(AppResources.id.feed_hint_text).setVisibility(View.INVISIBLE);
		if(animationDrawable != null){
			// Stopping first makes start() play again from the beginning, since an
			// AnimationDrawable that is already running does not restart.
			animationDrawable.stop();
			animationDrawable.start();
			
			// The total play time is the sum of all frame durations; for three frames of 100 ms
			// the callback is posted after 400 + 100 ms.
			int duration = 0;
			for(int i = 0; i < animationDrawable.getNumberOfFrames(); i++){
				duration += animationDrawable.getDuration(i);
			}
			//防止重复调用
			if(taskRunnable != null){
				removeCallbacks(taskRunnable);
			}
			taskRunnable = new Runnable() {
				@Override
				public void run() {
					//回收播放的动画资源
					if(animationDrawable != null && completedListener != null){
						animationDrawable = null;
						completedListener.completed();
					}
				}
			};
			
			postDelayed(taskRunnable, duration + 100);
		}
	}
	
	public void setMessageText(String hintTxt){
		stopAnimationDrawable();
		findViewById(AppResources.id.feed_loading_img).setVisibility(View.INVISIBLE);
		((TextView) findViewById(AppResources.id.feed_hint_text)).setText(hintTxt);
		findViewById(AppResources.id.feed_hint_text).setVisibility(View.VISIBLE);
		setVisibility(View.VISIBLE);
	}
	
	public boolean isVisibility(){
		return getVisibility() == View.VISIBLE;
	}

	/**
	 * Clearing the reference also disarms any pending completion runnable, whose check then fails.
	 */
	private void stopAnimationDrawable(){
		if(animationDrawable != null){
			animationDrawable.stop();
			animationDrawable = null;
		}
	}
	
	/**
	 * 释放资源,及时回收内存
	 */
	public void destory(){
		stopAnimationDrawable();
		//取消动画除去后可能重复播放的监听
		if(taskRunnable != null){
			removeCallbacks(taskRunnable);
		}
	}
}
