// Stand-in for the maker's base SDK, which no registry serves.
package com.garvotor.epassbase.bean;

import android.content.Context;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Code "0" goes to onSuccess(data), any other code to onCodeError(code, message, data).
 */
public abstract class BaseObserver<T> implements Observer<BaseResponse<T>> {
    public BaseObserver(Context context) {
    }

    public abstract void onSuccess(T data);

    public abstract void onCodeError(String code, String message, Object comment);

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(BaseResponse<T> response) {
        if ("0".equals(response.code)) {
            onSuccess(response.data);
        } else {
            onCodeError(response.code, response.message, response.data);
        }
    }

    @Override
    public void onError(Throwable e) {
        onCodeError("-1", e.getMessage(), null);
    }

    @Override
    public void onComplete() {
    }
}
