package com.obbelix.ailearn.lib.common.model;

import java.io.Serializable;

/**
 * 考试
 */
public class Exam implements Serializable {
}
