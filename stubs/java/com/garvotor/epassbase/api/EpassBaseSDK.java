// Stand-in for the maker's base SDK, which no registry serves.
package com.garvotor.epassbase.api;

import android.content.Context;

import com.alibaba.fastjson.support.retrofit.Retrofit2ConverterFactory;
import com.garvotor.epassbase.sp.SPUtils;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public class EpassBaseSDK {
    private static final EpassBaseSDK INSTANCE = new EpassBaseSDK();

    public static EpassBaseSDK Builder() {
        return INSTANCE;
    }

    /**
     * The server is the one stored under "bambooclound_base_url".
     */
    public <T> T getAPi(Context context, Class<T> service) {
        return new Retrofit.Builder()
                .baseUrl((String) SPUtils.get(context, "bambooclound_base_url", "default"))
                .addConverterFactory(Retrofit2ConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build().create(service);
    }

    /**
     * AES/ECB/PKCS5Padding with the key's UTF-8 bytes; Base64 text out.
     */
    public String encryt(String content, String key) {
        return new String(Base64.getEncoder().encode(crypt(Cipher.ENCRYPT_MODE, content.getBytes(StandardCharsets.UTF_8), key)), StandardCharsets.UTF_8);
    }

    public String decryt(String content, String key) {
        return new String(crypt(Cipher.DECRYPT_MODE, Base64.getDecoder().decode(content), key), StandardCharsets.UTF_8);
    }

    private static byte[] crypt(int mode, byte[] input, String key) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(mode, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
            return cipher.doFinal(input);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
