/*
 * Declares the Retrofit endpoints of the teaching-analysis API. Each one returns an RxJava Single
 * that emits one parsed response bean when it is subscribed to. Every call puts the school id into
 * its URL path. All calls except the grade-subject lookup also take a map whose entries become
 * query parameters, so callers choose filters such as a grade id by the keys they add.
 */
package com.obbelix.whitehorse.teachinganalysis.api;

import com.obbelix.whitehorse.teachinganalysis.model.ClassListBean;
import com.obbelix.whitehorse.teachinganalysis.model.ClassSubjectBean;
import com.obbelix.whitehorse.teachinganalysis.model.GradeSubjectListBean;
import com.obbelix.whitehorse.teachinganalysis.model.ReportTeacherListBean;
import com.obbelix.whitehorse.teachinganalysis.model.StudentListBean;
import com.obbelix.whitehorse.teachinganalysis.model.TeacherListBean;

import io.reactivex.Single;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

/**
 * Callers subscribe to the returned Single; for example, ClassSelectDialog passes
 * getClassSubjectInfo with a grade_id entry to RequestHelper.subscribe.
 */
public interface TeachAnalysisService {

    /** 获取学校的年级学科 */
    @GET("teachAnalysis/basc_grade_subject/school/{school_id}")
    Single<GradeSubjectListBean> getGradeSubjectList(@Path("school_id") String schoolId);

    /** 班级列表 */
    @GET("teachAnalysis/class_list/school/{school_id}")
    Single<ClassListBean> getClassList(
            @Path("school_id") String schoolId,
            @QueryMap Map<String, String> options);

    /** 学生列表 */
    @GET("teachAnalysis/stu_list/school/{school_id}")
    Single<StudentListBean> getStudentList(
            @Path("school_id") String schoolId,
            @QueryMap Map<String, String> options);

    /** 老师列表 */
    @GET("teachAnalysis/teach_list/school/{school_id}")
    Single<TeacherListBean> getTeacherList(
            @Path("school_id") String schoolId,
            @QueryMap Map<String, String> options);


    /** 获取年级学科对应班级 */
    @GET("teachAnalysis/basc_info/school/{school_id}")
    Single<ClassSubjectBean> getClassSubjectInfo(
            @Path("school_id") String schoolId,
            @QueryMap Map<String, String> options);

    /** 报告分析的老师列表 */
    @GET("teachAnalysis/report/exam_analysis/get_teachers/{school_id}")
    Single<ReportTeacherListBean> getReportTeachers(
            @Path("school_id") String schoolId,
            @QueryMap Map<String, String> options);
}
