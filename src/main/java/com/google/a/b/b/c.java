/*
 * Delegate contract the adapter drives with label, parameter, size, request and extra.
 */
package com.google.a.b.b;

import android.app.Activity;

import com.google.a.b_2;

@Deprecated
public abstract interface c
  extends a
{
  public abstract void a(d listener, Activity activity, String label, String parameter, b_2 adSize, com.google.a.b.c request, Object extras);
}
