/*
 * Stand-in for a part of the Google ads service, which is not part of this build: only the members
 * the files under src/main/java/com/google call, doing the plainest real work.
 */
package com.google.android.gms.adtracking;

import android.util.Base64;

/** Turns a token's Base64 text into its bytes; bad text throws IllegalArgumentException. */
public class TokenDecoder {
    public byte[] decode(String token, boolean urlSafe) {
        return Base64.decode(token, urlSafe ? Base64.URL_SAFE : Base64.DEFAULT);
    }
}
