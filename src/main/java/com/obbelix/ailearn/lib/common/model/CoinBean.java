/*
 * Holds a module name and its coin total as a serializable pair; the total is kept as a String, so
 * any arithmetic on it needs parsing first.
 */
package com.obbelix.ailearn.lib.common.model;

import java.io.Serializable;

public class CoinBean implements Serializable{
    private String module_name;
    private String total_coins;

    public String getModule_name() {
        return module_name;
    }

    public void setModule_name(String module_name) {
        this.module_name = module_name;
    }

    public String getTotal_coins() {
        return total_coins;
    }

    public void setTotal_coins(String total_coins) {
        this.total_coins = total_coins;
    }
}
