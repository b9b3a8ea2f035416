package com.obbelix.whitehorse.inclass.api;

import com.obbelix.aixue.android.lib.networking.model.BaseResponse;
import com.obbelix.whitehorse.homework.model.AssigningClassesInfo;
import com.obbelix.whitehorse.homework.model.QuestionTotalAnswerBean;
import com.obbelix.whitehorse.inclass.model.InClassExerciseNumBean;
import com.obbelix.whitehorse.inclass.model.InClassListBean;
import com.obbelix.whitehorse.inclass.model.InClassPublishedListBean;
import com.obbelix.whitehorse.inclass.model.inClassSaveExerciseBean;

import io.reactivex.Single;

import java.util.Map;

import retrofit2.http.DELETE;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

/**
 * 课堂内练习 API
 */

public interface InClassApi
{

    /**
     * 统计随堂练习数量
     */
    @GET("{teacherId}/inclass-exercise/calculate")
    Single<InClassExerciseNumBean> getExerciseNum(@Path("teacherId") String teacherId);

    /**
     * 获取某道题全部学生的作答
     */
    @GET("{teacherId}/inclass-execrise/{inclass_id}/question_all_stu_answer/{question_id}")
    Single<QuestionTotalAnswerBean> getQuestionAnswers(@Path("teacherId") String teacherId,
                                                  @Path("inclass_id") String inclassId,
                                                  @Path("question_id") String questionId,
                                                  @QueryMap Map<String, String> queryMap);

    /**
     * 获取班级列表
     */
    @GET("{teacherId}/class")
    Single<AssigningClassesInfo> getAssigningClasses(@Path("teacherId") String teacherId,
                                                @QueryMap Map<String, String> queryMap);

    /**
     * 课堂内练习发布
     */
    @FormUrlEncoded
    @POST("{teacherId}/inclass-exercise/publish")
    Single<BaseResponse> publishExercise(@Path("teacherId") String teacherId,
                                    @FieldMap Map<String, String> queryMap);

    /**
     * 课堂内练习删除
     */
    @DELETE("{teacherId}/inclass-exercise/remove")
    Single<BaseResponse> removeExercise(@Path("teacherId") String teacherId,
                                   @QueryMap Map<String, String> queryMap);

    /**
     * 课堂内练习 结束
     */
    @PUT("{teacherId}/inclass-exercise/endup")
    Single<BaseResponse> endExercise(@Path("teacherId") String teacherId,
                                @QueryMap Map<String, String> queryMap);

    /**
     * 课堂内 保存练习
     */
    @FormUrlEncoded
    @POST("{teacher_uid}/inclass-exercise")
    Single<inClassSaveExerciseBean> saveExercise(@Path("teacher_uid") String teacher_id,
                                            @FieldMap Map<String, String> queryMap);

    /**
     * 课堂内随堂练习列表
     */
    @GET("{teacherId}/inclass-exercise")
    Single<InClassListBean> getExerciseList(@Path("teacherId") String teacherId,
                                       @QueryMap Map<String, String> queryMap);

    /**
     * 已布置的随堂练习列表
     */
    @GET("{teacherId}/inclass-exercise/assigned")
    Single<InClassPublishedListBean> getPublishedList(@Path("teacherId") String teacherId,
                                                 @QueryMap Map<String, String> queryMap);
}
