/*
 * Binds drafts to rows showing name and update time, and turns row taps and delete taps into
 * server calls. Opening asks the server for the draft. Deleting first asks for confirmation in a
 * dialog. Both callbacks pass a non-zero status to postResult, and every outcome meant for the
 * list page leaves through post as an android.os.Message on RxBus, with what naming the case and a
 * Bundle carrying the data. A network failure only shows a toast with the exception's message.
 */
package com.obbelix.whitehorse.homework.adapter;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hwangjr.rxbus.RxBus;
import com.obbelix.account.AppAccountManager;
import com.obbelix.aixue.android.lib.networking.model.BaseResponse;
import com.obbelix.ailearn.lib.extensions.ExtCompat;
import com.obbelix.ailearn.lib.ui.widgets.dialog.CommObbelixDialog;
import com.obbelix.whitehorse.R;
import com.obbelix.whitehorse.homework.activity.DraftBoxListActivity;
import com.obbelix.whitehorse.homework.model.DraftBoxListBean;
import com.obbelix.whitehorse.utils.ApiClient;
import com.obbelix.whitehorse.utils.RequestHelper;
import com.obbelix.whitehorse.utils.TimeFormatter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 草稿箱列表adapter。点开或删除一条草稿时先问服务器，结果通过 RxBus 交给 DraftBoxListActivity：
 * 草稿可用时打开预览，已删除或已布置时弹出提示，删除成功后刷新列表。
 */
public class DraftBoxAdapter extends BaseAdapter {

    /**
     * Used to inflate rows, read strings and show toasts, and, cast to FragmentActivity, to host
     * the delete dialog; it must be a FragmentActivity or the cast in confirmDelete throws.
     */
    private Context context;
    /**
     * Starts empty so getCount returns 0 before setDrafts; setDrafts stores the caller's list
     * itself, not a copy, so the two share one list.
     */
    private List<DraftBoxListBean.DraftBoxItemBean> drafts = new ArrayList<>();

    public DraftBoxAdapter(Context context) {
        this.context = context;
    }

    public void setDrafts(List<DraftBoxListBean.DraftBoxItemBean> drafts) {
        this.drafts = drafts;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return drafts.size();
    }

    @Override
    public Object getItem(int position) {
        return drafts.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable across setDrafts calls.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only a new row is inflated and has its three TextViews looked up; a recycled row reuses
        // the holder stored as its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_draft_box, parent, false);
            holder = new ViewHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.draft_name_tv);
            holder.timeView = (TextView) convertView.findViewById(R.id.draft_time_tv);
            holder.deleteView = (TextView) convertView.findViewById(R.id.draft_delete_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Listeners are set again on every bind, so a recycled row acts on the draft it now shows,
        // not the one it first held.
        final DraftBoxListBean.DraftBoxItemBean draft = drafts.get(position);
        holder.nameView.setText(draft.getName());
        // updated_at is in seconds and is multiplied by 1000L to get milliseconds, e.g. 1500
        // becomes 1500000; the L keeps the product in long.
        holder.timeView.setText(TimeFormatter.formatTime(draft.getUpdated_at() * 1000L));
        convertView.setOnClickListener(v -> openDraft(draft));
        holder.deleteView.setOnClickListener(v -> confirmDelete(draft));
        return convertView;
    }

    private void openDraft(final DraftBoxListBean.DraftBoxItemBean draft) {
        String draftId = String.valueOf(draft.getDraft_id());
        // Sends the user id and draft id as strings with an empty map of extra parameters; only
        // the response's status is read.
        RequestHelper.subscribe(ApiClient.getHomeworkApi().getDraft(String.valueOf(AppAccountManager.getUserId()), draftId, new HashMap<String, String>()),
                new RequestHelper.EmptyCallback<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse response) {
                        // Status 0 means the draft can be opened, so its id and name go into the
                        // Bundle under "draftId" and "name".
                        if (response.getStatus() == 0) {
                            Bundle data = new Bundle();
                            data.putInt("draftId", draft.getDraft_id());
                            data.putString("name", draft.getName());
                            post(DraftBoxListActivity.DRAFT_BOX_NORMAL, data);
                        } else {
                            postResult(response);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The rows stay as they are on a network error, and the user can tap
                        // again.
                        ExtCompat.showToast(context, e.getMessage());
                    }
                });
    }

    private void confirmDelete(final DraftBoxListBean.DraftBoxItemBean draft) {
        // Cancel only closes the dialog; confirm closes it first and then sends the delete.
        new CommObbelixDialog.Builder()
                .setMessage("确认删除" + draft.getName())
                .setLeftButton(context.getString(R.string.btn_cancel), (dialog, which) -> dialog.dismiss())
                .setRightButton(context.getString(R.string.btn_confirm), (dialog, which) -> {
                    dialog.dismiss();
                    deleteDraft(draft);
                })
                .build()
                .show(((FragmentActivity) context).getSupportFragmentManager());
    }

    private void deleteDraft(DraftBoxListBean.DraftBoxItemBean draft) {
        RequestHelper.subscribe(ApiClient.getHomeworkApi().deleteDraft(String.valueOf(AppAccountManager.getUserId()), String.valueOf(draft.getDraft_id())),
                new RequestHelper.EmptyCallback<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse response) {
                        // Success posts UPDATE_DATA with an empty Bundle; this adapter keeps its
                        // old rows until setDrafts is called again.
                        if (response.getStatus() == 0) {
                            post(DraftBoxListActivity.UPDATE_DATA, new Bundle());
                        } else {
                            postResult(response);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        ExtCompat.showToast(context, e.getMessage());
                    }
                });
    }

    /**
     * 草稿已删除或已布置：交给列表页弹出提示；其他错误直接提示服务器消息
     */
    private void postResult(BaseResponse response) {
        // Only the deleted and already-assigned codes go to the page, with the status under "code"
        // so both cases share one message; any other non-zero status shows the server's msg.
        if (response.getStatus() == DraftBoxListActivity.DRAFT_DELETED || response.getStatus() == DraftBoxListActivity.DRAFT_ASSIGN) {
            Bundle data = new Bundle();
            data.putInt("code", response.getStatus());
            post(DraftBoxListActivity.DRAFT_BOX_DELETE, data);
        } else {
            ExtCompat.showToast(context, response.getMsg());
        }
    }

    private void post(int what, Bundle data) {
        // A fresh Message rather than Message.obtain(); it is posted on the bus, not sent through
        // a Handler.
        Message message = new Message();
        message.what = what;
        message.setData(data);
        RxBus.get().post(message);
    }

    /**
     * Caches a row's views so findViewById runs once per inflated row.
     */
    class ViewHolder {
        TextView nameView;
        TextView timeView;
        TextView deleteView;
    }
}
