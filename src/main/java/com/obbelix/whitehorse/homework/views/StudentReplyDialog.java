/*
 * Shows students' answers one per ViewPager page in a screen-sized dialog, opening on the page of
 * a chosen student id. The title reads as the title, then position/count, and the left and right
 * arrows step through pages. currentIndex is kept in step by both the arrow handlers and the
 * pager's selection callback, which also enable or disable the arrows at the ends. A tap on the
 * root layout dismisses.
 */
package com.obbelix.whitehorse.homework.views;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.obbelix.ailearn.lib.extensions.ExtCompat;
import com.obbelix.whitehorse.R;
import com.obbelix.whitehorse.homework.adapter.StudentReplyAdapter;
import com.obbelix.whitehorse.homework.model.AnswerDetailBean;
import com.obbelix.whitehorse.model.HomeworkNewAnswerBean;

import java.util.List;

/**
 * 学生作答详情：左右切换
 */
public class StudentReplyDialog extends Dialog implements View.OnClickListener {

    private TextView titleText;//title
    private ViewPager pager;
    private ImageView leftArrow;
    private ImageView rightArrow;
    private int currentIndex;
    private String title;
    private FrameLayout contentLayout;
    private List<AnswerDetailBean> answers;
    private List<HomeworkNewAnswerBean> replies;
    private View rootView;
    private int count;
    private Context context;

    /**
     * answers must not be null, since its size becomes count; replies and answers both go to the
     * page adapter.
     */
    public StudentReplyDialog(@NonNull Context context, String title, List<HomeworkNewAnswerBean> replies, List<AnswerDetailBean> answers, int selectId) {
        super(context, true, (DialogInterface.OnCancelListener) null);
        this.context = context;
        this.title = title;
        this.answers = answers;
        currentIndex = findPosition(selectId, answers);
        this.replies = replies;
        this.count = answers.size();
    }

    /**
     * Returns the index of the first answer whose stu_id equals selectId, or 0 when none match or
     * the list is null: stu_ids [7, 12, 12] give 1 for 12 and 0 for 5.
     */
    private int findPosition(int selectId, List<AnswerDetailBean> list) {
        int result = 0;
        if (list == null) {
            return result;
        }
        int size = list.size();
        for (int i = 0; i < size; i++) {
            AnswerDetailBean bean = list.get(i);
            int stuId = bean.getStu_id();
            if (stuId == selectId) {
                result = i;
                break;
            }
        }
        return result;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        rootView = LayoutInflater.from(getContext()).inflate(R.layout.student_reply_dialog, null);
        setContentView(rootView);

        titleText = (TextView) rootView.findViewById(R.id.reply_title_txt);
        // Without a title the counter is not shown until a page is selected.
        if (!TextUtils.isEmpty(title)) {
            titleText.setText(title + " " + (currentIndex + 1) + "/" + count);
        }
        pager = (ViewPager) rootView.findViewById(R.id.reply_viewpager);


        // Registered before setupPager, so a selection caused by its setCurrentItem also updates
        // the title and index.
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                int position1 = pager.getCurrentItem();
                currentIndex = position1;
                titleText.setText(title + " " + (position1 + 1) + "/" + count);
                // rightArrow is null-checked because setupPager runs before the arrows are looked
                // up.
                if (rightArrow != null) {
                    // Each end disables its arrow; with count 5, page 4 disables right and page 0
                    // disables left.
                    if (position1 == count - 1) {
                        rightArrow.setEnabled(false);
                    } else {
                        rightArrow.setEnabled(true);
                    }
                    if (position1 == 0) {
                        leftArrow.setEnabled(false);
                    } else {
                        leftArrow.setEnabled(true);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        setupPager();
        contentLayout = (FrameLayout) rootView.findViewById(R.id.root_content_flayout);
        contentLayout.setOnClickListener(this);
        leftArrow = (ImageView) rootView.findViewById(R.id.left_img);
        rightArrow = (ImageView) rootView.findViewById(R.id.right_img);
        leftArrow.setOnClickListener(this);
        rightArrow.setOnClickListener(this);
        updateArrowState();
        setupWindow();
    }


    /**
     * 更新箭头状态
     */
    private void updateArrowState() {
        // Index 0 disables left, otherwise the last index disables right; a single answer disables
        // both, since it is at both ends.
        if (currentIndex == 0) {
            leftArrow.setEnabled(false);
        } else if (currentIndex == count - 1) {
            rightArrow.setEnabled(false);
        }
        if (count == 1) {
            leftArrow.setEnabled(false);
            rightArrow.setEnabled(false);
        }
    }

    /**
     * 初始化ViewPager
     */
    private void setupPager() {

        StudentReplyAdapter adapter = new StudentReplyAdapter(context, replies, answers);
        pager.setAdapter(adapter);
        // Opens on the page found by findPosition.
        pager.setCurrentItem(currentIndex);
    }

    private void setupWindow() {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.copyFrom(getWindow().getAttributes());
        // Sizes the window to the full screen dimensions reported by ExtCompat, centered.
        params.height = ExtCompat.getScreenHeight(context);
        params.width = ExtCompat.getScreenWidth(context);
        params.gravity = Gravity.CENTER;
        getWindow().setAttributes(params);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.root_content_flayout:
                dismiss();
                break;
            case R.id.left_img:
                // The index moves first, then the pager follows; a disabled arrow gets no clicks,
                // so index 0 is never decremented. Going from 1 to 0 disables left, and the clamp
                // keeps the index in range.
                pager.setCurrentItem(--currentIndex);
                titleText.setText(title + " " + (currentIndex + 1) + "/" + count);
                rightArrow.setEnabled(true);
                if (currentIndex <= 0) {
                    leftArrow.setEnabled(false);
                    currentIndex = 0;
                }
                break;
            case R.id.right_img:
                // Mirror of the left case: with count 4, moving from 2 to 3 disables right and
                // clamps the index at 3.
                pager.setCurrentItem(++currentIndex);
                titleText.setText(title + " " + (currentIndex + 1) + "/" + count);
                leftArrow.setEnabled(true);
                if (currentIndex >= count - 1) {
                    rightArrow.setEnabled(false);
                    currentIndex = count - 1;
                }
                break;
        }
    }
}
