/*
 * Binds published exercises to rows showing name, class, publish time and status, and lets the
 * teacher end an exercise that is still being answered. A row tap opens the exercise through
 * TeacherWebNavigator.openQuestionPreview with its id and name. Ending goes through a confirm
 * dialog kept in a field, so a new one replaces the old and the success callback can close it; a
 * failed end leaves the dialog open and shows a toast.
 */
package com.obbelix.whitehorse.inclass.adapter;

import android.content.DialogInterface;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hwangjr.rxbus.RxBus;
import com.obbelix.account.AppAccountManager;
import com.obbelix.ailearn.android.log.Logger;
import com.obbelix.ailearn.lib.extensions.AppHelper;
import com.obbelix.ailearn.lib.extensions.DateUtils;
import com.obbelix.ailearn.lib.extensions.ExtCompat;
import com.obbelix.ailearn.lib.ui.widgets.dialog.CommObbelixDialog;
import com.obbelix.aixue.android.lib.networking.model.BaseResponse;
import com.obbelix.whitehorse.R;
import com.obbelix.whitehorse.TeacherWebNavigator;
import com.obbelix.whitehorse.inclass.model.InClassPublishedListBean;
import com.obbelix.whitehorse.utils.ApiClient;
import com.obbelix.whitehorse.utils.RequestHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 已发布的随堂练习: a row opens the exercise's answers, and an exercise still being answered can be
 * ended, after which both in-class lists reload (RxBus what=110).
 */
public class InClassPublishedAdapter extends BaseAdapter {

    /**
     * Matches status 1 in InClassPublishedListBean.DataBean; any other value is shown as ended.
     */
    private static final int STATUS_ANSWERING = 1;

    private FragmentActivity activity;
    private FragmentManager fragmentManager;
    /**
     * Starts empty so getCount returns 0 before setItems; setItems keeps the caller's list itself,
     * not a copy.
     */
    private List<InClassPublishedListBean.DataBean> items = new ArrayList<>();
    /**
     * The dialog shown last; kept so a new one replaces it and endExercise can close it once the
     * server agrees.
     */
    private CommObbelixDialog dialog;

    public InClassPublishedAdapter(FragmentActivity activity, FragmentManager fragmentManager) {
        this.activity = activity;
        this.fragmentManager = fragmentManager;
    }

    public void setItems(List<InClassPublishedListBean.DataBean> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemHolder holder;
        // A new row is inflated and gets an ItemHolder; a recycled row reuses the holder from its
        // tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.fragment_inclass_published_item, null);
            holder = new ItemHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ItemHolder) convertView.getTag();
        }
        final InClassPublishedListBean.DataBean dataBean = items.get(position);
        holder.nameTv.setText(dataBean.getName());
        holder.classTv.setText(dataBean.getClass_name());
        // The publish time is in seconds.
        holder.timeTv.setText(activity.getString(R.string.text_publish_time_format,
                DateUtils.getFormatDeadLineTimeStr(dataBean.getCreated_at() * 1000L)));
        // Only status 1 shows the end button; its listener is bound either way, but a GONE view
        // receives no taps.
        boolean answering = dataBean.getStatus() == STATUS_ANSWERING;
        holder.statusTv.setText(answering ? R.string.text_inclass_answering : R.string.text_inclass_ended);
        holder.endTv.setVisibility(answering ? View.VISIBLE : View.GONE);
        holder.endTv.setOnClickListener(v -> showEndDialog(dataBean));
        // Listeners are rebound on every bind, so a recycled row acts on the item it now shows.
        convertView.setOnClickListener(v -> openAnswers(dataBean));
        return convertView;
    }

    private void openAnswers(InClassPublishedListBean.DataBean dataBean) {
        // A tap for which AppHelper.isFastDoubleClick() returns true is dropped.
        if (AppHelper.isFastDoubleClick()) {
            return;
        }
        TeacherWebNavigator.openQuestionPreview(activity, dataBean.getInclass_id(), dataBean.getName());
    }

    private void showEndDialog(final InClassPublishedListBean.DataBean dataBean) {
        // Closes any earlier dialog before the field is replaced.
        if (dialog != null)
            dialog.dismiss();
        dialog = new CommObbelixDialog.Builder()
                .setMessage(activity.getString(R.string.dialog_title_end_inclass_exercise))
                .setLeftButton(activity.getString(R.string.btn_cancel),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                .setRightButton(activity.getString(R.string.btn_end_exercise),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The confirm button does not close the dialog itself; endExercise
                                // closes it only when the server returns status 0.
                                endExercise(dataBean.getInclass_id());
                            }
                        }).build();
        dialog.show(fragmentManager, "");
    }

    private void endExercise(int inclassId) {
        // The exercise id goes as the "inclass_id" parameter, and the user id is passed as a
        // string.
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("inclass_id", String.valueOf(inclassId));
        RequestHelper.subscribe(ApiClient.getInClassApi().endExercise(AppAccountManager.getUserId() + "", params), new RequestHelper.EmptyCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                // On a non-zero status, show the server's msg and keep the dialog open so the
                // teacher can retry or cancel.
                if (response.getStatus() != 0) {
                    ExtCompat.showToast(activity, response.getMsg());
                    return;
                }
                // Closes the dialog held in the field, which is the one shown last.
                dialog.dismiss();
                // Message.obtain takes a pooled Message; only what is set, and no data goes with
                // it.
                Message msg = Message.obtain();
                msg.what = 110;
                RxBus.get().post(msg);
            }

            @Override
            public void onError(Throwable throwable) {
                // A failure is logged and shown with a fixed message, and the dialog stays open.
                Logger.error(throwable.toString());
                ExtCompat.showToast(activity, "网络异常，请重试");
            }
        });
    }

    class ItemHolder {
        TextView nameTv;
        TextView classTv;
        TextView timeTv;
        TextView statusTv;
        TextView endTv;

        /**
         * Looks up the five views once per inflated row.
         */
        public ItemHolder(View view) {
            nameTv = (TextView) view.findViewById(R.id.inclass_name_tv);
            classTv = (TextView) view.findViewById(R.id.inclass_class_tv);
            timeTv = (TextView) view.findViewById(R.id.inclass_deadline_tv);
            statusTv = (TextView) view.findViewById(R.id.inclass_top_status_tv);
            endTv = (TextView) view.findViewById(R.id.inclass_end_right_tv);
        }
    }
}
