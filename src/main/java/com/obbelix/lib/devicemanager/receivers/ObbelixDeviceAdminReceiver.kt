package com.obbelix.lib.devicemanager.receivers

import android.app.admin.DeviceAdminReceiver

/**
 * 设备管理器组件，厂商MDM接口以它作为管理员身份
 */
class ObbelixDeviceAdminReceiver : DeviceAdminReceiver()
