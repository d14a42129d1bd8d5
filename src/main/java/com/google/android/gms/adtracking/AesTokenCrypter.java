/*
 * Recovers a 16-byte AES key from one decoded token and uses it to decrypt a second token.
 * extractKey takes a fixed slice of a 32-byte decoded token and unmasks it. decrypt splits its
 * decoded token into a 16-byte IV and a ciphertext, then runs AES in CBC mode with PKCS5 padding.
 * Every decoding or cipher failure surfaces as CryptoException.
 */
package com.google.android.gms.adtracking;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesTokenCrypter {

    public class CryptoException extends Exception {

        public CryptoException() {
        }

        public CryptoException(Throwable th) {
            super(th);
        }
    }

    private final TokenDecoder tokenDecoder;
    private final SecureRandom secureRandom;

    public AesTokenCrypter(TokenDecoder tokenDecoder, SecureRandom secureRandom) {
        this.tokenDecoder = tokenDecoder;
        this.secureRandom = secureRandom;
    }

    /**
     * XORs each byte in place with a fixed constant; applying it twice restores the input.
     */
    static void unmask(byte[] data) {
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) (data[i] ^ 68);
        }
    }

    public byte[] extractKey(String token) throws CryptoException {
        byte[] decoded;
        try {
            decoded = this.tokenDecoder.decode(token, false);
            // Only a 32-byte decoding is accepted, and for it the key is bytes 4 through 19. Any
            // other length, or an IllegalArgumentException from the decoder, raises
            // CryptoException.
            if (decoded.length == 32) {
                ByteBuffer wrap = ByteBuffer.wrap(decoded, 4, 16);
                byte[] key = new byte[16];
                wrap.get(key);
                unmask(key);
                return key;
            }
            throw new CryptoException();
        } catch (IllegalArgumentException e) {
            throw new CryptoException(e);
        }
    }

    public byte[] decrypt(byte[] key, String token) throws CryptoException {
        // Only 16-byte keys, the size extractKey returns, are accepted.
        if (key.length != 16) {
            throw new CryptoException();
        }
        try {
            byte[] decoded = this.tokenDecoder.decode(token, false);
            // At least 17 bytes are needed so that one or more ciphertext bytes follow the IV. For
            // example, 48 decoded bytes give a 16-byte IV and 32 bytes of ciphertext.
            if (decoded.length <= 16) {
                throw new CryptoException();
            }
            ByteBuffer buffer = ByteBuffer.allocate(decoded.length);
            buffer.put(decoded);
            ((Buffer) buffer).flip();
            byte[] iv = new byte[16];
            byte[] cipherText = new byte[(decoded.length - 16)];
            // The flip above reset the position to zero, so these reads start at the first byte:
            // IV first, then ciphertext.
            buffer.get(iv);
            buffer.get(cipherText);
            SecretKeySpec secretKeySpec = new SecretKeySpec(key, "AES");
            Cipher instance = Cipher.getInstance("AES/CBC/PKCS5Padding");
            // Mode 2 is Cipher.DECRYPT_MODE; a wrong key or corrupted data usually shows up as
            // BadPaddingException from doFinal.
            instance.init(2, secretKeySpec, new IvParameterSpec(iv));
            return instance.doFinal(cipherText);
        } catch (NoSuchAlgorithmException e) {
            throw new CryptoException(e);
        } catch (InvalidKeyException e2) {
            throw new CryptoException(e2);
        } catch (IllegalBlockSizeException e3) {
            throw new CryptoException(e3);
        } catch (NoSuchPaddingException e4) {
            throw new CryptoException(e4);
        } catch (BadPaddingException e5) {
            throw new CryptoException(e5);
        } catch (InvalidAlgorithmParameterException e6) {
            throw new CryptoException(e6);
        } catch (IllegalArgumentException e7) {
            throw new CryptoException(e7);
        }
    }
}
