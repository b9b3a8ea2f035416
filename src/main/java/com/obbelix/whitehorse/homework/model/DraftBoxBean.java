package com.obbelix.whitehorse.homework.model;

import com.obbelix.aixue.android.lib.networking.model.BaseResponse;

/**
 * 保存草稿的结果（只有状态和消息）
 */
public class DraftBoxBean extends BaseResponse {
}
