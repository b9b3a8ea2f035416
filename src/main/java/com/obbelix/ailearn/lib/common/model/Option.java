package com.obbelix.ailearn.lib.common.model;

import java.io.Serializable;

/**
 * 选择题选项
 */
public class Option implements Serializable {
}
