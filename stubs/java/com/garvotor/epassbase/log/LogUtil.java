// Stand-in for the maker's base SDK, which no registry serves.
package com.garvotor.epassbase.log;

import android.util.Log;

public class LogUtil {
    private static final LogUtil INSTANCE = new LogUtil();

    public static LogUtil getInstance() {
        return INSTANCE;
    }

    public void i(String msg) {
        Log.i("epass", msg);
    }

    public void d(String msg) {
        Log.d("epass", msg);
    }
}
