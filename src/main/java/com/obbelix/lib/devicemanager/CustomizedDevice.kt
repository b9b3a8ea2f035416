/*
 * Lists the device models the library recognizes, each keyed by a brand-and-model string, with a
 * flag marking models that use delegate mode; fromModel maps a string to its entry or to UNKNOWN.
 */
package com.obbelix.lib.devicemanager

import android.text.TextUtils

/**
 * 支持的设备型号列表
 * @param model         品牌_具体型号
 * @param isDelegateMode[BroadcastDevicePolicy]代理模式, 通过发送广播调用代理APP的方式代理安装
 */
enum class CustomizedDevice(val model: String, val isDelegateMode: Boolean = false) {

    HISENSE_E81 ("Hisense_Hisense E81"),
    HISENSE_E9 ("Hisense_Hisense E9"),
    HISENSE_HITV300C ("Hisense_HITV300C"),
    LENOVO_TB8X04F ("Lenovo_Lenovo TB-8X04F"),
    HUAWEI_T3 ("HUAWEI_BZK-W00", true),
    UNKNOWN ("unknown");


    companion object {
        fun fromModel(model: String): CustomizedDevice {
            if (TextUtils.isEmpty(model)) {
                return UNKNOWN
            }
            // Exact, case-sensitive match over every entry, including UNKNOWN, so passing
            // "unknown" itself also yields UNKNOWN.
            for (device in CustomizedDevice.values()) {
                if (model == device.model) {
                    return device
                }
            }
            return UNKNOWN
        }

    }

}
