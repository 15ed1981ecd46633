/*
 * Hashes strings into lowercase hex with a named SHA algorithm, either plainly, with a fresh
 * random salt returned alongside the hash, or with a fixed suffix, and checks a string plus salt
 * against an expected hash. Each hashing method falls back to sha-256 when no algorithm is named.
 * Each returns an empty result when the input is empty or the algorithm is unknown.
 * getSaltverifySHA recomputes through SHA, so it matches hashes made by SHASalt with the same salt
 * and algorithm.
 */
package com.ralbeno.lover.utils;

import android.text.TextUtils;

import androidx.annotation.StringDef;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Random;

/**
 * MessageDigest对象使用单向函数，将任意长度的字节数组转换为定长的伪随机字节数组。
 */

public class SHAUtils {
    /**
     * SHA摘要算法名称
     */
    public static final String SHA1 = "sha-1";
    public static final String SHA224 = "sha-224";
    public static final String SHA256 = "sha-256";
    public static final String SHA384 = "sha-384";
    public static final String SHA512 = "sha-512";

    /**
     * sha加密，指定算法加密
     *
     * @param str 需要加密的字符串
     * @param SHATYPE sha加密对应的规范
     */
    public static String SHA(String str, String SHATYPE) {
        String result = "";
        if (TextUtils.isEmpty(str)) {
            return result;//如果传入的字符串为空，直接返回空字符串..
        }

        String newSHATYPE = "";

        if (TextUtils.isEmpty(SHATYPE)) {
            newSHATYPE = SHA256;
        } else {
            newSHATYPE = SHATYPE;
        }


        try {
            MessageDigest digest = MessageDigest.getInstance(newSHATYPE);
            // getBytes uses the platform default charset, so for non-ASCII input the hash depends
            // on that charset.
            byte[] bytes = digest.digest(str.getBytes());

            for (byte b : bytes) {
                // 取一个字节的低八位转成十六进制字符串
                String substr = Integer.toHexString(b & 0xff);
                // Pads single-digit values so every byte gives two characters: byte 0x0a becomes
                // "a", then "0a", and sha-256's 32 bytes yield 64 characters.
                if (substr.length() == 1) {
                    substr = "0" + substr;
                }
                result += substr;
            }
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * sha加密，指定算法加密
     *
     * @param str 需要加密的字符串
     * @param SHATYPE sha加密对应的规范
     */
    public static HashMap<String, String> SHASalt(String str, String SHATYPE) {
        String result = "";
        HashMap<String, String> hashMap = new HashMap<>();
        String salt = "";
        String sha512 = "";

        if (TextUtils.isEmpty(str)) {
            return hashMap;//如果传入的字符串为空，直接返回空map..
        }

        String newSHATYPE = "";

        if (TextUtils.isEmpty(SHATYPE)) {
            newSHATYPE = SHA256;
        } else {
            newSHATYPE = SHATYPE;
        }

        // A new salt on every call means the same input hashes differently each time; callers must
        // store the returned salt to verify later.
        salt = generateSalt();
        result = str + salt;

        try {
            MessageDigest digest = MessageDigest.getInstance(newSHATYPE);
            byte[] bytes = digest.digest(result.getBytes());

            for (byte b : bytes) {
                // 取一个字节的低八位转成十六进制字符串
                String substr = Integer.toHexString(b & 0xff);
                if (substr.length() == 1) {
                    substr = "0" + substr;
                }
                sha512 += substr;
            }
            // The keys are "salt" and "sha". The map stays empty if the algorithm is unknown,
            // because getInstance throws before anything is put.
            hashMap.put("salt", salt);
            hashMap.put("sha", sha512);

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return hashMap;
    }

    /**
     * sha加密，指定算法加密
     *
     * @param str 需要加密的字符串
     * @param SHATYPE sha加密对应的规范
     */
    public static String SHASalt1(String str, String SHATYPE) {
        String result = "";
        if (TextUtils.isEmpty(str)) {
            return result;//如果传入的字符串为空，直接返回空字符串..
        }

        String newSHATYPE = "";

        if (TextUtils.isEmpty(SHATYPE)) {
            newSHATYPE = SHA256;
        } else {
            newSHATYPE = SHATYPE;
        }


        // A constant suffix takes the place of a random salt, so equal inputs always give equal
        // hashes.
        String string = str + "examplecorp";

        try {
            MessageDigest digest = MessageDigest.getInstance(newSHATYPE);
            byte[] bytes = digest.digest(string.getBytes());

            for (byte b : bytes) {
                // 取一个字节的低八位转成十六进制字符串
                String substr = Integer.toHexString(b & 0xff);
                if (substr.length() == 1) {
                    substr = "0" + substr;
                }
                result += substr;
            }
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Builds at least 16 decimal digits from two random ints in 0..99999998. For 12345 and
     * 67890123, the 13 digits get three zeros appended, while two eight-digit values give 16
     * digits with no padding.
     */
    private static String generateSalt() {
        Random random = new SecureRandom();
        StringBuilder sb = new StringBuilder(16);
        sb.append(random.nextInt(99999999)).append(random.nextInt(99999999));
        int len = sb.length();
        if (len < 16) {
            for (int i = 0; i < 16 - len; i++) {
                sb.append("0");
            }
        }
        return sb.toString();
    }

    /**
     * 比较sha加密后的字符串是否相等
     *
     * @param string 想要验证的字符串
     * @param salt 想要验证的字符串加密时转入的salt
     * @param SHATYPE sha加密对应的规范
     * @param isEncode 期望的sha字符串
     */
    public static boolean getSaltverifySHA(String string, String salt, String SHATYPE,
                                           String isEncode) {
        // Hashes string and salt concatenated in the same order SHASalt uses. The hex is
        // lowercase, so isEncode must be too, and a null isEncode becomes the text "null" rather
        // than throwing.
        String encodeString = SHA(string + salt, SHATYPE);

        if (encodeString.equals(String.valueOf(isEncode))) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * Lets lint check Strings annotated with SHAType against the five algorithm constants.
     */
    @StringDef(value = {SHA1,
            SHA224,
            SHA256,
            SHA384,
            SHA512,
    })
    @interface SHAType {
    }
}
