/*
 * Holds the adapter's class name, label and parameter, the last null by default.
 */
package com.google.a.b.b;

import com.google.a.b.i;

public final class g extends i {
	  @i.b(a="class_name", b=true)
	  public String b;
	  @i.b(a="label", b=true)
	  public String a;
	  @i.b(a="parameter", b=false)
	  public String c = null;
}
