/*
 * Checks the four SDK calls end to end under Robolectric against a local EpassServer. Before each
 * test, a server is started that holds KEY and two openIds, and the preferences the SDK reads are
 * written. After each test, the server is stopped. Listener-based calls run through call, which
 * turns whichever answer comes first into one value, so assertions can compare plain objects or
 * strings.
 */
package com.garvotor.epasswork;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.garvotor.epassbase.api.EpassBaseSDK;
import com.garvotor.epassbase.sp.SPUtils;
import com.garvotor.epasswork.callback.RequestListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.function.Consumer;

import stub.EpassServer;

@RunWith(RobolectricTestRunner.class)
public class EpassWorkSDKTest {
    /**
     * Sixteen characters, so its UTF-8 bytes make a 128-bit AES key, shared by the client and the
     * server.
     */
    static final String KEY = "0123456789abcdef";
    // header {"alg":"HS256"}, payload {"sub":"alice"}
    static final String JWT = "eyJhbGciOiJIUzI1NiJ9.eyJzdWIiOiJhbGljZSJ9.sig";

    private final Context context = RuntimeEnvironment.getApplication();
    private final EpassWorkSDK sdk = EpassWorkSDK.Builder();
    private EpassServer server;

    /**
     * Runs before every test, so each starts with a new server on a free port and these settings
     * written again.
     */
    @Before
    public void login() throws Exception {
        server = new EpassServer(KEY, "child-1", "child-2");
        login(context, server);
    }

    /**
     * Releases the server's port and thread after each test.
     */
    @After
    public void stop() {
        server.stop();
    }

    /** Stores what the base SDK's login would leave. */
    static void login(Context context, EpassServer server) {
        // The URL comes from baseUrl and ends in "/", which Retrofit requires of a base URL.
        SPUtils.put(context, "bambooclound_base_url", server.baseUrl());
        SPUtils.put(context, "bambooclound_app_id", "app-1");
        SPUtils.put(context, "bambooclound_jwt", JWT);
        // The same KEY the server holds, so encrypted bodies and answers can be read on both
        // sides.
        SPUtils.put(context, "bambooclound_key_encrypt", KEY);
    }

    /** Runs the call and idles the main looper until its listener answers; errors come back as "code: reason". */
    static Object call(Consumer<RequestListener> call) throws InterruptedException {
        // A one-element array lets the anonymous listener store the answer, since a captured local
        // must be effectively final.
        Object[] result = new Object[1];
        call.accept(new RequestListener() {
            @Override
            public void onSuccess(Object data) {
                result[0] = data;
            }

            @Override
            public void onCodeError(String code, String failedReason) {
                result[0] = code + ": " + failedReason;
            }
        });
        // Polls up to 300 times, 10 ms apart, about three seconds in all. Each pass idles the main
        // looper, so tasks posted there run. It stops as soon as an answer is stored; a call that
        // never answers leaves null.
        for (int i = 0; result[0] == null && i < 300; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return result[0];
    }

    @Test
    public void verifyJwtMarksCheckSessionAndGetsPayload() throws Exception {
        // Besides returning the payload, a successful verify leaves
        // bambooclound_body_is_check_session true in the preferences.
        Object data = call(listener -> sdk.verifyJwt(context, listener));
        assertEquals("{\"sub\":\"alice\"}", data.toString());
        assertEquals(true, SPUtils.get(context, "bambooclound_body_is_check_session", false));
        // payload {"sub":"???"} in base64url, as JWTs have it
        SPUtils.put(context, "bambooclound_jwt", "eyJhbGciOiJIUzI1NiJ9.eyJzdWIiOiI_Pz8ifQ.sig");
        // The server decodes with Base64's URL decoder, so the "_" reads fine. An altered JWT
        // would give another payload or "401: invalid jwt".
        assertEquals("{\"sub\":\"???\"}", call(listener -> sdk.verifyJwt(context, listener)).toString());
    }

    @Test
    public void getJwtStringGivesStoredJwt() {
        assertEquals(JWT, sdk.getJwtString(context));
    }

    @Test
    public void querySubAccountGetsList() throws Exception {
        Object data = call(listener -> sdk.querySubAccount(context, "switch", listener));
        // The list is turned back into JSON text to compare it, in the server's openId order.
        assertEquals("[{\"openId\":\"child-1\"},{\"openId\":\"child-2\"}]", JSON.toJSONString(data));
    }

    @Test
    public void getEncryptStringGivesStringAlone() throws Exception {
        Object data = call(listener -> sdk.getEncryptString(context, "child-2", "switch", listener));
        // The server encrypts the openId with KEY. The SDK hands back only that text, not the
        // object holding encryptedString.
        assertEquals(EpassBaseSDK.Builder().encryt("child-2", KEY), data);
    }

    @Test
    public void withoutJwtToastsAndNeverCallsBack() throws Exception {
        // Removes the JWT straight from the epass_base preferences file that SPUtils reads.
        context.getSharedPreferences("epass_base", Context.MODE_PRIVATE).edit().remove("bambooclound_jwt").commit();
        // With no JWT stored, getJwtString gives an empty string, not null.
        assertEquals("", sdk.getJwtString(context));
        // Without a JWT the SDK only shows a toast, so call runs out its polls and returns null.
        Object called = call(listener -> sdk.querySubAccount(context, "switch", listener));
        assertEquals("当前内部无JWT数据，未登录，需要登录后才能调用此接口", ShadowToast.getTextOfLatestToast());
        assertNull(called);
    }

    @Test
    public void encryptedModeSendsAndDecryptsEncrypteData() throws Exception {
        // With this flag on, bodies go out as EncrypteData and answers come back encrypted,
        // because the server replies in whichever form it receives.
        SPUtils.put(context, "bambooclound_is_encrypt", true);
        Object data = call(listener -> sdk.getEncryptString(context, "child-1", "switch", listener));
        assertEquals(EpassBaseSDK.Builder().encryt("child-1", KEY), data);
        // With another key, the server can't read the body: the call fails.
        SPUtils.put(context, "bambooclound_key_encrypt", "fedcba9876543210");
        // A mismatched key makes the exchange fail, and the failure reaches the listener through
        // onError as code -1.
        assertTrue(call(listener -> sdk.querySubAccount(context, "switch", listener)).toString().startsWith("-1: "));
    }

    @Test
    public void failingCodeReachesOnCodeError() throws Exception {
        // "stranger" is not among the server's openIds, so its 404 code and message reach
        // onCodeError unchanged.
        assertEquals("404: no such sub-account", call(listener -> sdk.getEncryptString(context, "stranger", "switch", listener)));
    }
}
