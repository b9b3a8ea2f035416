package com.obbelix.whitehorse.inclass.model;

import com.obbelix.aixue.android.lib.networking.model.BaseResponse;

/**
 * inClassSaveExerciseBean : 保存随堂练习的结果, status and msg only
 */
public class inClassSaveExerciseBean extends BaseResponse {
}
