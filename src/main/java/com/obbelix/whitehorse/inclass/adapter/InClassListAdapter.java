/*
 * Fills a list of in-class exercises, one row each, showing the name, the update time, the
 * question count and the point tags, with actions to preview, publish or delete the exercise.
 * Publishing opens a dialog that loads the teacher's classes asynchronously into a
 * ClassSelectAdapter and keeps the selection to one class through that adapter's listener. The
 * publish request is sent only once the name is 2 to 20 characters long and a class is chosen.
 * Deleting asks for confirmation, calls the remove endpoint, drops the row locally and posts a bus
 * message. The fields dialog, classAdapter and selectedClassId are shared by these flows, and the
 * last two are cleared each time a publish dialog opens.
 */
package com.obbelix.whitehorse.inclass.adapter;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.util.ArrayMap;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import co.lujun.androidtagview.TagContainerLayout;

import com.hwangjr.rxbus.RxBus;
import com.obbelix.account.AppAccountManager;
import com.obbelix.ailearn.android.event.UserEvent;
import com.obbelix.ailearn.android.log.Logger;
import com.obbelix.ailearn.lib.extensions.AppHelper;
import com.obbelix.ailearn.lib.extensions.DateUtils;
import com.obbelix.ailearn.lib.extensions.ExtCompat;
import com.obbelix.ailearn.lib.ui.widgets.GridViewInScrollView;
import com.obbelix.ailearn.lib.ui.widgets.dialog.CommObbelixDialog;
import com.obbelix.aixue.android.lib.networking.model.BaseResponse;
import com.obbelix.whitehorse.MainActivity;
import com.obbelix.whitehorse.R;
import com.obbelix.whitehorse.TeacherWebNavigator;
import com.obbelix.whitehorse.homework.model.AssigningClassesInfo;
import com.obbelix.whitehorse.inclass.model.InClassListBean;
import com.obbelix.whitehorse.model.TeacherProfile;
import com.obbelix.whitehorse.utils.ApiClient;
import com.obbelix.whitehorse.utils.RequestHelper;
import com.obbelix.whitehorse.view.HtmlView;

import java.util.ArrayList;
import java.util.List;

public class InClassListAdapter extends BaseAdapter {

    /**
     * Only one dialog is kept at a time. Opening a new one dismisses the current one, and the
     * server callbacks dismiss whichever dialog is current when they arrive.
     */
    protected CommObbelixDialog dialog;
    /**
     * Grid inside the publish dialog built most recently. loadClasses attaches the class adapter
     * to it when the response arrives.
     */
    private GridViewInScrollView classGrid;
    private Activity activity;
    private FragmentManager fragmentManager;
    private List<InClassListBean.DataBean> dataList = new ArrayList<>();
    private ClassSelectAdapter classAdapter;
    /**
     * Id of the class chosen in the open publish dialog. The class adapter's listener sets it, and
     * the Start button resolves it again from the checked flags.
     */
    private String selectedClassId;

