/*
 * Writes three ad records to a Parcel with the static a(value, parcel, flags) of k, m and n. It
 * reads each back with a new instance's a(parcel) and checks a spread of fields. A second test
 * checks that l passes a response to its listener unchanged.
 */
package com.google.android.gms.ads.d.e;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AdParcelsTest {
    /**
     * Runs the writer on a new Parcel, then rewinds to 0 so the reader starts at the first field
     * and not after the last one.
     */
    private static Parcel written(java.util.function.Consumer<Parcel> writer) {
        Parcel parcel = Parcel.obtain();
        writer.accept(parcel);
        parcel.setDataPosition(0);
        return parcel;
    }

    @Test
    public void theRequestResponseAndSettingsRecordsComeBackFieldForField() {
        Bundle extras = new Bundle();
        extras.putString("k", "v");
        ApplicationInfo app = new ApplicationInfo();
        app.packageName = "com.example";
        c settings = new c(1, true, false, true);
        // The constructor takes its values by position. The assertions sample the whole list: 7
        // comes back in b, "sig" in k_2, 2.5f in u, 1234L in C, and the last argument, 30, in H.
        a request = new a(7, extras, new com.google.android.gms.ads.d.a.a(), new com.google.android.gms.ads.d.a.b(), "req", app, null,
                "pkg", "name", "sig", null, extras, 3, Arrays.asList("a", "b"), null, true, null, 4, 5, 2.5f, "unit", 99L, "s2",
                Arrays.asList("dev"), "q", null, Arrays.asList("m1", "m2"), 1234L, settings, "session", 1.5f, 6, 30);
        // Writing goes through the static k.a and reading through a new k instance. The two must
        // agree on the field order.
        a read = new k().a(written(p -> k.a(request, p, 0)));
        assertEquals(7, read.b);
        assertEquals("v", read.c.getString("k"));
        assertEquals("req", read.f);
        assertEquals("com.example", read.g.packageName);
        assertEquals("sig", read.k_2);
        assertEquals(3, read.n);
        assertEquals(Arrays.asList("a", "b"), read.o);
        assertEquals(true, read.q);
        assertEquals(5, read.t);
        assertEquals(2.5f, read.u, 0);
        assertEquals(99L, read.w);
        assertEquals(Arrays.asList("m1", "m2"), read.B);
        assertEquals(1234L, read.C);
        // The settings object c(1, true, false, true) comes back in D with its three booleans in
        // the same order.
        assertEquals(true, read.D.b);
        assertEquals(false, read.D.c);
        assertEquals(true, read.D.d);
        assertEquals(1.5f, read.F, 0);
        assertEquals(30, read.H);

        // The response takes 33 positional values. The checks below cover early ones such as "url"
        // and 60, middle ones such as 200, and the last one, true in H.
        b response = new b(2, "r", "url", Arrays.asList("i1"), 60, Arrays.asList("c1"), 1L, true, 2L, Arrays.asList("t1"), 3L, 1,
                "<html/>", 4L, "base", false, "med", "id", true, false, true, false, true, 200, new d(), "src", "extra",
                false, true, new com.google.android.gms.ads.d.f.b.a.a(), Arrays.asList("j1"), Arrays.asList("j2"), true);
        b back = new m().a(written(p -> m.a(response, p, 0)));
        assertEquals("url", back.d);
        assertEquals(Arrays.asList("i1"), back.e_3);
        assertEquals(60, back.f);
        assertEquals(1, back.m_2);
        assertEquals("<html/>", back.n);
        assertEquals("med", back.r);
        assertEquals(200, back.y);
        assertEquals(Arrays.asList("j2"), back.G);
        assertEquals(true, back.H);

        // settingsBack.a and b must match the first two constructor values, 1 and true.
        c settingsBack = new n().a(written(p -> n.a(settings, p, 0)));
        assertEquals(1, settingsBack.a);
        assertEquals(true, settingsBack.b);
    }

    @Test
    public void theForwarderHandsTheResponseToItsListener() {
        b[] received = new b[1];
        h.a listener = response -> received[0] = response;
        // Builds a mostly empty response and sends it through a Parcel round trip, so the
        // forwarder gets an object made by the reader.
        b response = new m().a(written(p -> m.a(new b(1, null, null, null, 0, null, 0, false, 0, null, 0, 0, null, 0, null, false,
                null, null, false, false, false, false, false, 0, null, null, null, false, false, null, null, null, false), p, 0)));
        new l(listener).a(response);
        // assertSame requires the listener to receive the very same instance it was handed.
        assertSame(response, received[0]);
    }
}
