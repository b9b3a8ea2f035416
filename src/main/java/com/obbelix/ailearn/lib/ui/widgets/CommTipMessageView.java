/*
 * Inflates a one-line tip layout into this FrameLayout. Each showTipMsg call makes the view
 * visible with the given text and schedules it to be set GONE 3000 ms later.
 */
package com.obbelix.ailearn.lib.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.obbelix.resources.AppResources;

/**
 * 提示信息布局，显示3秒后自动隐藏
 */
public class CommTipMessageView extends FrameLayout {

    private Context mContext;
    private TextView tipMsgTv;

    public CommTipMessageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public CommTipMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CommTipMessageView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        // Both the stored context and the inflation use the application context, not the context
        // passed in.
        this.mContext = context.getApplicationContext();
        View rootView = LayoutInflater.from(mContext).inflate(AppResources.LayoutIds.comm_tip_message_layout, this, true);
        tipMsgTv = (TextView) rootView.findViewById(AppResources.ViewIds.comm_tip_msg_tv);
    }

    public void showTipMsg(String tipMsg) {
        this.setVisibility(View.VISIBLE);
        tipMsgTv.setText(tipMsg);
        // Each call posts its own hide runnable on the text view, and none is removed here.
        tipMsgTv.postDelayed(new Runnable() {
            @Override
            public void run() {
                CommTipMessageView.this.setVisibility(View.GONE);
            }
        }, 3000);
    }

}
