// Stand-in for the maker's base SDK, which no registry serves.
package com.garvotor.epassbase.bean;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.garvotor.epassbase.api.EpassBaseSDK;
import com.garvotor.epassbase.sp.SPUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Decrypts the answer with the key stored under "bambooclound_key_encrypt", then goes on as
 * BaseObserver does.
 */
public abstract class BaseEncryptObserver implements Observer<EncrypteData> {
    private final Context context;
    private final BaseObserver<Object> plain = new BaseObserver<Object>(null) {
        @Override
        public void onSuccess(Object data) {
            BaseEncryptObserver.this.onSuccess(data);
        }

        @Override
        public void onCodeError(String code, String message, Object comment) {
            BaseEncryptObserver.this.onCodeError(code, message, comment);
        }
    };

    public BaseEncryptObserver(Context context) {
        this.context = context;
    }

    public abstract void onSuccess(Object data);

    public abstract void onCodeError(String code, String message, Object comment);

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(EncrypteData encrypteData) {
        String key = (String) SPUtils.get(context, "bambooclound_key_encrypt", "default");
        plain.onNext(JSON.parseObject(EpassBaseSDK.Builder().decryt(encrypteData.data, key), BaseResponse.class));
    }

    @Override
    public void onError(Throwable e) {
        plain.onError(e);
    }

    @Override
    public void onComplete() {
    }
}
