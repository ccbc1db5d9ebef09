/*
 * Computes MD5 digests as hex strings, of a file through the MD5 library or of a byte array
 * through MessageDigest; both return null on failure rather than throwing.
 */
package com.ralrarix.assistant.utils;

import android.content.Context;

import com.twmacinta.util.MD5;

import java.io.File;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class Md5Utils {
    public static String getFileMd5(Context context, String path) {
        String md5Str = null;
        try {
            // A missing or unreadable file ends in IOException, which leaves the result null.
            md5Str = MD5.asHex(MD5.getHash(new File(path)));
        } catch (IOException e) {
        }
        return md5Str;
    }
    
    public static String getMd5(byte[] bytes) {
        try {
            MessageDigest algorithm = MessageDigest.getInstance("MD5");
            algorithm.update(bytes);
            byte messageDigest[] = algorithm.digest();
            return MD5.asHex(messageDigest);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return null;
    }
    
}
