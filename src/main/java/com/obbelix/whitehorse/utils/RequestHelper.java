/*
 * Runs an RxJava Single on the io scheduler and delivers its result on the Android main thread to
 * a Callback, but only when the result is a BaseResponse that the application's checkResponse
 * accepts. Failures are logged, passed to onError and recorded as a request_error statistics
 * event.
 */
package com.obbelix.whitehorse.utils;

import android.support.annotation.NonNull;

import com.obbelix.aixue.android.lib.networking.model.BaseResponse;
import com.obbelix.ailearn.android.log.Logger;
import com.obbelix.aixue.lib.statistics.StatisticsManager;
import com.obbelix.whitehorse.WhitehorseApplication;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Single;

import org.json.JSONException;

public class RequestHelper {

  /**
   * onStart comes before the request, then at most one of onSuccess or onError follows, both on
   * the main thread.
   */
  public interface Callback<T> {
    void onStart();
    void onSuccess(T bean) throws JSONException;
    void onError(Throwable error);
  }

  /**
   * No-op Callback to extend when only some of its methods are needed.
   */
  public static class EmptyCallback<T> implements Callback<T> {

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess(T bean) throws JSONException {
    }

    @Override
    public void onError(Throwable error) {
    }
  }

  public static <T> void subscribe(Single<T> observable, final Callback<T>
      callback) {
    if (callback != null) {
      // Called on the caller's thread, before subscription.
      callback.onStart();
    }
    // subscribeOn moves the Single's work to io; because observeOn comes before filter, the
    // response check and both consumers run on the main thread.
    observable
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .filter(new Predicate<T>() {
          @Override
          public boolean test(@NonNull T response) throws Exception {
            // Responses that fail checkResponse, or are not a BaseResponse, are dropped and skip
            // onSuccess.
            if (response instanceof BaseResponse) {
              BaseResponse baseResponse = (BaseResponse) response;
              if (!WhitehorseApplication.getInstance().checkResponse(baseResponse)) {
                Logger.error("教师账号未登录或者教师端已经下课");
                return false;
              }
            } else {
              Logger.error(response + " must inherit BaseResponse");
              return false;
            }
            return true;
          }
        })
        .subscribe(new Consumer<T>
            () {

          @Override
          public void accept(@NonNull T responses) throws Exception {
            // A response dropped by the check above never gets here, so neither callback runs
            // for it.
            if (callback != null && responses != null) {
              // A throw from onSuccess is not sent to the error consumer below; RxJava passes it
              // to its global error handler.
              callback.onSuccess(responses);
            }
          }
        }, new Consumer<Throwable>
            () {
          @Override
          public void accept(@NonNull Throwable throwable) throws Exception
          {
            Logger.debug(throwable.toString());
            // With a null callback the error is only logged, not tracked.
            if (callback != null) {
              callback.onError(throwable);
              StatisticsManager.trackEvent(WhitehorseApplication.getInstance(),
                  "request_error", throwable.toString());
            }
          }
        });
  }
}
