/*
 * Stores class ids and permission strings through CacheManager under the fixed keys class_ids and
 * permission; getPermission reads back what setPermission saved.
 */
package com.obbelix.whitehorse.utils;

import com.obbelix.ailearn.lib.cache.CacheManager;

public class SpCache {


  /**
   * 缓存应用关联班级ID
   */
  public static void setClassIds( String ids){
    CacheManager.INSTANCE.saveStringToSP("class_ids",ids);
  }

  /**
   * 缓存权限
   */
  public static void setPermission( String credentials ){
    CacheManager.INSTANCE.saveStringToSP("permission",credentials);
  }

  /**
   * 获得权限
   */
  public static String getPermission(){
   return CacheManager.INSTANCE.getStringFromSP("permission");
  }

}
