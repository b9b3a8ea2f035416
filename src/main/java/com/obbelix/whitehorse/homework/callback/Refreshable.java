/*
 * Declares a single no-argument refresh callback for anything that can reload itself.
 */
package com.obbelix.whitehorse.homework.callback;

/**
 * 刷新接口
 */
public interface Refreshable {
    void refresh();
}
