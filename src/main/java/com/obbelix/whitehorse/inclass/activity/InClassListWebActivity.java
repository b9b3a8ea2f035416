package com.obbelix.whitehorse.inclass.activity;

import com.obbelix.whitehorse.homework.activity.HomeworkSimilarActivity;

/**
 * 随堂练习详情, opened by TeacherWebNavigator.openQuestionPreview with the exercise id as "inclassId";
 * like the similar-homework page, its title-bar menu sets the page's font size.
 */
public class InClassListWebActivity extends HomeworkSimilarActivity {
}
