/*
 * Binds a list of HomeworkItem objects into list rows. Each row shows the name, start and deadline
 * times, class names, a status badge and a right-hand action label. getView reuses rows through a
 * ViewHolder kept in the view tag, and bindItem fills text, badge state and click handlers from
 * one item. listType decides whether the action label counts missing submissions or unrevised
 * work, and what tapping it does. Clicks record a UserEvent and forward to the
 * HomeworkActionListener given to setListener, if any.
 */
package com.obbelix.whitehorse.homework.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obbelix.ailearn.android.event.UserEvent;
import com.obbelix.ailearn.lib.extensions.DateUtils;
import com.obbelix.ailearn.lib.ui.widgets.CommHtmlX5View;
import com.obbelix.whitehorse.R;
import com.obbelix.whitehorse.homework.fragment.HomeworkMainFragment;
import com.obbelix.whitehorse.homework.model.HomeworkClass;
import com.obbelix.whitehorse.homework.model.HomeworkItem;
import com.obbelix.whitehorse.utils.TimeFormatter;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 描述：  布置作业列表adapter
 */
public class HomeworkListAdapter extends BaseAdapter {
    /**
     * Locale.US symbols fix '.' as the decimal separator, which formatCorrectRate needs because it
     * parses the formatted text back with Float.valueOf; "##0.0" always keeps exactly one decimal
     * digit.
     */
    private static DecimalFormat rateFormat = new DecimalFormat("##0.0", new DecimalFormatSymbols(Locale.US));
    private Context context;
    private List<HomeworkItem> items;
    private int listType;
    private FragmentActivity activity;
    private HomeworkActionListener listener;

    /**
     * The application context serves inflation, strings, drawables and colors, while the activity
     * is used only for the padding dimension; the list is held by reference, so removeItem changes
     * the caller's list.
     */
    public HomeworkListAdapter(FragmentActivity activity, List<HomeworkItem> items, int listType) {
        this.activity = activity;
        context = this.activity.getApplicationContext();
        this.items = items;
        this.listType = listType;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null instead of throwing for a position at or past the end.
        return position < items.size() ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they shift whenever removeItem runs.
        return position;
    }

    public void removeItem(int position) {
        items.remove(position);
        // The refresh rebinds visible rows, so the positions captured by click handlers are
        // renewed after a removal.
        notifyDataSetChanged();
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.fragment_homework_item, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Binding runs on every call, new or recycled, so each step must overwrite whatever a
        // previous item left in the same views.
        bindItem(viewHolder, convertView, position);
        applyLastItemPadding(convertView, position);
        return convertView;
    }

    private void bindItem(ViewHolder viewHolder, View convertView, int position) {
        // bindDeleteClick puts its handler on the same actionView whose text and visibility
        // bindStatus sets, so both depend on the same status and listType.
        HomeworkItem item = items.get(position);
        bindTexts(viewHolder, item);
        loadPoints(viewHolder.pointView, item);
        bindItemClick(convertView, item);
        bindStatus(viewHolder, item);
        bindDeleteClick(viewHolder, position, item);
        bindRecomposeClick(viewHolder, item);
    }

    private void bindStatus(ViewHolder viewHolder, HomeworkItem item) {
        // Status 0 and 2 show the badge and hide the rate, status 1 hides the badge and shows the
        // average rate, and any other status leaves these views as they were.
        switch (item.getStatus()) {
            case 0:
            case 2:
                bindSubmitStatus(viewHolder, item);
                bindPendingState(viewHolder);
                break;
            case 1:
                bindCountLabel(viewHolder, item);
                bindCorrectedState(viewHolder, item);
                break;
        }
    }

    /**
     * The rate text is produced by formatCorrectRate, the same value isFullyCorrected compares
     * with "100%".
     */
    private void bindCorrectedState(ViewHolder viewHolder, HomeworkItem item) {
        viewHolder.statusView.setVisibility(View.INVISIBLE);
        viewHolder.correctView.setVisibility(View.VISIBLE);
        viewHolder.correctLabelView.setVisibility(View.VISIBLE);
        viewHolder.correctView.setText(formatCorrectRate(item));
    }

    private void bindPendingState(ViewHolder viewHolder) {
        viewHolder.statusView.setVisibility(View.VISIBLE);
        viewHolder.correctView.setVisibility(View.INVISIBLE);
        viewHolder.correctLabelView.setVisibility(View.INVISIBLE);
    }

