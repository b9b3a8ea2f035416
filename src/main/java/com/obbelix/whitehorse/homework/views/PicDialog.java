/*
 * A full-screen dialog that shows one image from a URL in a zoomable PhotoView and closes on any
 * tap. onCreate inflates the layout and routes taps on or outside the photo to cancel(). It then
 * asks the image loader for the bitmap and sizes the window to the screen; the bitmap appears only
 * once loading completes.
 */
package com.obbelix.whitehorse.homework.views;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.obbelix.ailearn.lib.common.utils.ScreenUtils;
import com.obbelix.ailearn.lib.imageloader.ImageLoadingStatus;
import com.obbelix.ailearn.lib.imageloader.ObbelixImageLoader;
import com.obbelix.whitehorse.R;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class PicDialog extends Dialog {

    private View contentView;
    private PhotoView photoView;
    private String imageUrl;

    public PicDialog(@NonNull Context context, String imageUrl) {
        super(context);
        this.imageUrl = imageUrl;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must precede setContentView, because the platform rejects window features after
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // An ARGB colour with alpha zero, so the window background is transparent.
        getWindow().setBackgroundDrawable(new ColorDrawable(0x000000));
        contentView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_pic,null);
        setContentView(contentView);
        photoView = (PhotoView) findViewById(R.id.photoview);
        photoView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
            @Override public void onPhotoTap(View view, float x, float y) {
                cancel();
            }

            public void onOutsidePhotoTap() {
                cancel();
            }
        });

        // Only LOAD_COMPLETED sets the bitmap. Any other status leaves the PhotoView empty, and no
        // placeholder or error is shown here.
        ObbelixImageLoader.Companion.getInstance(getContext()).loadImage(imageUrl, imageLoadState -> {
            if (imageLoadState.getStatus()
                    == ImageLoadingStatus.LOAD_COMPLETED) {
                photoView.setImageBitmap(
                        imageLoadState.getBitmap());
            }
            return null;
        });
        setFullScreenParams();
    }

    /**
     * Width and height are set to the full screen size from ScreenUtils and the window is centred,
     * replacing the dialog's default size.
     */
    private void setFullScreenParams() {
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(getWindow().getAttributes());
        layoutParams.height = ScreenUtils.getScreenHeight();
        layoutParams.width = ScreenUtils.getScreenWidth();
        layoutParams.gravity = Gravity.CENTER;
        getWindow().setAttributes(layoutParams);
    }


}
