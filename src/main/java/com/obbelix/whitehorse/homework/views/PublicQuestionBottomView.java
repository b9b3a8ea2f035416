/*
 * A bottom bar for assigning homework, with a total-count label, a grid of question types backed
 * by QuestionTypeAdapter, and a publish button. Each constructor inflates the same layout into
 * this view and binds the children. The host sets the count text, switches the button's colour,
 * and receives publish taps through BottomViewListener.
 */
package com.obbelix.whitehorse.homework.views;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obbelix.whitehorse.R;
import com.obbelix.whitehorse.homework.adapter.QuestionTypeAdapter;

/**
 * Description: 布置作业底部
 */
public class PublicQuestionBottomView extends FrameLayout implements View.OnClickListener {


    private Context context;
    private TextView totleTv;
    public Button publishBtn;
    private GridView questionGrid;
    private QuestionTypeAdapter questionAdapter;
    private RelativeLayout bottomLayout;
    private BottomViewListener bottomViewListener;
    private SparseArray<Integer> chooseQuestionType = new SparseArray<>();

    public PublicQuestionBottomView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public PublicQuestionBottomView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PublicQuestionBottomView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }


    private void initView(Context context) {
        this.context = context;
        // Inflating with this view as root attaches the children to it, so the findViewById calls
        // below search them.
        LayoutInflater.from(context).inflate(R.layout.item_publish_question_bottom,this);
        totleTv = (TextView)findViewById(R.id.publish_homework_bottom_totle_tip);
        publishBtn = (Button) findViewById(R.id.publish_homework_bottom_publish_btn);
        publishBtn.setOnClickListener(this);
        questionGrid = (GridView) findViewById(R.id.publish_homework_bottom_choice_gridview);

        // The grid's cells come entirely from this adapter.
        questionAdapter  = new QuestionTypeAdapter(context);
        questionGrid.setAdapter(questionAdapter);

        bottomLayout = (RelativeLayout) findViewById(R.id.publish_homework_bottom);
    }


    /**
     * Appends the character 题 to the given text, so "12" shows as "12题".
     */
    public void setTotleTv(String totleTv) {
        this.totleTv.setText(totleTv+"题");
    }

    /**
     * Only the background colour changes; the enabled state is left as is, so taps still reach
     * onClick and onPublish.
     */
    public void setPublishBtnEnable(boolean isEnable){
        if (isEnable){
            publishBtn.setBackgroundColor(Color.parseColor("#0853FF"));
        }else{
            publishBtn.setBackgroundColor(Color.parseColor("#E0E0E0"));
        }
    }

    @Override
    public void onClick(View v) {
        // A tap with no listener set does nothing.
        if (v.getId() == R.id.publish_homework_bottom_publish_btn) {
            if (bottomViewListener!=null){
                bottomViewListener.onPublish();
            }
        }
    }



    /**
     * The host implements this to act on publish taps; setButtomViewListener replaces any earlier
     * listener.
     */
    public interface BottomViewListener{
        public void onPublish();
    }
    public void setButtomViewListener(BottomViewListener listener){
        this.bottomViewListener = listener;
    }


}
