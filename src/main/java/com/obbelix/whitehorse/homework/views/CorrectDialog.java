/*
 * A single-choice picker of up to three rows. It marks the row it opened with, records the tapped
 * row and closes with a slide-and-fade animation. The constructor stores the items and the
 * starting index; onCreate binds the three fixed rows, fills or hides them by item count, and
 * measures the content for the animation. A row tap, dismiss() and cancel() all go through the
 * overridden dismiss, which runs setOpen(false). The window only goes away when the fade reaches
 * near zero, after which callers read getChosenIndex.
 */
package com.obbelix.whitehorse.homework.views;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringConfig;
import com.facebook.rebound.SpringSystem;
import com.facebook.rebound.SpringUtil;
import com.nineoldandroids.view.ViewHelper;
import com.obbelix.ailearn.lib.extensions.ExtCompat;
import com.obbelix.whitehorse.R;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("InflateParams")
public class CorrectDialog extends Dialog implements View.OnClickListener {
    private TextView titleView;
    /**
     * Replaced by the list passed to the constructor; populateItems expects one to three entries.
     */
    List<String> items = new ArrayList<>();
    /**
     * Changed only in onClick, to 0, 1 or 2.
     */
    private int chosenIndex;
    /**
     * itemTexts and itemIcons are filled in row order in onCreate, so list index i is row i + 1.
     */
    private List<TextView> itemTexts = new ArrayList<>();
    private TextView itemText1;
    private TextView itemText2;
    private TextView itemText3;

    private List<ImageView> itemIcons = new ArrayList<>();
    private ImageView itemIcon1;
    private ImageView itemIcon2;
    private ImageView itemIcon3;
    private int initialIndex;
    Context context;
    private View contentView;

    public CorrectDialog(Context context, List<String> items, int initialIndex) {
        super(context);
        this.context = context;
        this.items = items;
        this.initialIndex = initialIndex;
        this.chosenIndex = initialIndex;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawable(new ColorDrawable(0x000000));
        contentView = LayoutInflater.from(context).inflate(R.layout.correct_dialog, null);
        setContentView(contentView);
        titleView = (TextView) contentView.findViewById(R.id.comm_dialog_title);
        // The three row containers all route to onClick, which maps each id to an index.
        contentView.findViewById(R.id.item_ll_1).setOnClickListener(this);
        contentView.findViewById(R.id.item_ll_2).setOnClickListener(this);
        contentView.findViewById(R.id.item_ll_3).setOnClickListener(this);
        itemText1 = (TextView) contentView.findViewById(R.id.item_tv_1);
        itemTexts.add(itemText1);
        itemText2 = (TextView) contentView.findViewById(R.id.item_tv_2);
        itemTexts.add(itemText2);
        itemText3 = (TextView) contentView.findViewById(R.id.item_tv_3);
        itemTexts.add(itemText3);
        itemIcon1 = (ImageView) contentView.findViewById(R.id.item_iv_1);
        itemIcons.add(itemIcon1);
        itemIcon2 = (ImageView) contentView.findViewById(R.id.item_iv_2);
        itemIcons.add(itemIcon2);
        itemIcon3 = (ImageView) contentView.findViewById(R.id.item_iv_3);
        itemIcons.add(itemIcon3);
        populateItems();
        initSprings();
        initWindowLayout();
    }

    public void hideTitle() {
        titleView.setVisibility(View.INVISIBLE);
    }

    /**
     * Example: items ["A", "B"] with initialIndex 1 shows "A" unmarked, "B" with its icon, and
     * hides row 3 and line3. A fourth item makes itemTexts.get(3) throw IndexOutOfBoundsException,
     * and an initialIndex outside the list marks no row. An empty list fills nothing and hides
     * only row 3.
     */
    private void populateItems() {
        for (int i = 0; i < items.size(); i++) {
            itemTexts.get(i).setText(items.get(i));
            if (i == initialIndex)
                itemIcons.get(i).setVisibility(View.VISIBLE);
            else
                itemIcons.get(i).setVisibility(View.INVISIBLE);
        }
        if (items.size() == 1) {
            contentView.findViewById(R.id.item_ll_2).setVisibility(View.GONE);
            contentView.findViewById(R.id.line2).setVisibility(View.GONE);
            contentView.findViewById(R.id.item_ll_3).setVisibility(View.GONE);
            contentView.findViewById(R.id.line3).setVisibility(View.GONE);
        } else if (items.size() < 3) {
            contentView.findViewById(R.id.item_ll_3).setVisibility(View.GONE);
            contentView.findViewById(R.id.line3).setVisibility(View.GONE);
        }
    }

