package com.jalnozo.app.wantto.utils

import android.content.Context
import android.util.Base64
import java.security.InvalidAlgorithmParameterException
import java.security.InvalidKeyException
import java.security.Key
import java.security.NoSuchAlgorithmException
import javax.crypto.BadPaddingException
import javax.crypto.Cipher
import javax.crypto.IllegalBlockSizeException
import javax.crypto.NoSuchPaddingException
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

object CryptoUtil {

    private fun getSecretKey(key: String): Key {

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

        cipher.init(Cipher.ENCRYPT_MODE, secretKey, IvParameterSpec(ByteArray(16)))

        val encrypted = cipher.doFinal(str.toByteArray())

        return encodeBase64(encrypted)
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

        cipher.init(Cipher.DECRYPT_MODE, secretKey, IvParameterSpec(ByteArray(16)))

        val byteStr = decodeBase64(str)

        return if(byteStr.isNotEmpty()) {
            String(cipher.doFinal(byteStr))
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

    fun getPackageKey(context: Context): String {

        if (context.getPackageName().length > 32) {

            return context.getPackageName().substring(0, 32)
        } else {
            return context.getPackageName()
        }
    }
}
