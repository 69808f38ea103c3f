/*
 * Runs the four public SDK calls once against a local EpassServer and prints each answer, so their
 * shapes can be seen side by side. EpassWorkSDKTest.login must come first: it stores the server
 * URL, app id, JWT and key that every call reads. The three listener-based calls go through
 * EpassWorkSDKTest.call, which idles the main looper until an answer arrives, while getJwtString
 * returns directly.
 */
package com.garvotor.epasswork;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.EpassServer;

/**
 * The README's example: the four calls against the stand-in server. Run it with
 * mvn -q test -Dtest=EpassWorkExample
 */
@RunWith(RobolectricTestRunner.class)
public class EpassWorkExample {
    @Test
    public void run() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The server knows only child-1 and child-2, so the last call, for child-1, succeeds
        // rather than getting a 404.
        EpassServer server = new EpassServer(EpassWorkSDKTest.KEY, "child-1", "child-2");
        EpassWorkSDKTest.login(context, server);
        EpassWorkSDK sdk = EpassWorkSDK.Builder();
        System.out.println("verifyJwt: " + EpassWorkSDKTest.call(listener -> sdk.verifyJwt(context, listener)));
        System.out.println("getJwtString: " + sdk.getJwtString(context));
        System.out.println("querySubAccount: " + EpassWorkSDKTest.call(listener -> sdk.querySubAccount(context, "switch", listener)));
        System.out.println("getEncryptString: " + EpassWorkSDKTest.call(listener -> sdk.getEncryptString(context, "child-1", "switch", listener)));
        server.stop();
    }
}
