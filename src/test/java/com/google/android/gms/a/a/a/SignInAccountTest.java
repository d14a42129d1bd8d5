/*
 * Checks that a sign-in account keeps its values through its JSON string form and through a
 * Parcel. It also checks that the store reads the default account back from shared preferences
 * once the matching keys are written. The second test checks the value g() gives when the sixth
 * factory argument is null.
 */
package com.google.android.gms.a.a.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.net.Uri;
import android.os.Parcel;

import com.google.android.gms.common.api.Scope;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashSet;

@RunWith(RobolectricTestRunner.class)
public class SignInAccountTest {
    /**
     * Every field is set, and b adds "auth-code", so both round trips compare real values instead
     * of nulls.
     */
    private static a_2 account() {
        return a_2.a("42", "token", "ann@example.com", "Ann", Uri.parse("https://example.com/ann.png"), 1700000000L, "obf",
                new HashSet<>(Arrays.asList(new Scope("email"), new Scope("profile")))).b("auth-code");
    }

    @Test
    public void anAccountRoundTripsThroughJsonAndAParcelAndTheStoreReturnsTheDefaultOne() throws Exception {
        a_2 account = account();
        // The string from i() is parsed by the static a(String). The same string is what gets
        // stored in preferences further down.
        a_2 fromJson = a_2.a(account.i());
        assertEquals(account, fromJson);
        assertEquals("auth-code", fromJson.f());
        assertEquals("ann@example.com", fromJson.c());

        Parcel parcel = Parcel.obtain();
        account.writeToParcel(parcel, 0);
        // The Parcel must be rewound to position 0 before reading, or the read would start after
        // the written data.
        parcel.setDataPosition(0);
        a_2 fromParcel = a_2.CREATOR.createFromParcel(parcel);
        assertEquals(account, fromParcel);
        assertEquals(Uri.parse("https://example.com/ann.png"), fromParcel.e());

        Context context = RuntimeEnvironment.getApplication();
        // With nothing stored yet, the store's a() is expected to return null. The test then
        // writes the id under "defaultGoogleSignInAccount" and the JSON under
        // "googleSignInAccount:" plus that id.
        assertNull(com.google.android.gms.a.a.a.a.a.a(context).a());
        context.getSharedPreferences("com.google.android.gms.signin", 0).edit()
                .putString("defaultGoogleSignInAccount", "42").putString("googleSignInAccount:42", account.i()).commit();
        assertEquals(account, com.google.android.gms.a.a.a.a.a.a(context).a());
    }

    @Test
    public void withoutAnExpiryTheClockGivesIt() {
        // The clock is read in seconds, before the account is built.
        long now = System.currentTimeMillis() / 1000L;
        a_2 account = a_2.a("1", null, null, null, null, null, "obf", new HashSet<>());
        // The 2-second tolerance covers the time between reading the clock and building the
        // account.
        assertEquals(now, account.g(), 2);
    }
}
