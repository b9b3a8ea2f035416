package com.obbelix.whitehorse.push;

/**
 * PushBean : 透传消息内容, parsed from the pass-through payload
 */
public class PushBean {
}
