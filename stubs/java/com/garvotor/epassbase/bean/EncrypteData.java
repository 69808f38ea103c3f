// Stand-in for the maker's base SDK, which no registry serves.
package com.garvotor.epassbase.bean;

/**
 * A body encrypted by EpassBaseSDK.encryt.
 */
public class EncrypteData {
    public String data;

    public EncrypteData() {
    }

    public EncrypteData(String data) {
        this.data = data;
    }
}
