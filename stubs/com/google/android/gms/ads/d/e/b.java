/*
 * Stand-in for a part of the Google ads service, which is not part of this build: only the members
 * the files under src/main/java/com/google call, doing the plainest real work.
 */
package com.google.android.gms.ads.d.e;

import java.util.List;

/** An ad response, field for field as its creator m writes it. */
public class b {
    public final int b, f, m_2, y;
    public final String c, d, n, p, r, s, A, B;
    public final List<String> e_3, g, k, F, G;
    public final long h, j, l, o;
    public final boolean i, q, t, u, v, w, x, C, D, H;
    public final d z;
    public final com.google.android.gms.ads.d.f.b.a.a E;

    public b(int versionCode, String requestId, String contentUrl, List<String> impressionUrls, int refreshIntervalSec,
             List<String> clickUrls, long startMillis, boolean allowInterstitial, long dataMillis, List<String> trackingUrls,
             long timeoutMillis, int orientation, String htmlContent, long lastUpdateMillis, String baseUrl,
             boolean allowCustomClose, String mediationData, String adIdentifier, boolean allowDeepLinks,
             boolean allowExpandedSize, boolean allowEmbeddedPlayer, boolean allowNativeSpinner, boolean allowTracking,
             int responseCode, d adSize, String sourceUrl, String extraData, boolean allowSpeech, boolean allowLogs,
             com.google.android.gms.ads.d.f.b.a.a adCacheData, List<String> jsUrls, List<String> jsUrlsExtra,
             boolean allowWebViewSetup) {
        b = versionCode; c = requestId; d = contentUrl; e_3 = impressionUrls; f = refreshIntervalSec; g = clickUrls;
        h = startMillis; i = allowInterstitial; j = dataMillis; k = trackingUrls; l = timeoutMillis; m_2 = orientation;
        n = htmlContent; o = lastUpdateMillis; p = baseUrl; q = allowCustomClose; r = mediationData; s = adIdentifier;
        t = allowDeepLinks; u = allowExpandedSize; v = allowEmbeddedPlayer; w = allowNativeSpinner; x = allowTracking;
        y = responseCode; z = adSize; A = sourceUrl; B = extraData; C = allowSpeech; D = allowLogs; E = adCacheData;
        F = jsUrls; G = jsUrlsExtra; H = allowWebViewSetup;
    }
}
