/*
 * Stand-in for a part of the Google ads service, which is not part of this build: only the members
 * the files under src/main/java/com/google call, doing the plainest real work.
 */
package com.google.android.gms.ads.d.e;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Messenger;

import java.util.List;

/** An ad request, field for field as its creator k writes it. */
public class a {
    public final int b, n, s, t, G, H;
    public final Bundle c, m, p;
    public final com.google.android.gms.ads.d.a.a d;
    public final com.google.android.gms.ads.d.a.b e;
    public final String f, i, j, k_2, v, x, z, E;
    public final ApplicationInfo g;
    public final PackageInfo h;
    public final com.google.android.gms.ads.d.g.a.a l;
    public final List<String> o, y, B;
    public final boolean q;
    public final Messenger r;
    public final float u, F;
    public final long w, C;
    public final com.google.android.gms.ads.d.b.a A;
    public final c D;

    public a(int versionCode, Bundle extras, com.google.android.gms.ads.d.a.a adRequestConfig, com.google.android.gms.ads.d.a.b adRequestInfo,
             String requestId, ApplicationInfo applicationInfo, PackageInfo packageInfo, String packageName, String appName,
             String appSignature, com.google.android.gms.ads.d.g.a.a webViewInfo, Bundle extrasBundle, int requestFlags,
             List<String> keywords, Bundle searchParams, boolean isTestDevice, Messenger messenger, int sessionFlags, int adType,
             float density, String adUnitTag, long timestamp, String signature, List<String> testDevices, String queryId,
             com.google.android.gms.ads.d.b.a mediationConfig, List<String> mediationIds, long mediationTimeout, c settings,
             String sessionId, float displayScale, int layoutFlags, int maxAdLength) {
        b = versionCode; c = extras; d = adRequestConfig; e = adRequestInfo; f = requestId; g = applicationInfo;
        h = packageInfo; i = packageName; j = appName; k_2 = appSignature; l = webViewInfo; m = extrasBundle;
        n = requestFlags; o = keywords; p = searchParams; q = isTestDevice; r = messenger; s = sessionFlags; t = adType;
        u = density; v = adUnitTag; w = timestamp; x = signature; y = testDevices; z = queryId; A = mediationConfig;
        B = mediationIds; C = mediationTimeout; D = settings; E = sessionId; F = displayScale; G = layoutFlags; H = maxAdLength;
    }
}