    private void initWindowLayout() {
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(getWindow().getAttributes());
        getWindow().setAttributes(layoutParams);
    }


    // Dialog 外壳动画
    private SpringSystem springSystem;
    private Spring alphaSpring;
    private Spring slideSpring;
    private int topY;
    private int bottomY;
    private boolean isOpen = true;

    /**
     * alphaSpring feeds updateSlide and slideSpring feeds updateAlpha. topY and bottomY are the
     * top and bottom edges of the measured content when centred below the status bar.
     */
    private void initSprings() {
        springSystem = SpringSystem.create();
        alphaSpring = springSystem
                .createSpring()
                .setSpringConfig(SpringConfig.fromBouncinessAndSpeed(5, 5))
                .addListener(new SimpleSpringListener() {
                    @Override
                    public void onSpringUpdate(Spring spring) {
                        updateSlide((float) spring.getCurrentValue());
                    }
                });
        slideSpring = springSystem
                .createSpring()
                .setSpringConfig(SpringConfig.fromBouncinessAndSpeed(0, 8))
                .addListener(new SimpleSpringListener() {
                    @Override
                    public void onSpringUpdate(Spring spring) {
                        updateAlpha((float) spring.getCurrentValue());
                    }
                });

        int screenHeight = ExtCompat.getScreenHeight(getContext()) - ExtCompat.getStatusHeight(getContext());
        int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        contentView.measure(widthSpec, heightSpec);
        int dialogHeight = contentView.getMeasuredHeight();
        topY = (screenHeight - dialogHeight) / 2;
        bottomY = topY + dialogHeight;
    }

    /**
     * When opening, slide 0→1 maps onto -bottomY→0. When closing, slide 1→0 maps onto 0→topY; for
     * example, topY 400 gives a translation of 200 halfway through the close.
     */
    public void updateSlide(float slide) {
        float slideFrom = isOpen ? -bottomY : topY;
        float slideTo = isOpen ? 0 : 0;
        float translateY = mapRange(slide, slideFrom, slideTo);
        ViewHelper.setTranslationY(contentView, translateY);
    }

    /**
     * The closing fade ends in dismissDialog(false), which calls Dialog's own dismiss. Going
     * through this class's dismiss would call setOpen(false) and restart the close animation.
     */
    public void updateAlpha(float alpha) {

        if (isOpen) {
            ViewHelper.setAlpha(contentView, 1 - alpha);
        } else {
            ViewHelper.setAlpha(contentView, alpha);
        }
        if (!isOpen && alpha < 0.01) {
            dismissDialog(false);
        }
    }

    /**
     * A second call during the close resets both springs to their start values, so repeated taps
     * restart the animation.
     */
    public void setOpen(boolean open) {
        isOpen = open;
        alphaSpring.setCurrentValue(open ? 0 : 1);
        alphaSpring.setEndValue(open ? 1 : 0);

        slideSpring.setCurrentValue(1.0);
        slideSpring.setEndValue(0);
    }

    public float mapRange(float value, float start, float end) {
        return (float) SpringUtil.mapValueFromRangeToRange(value, 0, 1, start, end);
    }

    @Override
    public void show() {
        super.show();
        setOpen(true);
    }

    /**
     * true goes through the overridden dismiss and animates; false closes at once.
     */
    public void dismissDialog(boolean useAnim) {
        if (useAnim) {
            dismiss();
        } else {
            super.dismiss();
        }
    }

    /**
     * The tapped row; back or an outside tap keeps the item the dialog opened with.
     */
    public int getChosenIndex() {
        return chosenIndex;
    }

    /**
     * Starts the closing animation instead of closing immediately; the window is removed later
     * from updateAlpha. Dialog.cancel() also reaches here, which is why a cancel keeps the chosen
     * index.
     */
    @Override
    public void dismiss() {
        setOpen(false);
    }

    /**
     * Each row id maps to index 0, 1 or 2 before the animated dismiss. Hidden rows cannot be
     * tapped, so the index stays within the items shown.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.item_ll_1:
                chosenIndex = 0;
                dismiss();
                break;
            case R.id.item_ll_2:
                chosenIndex = 1;
                dismiss();
                break;
            case R.id.item_ll_3:
                chosenIndex = 2;
                dismiss();
                break;
        }
    }
}
