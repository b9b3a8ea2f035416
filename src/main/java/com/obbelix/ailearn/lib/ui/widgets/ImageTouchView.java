/*
 * Shows one image over its parent from an ImageArg: a loading spinner first, then the bitmap, or a
 * failure message. A local path is decoded on the calling thread; a remote URL is fetched through
 * Universal Image Loader. Failures in both cases post LOAD_ERROR to a main-looper handler, which
 * switches the view to its error state. A sequence counter makes callbacks from an older remote
 * request do nothing once a newer load has started. A click on the frame or the end of a touch on
 * the image hides the view, and every real visibility change notifies the listener and plays a 300
 * ms scale animation around the ImageArg pivot.
 */
package com.obbelix.ailearn.lib.ui.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.obbelix.resources.AppResources;
import com.obbelix.ailearn.lib.extensions.BitmapUtil;
import com.obbelix.ailearn.lib.extensions.ExtCompat;
import com.obbelix.ailearn.lib.extensions.StringUtil;
import com.obbelix.ailearn.lib.ui.widgets.api.CommImageOverlayListener;
import com.obbelix.ailearn.lib.common.model.ImageArg;

/**
 * Registers itself as its own click, animation and overlay callback, so every touch and every
 * animation end comes back into this instance.
 */
public class ImageTouchView extends FrameLayout implements
        View.OnClickListener, Animation.AnimationListener, CommImageOverlayListener {

    public ImageTouchView(Context context, AttributeSet attrs) {
        // The superclass and init both get the application context, so inflation and the toast in
        // setImageURL use it rather than the caller's context.
        super(context.getApplicationContext(), attrs);
        init(context.getApplicationContext());
    }

    public void setVisibilityListener(VisibilityListener visibilityListener) {
        this.visibilityListener = visibilityListener;
    }

    /**
     * Called from setVisibility only when the visibility really changes; it may stay null.
     */
    public VisibilityListener visibilityListener;

    /**
     * Message code that the handler turns into the error state.
     */
    private static final int LOAD_ERROR = 10003;
    /**
     * Set true only by a successful load and reset by showLoading; onLongTouch returns early while
     * it is false.
     */
    private boolean loaded = false;
    /**
     * Raised on each loadImageView call and captured by that call's remote callbacks. Example:
     * load A gets seq 1 and load B gets seq 2; when A finishes later, 1 != 2, so its result is
     * dropped.
     */
    private int loadSeq;

    public interface VisibilityListener {
        void imageVisibility(int visibility);
    }

    /**
     * 图片加载器
     */
    private ImageOverlay mImageView;

    private TextView mMessage;
    private View loadingView;
    private View loadingLayout;
    /**
     * 未缩放的原图
     */
    private Bitmap mOrignImage;

    private Context context;

    /**
     * Inflates the layout straight into this frame, then caches the child views and the spinner
     * animation that showLoading reuses.
     */
    private void init(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(AppResources.LayoutIds.view_img_show, this);

        mImageView = (ImageOverlay) findViewById(AppResources.IdRes.image_touch_img);
        loadingLayout = findViewById(AppResources.IdRes.image_touch_loading_layout);
        mMessage = (TextView) findViewById(AppResources.IdRes.image_touch_message);
        loadingView = findViewById(AppResources.IdRes.image_touch_loading);

        animation = AnimationUtils.loadAnimation(context, AppResources.AnimRes.progress_load);

        setOnClickListener(this);
        // Overlay touch callbacks come back here, so touchEnd can hide the whole view.
        mImageView.setCommImageOverlayListener(this);
    }

    private ImageArg imageArg;
    private Animation animation;

    /**
     * Clears any running spinner animation before starting it again, so the animation restarts
     * from the beginning on every new load.
     */
    private void showLoading() {
        loaded = false;
        mImageView.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.VISIBLE);
        mMessage.setText(AppResources.StringIds.comm_image_load_ing);
        loadingView.clearAnimation();
        loadingView.startAnimation(animation);
    }

    /**
     * The argument records whether the load succeeded. The image view is shown even on failure,
     * and loadError then hides it again.
     */
    private void hideLoading(boolean loaded) {
        this.loaded = loaded;
        mImageView.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.GONE);
        loadingView.clearAnimation();
    }

    /**
     * Keeps the loading layout visible but hides the spinner, so only the failure text remains. It
     * does not change the loaded flag.
     */
    private void loadError() {
        loadingLayout.setVisibility(View.VISIBLE);
        mImageView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        mMessage.setText(AppResources.StringIds.comm_image_load_failed);
        loadingView.clearAnimation();
    }

    /**
     * 重置参数
     */
    private void clean() {
        mOrignImage = null;
    }

    public void setImageURL(ImageArg imgArg) {
        this.clean();
        this.imageArg = imgArg;
        // The default bitmap is set before any load starts, so a later successful load replaces
        // it.
        if (imgArg.getDefaultBitmap() != null) {
            mImageView.setBgBmp(imgArg.getDefaultBitmap());
        }

        String cloudAddress = imgArg.getUrl();
        // With a blank URL only a toast appears: the visibility stays as it was and no load
        // starts.
        if (StringUtil.isNotBlank(cloudAddress)) {
            // Making the view visible first fires the listener and the grow animation before the
            // loading state appears.
            this.setVisibility(View.VISIBLE);
            loadImageView(cloudAddress);
        } else {
            ExtCompat.showToast(context, context.getString(AppResources.StringIds.error_invalid_image_path), true);
        }
    }

    /**
     * Starts a new load and makes it the current one; any earlier remote request becomes stale.
     */
    public void loadImageView(String url) {
        final int seq = ++loadSeq;
        // Drops an error message still queued from an earlier load, so it cannot overwrite the new
        // loading state.
        handler.removeMessages(LOAD_ERROR);
        showLoading();

        if (StringUtil.isLocalUrl(url)) {
            // Decoded on the calling thread and finished before this method returns, so no
            // sequence check is needed here.
            Bitmap bitmap = BitmapUtil.getBitmapFromPath(url);
            if (bitmap != null) {
                mImageView.setBgBmp(bitmap);
                hideLoading(true);
            } else {
                handler.sendEmptyMessage(LOAD_ERROR);
            }
        } else {
            // The seq value captured above goes with this request's listener.
            ImageLoader.getInstance().loadImage(url, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    // A failure from a superseded request must not replace the current state with
                    // the error view.
                    if (seq != loadSeq) return;
                    handler.sendEmptyMessage(LOAD_ERROR);
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    // A null bitmap or a stale request leaves the view unchanged. Any exception
                    // while applying the bitmap is printed and swallowed.
                    if (loadedImage != null && seq == loadSeq) {
                        try {
                            hideLoading(true);
                            mOrignImage = loadedImage;
                            mImageView.setBgBmp(loadedImage);
                            hideLoading(true);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                }
            });
        }
    }

    @Override
    public void setVisibility(int visibility) {
        // Returning early on a repeat value keeps the listener and the animation from firing
        // twice.
        if (visibility == getVisibility()) return;
        super.setVisibility(visibility);
        if (visibilityListener != null) {
            visibilityListener.imageVisibility(visibility);
        }

        //设置显示或隐藏的动画
        if (null != imageArg) {
            if (visibility != View.VISIBLE) {
                // Shrinks from full size to zero around a pivot given as fractions of the view's
                // own size, so pointX 0.5 and pointY 0.5 shrink toward the centre.
                Animation scale = new ScaleAnimation(1, 0, 1, 0,
                        Animation.RELATIVE_TO_SELF, imageArg.getPointX(), Animation.RELATIVE_TO_SELF,
                        imageArg.getPointY());
                scale.setDuration(300);
                // onAnimationEnd clears the finished animation from the view.
                scale.setAnimationListener(this);
                startAnimation(scale);
            } else {
                // The mirror of the hide case: grows from zero to full size around the same pivot.
                Animation scale = new ScaleAnimation(0, 1, 0, 1,
                        Animation.RELATIVE_TO_SELF, imageArg.getPointX(), Animation.RELATIVE_TO_SELF,
                        imageArg.getPointY());
                scale.setDuration(300);
                scale.setAnimationListener(this);
                startAnimation(scale);
            }
        }
    }

    @Override
    public void touched() {

    }

    @Override
    public void touchEnd() {
        handleTap();
    }

    @Override
    public void onLongTouch() {
        if (!loaded) return;  //没有加载完图片不响应长按事件

    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Removes the finished scale animation so it does not stay attached to the view.
        this.clearAnimation();
    }

    /**
     * Bound to the main looper, so the error view is always updated on the UI thread, whichever
     * thread posts the message.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {

            if (msg.what == LOAD_ERROR) {
                hideLoading(false);
                loadError();
            }

            super.handleMessage(msg);
        }
    };

    /**
     * Hiding through setVisibility also notifies the listener and plays the shrink animation.
     */
    private void handleTap() {
        this.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        handleTap();
    }
}
