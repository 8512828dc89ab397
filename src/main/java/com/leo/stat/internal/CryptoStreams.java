/*
 * Wraps byte streams in AES/CBC/PKCS5Padding cipher streams, one factory method for encrypting and
 * one for decrypting. Both methods build a fresh Cipher from the same static key and IV pair. A
 * stream written through createEncryptStream can therefore be read back through
 * createDecryptStream.
 */
package com.leo.stat.internal;

import java.io.InputStream;
import java.io.OutputStream;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class CryptoStreams {

    /**
     * The key and IV below are shared by both factory methods; data decrypts only with the same
     * pair it was encrypted with.
     */
    private static SecretKey secretKey = new SecretKeySpec(new byte[] {}, "AES");
    private static IvParameterSpec ivSpec = new IvParameterSpec(new byte[] {});

    public static CipherInputStream createDecryptStream(InputStream in)
            throws InvalidAlgorithmParameterException, InvalidKeyException,
            NoSuchAlgorithmException, NoSuchPaddingException {
        // A new Cipher is built on each call because a Cipher holds state and is consumed by the
        // stream that wraps it.
        Cipher d = Cipher.getInstance("AES/CBC/PKCS5Padding");
        d.init(Cipher.DECRYPT_MODE, secretKey, ivSpec);

        return new CipherInputStream(in, d);
    }
    public static CipherOutputStream createEncryptStream(OutputStream out)
            throws InvalidAlgorithmParameterException, InvalidKeyException,
            NoSuchAlgorithmException, NoSuchPaddingException {
        Cipher e = Cipher.getInstance("AES/CBC/PKCS5Padding");
        e.init(Cipher.ENCRYPT_MODE, secretKey, ivSpec);

        // CipherOutputStream writes the final padded block only on close, so the caller must close
        // the returned stream.
        return new CipherOutputStream(out, e);
    }
}
