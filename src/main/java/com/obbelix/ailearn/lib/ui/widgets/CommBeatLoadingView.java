package com.obbelix.ailearn.lib.ui.widgets;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.obbelix.res.AppResources;

/**
 * Loading view over a page: an animated picture with a line of text while loading, a still picture
 * with a hint for an empty or failed page. Once made clickable, a tap asks the listener to reload.
 */
public class CommBeatLoadingView extends FrameLayout {

    public interface OnReloadListener {
        void onReload();
    }

    private View mImageView;
    private TextView mTextView;
    /**
     * Kept so that startLoading restores the loading text after a hint replaced it.
     */
    private String mContentText;
    private OnReloadListener mOnReloadListener;

    public CommBeatLoadingView(Context context) {
        this(context, null);
    }

    public CommBeatLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflated with this view as the parent, so the layout root becomes its child.
        LayoutInflater.from(context).inflate(AppResources.LayoutIds.comm_view_beat_loading, this);
        mImageView = findViewById(AppResources.IdRes.comm_view_beat_loading_img);
        mTextView = (TextView) findViewById(AppResources.IdRes.comm_view_beat_text);
        mContentText = context.getString(AppResources.StringIds.comm_load_ing);
        // setOnClickListener makes a view clickable, so setClickable(false) has to follow it.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnReloadListener != null) {
                    mOnReloadListener.onReload();
                }
            }
        });
        // Taps reach the listener only after a caller makes the view clickable.
        setClickable(false);
    }

    public void setOnReloadListener(OnReloadListener listener) {
        mOnReloadListener = listener;
    }

    /**
     * The text shown while loading.
     */
    public void setContentText(String text) {
        mContentText = text;
        // Shown at once, even when not loading. startLoading shows it again later.
        mTextView.setText(text);
    }

    public void startLoading() {
        setVisibility(VISIBLE);
        // Not clickable while loading, so a tap cannot request a second reload.
        setClickable(false);
        // The cast below requires an animation-list drawable. Any other kind throws
        // ClassCastException.
        mImageView.setBackgroundResource(AppResources.AnimDrawableIds.comm_loading_dialog_b_anim);
        ((AnimationDrawable) mImageView.getBackground()).start();
        mTextView.setText(mContentText);
    }

    /**
     * Stops the animation; with hide true the view is removed from sight.
     */
    public void endLoading(boolean hide) {
        stopAnimation();
        // With hide false, the stopped frame stays visible and clickability is unchanged.
        if (hide) {
            setVisibility(GONE);
        }
    }

    /**
     * Shows a still picture and a hint, e.g. for an empty list or no network.
     */
    public void setZeroStaticBackground(int resId, String text) {
        // Stopped before the still picture replaces the animated background.
        stopAnimation();
        setVisibility(VISIBLE);
        mImageView.setBackgroundResource(resId);
        mTextView.setText(text);
    }

    /**
     * As setZeroStaticBackground, and a tap then asks for reload.
     */
    public void setZeroStaticBackgroundClickAble(int resId, String text) {
        setZeroStaticBackground(resId, text);
        // Set after the picture, so that only the hint state answers taps.
        setClickable(true);
    }

    private void stopAnimation() {
        // The background may be a still picture or null, so only an animation is stopped.
        Drawable background = mImageView.getBackground();
        if (background instanceof AnimationDrawable) {
            ((AnimationDrawable) background).stop();
        }
    }
}
