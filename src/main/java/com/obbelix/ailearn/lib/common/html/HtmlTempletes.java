/*
 * Holds, as public string constants, the paths (relative to the assets directory) of the HTML
 * template files used to render question pages, choice questions, mini-question lists,
 * knowledge-point analysis and reason analysis; callers read the paths directly, and the class
 * keeps no state.
 */
package com.obbelix.ailearn.lib.common.html;

public class HtmlTempletes {

    /*html模板路径assets目录下的相对路径*/

    /* 讲解页原题镜框和空间的模版*/
    public static final  String TEMPLETE_TEACHER_BASE = "htmls/html_teacher_base.html";

    /*放到镜框内部 专门用来渲染镜框内的原题的模版*/
    public static final  String TEMPLETE_TEACHER_ZOOM = "htmls/html_teacher_zoom.html";

    /*选择题的模版 也有可能延伸其他地方*/
    public static final  String TEMPLETE_BASE_CHOICE_QUESTION = "htmls/html_choice_question.html";

    /*小问列表的模版*/
    public static final  String TEMPLETE_BASE_MINI_QUESTIONS = "htmls/html_mini_questions.html";

    /*试题渲染模版*/
    public static final  String TEMPLETE_HTML_QUESTION_WITEX = "htmls/html_question_witex.html";

    /*知识点和解析内容的模版*/
    public static final  String TEMPLETE_POINTS_AND_ANALYSIS = "htmls/html_points_analysis.html";

    /*原因分析的模版*/
    public static final String TEMPLETE_REASON_AND_ANALYSIS = "htmls/html_reason_analysis.html";
}
