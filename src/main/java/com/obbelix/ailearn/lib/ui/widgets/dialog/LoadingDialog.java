/*
 * Shows a fixed-size square, titleless loading dialog whose image plays an animation while
 * visible. The constructor reads the side length from the dp200 dimension. onCreate sizes and
 * centers the window and looks up the views, and the show and cancel callbacks start and clear the
 * animation. The message setters need onCreate to have run, since the views are found there.
 */
package com.obbelix.ailearn.lib.ui.widgets.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.obbelix.res.AppResources;

public class LoadingDialog extends Dialog implements DialogInterface.OnCancelListener, DialogInterface.OnShowListener {

	private View loadingView;
	private Animation animation;
	private TextView messageView;
	/**
	 * Side length in pixels, used for both the window width and height.
	 */
	private int size = 0;

	public LoadingDialog(Context context) {
		super(context, true, (DialogInterface.OnCancelListener) null);
		size = context.getResources().getDimensionPixelSize(AppResources.DimenIds.dp200);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(AppResources.LayoutIds.view_progress_loading);
		setOnCancelListener(this);
		setOnShowListener(this);

		getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));

		WindowManager.LayoutParams l = new WindowManager.LayoutParams();
		l.copyFrom(getWindow().getAttributes());
		l.width = size;
		l.height = size;
		l.gravity = Gravity.CENTER;
		getWindow().setAttributes(l);
		init();
	}

	private void init() {
		loadingView = findViewById(AppResources.IdRes.progress_loading_img);
        Drawable drawable = null;
        // If the drawable fails to load, the error is printed and the image keeps its layout
        // background.
        try {
            drawable = getContext().getResources().getDrawable(AppResources.MipmapIds.comm_campage_loading);
        }catch (Exception e){
            e.printStackTrace();
        }
		if(drawable!=null){
			loadingView.setBackgroundDrawable(drawable);
		}
        messageView = (TextView) findViewById(AppResources.IdRes.progress_loading_message);

		// If the animation fails to load, it stays null and onShow shows a static image.
		try {
			animation=AnimationUtils.loadAnimation(getContext().getApplicationContext(),AppResources.AnimRes.progress_load);
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	public void setContentMessage(String message){
        messageView.setText(message);
		messageView.setVisibility(View.VISIBLE);
	}

	public void setContentMessageColor(int color){
		messageView.setTextColor(color);
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		loadingView.clearAnimation();
	}

	@Override
	public void onShow(DialogInterface dialog) {
		// Clearing first makes each show restart the animation from the beginning.
		loadingView.clearAnimation();
		if(animation!=null)
			loadingView.startAnimation(animation);
	}

}
