/*
 * Runs a Callable on an io thread and blocks the caller for its result, failing with a timeout
 * error if it takes longer than the given limit.
 */
package com.obbelix.ailearn.lib.common.utils;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

public class BlockingTaskHelper {

    public static <T>T get(Callable<T> callable, int timeout, TimeUnit timeUnit) throws Exception{
        try{
            return Single.fromCallable(callable).subscribeOn(Schedulers.io()).timeout(timeout, timeUnit).blockingGet();
        }catch(Exception e){
            throw e;
        }
    }
}
