/*
 * A popup that offers four levels, highlighting one and remembering it under the
 * shared-preferences key "inclass_font_size". show reads the stored level and applies it. When
 * canClick is true, it attaches click handlers and displays the popup below the anchor. Each apply
 * resets the other three choices to plain styling, tells the optional listener and saves the
 * level. A click therefore changes the highlight, notifies the listener, persists the choice and
 * closes the popup in one step.
 */
package com.obbelix.whitehorse.inclass.views;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obbelix.ailearn.lib.cache.CacheManager;
import com.obbelix.ailearn.lib.extensions.AppHelper;
import com.obbelix.whitehorse.R;

public class InClassFontSizePopup {
    private Activity activity;
    /**
     * Optional; when set, it is called from applyFontSize on every valid level, including the one
     * applied when show runs.
     */
    private OnFontSizeClickListener listener;
    public InClassFontSizePopup(Activity activity){
        this.activity = activity;
    }

    public void show(View view, boolean canClick){
        // Each call to show builds a new PopupWindow and inflates new views, so no state carries
        // over from earlier shows.
        final PopupWindow popupWindow = new PopupWindow(activity);
        //设置窗口宽高
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        View aaView = LayoutInflater.from(activity).inflate(R.layout.inclass_detail_aa_pop, null);
        final TextView level1 = (TextView) aaView.findViewById(R.id.level1);
        final TextView level2 = (TextView) aaView.findViewById(R.id.level2);
        final TextView level3 = (TextView) aaView.findViewById(R.id.level3);
        final TextView level4 = (TextView) aaView.findViewById(R.id.level4);

        // A stored 0 is shown as level 1, and 1 is then written back. A stored level above 4 is
        // ignored by applyFontSize, so no choice is highlighted and nothing is saved.
        int fontSize = CacheManager.INSTANCE.getIntFromSP("inclass_font_size");
        if (fontSize == 0) {
            applyFontSize(1, level1, level2, level3, level4);
        }
        if (fontSize > 0){
            applyFontSize(fontSize, level1, level2, level3, level4);
        }
        // Content, background and display are all set inside this branch. With canClick false, the
        // stored level is still applied and reported to the listener, but the popup is never
        // shown.
        if (canClick) {
            level1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    applyFontSize(1, level1, level2, level3, level4);
                    popupWindow.dismiss();
                }
            });

            level2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    applyFontSize(2, level1, level2, level3, level4);
                    popupWindow.dismiss();
                }
            });

            level3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    applyFontSize(3, level1, level2, level3, level4);
                    popupWindow.dismiss();
                }
            });

            level4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    applyFontSize(4, level1, level2, level3, level4);
                    popupWindow.dismiss();
                }
            });


            //设置窗口内容布局
            popupWindow.setContentView(aaView);
            //设置背景颜色
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            popupWindow.setOutsideTouchable(false);
            popupWindow.setFocusable(true);
            // Offsets are converted from dp: 950 dp to the right of the anchor's left edge and 10
            // dp up from its bottom.
            popupWindow.showAsDropDown(view,AppHelper.dpToPx(activity,950),AppHelper.dpToPx(activity,-10));
        }

    }

    /**
     * Levels outside 1 to 4 return before any view change, listener call or save. For level 3, the
     * third view gets the shape background and blue text, and the other three get a white
     * background and gray text.
     */
    private void applyFontSize(int level, TextView level1, TextView level2, TextView level3, TextView level4) {
        if (level > 4 || level < 1) return;
        switch (level) {
            case 1:
                level1.setBackgroundResource(R.drawable.bg_inclass_pop_shape);
                level2.setBackgroundColor(Color.parseColor("#ffffff"));
                level3.setBackgroundColor(Color.parseColor("#ffffff"));
                level4.setBackgroundColor(Color.parseColor("#ffffff"));

                level1.setTextColor(Color.parseColor("#427BFF"));
                level2.setTextColor(Color.parseColor("#9BA4B7"));
                level3.setTextColor(Color.parseColor("#9BA4B7"));
                level4.setTextColor(Color.parseColor("#9BA4B7"));
                break;
            case 2:
                level2.setBackgroundResource(R.drawable.bg_inclass_pop_shape);
                level1.setBackgroundColor(Color.parseColor("#ffffff"));
                level3.setBackgroundColor(Color.parseColor("#ffffff"));
                level4.setBackgroundColor(Color.parseColor("#ffffff"));

                level2.setTextColor(Color.parseColor("#427BFF"));
                level1.setTextColor(Color.parseColor("#9BA4B7"));
                level3.setTextColor(Color.parseColor("#9BA4B7"));
                level4.setTextColor(Color.parseColor("#9BA4B7"));
                break;
            case 3:
                level3.setBackgroundResource(R.drawable.bg_inclass_pop_shape);
                level2.setBackgroundColor(Color.parseColor("#ffffff"));
                level1.setBackgroundColor(Color.parseColor("#ffffff"));
                level4.setBackgroundColor(Color.parseColor("#ffffff"));

                level3.setTextColor(Color.parseColor("#427BFF"));
                level2.setTextColor(Color.parseColor("#9BA4B7"));
                level1.setTextColor(Color.parseColor("#9BA4B7"));
                level4.setTextColor(Color.parseColor("#9BA4B7"));
                break;
            case 4:
                level4.setBackgroundResource(R.drawable.bg_inclass_pop_shape);
                level2.setBackgroundColor(Color.parseColor("#ffffff"));
                level3.setBackgroundColor(Color.parseColor("#ffffff"));
                level1.setBackgroundColor(Color.parseColor("#ffffff"));

                level4.setTextColor(Color.parseColor("#427BFF"));
                level2.setTextColor(Color.parseColor("#9BA4B7"));
                level3.setTextColor(Color.parseColor("#9BA4B7"));
                level1.setTextColor(Color.parseColor("#9BA4B7"));
                break;
        }
        // The listener runs before the save, so a listener that reads the stored value during the
        // callback still sees the previous level.
        if (listener != null) {
            listener.onAaClick(level);
        }
        CacheManager.INSTANCE.saveIntToSP("inclass_font_size", level);
    }
    /**
     * Writes level 1 directly. It changes no views and does not notify the listener;
     * restoreDefaultFontSize below does the same.
     */
    public void resetFontSize() {
        CacheManager.INSTANCE.saveIntToSP("inclass_font_size",1);
    }

    public void  restoreDefaultFontSize(){
        CacheManager.INSTANCE.saveIntToSP("inclass_font_size", 1);
    }
    public void setListener(OnFontSizeClickListener listener){
        this.listener = listener;
    }
    public interface OnFontSizeClickListener{
        /**
         * Receives the applied level, always between 1 and 4.
         */
        void onAaClick(int fontSize);
    }
 }
