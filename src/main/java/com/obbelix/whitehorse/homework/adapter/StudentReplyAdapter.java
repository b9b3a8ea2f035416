/*
 * Pager adapter that builds one page per AnswerDetailBean, showing the student's name, time spent
 * and answer images. When newAnswers is non-empty, each page lists those questions sorted by
 * number. Each question is matched to the student's answer by answer_id, and unmatched ones are
 * marked unanswered. Otherwise a page lists the student's own answers in their given order.
 * instantiateItem sets currentView and contentLayout, which the bind and add helpers fill, so
 * those helpers rely on that call. Images load asynchronously, and each row switches between
 * loading, failed and loaded states.
 */
package com.obbelix.whitehorse.homework.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obbelix.ailearn.lib.imageloader.ImageLoadState;
import com.obbelix.ailearn.lib.imageloader.ImageLoadingStatus;
import com.obbelix.ailearn.lib.imageloader.ObbelixImageLoader;
import com.obbelix.whitehorse.R;
import com.obbelix.whitehorse.homework.model.AnswerDetailBean;
import com.obbelix.whitehorse.homework.views.PicDialog;
import com.obbelix.whitehorse.model.HomeworkNewAnswerBean;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Pages are counted from answerDetails. newAnswers is shared by every page and is sorted in place.
 */
public class StudentReplyAdapter extends PagerAdapter {

    private Context context;

    private LayoutInflater inflater;

    private List<HomeworkNewAnswerBean> newAnswers;

    /**
     * Page built by the latest instantiateItem call. Each call overwrites it.
     */
    private View currentView;

    private List<AnswerDetailBean> answerDetails;

    /**
     * Container for the current page's answer rows. addItemView appends to it.
     */
    private LinearLayout contentLayout;

