/*
 * Maps each CustomizedDevice ordinal to a small case number, 1 through 6 in the order assigned
 * below, so code can switch on int values.
 */
package com.obbelix.lib.devicemanager;

public final class CustomizedDeviceSwitchMap {
    /**
     * Sized from values().length so any enum ordinal is a valid index. Constants not assigned
     * below keep 0, which matches none of the cases 1 to 6.
     */
    public static final int[] $SwitchMap$com$obbelix$lib$devicemanager$CustomizedDevice = new int[CustomizedDevice.values().length];

    static {
        $SwitchMap$com$obbelix$lib$devicemanager$CustomizedDevice[CustomizedDevice.HISENSE_E81.ordinal()] = 1;
        $SwitchMap$com$obbelix$lib$devicemanager$CustomizedDevice[CustomizedDevice.HISENSE_E9.ordinal()] = 2;
        $SwitchMap$com$obbelix$lib$devicemanager$CustomizedDevice[CustomizedDevice.HISENSE_HITV300C.ordinal()] = 3;
        $SwitchMap$com$obbelix$lib$devicemanager$CustomizedDevice[CustomizedDevice.LENOVO_TB8X04F.ordinal()] = 4;
        $SwitchMap$com$obbelix$lib$devicemanager$CustomizedDevice[CustomizedDevice.HUAWEI_T3.ordinal()] = 5;
        $SwitchMap$com$obbelix$lib$devicemanager$CustomizedDevice[CustomizedDevice.UNKNOWN.ordinal()] = 6;
    }
}
