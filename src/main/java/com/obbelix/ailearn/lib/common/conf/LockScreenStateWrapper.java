/*
 * Pairs a lock-screen flag with a name in a Serializable holder. The no-argument constructor
 * leaves flag false and name null.
 */
package com.obbelix.ailearn.lib.common.conf;

import java.io.Serializable;

public class LockScreenStateWrapper implements Serializable {

    public LockScreenStateWrapper(boolean flag, String name){
        this.flag = flag;
        this.name = name;
    }

    public LockScreenStateWrapper(){

    }

    public boolean flag;
    public String name;
}