    public StudentReplyAdapter(Context context, List<HomeworkNewAnswerBean> newAnswers,
                               List<AnswerDetailBean> answerDetails) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.newAnswers = newAnswers;
        this.answerDetails = answerDetails;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflated without a parent, then attached to the container below.
        currentView = inflater.inflate(R.layout.student_reply_item, null);
        contentLayout = (LinearLayout) currentView.findViewById(R.id.content_llyout);
        // position indexes answerDetails, matching getCount.
        final AnswerDetailBean answerDetail = answerDetails.get(position);
        if (newAnswers != null && newAnswers.size() > 0) {
            bindAnswerList(newAnswers, answerDetail);
        } else {
            bindStudentAnswers(answerDetail);
        }
        container.addView(currentView);
        return currentView;
    }

    private void bindAnswerList(List<HomeworkNewAnswerBean> answers, final AnswerDetailBean answerDetail) {
        TextView stuNameTxt = (TextView) currentView.findViewById(R.id.student_name_txt);
        TextView replyTimeTxt = (TextView) currentView.findViewById(R.id.relpy_time_txt);
        String currentStuname = context.getString(R.string.text_current_student_format);
        stuNameTxt.setText(String.format(currentStuname, answerDetail.getStu_name()));
        replyTimeTxt.setText(String.format(context.getString(R.string.text_answer_time_format),
                formatDuration(answerDetail.getUsed_time())));
        int size = answers.size();

        // Sorts the caller's list in place each time a page is built, ascending by number.
        Collections.sort(answers, new Comparator<HomeworkNewAnswerBean>() {
            @Override
            public int compare(HomeworkNewAnswerBean lhs, HomeworkNewAnswerBean rhs) {
                return compareNumbers(lhs, rhs);
            }

            public int compareNumbers(HomeworkNewAnswerBean lhs, HomeworkNewAnswerBean rhs) {
                // For example, numbers 2 and 0 give 2, which places 0 first.
                return lhs.getNumber() - rhs.getNumber();
            }
        });
        for (int i = 0; i < size; i++) {
            View itemView = addItemView();
            HomeworkNewAnswerBean answer = answers.get(i);
            StringBuilder builder = new StringBuilder();
            // Titles show zero-based indexes plus one. answer_type "2" labels the part a blank (空)
            // and any other type a sub-question (问); for example, number 0 with sub_number 1 gives
            // 第1题 第2空.
            if ("2".equals(answer.getAnswer_type())) {
                builder.append("第").append(answer.getNumber() + 1).append("题 ").append
                        ("第").append(answer.getSub_number() + 1).append("空");
            } else {
                builder.append("第").append(answer.getNumber() + 1).append("题 ").append
                        ("第").append(answer.getSub_number() + 1).append("问");
            }
            String answerId = answer.getAnswer_id();
            // If the student has no answer with this id, or its URL is empty, the row shows as
            // unanswered.
            String answerUrl = findAnswerUrl(answerId, answerDetail);
            if (TextUtils.isEmpty(answerUrl)) {
                showUnanswered(itemView, builder.toString());
            } else {
                bindImage(answerUrl, itemView, builder.toString());
            }
        }
    }

    private String findAnswerUrl(String answerId, AnswerDetailBean answerDetail) {
        List<AnswerDetailBean.StudentAnswer> studentAnswers = answerDetail.getStu_answer();
        if (studentAnswers != null) {
            for (AnswerDetailBean.StudentAnswer studentAnswer : studentAnswers) {
                // The first matching answer_id wins.
                if (answerId.equals(studentAnswer.getAnswer_id())) {
                    return studentAnswer.getUrl();
                }
            }
        }
        // Null is also returned when the student has no answer list.
        return null;
    }

    private void showUnanswered(View itemView, String title) {
        final LinearLayout noNormalLayout = (LinearLayout) itemView.findViewById(R.id.no_normal_llayout);
        ImageView noNormalImg = (ImageView) noNormalLayout.findViewById(R.id.no_normal_img);
        TextView noNoalTxt = (TextView) noNormalLayout.findViewById(R.id.no_normal_txt);
        TextView itemTitleTxt = (TextView) itemView.findViewById(R.id.item_title_txt);
        LinearLayout normalLayout = (LinearLayout) itemView.findViewById(R.id.normal_llayout);
        // A null or empty title hides the title line, as for the single row of an empty page.
        if (TextUtils.isEmpty(title)) {
            itemTitleTxt.setVisibility(View.GONE);
        } else {
            itemTitleTxt.setVisibility(View.VISIBLE);
            itemTitleTxt.setText(title);
        }
        normalLayout.setVisibility(View.GONE);
        noNormalLayout.setVisibility(View.VISIBLE);
        noNoalTxt.setText("该题未作答");
        noNormalImg.setImageResource(R.mipmap.no_answer);
    }

    private void bindStudentAnswers(AnswerDetailBean answerDetail) {
        TextView stuNameTxt = (TextView) currentView.findViewById(R.id.student_name_txt);
        TextView replyTimeTxt = (TextView) currentView.findViewById(R.id.relpy_time_txt);
        String currentStuname = context.getString(R.string.text_current_student_format);
        stuNameTxt.setText(String.format(currentStuname, answerDetail.getStu_name()));
        replyTimeTxt.setText(String.format(context.getString(R.string.text_answer_time_format),
                formatDuration(answerDetail.getUsed_time())));
        List<AnswerDetailBean.StudentAnswer> studentAnswers = answerDetail.getStu_answer();
        // A null answer list counts as empty and yields one untitled unanswered row.
        int size = studentAnswers == null ? 0 : studentAnswers.size();
        if (0 == size) {
            addEmptyItem();
            return;
        }
        for (int i = 0; i < size; i++) {
            addAnswerItem(studentAnswers.get(i));
        }
    }

    private void addEmptyItem() {
        View itemView = addItemView();
        showUnanswered(itemView, null);
    }

    private void addAnswerItem(AnswerDetailBean.StudentAnswer studentAnswer) {
        View itemView = addItemView();
        // A null entry still adds a row but leaves it as inflated.
        if (studentAnswer != null) {
            String answerUrl = studentAnswer.getUrl();
            //图片
            bindImage(answerUrl, itemView, null);
        }
    }

    private View addItemView() {
        // Each row matches the content layout's width and height.
        View itemView = inflater.inflate(R.layout.question_answer_item, null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout
                .LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        contentLayout.addView(itemView, params);
        return itemView;
    }

    // 加载作答图片，失败时点击文字重新加载
    private void bindImage(final String imageUrl, final View itemView, final String title) {
        final LinearLayout noNormalLayout = (LinearLayout) itemView.findViewById(R.id.no_normal_llayout);
        final ImageView noNormalImg = (ImageView) noNormalLayout.findViewById(R.id.no_normal_img);
        final TextView noNoalTxt = (TextView) noNormalLayout.findViewById(R.id.no_normal_txt);
        TextView itemTitleTxt = (TextView) itemView.findViewById(R.id.item_title_txt);
        if (TextUtils.isEmpty(title)) {
            itemTitleTxt.setVisibility(View.GONE);
        } else {
            itemTitleTxt.setVisibility(View.VISIBLE);
            itemTitleTxt.setText(title);
        }
        final ImageView normalImg = (ImageView) itemView.findViewById(R.id.normal_img);
        normalImg.setTag(imageUrl);
        final LinearLayout normalLayout = (LinearLayout) itemView.findViewById(R.id.normal_llayout);
        ObbelixImageLoader loader = ObbelixImageLoader.Companion.getInstance(context);
        // Each reported status switches between the placeholder and the image layout. Any other
        // status changes nothing.
        loader.loadImage(imageUrl, new Function1<ImageLoadState, Unit>() {
            @Override
            public Unit invoke(ImageLoadState imageLoadState) {
                if (imageLoadState.getStatus() == ImageLoadingStatus.LOAD_STARTED) {
                    normalLayout.setVisibility(View.GONE);
                    noNormalLayout.setVisibility(View.VISIBLE);
                    noNoalTxt.setText("加载中");
                    noNormalImg.setImageResource(R.mipmap.loading_icon);
                } else if (imageLoadState.getStatus() == ImageLoadingStatus.LOAD_FAILED) {
                    normalLayout.setVisibility(View.GONE);
                    noNormalLayout.setVisibility(View.VISIBLE);
                    noNoalTxt.setText("加载失败，点击重新加载");
                    noNormalImg.setImageResource(R.mipmap.failed_loading_icon);
                    // Retry reruns the whole binding for the same row, URL and title.
                    noNoalTxt.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            bindImage(imageUrl, itemView, title);
                        }
                    });
                } else if (imageLoadState.getStatus() == ImageLoadingStatus.LOAD_COMPLETED) {
                    normalLayout.setVisibility(View.VISIBLE);
                    noNormalLayout.setVisibility(View.GONE);
                    normalImg.setImageBitmap(imageLoadState.getBitmap());
                    // Tapping a loaded image opens it by URL in a PicDialog.
                    normalImg.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            new PicDialog(context, imageUrl).show();
                        }
                    });
                }
                // Null satisfies the Kotlin Unit return type.
                return null;
            }
        });
    }

    /**
     * Splits seconds into hours, minutes and seconds, with the numbers enlarged by <big>. For
     * example, 3725 gives 1小时2分5秒, 125 gives 2分5秒 and 59 gives 59秒.
     */
    private Spanned formatDuration(long totalSecond) {
        if (totalSecond < 60) {
            return Html.fromHtml("<big>" + totalSecond + "</big>" + "秒");
        } else if (totalSecond >= 60 && totalSecond < 3600) {
            int minute = (int) totalSecond / 60;
            int second = (int) totalSecond % 60;
            return Html.fromHtml("<big>" + minute + "</big>" + "分" + "<big>" + second + "</big>" + "秒");
        } else if (totalSecond >= 3600) {
            int hour = (int) totalSecond / 3600;
            int minute = (int) totalSecond % 3600 / 60;
            int second = (int) totalSecond % 3600 % 60;
            return Html.fromHtml("<big>" + hour + "</big>" + "小时"
                    + "<big>" + minute + "</big>" + "分" + "<big>" + second + "</big>" + "秒");
        }
        // Not reached for any long, since the three ranges cover every value; negative values take
        // the first branch.
        return null;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the page view that instantiateItem returned as the key.
        if (object instanceof View) {
            container.removeView((View) object);
        }
    }

    @Override
    public int getCount() {
        // A null list means no pages.
        return null == answerDetails ? 0 : answerDetails.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as its key.
        return view == object;
    }

}
