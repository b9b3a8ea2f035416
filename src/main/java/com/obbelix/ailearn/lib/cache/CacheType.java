/*
 * Lists cache storage kinds: memory, disk, file, and the two memory-backed combinations.
 */
package com.obbelix.ailearn.lib.cache;

public enum CacheType {

    MEM,
    DISK,
    FILE,
    MEM_DISK,
    MEM_FILE

    ;

    CacheType(){

    }

}
