/*
 * Sends the account requests behind the public SDK calls. Each public request method first checks
 * that a JWT is stored, builds a request bean and passes it to postRequest with a server path.
 * postRequest chooses plain or encrypted transport from a stored setting, runs the call on an IO
 * thread and reports the outcome on the Android main thread through a RequestListener. The JWT,
 * app id and key are read through SPUtils under fixed keys, with the literal "default" meaning
 * nothing stored. Without a JWT a toast is shown and the caller's listener is never called.
 */
package work;

import android.content.Context;
import android.util.Base64;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.garvotor.epassbase.api.EpassBaseSDK;
import com.garvotor.epassbase.bean.BaseEncryptObserver;
import com.garvotor.epassbase.bean.BaseObserver;
import com.garvotor.epassbase.bean.EncrypteData;
import com.garvotor.epassbase.bean.GetEncryptStringResponse;
import com.garvotor.epassbase.log.LogUtil;
import com.garvotor.epassbase.sp.SPUtils;
import com.garvotor.epasswork.bean.GetEncryptStringRequest;
import com.garvotor.epasswork.bean.JwtDecodeData;
import com.garvotor.epasswork.bean.SelectSubAccountRequest;
import com.garvotor.epasswork.bean.VerifyJwtRequest;
import com.garvotor.epasswork.callback.RequestListener;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class WorkRequestHelper {
    public static final WorkRequestHelper INSTANCE = new WorkRequestHelper();

    public static WorkRequestHelper getInstance() {
        return INSTANCE;
    }


    public void verifyJwt(Context context, RequestListener listener) {
        // Both values are read before the login check, and they only reach the request when a real
        // JWT is stored.
        String appId = (String) SPUtils.get(context, "bambooclound_app_id", "default");
        String jwt = (String) SPUtils.get(context, "bambooclound_jwt", "default");

        if (this.isLoggedIn(context)) {
            this.decodeJwt(context);

            VerifyJwtRequest requestData = new VerifyJwtRequest(appId, jwt);
            // The flag is stored as true before the request is sent, so it stays set even if the
            // call later fails.
            SPUtils.put(context, "bambooclound_body_is_check_session", true);
            // The wrapper null-checks the caller's listener because postRequest calls its own
            // listener without a check.
            this.postRequest(context, requestData, "/epass-api/jwt/verify", new RequestListener() {
                @Override
                public void onSuccess(Object data) {
                    if (listener != null) {
                        listener.onSuccess(data);
                    }
                }

                @Override
                public void onCodeError(String code, String failedReason) {
                    if (listener != null) {
                        listener.onCodeError(code, failedReason);
                    }
                }
            });

        }
    }

    /**
     * 获取jwt string
     * @param context
     */
    public String getJwtString(Context context) {
        // Returns "" rather than the "default" sentinel when no token is stored, and in that case
        // the login check also shows its toast.
        String jwt = (String) SPUtils.get(context, "bambooclound_jwt", "default");
        if (isLoggedIn(context)) {
            return jwt;
        } else {
            return "";
        }
    }

    /**
     * 获取子账户列表
     *
     * @param context
     * @param reason
     * @param listener
     */
    public void querySubAccount(Context context, String reason, RequestListener listener) {
        if (this.isLoggedIn(context)) {
            SelectSubAccountRequest selectSubAccountRequest = new SelectSubAccountRequest(reason);
            this.postRequest(context, selectSubAccountRequest, "/epass-api/api/v3/getChildUsersByApp", new RequestListener() {
                @Override
                public void onSuccess(Object data) {
                    if (listener != null) {
                        listener.onSuccess(data);
                    }
                }

                @Override
                public void onCodeError(String code, String failedReason) {
                    if (listener != null) {
                        listener.onCodeError(code, failedReason);
                    }
                }
            });
        }
    }


    /**
     * 根据账户ID获取加密之后的字符串
     *
     * @param context
     * @param openId
     * @param reason
     * @param listener
     */
    public void getEncryptString(Context context, String openId, String reason, RequestListener listener) {
        String jwt = (String) SPUtils.get(context, "bambooclound_jwt", "default");

        if (this.isLoggedIn(context)) {
            GetEncryptStringRequest encryptStringRequest = new GetEncryptStringRequest(openId, jwt, reason);
            this.postRequest(context, encryptStringRequest, "/epass-api/api/v3/getEncryptedStringByApp", new RequestListener() {
                @Override
                public void onSuccess(Object data) {
                    // The success payload's toString is parsed as JSON into
                    // GetEncryptStringResponse, and the caller receives only its encrypted string.
                    GetEncryptStringResponse encryptStringResponse = JSON.parseObject(data.toString(), GetEncryptStringResponse.class);

                    if (listener != null) {
                        listener.onSuccess(encryptStringResponse.getEncryptedString());
                    }
                }

                @Override
                public void onCodeError(String code, String failedReason) {
                    if (listener != null) {
                        listener.onCodeError(code, failedReason);
                    }
                }
            });
        }
    }


    /**
     * Only the literal "default" counts as logged out, so any other stored string, even an empty
     * or malformed one, passes. Each false result shows a short toast, so repeated calls show it
     * repeatedly.
     */
    public final boolean isLoggedIn(Context context) {
        String jwt = (String) SPUtils.get(context, "bambooclound_jwt", "default");

        if ("default".equals(jwt)) {
            Toast.makeText(context, "当前内部无JWT数据，未登录，需要登录后才能调用此接口", Toast.LENGTH_SHORT)
                    .show();
            return false;
        }
        return true;
    }


    /**
     * 解析 JWT 的载荷部分
     *
     * @param context
     * @return
     */
    public final JwtDecodeData decodeJwt(Context context) {
        String jwt = (String) SPUtils.get(context, "bambooclound_jwt", "default");

        // Takes the second dot-separated segment, the payload. For a token "h.p.s" it decodes "p"
        // with the URL-safe Base64 alphabet and then parses the result as JSON.
        String[] splitString = jwt.split("\\.");
        String base64String = splitString[1];
        // The decoded bytes become text in the platform default charset.
        String jwtString = new String(Base64.decode(base64String, Base64.URL_SAFE));

        return JSON.parseObject(jwtString, JwtDecodeData.class);
    }


    /**
     * 发送请求
     *
     * @param context     上下文
     * @param requestData 请求数据
     * @param path        地址
     * @param listener    回调 onSuccess/onCodeError
     * @param <T>
     */
    public final <T> void postRequest(Context context, T requestData, String path, RequestListener listener) {
        // This one setting decides both the shape of the request body and which observer unpacks
        // the reply, so the two branches below must stay paired.
        boolean isEncrypt = SPUtils.isEncrytContent(context);

        WorkApiService workApiService = EpassBaseSDK.Builder().getAPi(context, WorkApiService.class);

        Observable observable;

        if (isEncrypt) {
            String encryptKey = (String) SPUtils.get(context, "bambooclound_key_encrypt", "default");
            // The bean is serialized to JSON and encrypted with the stored key, then sent wrapped
            // in EncrypteData in place of the bean itself.
            String encrypt = EpassBaseSDK.Builder().encryt(JSON.toJSONString(requestData), encryptKey);
            observable = workApiService.postEncrypted(path, new EncrypteData(encrypt));
        } else {
            observable = workApiService.postJson(path, requestData);
        }

        if (isEncrypt) {
            // The request runs on an IO thread and the callbacks return on the main thread, so
            // listeners can update the UI directly.
            observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseEncryptObserver(context) {
                        @Override
                        public void onSuccess(Object data) {
                            LogUtil.getInstance().i("请求成功：" + data);
                            listener.onSuccess(data);
                        }

                        @Override
                        public void onCodeError(String code, String message, Object comment) {
                            LogUtil.getInstance().d("请求失败：" + code);
                            listener.onCodeError(code, message);
                        }
                    });
        } else {
            observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseObserver<Object>(context) {
                        @Override
                        public void onSuccess(Object data) {
                            LogUtil.getInstance().i("请求成功：" + data);
                            listener.onSuccess(data);
                        }

                        @Override
                        public void onCodeError(String code, String message, Object comment) {
                            // Failures are logged at debug level with only the code, while
                            // successes log the whole payload at info level.
                            LogUtil.getInstance().d("请求失败：" + code);
                            listener.onCodeError(code, message);
                        }
                    });
        }
    }
}
