// Stand-in for the maker's base SDK, which no registry serves.
package com.garvotor.epassbase.bean;

public class GetEncryptStringResponse {
    public String encryptedString;

    public String getEncryptedString() {
        return encryptedString;
    }
}
