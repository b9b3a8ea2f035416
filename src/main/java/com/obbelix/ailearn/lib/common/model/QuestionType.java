/*
 * Integer codes for question kinds, and three static lookups over them. getQuestionMapType
 * collapses a code into one of the groups 0, 1, 2 or 6, getQuestionTypeStr gives its Chinese
 * display label, and isChoice tests for the two choice codes. The constants are declared out of
 * numeric order, so only the values count.
 */
package com.obbelix.ailearn.lib.common.model;

/**
 * 描述	      : 题目类型
 */
public class QuestionType {

   public static final int CHOICE = 0; //选择题
   public static final int BLANK = 1;	//填空题
   public static final int CALCULATE = 5;	//计算题
   public static final int ANSWER = 2; //解答题
   public static final int EXPERIMENT = 3; //实验题
   public static final int INFER = 4; //推理题

   public static final int MULTI_CHOICE = 6; //多选
   public static final int INTEGRATED = 7; //综合题
   public static final int SPELLING = 10; //单词拼写
   public static final int JUDGEMENT = 8; //判断题
   public static final int WRITIE = 9; //写作题
   public static final int SENTENCE_CONV = 11; //句型转换
   public static final int CHINESE_ESSAY = 14; //文言文阅读
   public static final int MATERIAL = 15; //材料分析题
   public static final int MODERN_ESSAY = 16; //现代文阅读
   public static final int TRANSLATION = 17; //翻译题
   public static final int DIALOGE = 18; //补全对话题
   public static final int POEM = 19; //诗歌鉴赏题
   public static final int LANGUAGE = 20; //语言表达题
   public static final int CLOZE = 12; //完型填空题
   public static final int QA = 23; //问答题
   public static final int COMPREHENSION = 24; //阅读理解
   public static final int DICTATION = 25; //默写
   public static final int ART_CHOICE = 26; //选择题
   public static final int DISCRIME = 21; //辨析题
   public static final int WORD_FILL = 22; //选词填空
   public static final int CORRECTING = 13; //改错题

   public static final int MAPPING = 27; //作图题
   public static final int CONNECTION = 28; //连线题
   public static final int EXPLORE = 29; //探究题
   public static final int MASTER_PIECE = 30; //名著阅读
   public static final int HAND_WRITE = 31; //书写
   public static final int CONJUNCTION = 32; //连词成句
   /**
    * Shares the label 判断题 with JUDGEMENT (8) in getQuestionTypeStr, yet the two codes map to
    * different groups in getQuestionMapType.
    */
   public static final int JUDGE = 42; //判断题

   /**
    * CHOICE maps to 0 and MULTI_CHOICE to 6. The blank-style codes BLANK, SPELLING, JUDGEMENT,
    * CLOZE, DIALOGE, CORRECTING and WORD_FILL map to 1. Every other value, including unknown ones,
    * maps to 2. E.g. JUDGEMENT (8) gives 1 but JUDGE (42) gives 2.
    */
   public static int getQuestionMapType(int questionType) {
      switch (questionType) {
         case CHOICE:
            return 0;
         case MULTI_CHOICE:
            return 6;
         case BLANK:
         case SPELLING:
         case JUDGEMENT://不适用
         case CLOZE://不适用
         case DIALOGE://补全对话
         case CORRECTING://改错题
         case WORD_FILL://选词填空
            return 1;
         default:
            return 2;
      }
   }

   public static String getQuestionTypeStr(int questionType) {
      // Default label for any code with no case below, e.g. 99 or ART_CHOICE's neighbour codes
      // above 32 other than 42.
      String ret = "其他";
      switch (questionType) {
         case CHOICE:
            // CHOICE is labelled 单选题 here, while ART_CHOICE (26) gets 选择题.
            ret = "单选题";
            break;
         case MULTI_CHOICE:
            ret = "多选题";
            break;
         case CALCULATE:
            ret = "计算题";
            break;
         case ANSWER:
            ret = "解答题";
            break;
         case EXPERIMENT:
            ret = "实验题";
            break;
         case INFER:
            ret = "推理题";
            break;
         case INTEGRATED:
            ret = "综合题";
            break;
         case SPELLING:
            ret = "单词拼写";
            break;
         case WRITIE:
            ret = "写作题";
            break;
         case JUDGEMENT:
         case JUDGE:
            ret = "判断题";
            break;
         case SENTENCE_CONV:
            ret = "句型转换";
            break;
         case CHINESE_ESSAY:
            ret = "文言文阅读";
            break;
         case MATERIAL:
            ret = "材料分析题";
            break;
         case MODERN_ESSAY:
            ret = "现代文阅读";
            break;
         case TRANSLATION:
            ret = "翻译";
            break;
         case DIALOGE:
            ret = "补全对话";
            break;
         case POEM:
            ret = "诗歌鉴赏";
            break;
         case LANGUAGE:
            ret = "语言表达";
            break;
         case CLOZE:
            ret = "完型填空";
            break;
         case QA:
            ret = "问答题";
            break;
         case COMPREHENSION:
            ret = "阅读理解";
            break;
         case DICTATION:
            ret = "默写";
            break;
         case BLANK:
            ret = "填空题";
            break;
         case ART_CHOICE:
            ret = "选择题";
            break;
         case DISCRIME:
            ret = "辨析题";
            break;
         case WORD_FILL:
            ret = "选词填空";
            break;
         case CORRECTING:
            ret = "改错题";
            break;
         case MAPPING:
            ret = "作图题";
            break;
         case CONNECTION:
            ret = "连线题";
            break;
         case EXPLORE:
            ret = "探究题";
            break;
         case MASTER_PIECE:
            ret = "名著阅读";
            break;
         case HAND_WRITE:
            ret = "书写";
            break;
         case CONJUNCTION:
            ret = "连词成句";
            break;
      }
      return ret;
   }

   /**
    * Only 0 and 6 count; ART_CHOICE (26) returns false.
    */
   public static boolean isChoice(int type){
      return type == CHOICE || type == MULTI_CHOICE;
   }
}
