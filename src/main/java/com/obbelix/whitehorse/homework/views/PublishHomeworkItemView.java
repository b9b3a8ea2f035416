/*
 * A card for one question in the homework-publishing list, with a difficulty bar, an add/remove
 * button and an answer section that expands into a web view. initView inflates the card and
 * registers this view as the click, size-change and expand listener of its children. A tap on the
 * add button flips the selected state and reports it through ItemToggleListener. Expand changes
 * from PublishSelectView show or hide the answer web view and are reported through
 * AnswerExpandListener. setSelectedState and setAnswerWebStatus change the display without calling
 * either listener.
 */
package com.obbelix.whitehorse.homework.views;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obbelix.ailearn.lib.ui.widgets.CommHtmlX5View;
import com.obbelix.whitehorse.R;

public class PublishHomeworkItemView extends FrameLayout implements View.OnClickListener,
        CommHtmlX5View.OnViewSizeChangedListener, PublishSelectView.OnExpandChangedListener {


    private PublishQuestionHardView hardView;
    private CommHtmlX5View hardWebView;
    private PublishSelectView answerSelect;
    private CommHtmlX5View answerWebView;
    private ImageView addButton;
    private LinearLayout layout;
    private boolean isSelected;
    /**
     * Set through setItemToggleListener; onToggled fires when the user taps the add/remove button.
     */
    private ItemToggleListener toggleListener;
    private boolean isAnswerWebShown;
    private AnswerExpandListener  answerExpandListener;

    public PublishHomeworkItemView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public PublishHomeworkItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PublishHomeworkItemView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.item_publish_question,this);
        hardView = (PublishQuestionHardView) findViewById(R.id.publish_item_question_hard_view);
        hardWebView = (CommHtmlX5View) findViewById(R.id.publish_item_question_hard_webview);
        hardWebView.setOnViewSizeChangedListener(this);
        addButton = (ImageView) findViewById(R.id.publish_item_question_add);
        addButton.setOnClickListener(this);
        answerWebView = (CommHtmlX5View) findViewById(R.id.publish_item_question_answer_webview);
        answerSelect = (PublishSelectView) findViewById(R.id.publish_item_question_answer);
        answerSelect.setOnViewClickListener(this);
        layout = (LinearLayout)findViewById(R.id.publish_item_question_layout);
    }
    /**
     * Selected shows the remove icon on bg_publish_card; unselected shows the add icon on
     * bg_publish_card_d. isSelected mirrors the display so the next tap flips from what is shown.
     */
    public void setSelectedState(boolean isSelected){
        if (isSelected) {
            addButton.setImageResource(R.drawable.publish_question_remove_selector);
            layout.setBackgroundResource(R.drawable.bg_publish_card);
            this.isSelected  = true;
        }else{
            addButton.setImageResource(R.drawable.publish_question_add_selector);
            layout.setBackgroundResource(R.drawable.bg_publish_card_d);
            this.isSelected = false;
        }
    }

    /**
     * Passed straight to PublishQuestionHardView, which fills this many of its five slots.
     */
    public void setHardViewLevel(int level){
        hardView.setHardBarLevel(level);
    }

    @Override
    public void onClick(View v) {
        // The state flips before the callback, so the listener gets the new state; for example,
        // tapping an unselected card reports true.
        if (v.getId()==R.id.publish_item_question_add){
            setSelectedState(!isSelected);
            if (toggleListener!=null){
                toggleListener.onToggled(isSelected);
            }
        }
    }

    public void setItemToggleListener(ItemToggleListener listener){
        this.toggleListener = listener;
    }

    public void setAnswerExpandListener( AnswerExpandListener listener){
        this.answerExpandListener = listener;
    }


    /**
     * Keeps the selector's expand flag and the web view's visibility in step; GONE removes the
     * collapsed web view from the layout.
     */
    public void setAnswerWebStatus(boolean isValidate) {
        this.isAnswerWebShown =  isValidate;
        answerSelect.setIsExpand(isValidate);
        if (isValidate){
            answerWebView.setVisibility(View.VISIBLE);
        }else {
            answerWebView.setVisibility(View.GONE);
        }
    }

    /**
     * Called by PublishSelectView. The state is applied to this card first, then forwarded to the
     * listener if one is set.
     */
    @Override
    public void onExpandChanged(boolean isExpand) {
        setAnswerWebStatus(isExpand);
        if (answerExpandListener != null){
            answerExpandListener.onAnswerExpanded(isExpand);
        }
    }

    @Override
    public void onSizeChanged(CommHtmlX5View commHtmlX5View, float height) {
    }

    public interface AnswerExpandListener{
        void onAnswerExpanded(boolean isExpanded);
    }


    public interface ItemToggleListener {
        void onToggled(boolean isToggled);
    }
}