    private void bindSubmitStatus(ViewHolder viewHolder, HomeworkItem item) {
        // With nothing submitted, the badge reflects the publish time and the action label offers
        // deletion.
        if (item.getSubmit() == 0) {
            // start_time is in seconds, so it is scaled to milliseconds before comparing with the
            // clock; a past start shows the sent badge in green, and a future one shows when it
            // will be sent, in yellow.
            boolean isSent = (item.getStart_time() * 1000L) < System.currentTimeMillis();
            if (isSent) {
                viewHolder.statusView.setText(context.getString(R.string.text_have_send));
                viewHolder.statusView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bg_homework_publish));
                viewHolder.statusView.setTextColor(context.getResources().getColor(R.color.green_font));
            } else {
                viewHolder.statusView.setText(formatSendTime(item.getStart_time()));
                viewHolder.statusView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bg_homework_wait_send));
                viewHolder.statusView.setTextColor(context.getResources().getColor(R.color.yellow_font));
            }
            viewHolder.actionView.setText(context.getString(R.string.btn_delete));
            viewHolder.actionView.setTextColor(context.getResources().getColor(R.color.homework_submit_red_color));
        } else {
            // With submissions present, the badge depends on source: 1 gets its own label with
            // gray text, 2 another label, and 0 or any unknown value the default in-correction
            // badge.
            switch (item.getSource()) {
                case 0:
                    viewHolder.statusView.setText(context.getString(R.string.text_status_in_correct));
                    viewHolder.statusView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bg_homework_reading));
                    viewHolder.statusView.setTextColor(context.getResources().getColor(R.color.white));
                    break;
                case 1:
                    viewHolder.statusView.setText(context.getString(R.string.text_status_system_in_correct));
                    viewHolder.statusView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bg_homework_system));
                    viewHolder.statusView.setTextColor(context.getResources().getColor(R.color.gray_font));
                    break;
                case 2:
                    viewHolder.statusView.setText(context.getString(R.string.text_status_student_in_correct));
                    viewHolder.statusView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bg_homework_reading));
                    viewHolder.statusView.setTextColor(context.getResources().getColor(R.color.white));
                    break;
                default:
                    viewHolder.statusView.setText(context.getString(R.string.text_status_in_correct));
                    viewHolder.statusView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bg_homework_reading));
                    viewHolder.statusView.setTextColor(context.getResources().getColor(R.color.white));
                    break;
            }
            bindCountLabel(viewHolder, item);
        }
    }

    /**
     * DateUtils formats the millisecond time, and "发送" ("send") is appended.
     */
    private String formatSendTime(long startTime) {
        long sTime = startTime * 1000L;
        String sendTime = DateUtils.getFormatDeadLineTimeStr(sTime);
        return sendTime + "发送";
    }

    private void bindCountLabel(ViewHolder viewHolder, HomeworkItem item) {
        // In the to-correct list the label counts missing submissions: with stu_count 30 and
        // submit 25 it reads "未提交 5/30", and equal counts show "全部提交".
        if (listType == HomeworkMainFragment.toCorrectStatus) {
            viewHolder.actionView.setVisibility(View.VISIBLE);
            if (item.getSubmit() == item.getStu_count()) {
                viewHolder.actionView.setText(Html.fromHtml("<font color=\"#9ba3b7\">全部提交</font>"));
            } else {
                viewHolder.actionView.setText(Html.fromHtml("<font color=\"#1d62ff\">未提交   </font><font color=\"#9ba3b7\">" + String.valueOf(item.getStu_count() - item.getSubmit()) + "/" + item.getStu_count() + "</font>"));
            }
        } else {
            // Elsewhere it counts unrevised work. It is hidden when the average rate formats to
            // exactly "100%" or either revision count is null; otherwise un_revision 3 of 20 reads
            // "未订正 3/20".
            if (isFullyCorrected(item)) {
                viewHolder.actionView.setVisibility(View.INVISIBLE);
            } else if (item.getRevision_all_count() == null || item.getUn_revision_count() == null) {
                viewHolder.actionView.setVisibility(View.INVISIBLE);
            } else {
                viewHolder.actionView.setVisibility(View.VISIBLE);
                viewHolder.actionView.setText(Html.fromHtml("<font color=\"#1d62ff\">未订正   </font><font color=\"#9ba3b7\">" + item.getUn_revision_count() + "/" + item.getRevision_all_count() + "</font>"));
            }
        }
    }

    private void bindDeleteClick(ViewHolder viewHolder, int position, HomeworkItem item) {
        // position is captured at bind time and stays current because removeItem triggers a
        // rebind.
        viewHolder.actionView.setOnClickListener((view) -> onDeleteClicked(item, position, view));
    }

    private void onDeleteClicked(HomeworkItem item, int position, View v) {
        // Only in the to-correct list does the label act on the homework. An item whose status is
        // not 1 and that has no submissions goes to deletion; any other item is cancelled, with
        // source "1" for status 1 and "2" otherwise. In other lists the label opens the item.
        if (listType == HomeworkMainFragment.toCorrectStatus) {
            if (item.getStatus() != 1 && item.getSubmit() == 0) {
                UserEvent event = new UserEvent("to_correct_list_delete_click");
                event.addEventArgs("homework_id", String.valueOf(item.getHomework_id()));
                event.submitForRecord();

                // The event is recorded even without a listener; only the callback is skipped.
                if (listener != null) {
                    listener.onDeleteRequested(item.getName(), String.valueOf(item.getHomework_id()), position);
                }
            } else {
                UserEvent event = new UserEvent("corrected_list_unsubmit_click");
                event.addEventArgs("homework_id", String.valueOf(item.getHomework_id()));
                if (item.getStatus() != 1) {
                    event.addEventArgs("source", "2");
                } else {
                    event.addEventArgs("source", "1");
                }
                event.submitForRecord();
                if (listener != null) {
                    listener.onItemCancelled(item);
                }
            }
        } else {
            if (listener != null) {
                listener.onToCorrectItemOpened(item);
            }
        }
    }

    private void bindRecomposeClick(ViewHolder viewHolder, HomeworkItem item) {
        viewHolder.recomposeView.setOnClickListener((view) -> onRecomposeClicked(item, view));
    }

    private void onRecomposeClicked(HomeworkItem item, View v) {
        if (listener != null) {
            listener.onRecomposeRequested(item);
        }
    }

    /**
     * Start and stop times are stored in seconds and scaled to milliseconds for TimeFormatter;
     * each resource string is used as a format pattern receiving the formatted time.
     */
    private void bindTexts(ViewHolder viewHolder, HomeworkItem item) {
        viewHolder.nameView.setText(item.getName());
        viewHolder.deadlineView.setText(
                String.format(context.getString(R.string.text_deadline_format),
                        TimeFormatter.formatTime(item.getStop_time() * 1000L)));
        viewHolder.startView.setText(
                String.format(context.getString(R.string.text_start_format), TimeFormatter.formatTime(item.getStart_time() * 1000L)));
        viewHolder.classesView.setText(joinClassNames(item));
    }

    private void bindItemClick(final View convertView, HomeworkItem item) {
        convertView.setOnClickListener((v) -> onItemClicked(item, v));
    }

    private void onItemClicked(HomeworkItem item, View v) {
        // Any status other than 1 logs a click and a page-view event and passes only the id;
        // status 1 logs one event and passes name, id and subject.
        if (item.getStatus() != 1) {
            UserEvent event = new UserEvent("to_correct_list_single_homework_click");
            event.addEventArgs("homework_id", String.valueOf(item.getHomework_id()));
            event.submitForRecord();
            UserEvent pvEvent = new UserEvent("to_correct_homework_detail_pv");
            pvEvent.submitForRecord();
            if (listener != null) {
                listener.onDetailOpened(String.valueOf(item.getHomework_id()));
            }
        } else {
            UserEvent event = new UserEvent("corrected_list_single_homework_click");
            event.addEventArgs("homework_id", String.valueOf(item.getHomework_id()));
            event.submitForRecord();
            if (listener != null) {
                listener.onCorrectedItemOpened(item.getName(), String.valueOf(item.getHomework_id()), String.valueOf(item.getSubject()));
            }
        }
    }

    /**
     * The padding is reset on every other row because recycled views keep it; a former last row
     * reused mid-list would otherwise keep the extra bottom space. getDimension returns pixels as
     * a float, truncated here to int.
     */
    private void applyLastItemPadding(View view, int position) {
        int total = getCount();
        int bottom = (int) activity.getResources().getDimension(R.dimen.dp90);
        if (position == total - 1) {
            view.setPadding(0, 0, 0, bottom);
            Log.i("dm", "last:" + position);
        } else {
            view.setPadding(0, 0, 0, 0);
        }
    }

    /**
     * Receives row actions; every call site checks for a null listener first.
     */
    public interface HomeworkActionListener {
        void onItemCancelled(HomeworkItem item);

        void onToCorrectItemOpened(HomeworkItem item);

        void onCorrectedItemOpened(String homeworkName, String homeworkId, String subject);

        void onDetailOpened(String homeworkId);

        void onDeleteRequested(String homeworkName, String homeworkId, int position);

        void onRecomposeRequested(HomeworkItem item);
    }

    /**
     * Handlers read this field at click time, so a listener set after binding takes effect without
     * a rebind.
     */
    public void setListener(HomeworkActionListener listener) {
        this.listener = listener;
    }

    /**
     * Wraps each point in a span inside one div, or leaves an empty div when points is null. The
     * view ends GONE with touch disallowed, whatever the content.
     */
    private void loadPoints(CommHtmlX5View tv, HomeworkItem item) {
        List<String> points = new ArrayList<>();
        if (item.getPoints() != null) {
            points.addAll(item.getPoints());
        }

        StringBuilder html = new StringBuilder();
        html.append("<div class=\"math_point\">");
        for (int i = 0; i < points.size(); i++) {
            html.append("<span class='span'>")
                    .append(points.get(i)).append("</span>");
        }
        html.append("</div>");
        tv.loadContent(html.toString(), "https://static.example");
        tv.setDisallowTouch(true);
        tv.setVisibility(View.GONE);
    }

    private String joinClassNames(HomeworkItem item) {
        // Appends "、" after every class name and drops the last character: ["A", "B"] gives "A、B、"
        // then "A、B"; no classes gives "".
        String classNames = "";
        for (HomeworkClass classInfo : item.getClasses()) {
            classNames += classInfo.getName() + "、";
        }
        return classNames.length() == 0 ? classNames : classNames.substring(0, classNames.length() - 1);
    }

    /**
     * Averages average_proper_rate over the item's classes, staying 0 with no classes so nothing
     * is divided by zero, then formats to one decimal and strips ".0". Classes at 90 and 100
     * average 95, giving "95.0" and then "95%"; 87.5 stays "87.5%".
     */
    private String formatCorrectRate(HomeworkItem item) {
        float totalRate = 0;
        List<HomeworkClass> classes = item.getClasses();
        for (HomeworkClass classInfo : classes) {
            totalRate += classInfo.getAverage_proper_rate();
        }

        totalRate = classes.size() == 0 ? totalRate : totalRate / classes.size();
        String rateStr = rateFormat.format(totalRate);
        rateStr = String.valueOf(Float.valueOf(rateStr)).replace(".0", "") + "%";
        return rateStr;
    }

    /***
     * <p>判断是否已订正</p>
     */
    private boolean isFullyCorrected(HomeworkItem item) {
        // The comparison is on the formatted text, so an average of 99.96 rounds to "100.0" and
        // counts as fully corrected, while 99.9 does not.
        return "100%".equals(formatCorrectRate(item));
    }

    /**
     * Holds the row's child views, looked up once per inflated row and stored in its tag by
     * getView.
     */
    class ViewHolder {
        TextView statusView;
        TextView nameView;
        TextView deadlineView;
        TextView startView;
        TextView classesView;
        TextView correctView;
        TextView correctLabelView;
        TextView actionView;
        CommHtmlX5View pointView;
        TextView recomposeView;

        ViewHolder(View view) {
            statusView = (TextView) view.findViewById(R.id.homework_top_status_tv);
            nameView = (TextView) view
                    .findViewById(R.id.homework_name_tv);
            deadlineView = (TextView) view
                    .findViewById(R.id.homework_deadline_tv);
            startView = (TextView) view
                    .findViewById(R.id.homework_start_tv);
            classesView = (TextView) view
                    .findViewById(R.id.homework_classes_tv);
            correctView = (TextView) view
                    .findViewById(R.id.homework_correct_tv);
            correctLabelView = (TextView) view
                    .findViewById(R.id.homeowork_correct_label_tv);
            actionView = (TextView) view
                    .findViewById(R.id.homework_submit_status_right_tv);
            pointView = (CommHtmlX5View) view
                    .findViewById(R.id.homework_point_cv);
            recomposeView = (TextView) view
                    .findViewById(R.id.homework_recompose_tv);
        }
    }
}
