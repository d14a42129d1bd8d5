/*
 * Checks that the adapter builds a banner or interstitial event from a class name in its
 * parameters, passes the load, show and destroy calls on to it, and reports a failure to its
 * listener when that name cannot be used. The two nested event classes log every call they receive
 * as a string in one shared static list. The test then compares the whole sequence in a single
 * assertion.
 */
package com.google.a.b.b;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;

import com.google.a.a_2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CustomEventAdapterTest {
    /**
     * The assertion at the end expects exactly five entries in this list, so it must be empty when
     * the test starts.
     */
    static final List<String> calls = new ArrayList<>();

    public static class Banner implements c {
        @Override
        public void a(d listener, Activity activity, String label, String parameter, com.google.a.b_2 adSize, com.google.a.b.c request, Object extras) {
            // The label, parameter and extras are logged so the assertion can see which values
            // reached the event.
            calls.add("banner " + label + " " + parameter + " " + extras);
        }

        @Override
        public void a() {
            calls.add("banner destroyed");
        }
    }

    public static class Interstitial implements e {
        @Override
        public void a(f listener, Activity activity, String label, String parameter, com.google.a.b.c request, Object extras) {
            calls.add("interstitial " + label + " " + parameter + " " + extras);
        }

        @Override
        public void b() {
            calls.add("interstitial shown");
        }

        @Override
        public void a() {
            calls.add("interstitial destroyed");
        }
    }

    /**
     * Sets the class name in b and "house" and "slot-1" in a and c. The expected strings show
     * these last two arriving as the label and the parameter of each call.
     */
    private static g parameters(String className) {
        g parameters = new g();
        parameters.b = className;
        parameters.a = "house";
        parameters.c = "slot-1";
        return parameters;
    }

    @Test
    public void theAdapterMakesTheNamedEventForwardsToItAndReportsWhenItCannot() {
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        b adapter = new b();
        com.google.android.gms.ads.e.a.e extras = new com.google.android.gms.ads.e.a.e().put("house", "x");
        // Expects the banner entry to end in "x", the value stored under "house" in the extras.
        // The interstitial below gets null extras, so its entry ends in "null".
        adapter.a((com.google.a.b.f) (source, error) -> calls.add("error"), activity, parameters(Banner.class.getName()), new com.google.a.b_2(), new com.google.a.b.c(), extras);
        adapter.a((com.google.a.b.h) (source, error) -> calls.add("error"), activity, parameters(Interstitial.class.getName()), new com.google.a.b.c(), null);
        // The assertion expects e() to reach only the interstitial's show method. It expects a()
        // to destroy the banner first and then the interstitial.
        adapter.e();
        adapter.a();
        assertEquals("[banner house slot-1 x, interstitial house slot-1 null, interstitial shown, banner destroyed, interstitial destroyed]", calls.toString());
        assertNull(adapter.d());

        a_2.a[] reported = new a_2.a[1];
        Object[] from = new Object[1];
        b failing = new b();
        // "no.such.Event" names no class on the classpath. The test expects INTERNAL_ERROR, with
        // the failing adapter itself passed as the source.
        failing.a((com.google.a.b.f) (source, error) -> { from[0] = source; reported[0] = error; }, activity, parameters("no.such.Event"), null, null, null);
        assertEquals(a_2.a.INTERNAL_ERROR, reported[0]);
        assertSame(failing, from[0]);
        // Cleared so that the earlier error cannot satisfy the next assertion.
        reported[0] = null;
        // Runnable does load, but it is an interface and not an interstitial event type, so this
        // case is also expected to report INTERNAL_ERROR.
        failing.a((com.google.a.b.h) (source, error) -> reported[0] = error, activity, parameters("java.lang.Runnable"), null, null);
        assertEquals(a_2.a.INTERNAL_ERROR, reported[0]);
    }
}
