/*
 * Process-wide store that reads sign-in accounts from a private SharedPreferences file. The static
 * accessor lazily creates one instance under a static lock, and reads take an instance lock. a()
 * reads the default-account entry, uses that value as the suffix of a second key to fetch the
 * account JSON, and parses it with a_2.a; an empty value, an absent entry or JSON that fails to
 * parse yields null.
 */
package com.google.android.gms.a.a.a.a;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.android.gms.a.a.a.a_2;
import com.google.android.gms.common.internal.Preconditions;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONException;

public class a
{
  private static final Lock a = new ReentrantLock();
  private static a b;
  private final Lock c = new ReentrantLock();
  private final SharedPreferences d;

  a(Context context)
  {
    d = context.getSharedPreferences("com.google.android.gms.signin", Context.MODE_PRIVATE);
  }

  public static a a(Context context)
  {
    Preconditions.checkNotNull(context);
    a.lock();
    try {
      if (b == null) {
        // The application context is kept, so the shared instance does not hold the caller's own
        // context.
        b = new a(context.getApplicationContext());
      }
      a instance = b;
      return instance;
    }
    finally {
      a.unlock();
    }
  }

  private String a(String prefix, String key)
  {
    // For example, prefix "googleSignInAccount" and key "x" give "googleSignInAccount:x".
    return prefix + ":" + key;
  }

  protected String b(String key) {
    c.lock();
    try {
      Object value = d.getString(key, null);
      return (String)value;
    }
    finally {
      c.unlock();
    }
  }

  public a_2 a() {
    return a(b("defaultGoogleSignInAccount"));
  }

  a_2 a(String value) {
    a_2 account = null;
    if (!TextUtils.isEmpty(value)) {
      value = b(a("googleSignInAccount", value));
      if (value != null)
        try {
          a_2 loaded = a_2.a(value);
          account = loaded;
        }
        catch (JSONException exception)
        {
          // a stored account that cannot be parsed counts as missing
        }
    }
    return account;
  }
}
