/*
 * Covers two parts of ad tracking. The first is the manager that keeps one tracker per ad unit and
 * makes a new one after that unit is stopped. The second is the AES token crypter, which takes a
 * key out of a Base64 token and decrypts a Base64 payload that starts with a 16-byte IV. The kind
 * of tracker returned depends on which getTracker overload is called.
 */
package com.google.android.gms.adtracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.util.Base64;
import android.view.View;

import com.google.android.gms.ads.internal.client.AdDescriptor;
import com.google.android.gms.ads.internal.util.client.SdkInfo;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

@RunWith(RobolectricTestRunner.class)
public class ActiveViewTest {
    /**
     * This bridge ignores every event, which is enough because these trackers are only created,
     * looked up and stopped.
     */
    private final JavascriptBridge bridge = (event, data) -> { };

    @Test
    public void trackersAreMadeReusedAndStopped() {
        View view = new View(RuntimeEnvironment.getApplication());
        AdTrackerManager manager = new AdTrackerManager(RuntimeEnvironment.getApplication(), new SdkInfo(), new ActiveViewSettings(bridge));
        AdUnitInfo banner = new AdUnitInfo("banner", view), video = new AdUnitInfo("video", view);

        // The overload without a view and bridge is expected to return a deferred tracker. The
        // overload with both returns a direct one.
        BaseAdTracker deferred = manager.getTracker(new AdDescriptor(), banner);
        assertTrue(deferred instanceof DeferredAdTracker);
        BaseAdTracker direct = manager.getTracker(new AdDescriptor(), video, view, bridge);
        assertTrue(direct instanceof DirectAdTracker);
        // A second request for the same unit must return the tracker already made, not a new one.
        assertSame(deferred, manager.getTracker(new AdDescriptor(), banner));
        assertTrue(manager.hasActiveTracker(video));

        manager.stopTracker(video);
        assertFalse(manager.hasActiveTracker(video));
        // Once stopped, the unit has no tracker, so the same request builds a new instance.
        assertNotSame(direct, manager.getTracker(new AdDescriptor(), video, view, bridge));
    }

    private static String token(byte[] bytes) {
        return Base64.encodeToString(bytes, Base64.DEFAULT);
    }

    @Test
    public void theTokenCrypterExtractsTheKeyAndDecrypts() throws Exception {
        byte[] key = "0123456789abcdef".getBytes("UTF-8");
        byte[] keyToken = new byte[32];
        // The 32-byte token holds the 16 key bytes at offsets 4 to 19, each XORed with 68, and
        // zeros everywhere else. For example, '0' (48) is stored as 48 ^ 68 = 116.
        for (int i = 0; i < 16; i++) keyToken[4 + i] = (byte) (key[i] ^ 68);
        AesTokenCrypter crypter = new AesTokenCrypter(new TokenDecoder(), new SecureRandom());
        assertEquals(new String(key, "UTF-8"), new String(crypter.extractKey(token(keyToken)), "UTF-8"));

        byte[] iv = new byte[16];
        new SecureRandom().nextBytes(iv);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        byte[] body = cipher.doFinal("hello ads".getBytes("UTF-8"));
        // The payload is laid out as the 16-byte IV followed by the CBC ciphertext. decrypt must
        // split it at byte 16 to get the text back.
        byte[] sealed = new byte[16 + body.length];
        System.arraycopy(iv, 0, sealed, 0, 16);
        System.arraycopy(body, 0, sealed, 16, body.length);
        assertEquals("hello ads", new String(crypter.decrypt(key, token(sealed)), "UTF-8"));

        // A 31-byte token, one short of the 32 used above, and text that is not Base64 must both
        // raise CryptoException. The AssertionError is reached only if extractKey returns
        // normally.
        for (String bad : new String[]{token(new byte[31]), "not base64 !!"}) {
            try {
                crypter.extractKey(bad);
                throw new AssertionError("accepted " + bad);
            } catch (AesTokenCrypter.CryptoException expected) {
            }
        }
        try {
            // A 15-byte key is not a valid AES key length, so decrypt is expected to fail with
            // CryptoException.
            crypter.decrypt(new byte[15], token(sealed));
            throw new AssertionError("accepted a short key");
        } catch (AesTokenCrypter.CryptoException expected) {
        }
    }
}
