/*
 * Delegate contract without a size; b() receives the adapter's e() call.
 */
package com.google.a.b.b;

import android.app.Activity;

@Deprecated
public abstract interface e
  extends a
{
  public abstract void a(f listener, Activity activity, String label, String parameter, com.google.a.b.c request, Object extras);

  public abstract void b();
}
