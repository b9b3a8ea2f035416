/*
 * Maps a subject id to a fixed, ordered list of QuestionType codes, chosen by a switch on
 * subjectId.
 */
package com.obbelix.ailearn.lib.common.utils;

import com.obbelix.ailearn.lib.common.model.QuestionType;
import com.obbelix.ailearn.lib.common.model.SubjectStatus;

import java.util.Arrays;
import java.util.List;

/**
 * 学科默认题型顺序（服务器未下发时使用），各学段相同
 */
public class QuestionTypeForSubjectUtils {

    /**
     * Each call builds a new list through Arrays.asList; it has a fixed size, so set works but add
     * and remove throw UnsupportedOperationException.
     */
    public static List<Integer> getQuestionTypeListFromSubject(int department, int subjectId) {
        // The case labels need SubjectStatus values to be compile-time int constants; two subjects
        // with the same value would not compile.
        switch (subjectId) {
            case SubjectStatus.SUBJECT_CHINESE:
                return Arrays.asList(QuestionType.CHOICE, QuestionType.BLANK, QuestionType.DICTATION,
                        QuestionType.CHINESE_ESSAY, QuestionType.MODERN_ESSAY, QuestionType.POEM,
                        QuestionType.LANGUAGE, QuestionType.WRITIE);
            case SubjectStatus.SUBJECT_MATHS:
                return Arrays.asList(QuestionType.CHOICE, QuestionType.MULTI_CHOICE, QuestionType.BLANK,
                        QuestionType.JUDGEMENT, QuestionType.CALCULATE, QuestionType.ANSWER);
            case SubjectStatus.SUBJECT_ENGLISH:
                return Arrays.asList(QuestionType.CHOICE, QuestionType.CLOZE, QuestionType.COMPREHENSION,
                        QuestionType.WORD_FILL, QuestionType.SPELLING, QuestionType.SENTENCE_CONV,
                        QuestionType.DIALOGE, QuestionType.CORRECTING, QuestionType.WRITIE);
            // Physics, chemistry, biology and science fall through to one shared list, so all four
            // get the same order, starting CHOICE, MULTI_CHOICE, BLANK.
            case SubjectStatus.SUBJECT_PHYSICS:
            case SubjectStatus.SUBJECT_CHEMISTRY:
            case SubjectStatus.SUBJECT_BIOLOGY:
            case SubjectStatus.SUBJECT_SCIENCE:
                return Arrays.asList(QuestionType.CHOICE, QuestionType.MULTI_CHOICE, QuestionType.BLANK,
                        QuestionType.MAPPING, QuestionType.EXPERIMENT, QuestionType.EXPLORE,
                        QuestionType.CALCULATE, QuestionType.ANSWER);
            // Any other subject id, including unknown ones, gets this general list starting
            // CHOICE, JUDGEMENT, BLANK.
            default:
                return Arrays.asList(QuestionType.CHOICE, QuestionType.JUDGEMENT, QuestionType.BLANK,
                        QuestionType.MATERIAL, QuestionType.QA, QuestionType.ANSWER);
        }
    }
}
