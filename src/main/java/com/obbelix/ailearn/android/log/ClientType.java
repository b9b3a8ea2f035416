/*
 * Names the two kinds of client, student and teacher.
 */
package com.obbelix.ailearn.android.log;

public enum ClientType {
    STUDENT,
    TEACHER;

    ClientType() {
    }
}
