/*
 * Wraps a caller-supplied view in a titleless dialog with a transparent background, filling the
 * window height and centered. The view is only attached in onCreate, so it must not already have a
 * parent when the dialog is first shown.
 */
package com.obbelix.ailearn.lib.ui.widgets.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.obbelix.ailearn.lib.extensions.ExtCompat;

public class CustomDialog extends Dialog {

	private View customView;

	public CustomDialog(Context context,View customView) {
		super(context);
		this.customView=customView;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
		setContentView(customView);
		applyLayoutParams();
	}

	private void applyLayoutParams() {
		WindowManager.LayoutParams l = new WindowManager.LayoutParams();
		l.copyFrom(getWindow().getAttributes());
		// Landscape uses ExtCompat.getScreenHeight as the width; other orientations use
		// MATCH_PARENT.
		if (getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
			l.width = ExtCompat.getScreenHeight(getContext());
		else
			l.width = WindowManager.LayoutParams.MATCH_PARENT;
		l.height = WindowManager.LayoutParams.MATCH_PARENT;
		l.gravity = Gravity.CENTER;
		getWindow().setAttributes(l);
	}

}
