/*
 * AES in CBC mode with PKCS5 padding over strings. encodeAES256 puts a random 16-byte IV ahead of
 * the ciphertext and Base64-encodes the two together; decodeAES256 splits them again and needs the
 * same key string. Any string can serve as a key, since getSecretKey fits its bytes into 32.
 * getPackageKey supplies a random key that is stored once per install.
 */
package com.jalnozo.app.wantto.utils

import android.content.Context
import android.util.Base64
import java.security.InvalidAlgorithmParameterException
import java.security.InvalidKeyException
import java.security.Key
import java.security.NoSuchAlgorithmException
import java.security.SecureRandom
import javax.crypto.BadPaddingException
import javax.crypto.Cipher
import javax.crypto.IllegalBlockSizeException
import javax.crypto.NoSuchPaddingException
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

object CryptoUtil {

    private fun getSecretKey(key: String): Key {

        // 32 bytes gives an AES-256 key. A 10-byte key string fills bytes 0–9 and leaves the rest
        // zero, and a 40-byte string keeps only its first 32; the lengths are UTF-8 byte counts,
        // not characters.
        val keyBytes = ByteArray(32)

        val b = key.toByteArray()
        val len = b.size
        val keyLength = keyBytes.size
        System.arraycopy(b, 0, keyBytes, 0, if (len <= keyLength) len else keyLength)

        return SecretKeySpec(keyBytes, "AES")
    }

    @Throws(
        InvalidAlgorithmParameterException::class,
        InvalidKeyException::class,
        NoSuchAlgorithmException::class,
        BadPaddingException::class,
        IllegalBlockSizeException::class,
        NoSuchPaddingException::class
    )
    fun encodeAES256(key:String, str:String):String {

        val secretKey = getSecretKey(key)
        val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding") // transformation

        // A fresh random IV for each value, sent ahead of the ciphertext for decodeAES256.
        val iv = ByteArray(16).also { SecureRandom().nextBytes(it) }
        cipher.init(Cipher.ENCRYPT_MODE, secretKey, IvParameterSpec(iv))

        // Output size is 16 IV bytes plus the plaintext padded up to a multiple of 16: 5 bytes of
        // text give 16 bytes of ciphertext, 32 bytes in all before Base64.
        val encrypted = cipher.doFinal(str.toByteArray())

        // Base64.DEFAULT wraps lines and ends with a newline, which decodeBase64 with the same
        // flag accepts.
        return encodeBase64(iv + encrypted)
    }

    @Throws(
        InvalidAlgorithmParameterException::class,
        InvalidKeyException::class,
        NoSuchAlgorithmException::class,
        BadPaddingException::class,
        IllegalBlockSizeException::class,
        NoSuchPaddingException::class
    )
    fun decodeAES256(key:String, str:String):String {

        val secretKey = getSecretKey(key)
        val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding") // transformation

        val byteStr = decodeBase64(str)

        // Empty input gives ""; input of 1–15 bytes makes the IV spec throw, and a wrong key
        // usually fails as a BadPaddingException.
        return if(byteStr.isNotEmpty()) {
            cipher.init(Cipher.DECRYPT_MODE, secretKey, IvParameterSpec(byteStr, 0, 16))
            String(cipher.doFinal(byteStr, 16, byteStr.size - 16))
        } else {
            ""
        }
    }

    private fun encodeBase64(byteArray: ByteArray): String {
        return Base64.encodeToString(byteArray, Base64.DEFAULT) ?: ""
    }

    private fun decodeBase64(str: String): ByteArray {

        return Base64.decode(str, Base64.DEFAULT) ?: ByteArray(0)
    }

    /**
     * A random key made on first use and kept in this app's private preferences; the package name
     * is public, so anyone could derive a key made from it.
     */
    fun getPackageKey(context: Context): String {
        // The first call stores 24 random bytes as 32 Base64 characters, which exactly fill
        // getSecretKey's 32 bytes; clearing app data loses the key, so values encoded with it can
        // no longer be decoded.
        val prefs = context.getSharedPreferences("crypto_util", Context.MODE_PRIVATE)
        return prefs.getString("key", null) ?: Base64.encodeToString(
            ByteArray(24).also { SecureRandom().nextBytes(it) }, Base64.NO_WRAP
        ).also { prefs.edit().putString("key", it).apply() }
    }
}
