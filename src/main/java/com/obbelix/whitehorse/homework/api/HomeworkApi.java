package com.obbelix.whitehorse.homework.api;

import com.obbelix.aixue.android.lib.networking.model.BaseResponse;
import com.obbelix.whitehorse.homework.model.AssigningClassesInfo;
import com.obbelix.whitehorse.homework.model.CommitDetailBean;
import com.obbelix.whitehorse.homework.model.DraftBoxBean;
import com.obbelix.whitehorse.homework.model.DraftBoxListBean;
import com.obbelix.whitehorse.homework.model.Homework;
import com.obbelix.whitehorse.homework.model.HomeworkLastInfo;
import com.obbelix.whitehorse.homework.model.QuestionTotalAnswerBean;
import com.obbelix.whitehorse.homework.model.QuestionTypeBean;
import com.obbelix.whitehorse.homework.model.UnrevisionDetailBean;

import io.reactivex.Single;

import java.util.Map;

import retrofit2.http.DELETE;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * api接口
 */
public interface HomeworkApi {

    /**
     * 获取学科题型
     */
    @GET("subject-quetype")
    Single<QuestionTypeBean> getQuestionTypes(@Query("department") int department, @Query("subject") int subject);

    /**
     * 请求作业列表
     */
    @GET("{teacherId}/homework")
    Single<Homework> getHomeworkList(@Path("teacherId") String teacherId, @QueryMap Map<String, String> options);

    /**
     * 拉取草稿箱列表
     */
    @GET("{teacherId}/homework_draft/list")
    Single<DraftBoxListBean> getDraftList(@Path("teacherId") String teacherId, @QueryMap Map<String, String> args);

    /**
     * 拉取草稿详情
     */
    @GET("{teacherId}/homework_draft/{draftId}")
    Single<BaseResponse> getDraft(@Path("teacherId") String teacherId, @Path("draftId") String draftId, @QueryMap Map<String, String> args);

    /**
     * 获取总答案列表
     */
    @GET("{teacherId}/homework/{homeworkId}/question_all_stu_answer/{questionId}")
    Single<QuestionTotalAnswerBean> getQuestionTotalAnswer(@Path("teacherId") String teacherId, @Path("homeworkId") String homeworkId,
                                                      @Path("questionId") String questionId, @QueryMap Map<String, String> queryMap);

    /**
     * 获取待订正学生名单
     */
    @GET("{teacherId}/homework/{homeworkId}/un-revision-student")
    Single<UnrevisionDetailBean> getUnrevisionDetail(@Path("teacherId") String teacherId, @Path("homeworkId") String homeworkId, @QueryMap Map<String, String> options);

    /**
     * 获取班级列表
     */
    @GET("{teacherId}/class")
    Single<AssigningClassesInfo> getAssigningClasses(@Path("teacherId") String teacherId, @Query("from") String source);

    /**
     * 更新作业列表记录状态
     */
    @PUT("{teacherId}/homework/{homeworkId}/status")
    Single<BaseResponse> updateHomeworkStatus(@Path("teacherId") String userId, @Path("homeworkId") String homeworkId, @QueryMap Map<String, String> options);

    /**
     * 获取最近一次布置的作业
     */
    @GET("{teacherId}/homework/last-info")
    Single<HomeworkLastInfo> getLastHomeworkInfo(@Path("teacherId") String userId);

    /**
     * 获取作业提交详情
     */
    @GET("{teacherId}/homework/{homeworkId}/commit_detail")
    Single<CommitDetailBean> getCommitDetail(@Path("teacherId") String teacherId, @Path("homeworkId") String homeworkId, @QueryMap Map<String, String> options);

    /**
     * 删除草稿
     */
    @DELETE("{teacherId}/homework_draft/{draftId}/delete")
    Single<BaseResponse> deleteDraft(@Path("teacherId") String teacherId, @Path("draftId") String draftId);

    /**
     * 保存草稿
     */
    @FormUrlEncoded
    @POST("{teacherId}/homework_draft")
    Single<DraftBoxBean> saveDraft(@Path("teacherId") String userId, @FieldMap Map<String, String> options);

    /**
     * 编辑草稿
     */
    @FormUrlEncoded
    @POST("{teacherId}/homework_draft/{draftId}/edit")
    Single<BaseResponse> editDraft(@Path("teacherId") String userId, @Path("draftId") String draftId, @FieldMap Map<String, String> options);

    /**
     * 布置作业
     */
    @FormUrlEncoded
    @POST("{teacherId}/homework")
    Single<AssigningClassesInfo> publishHomework(@Path("teacherId") String userId, @FieldMap Map<String, String> options);
}