    public InClassListAdapter(Activity activity, List<InClassListBean.DataBean> list, FragmentManager fragmentManager) {
        this.activity = activity;
        // Holds the caller's list object directly, so removals done in deleteExercise also change
        // the caller's list.
        dataList = list;
        this.fragmentManager = fragmentManager;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The exercise bound to this row. The click handlers below capture it together with the
        // position, and both are reassigned on every bind so that recycled views act on the
        // current row.
        final InClassListBean.DataBean dataBean = dataList.get(position);
        ItemHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.fragment_inclass_list_item, null);
            holder = new ItemHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ItemHolder) convertView.getTag();
        }
        if (dataBean != null) {
            holder.nameTv.setText(dataBean.getName());
            Logger.debug("kkkkkkkk", "dataBean.getUpdated_at() --> " + dataBean.getUpdated_at());
            // The update time is multiplied by 1000 before formatting, which treats it as seconds
            // and turns it into milliseconds. The 1000L makes the product a long, so a value of
            // 2,147,484 gives 2,147,484,000 instead of overflowing int.
            holder.deadlineTv.setText(DateUtils.getFormatDeadLineTimeStr(dataBean.getUpdated_at() * 1000L));

        }
        holder.publishTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showPublishDialog(position);
                new UserEvent("class_exercise_sent_click").submitForRecord();
            }
        });

        holder.deleteTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDeleteDialog(position);
                new UserEvent("class_exercise_delete_click").submitForRecord();
            }
        });

        holder.editIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Editing only shows a short toast that includes the row position.
                Toast.makeText(activity, "点击编辑 " + position, Toast.LENGTH_SHORT).show();
            }
        });

        holder.statusTv.setText("共" + dataList.get(position).getQuestion_count() + "题");
        // Point names arrive as one comma-separated string, so "a,b" becomes two tags. A null
        // string gives a null list.
        List<String> tags = parseTags(dataList.get(position).getPoints_3());
        holder.tagContainer.setTagBackgroundColor(Color.parseColor("#F4F6F8"));
        holder.tagContainer.setTags(tags);

        holder.topNameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openExerciseList(dataBean, position);
            }
        });
        return convertView;
    }

    private void openExerciseList(InClassListBean.DataBean dataBean, int position) {
        // Taps that come in quick succession are ignored, so one tap opens a single preview and
        // records a single event.
        if (AppHelper.isFastDoubleClick()) {
            return;
        }
        long id = dataList.get(position).getInclass_id();
        String name = dataBean.getName();
        TeacherWebNavigator.openQuestionPreview(activity, id, name);
        UserEvent userEvent = new UserEvent("class_exercise_list_click");
        userEvent.addEventArgs("exercise_id", String.valueOf(dataList.get(position).getInclass_id()));
        userEvent.submitForRecord();
    }

    /**
     * String.split drops trailing empty pieces, so "a,b," gives [a, b]. Pieces are not trimmed, so
     * "a, b" keeps the space before b.
     */
    private List<String> parseTags(String points) {
        if (points == null) {
            return null;
        }
        List<String> tagList = new ArrayList<>();
        String[] tagArray = points.split(",");
        for (int i = 0; i < tagArray.length; i++) {
            tagList.add(tagArray[i]);
        }
        return tagList;
    }

    private void showPublishDialog(final int position) {
        // Closes any dialog already open before replacing the shared field.
        if (dialog != null)
            dialog.dismiss();
        View view = LayoutInflater.from(activity).inflate(R.layout.view_dialog_setting_publish, null);
        classGrid = (GridViewInScrollView) view.findViewById(R.id.class_container);
        final EditText nameEt = (EditText) view.findViewById(R.id.setting_publish_name_et);
        // The watcher only logs the length. The 2 to 20 character rule is checked when Start is
        // pressed.
        nameEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Logger.debug("count --> " + s.length());
                int count1 = s.length();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        final TextView tipTv = (TextView) view.findViewById(R.id.setting_publish_name_et_tip);
        InClassListBean.DataBean dataBean = dataList.get(position);
        // The name field starts with the exercise's current name.
        nameEt.setText(dataBean.getName());
        // The class request is asynchronous, so classAdapter may still be null when Start is
        // pressed.
        classAdapter = null;
        selectedClassId = null;
        // Starts the class request. Its callback fills classGrid later, which may happen after the
        // dialog has been shown.
        loadClasses();

        dialog = new CommObbelixDialog.Builder()
                .setTitle(activity.getString(R.string.dialog_title_set_publish_info))
                .setCenterCustomerView(view)
                .setCanceledOnTouchOutside(false)
                .setLeftButton(activity.getString(R.string.btn_cancel),
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                UserEvent userEvent = new UserEvent("class_exercise_sent_cancel_click");
                                userEvent.submitForRecord();
                                dialog.dismiss();
                            }
                        })
                .setRightButton(activity.getString(R.string.btn_start_imme),
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                {
                                    // Ignores a second press in quick succession, so one exercise
                                    // is not published twice.
                                    if (AppHelper.isFastDoubleClick())
                                        return;
                                    int count = nameEt.getText().toString().length();
                                    // Both bounds are inclusive. A 1-character name shows the tip
                                    // and a 21-character name is rejected, while 2 and 20
                                    // characters pass.
                                    if (count >= 2 && nameEt.getText().toString().length() <= 20) {
                                        tipTv.setVisibility(View.GONE);
                                        if (classAdapter != null && classAdapter.getChecked() != null) {
                                            // Scans every flag and keeps the id of the last
                                            // checked index. The listener keeps at most one flag
                                            // set, so this is normally the single chosen class.
                                            for (int i = 0; i < classAdapter.getChecked().size(); i++) {
                                                if (classAdapter.getChecked().get(i)) {
                                                    selectedClassId = classAdapter.getSelectedIds().get(i);
                                                }
                                            }
                                            Logger.debug("selectedClassId --> " + selectedClassId);
                                            // selectedClassId is cleared each time the dialog is
                                            // built, so only a selection made here passes.
                                            if (selectedClassId == null) {
                                                ExtCompat.showToast(activity, activity.getString(R.string.label_choose_class_tip));
                                                return;
                                            }
                                            // The subject sent with the request comes from the
                                            // teacher profile, not from the exercise.
                                            int subject = TeacherProfile.Companion.get().getSubject();
                                            Logger.debug("selectedClassId --> " + selectedClassId + " subject --> " + subject + " list.get(position).getInclass_id() --> " + dataList.get(position).getInclass_id());
                                            UserEvent userEvent = new UserEvent("class_exercise_sent_start_click");
                                            userEvent.submitForRecord();
                                            publishExercise(selectedClassId, subject, dataList.get(position).getInclass_id(), nameEt.getText().toString());
                                        } else {
                                            // Shown when the class list has not arrived, or when
                                            // it came back empty or failed, because classAdapter
                                            // is then still null.
                                            ExtCompat.showToast(activity, "网络错误，请重试");
                                        }

                                    } else {
                                        // The dialog stays open so the name can be corrected.
                                        tipTv.setVisibility(View.VISIBLE);
                                    }
                                }
                            }
                        }).build();
        dialog.show(fragmentManager, "");
    }

    /**
     * Requests the user's classes, passing from=pad. Only a non-empty response builds a new
     * ClassSelectAdapter. An empty response or an error leaves classAdapter null, which the Start
     * button reports as a network problem.
     */
    private void loadClasses() {
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("from", "pad");
        RequestHelper.subscribe(ApiClient.getInClassApi().getAssigningClasses(AppAccountManager.getUserId() + "", params), new RequestHelper.EmptyCallback<AssigningClassesInfo>() {
            @Override
            public void onSuccess(AssigningClassesInfo response) {
                if (response.getData() != null && response.getData().size() != 0) {
                    List<AssigningClassesInfo.ClassInfo> data = response.getData();
                    classAdapter = new ClassSelectAdapter(activity, data);
                    classAdapter.setListener(new ClassSelectAdapter.OnCheckChangedListener() {
                        @Override
                        public void onCheckChanged(String classId, boolean isChecked, int position) {
                            Logger.debug("kkkkkkkk", "classId --> " + classId + " isChecked --> " + isChecked + " position --> " + position);
                            // An uncheck clears the selection. ClassSelectAdapter only reports an
                            // uncheck for the row checked most recently.
                            if (!isChecked) {
                                selectedClassId = null;
                                Logger.debug("kkkkkkkk", "selectedClassId == null");
                            } else {
                                selectedClassId = classId;
                            }
                            // Single selection: only the reported position stays checked
                            List<Boolean> checkedList = classAdapter.getChecked();
                            // Rewrites every flag and id so only the reported row stays selected.
                            // For example, with 3 classes and row 1 checked, the flags become
                            // [false, true, false] and the ids [null, id, null]. Unchecking row 1
                            // sets all flags to false and all ids to null.
                            for (int i = 0; i < checkedList.size(); i++) {
                                if (isChecked && i == position) {
                                    checkedList.set(i, true);
                                    classAdapter.getSelectedIds().set(i, classId);
                                } else {
                                    checkedList.set(i, false);
                                    classAdapter.getSelectedIds().set(i, null);
                                }

                            }
                            // Passes back the same list that getChecked returned.
                            // notifyDataSetChanged then rebinds the checkboxes so unchecked rows
                            // clear on screen.
                            classAdapter.setChecked(checkedList);
                            classAdapter.notifyDataSetChanged();
                            Log.d("kkkkkkkk", "selectedClassId --> " + selectedClassId);
                        }
                    });
                    // Attaches the adapter to the grid of the publish dialog built most recently
                    // when this response arrives.
                    classGrid.setAdapter(classAdapter);
                }
            }

            @Override
            public void onError(Throwable throwable) {
                // Errors are only logged. The user sees the network toast on pressing Start.
                Logger.error(throwable.toString());
            }
        });
    }

    private void showDeleteDialog(final int position) {
        if (dialog != null)
            dialog.dismiss();
        dialog = new CommObbelixDialog.Builder()
                .setMessage(activity.getString(R.string.dialog_title_delete_inclass_exercise))
                .setLeftButton(activity.getString(R.string.btn_cancel),
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                UserEvent userEvent = new UserEvent("class_exercise_delete_cancel_click");
                                userEvent.submitForRecord();
                                dialog.dismiss();
                            }
                        })
                .setRightButton(activity.getString(R.string.btn_delete),
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The exercise id is read at confirmation time from the row
                                // position captured when the dialog was opened.
                                int id = dataList.get(position).getInclass_id();
                                deleteExercise(position, id);
                                UserEvent userEvent = new UserEvent("class_exercise_delete_confirm_click");
                                userEvent.submitForRecord();
                            }
                        }).build();
        dialog.show(fragmentManager, "");
    }

    /**
     * Sends the exercise id as paper_id to the remove endpoint and updates the list only after the
     * server confirms.
     */
    private void deleteExercise(final int position, int id) {
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("paper_id", String.valueOf(id));
        Logger.debug("kkkkkkkk", "inclass_id --> " + id);
        RequestHelper.subscribe(ApiClient.getInClassApi().removeExercise(AppAccountManager.getUserId() + "", params), new RequestHelper.EmptyCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                // Only status 0 counts as success. Any other status, or a null response, changes
                // nothing and leaves the dialog open.
                if (response == null || response.getStatus() != 0)
                    return;
                ExtCompat.showToast(activity, "删除成功");
                // Removes the row by the position captured earlier, then refreshes so the list
                // redraws without it.
                dataList.remove(position);
                notifyDataSetChanged();
                Message msg = Message.obtain();
                // Posts a message with what set to 110 on the bus under the default tag, for
                // whichever subscriber handles it.
                msg.what = 110;
                RxBus.get().post(msg);
                dialog.dismiss();
            }

            @Override
            public void onError(Throwable throwable) {
                Logger.debug("kkkkkkkk", "publishInclass onException msg --> " + throwable.getMessage() + " exception --> " + throwable.toString());
                // On a failed request the confirm dialog stays open, so deletion can be tried
                // again.
                ExtCompat.showToast(activity, "网络异常，请重试");
            }
        });
    }

    /**
     * Sends the class id, the name, the subject and the exercise id as paper_id.
     */
    private void publishExercise(String selectedClassId, int subject, int inclass_id, String name) {
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("class_id", selectedClassId);
        params.put("name", name);
        params.put("subject", String.valueOf(subject));
        params.put("paper_id", String.valueOf(inclass_id));
        RequestHelper.subscribe(ApiClient.getInClassApi().publishExercise(AppAccountManager.getUserId() + "", params), new RequestHelper.EmptyCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse response) {
                // Status 0 means success. A message is then posted under the tag
                // "send_android_message" with what set to
                // MainActivity.IN_CLASS_PUBLISHED_EXERCISE.
                if (response != null && response.getStatus() == 0) {
                    ExtCompat.showToast(activity, activity.getString(R.string.toast_publish_success));
                    Message message = Message.obtain();
                    message.what = MainActivity.IN_CLASS_PUBLISHED_EXERCISE;
                    RxBus.get().post("send_android_message", message);
                }
                // For status 1 or 20310 the server's own message is shown. Other non-zero statuses
                // show nothing.
                if (response.getStatus() == 1 || response.getStatus() == 20310) {
                    ExtCompat.showToast(activity, response.getMsg());
                }


                // Reached after any response that does not throw, so the dialog closes whether or
                // not the publish succeeded.
                dialog.dismiss();
            }

            @Override
            public void onError(Throwable throwable) {
                Logger.debug("kkkkkkkk", "publishInclass onException msg --> " + throwable.getMessage() + " exception --> " + throwable.toString());
                // On a request error the throwable's message is shown and the dialog stays open.
                ExtCompat.showToast(activity, throwable.getMessage());
            }
        });
    }


    /**
     * Finds a row's views once per inflated layout so that recycled rows skip findViewById.
     */
    class ItemHolder {
        TextView statusTv;
        TextView nameTv;
        ImageView editIv;
        TextView deadlineTv;
        HtmlView pointView;
        TextView publishTv;
        TextView deleteTv;
        LinearLayout pointContainer;
        TagContainerLayout tagContainer;
        RelativeLayout bottomLayout, topNameLayout;

        public ItemHolder(View view) {
            statusTv = (TextView) view.findViewById(R.id.inclass_top_status_tv);
            nameTv = (TextView) view.findViewById(R.id.inclass_name_tv);
            editIv = (ImageView) view.findViewById(R.id.inclass_name_edit_iv);
            deadlineTv = (TextView) view.findViewById(R.id.inclass_deadline_tv);
            pointView = (HtmlView) view.findViewById(R.id.inclass_point_cv);
            publishTv = (TextView) view.findViewById(R.id.inclass_pulish_right_tv);
            deleteTv = (TextView) view.findViewById(R.id.inclass_delete_right_tv);
            pointContainer = (LinearLayout) view.findViewById(R.id.point_container);
            tagContainer = (TagContainerLayout) view.findViewById(R.id.point_tag_container);
            bottomLayout = (RelativeLayout) view.findViewById(R.id.inclass_bottom_rl);
            topNameLayout = (RelativeLayout) view.findViewById(R.id.inclass_top_name_rl);
        }
    }
}
