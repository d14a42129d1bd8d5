/*
 * Routes two kinds of request to a delegate class whose name arrives in the g parameters. Each
 * request method instantiates that class by reflection through the static helper, stores it in a_4
 * or b, wraps the caller's listener together with this adapter, and forwards the label, parameter,
 * request and an extra looked up by label; the first also passes a size. If instantiation fails
 * the listener gets INTERNAL_ERROR and the method returns early. a() tears down whichever
 * delegates exist, while e() forwards to b.
 */
package com.google.a.b.b;

import android.app.Activity;
import android.view.View;

import com.google.a.a_2;
import com.google.a.b.h;
import com.google.android.gms.adtracking.Logger;

 public final class b
implements com.google.a.b.e<com.google.android.gms.ads.e.a.e, g>,
com.google.a.b.g<com.google.android.gms.ads.e.a.e, g>{
	 private View c;
	 c a_4;
	 e b;
	 
	 // Creates the custom event class by name; null if it cannot be instantiated.
	 private static <T> T a(String className)
	  {
	    T t = null;
	    try {
	      // Needs a loadable class with an accessible no-argument constructor; any Throwable
	      // raised here, including a missing class or a failing constructor, is logged and yields
	      // null.
	      t = (T) Class.forName(className).newInstance();
	    }
	    catch (Throwable throwable) {
	      Logger.log("Could not instantiate custom event adapter: " + className + ". " + throwable
	        .getMessage());
	    }
	    return t;
	  }

	
	
	 /**
	  * Pairs this adapter with the caller's listener and is handed to the delegate built by the
	  * first request method.
	  */
	 static final class a
	  implements d
	{
		  private final com.google.a.b.f b;
	  private final b a;
	  public a(b adapter, com.google.a.b.f listener) {
	    a = adapter;
	    b = listener;
	}
	  }
	 
	 /**
	  * Same pairing for the second request method, created through a(h).
	  */
	 class b_2 implements f {
		    private final h c;
		    private final b b;

		    public b_2(b adapter, h listener) {
		      b = adapter;
		      c = listener;
		    }
	 }
	 b_2 a(h listener)
	  {
	    return new b_2(this, listener);
	  }
	 
	  @Override
	  public void a()
	  {
	    // Either delegate may be null when its request method never ran or failed to instantiate,
	    // so each is checked separately.
	    if (a_4 != null) {
	      a_4.a();
	    }
	    if (b != null)
	      b.a();
	  }

	  @Override
	  public Class<com.google.android.gms.ads.e.a.e> b()
	  {
	    return com.google.android.gms.ads.e.a.e.class;
	  }

	  @Override
	  public View d()
	  {
	    return c;
	  }

	  @Override
	  public Class<g> c() {
	    return g.class;
	  }

	  @Override
	  public void a(com.google.a.b.f listener, Activity activity, g serverParameters, com.google.a.b_2 adSize, com.google.a.b.c request, com.google.android.gms.ads.e.a.e extras)
	  {
	    a_4 = ((c)a(serverParameters.b));
	    if (a_4 == null) {
	      listener.a(this, a_2.a.INTERNAL_ERROR);
	      return;
	    }
	    Object extra = null;
	    if (extras != null) {
	      // Without extras the delegate receives null; otherwise it receives whatever the extras
	      // return for the label.
	      extra = extras.a(serverParameters.a);
	    }
	    a_4.a(new a(this, listener), activity, serverParameters.a, serverParameters.c, adSize, request, extra);
	  }

	  @Override
	  public void a(h listener, Activity activity, g serverParameters, com.google.a.b.c request, com.google.android.gms.ads.e.a.e extras)
	  {
	    b = ((e)a(serverParameters.b));
	    if (b == null) {
	      listener.a(this, a_2.a.INTERNAL_ERROR);
	      return;
	    }
	    Object extra = null;
	    if (extras != null) {
	      extra = extras.a(serverParameters.a);
	    }
	    b.a(a(listener), activity, serverParameters.a, serverParameters.c, request, extra);
	  }

	  @Override
	  public void e()
	  {
	    // Assumes the second request method has already stored a delegate in b.
	    b.b();
	  }
}
