/*
 * Hashes a package's first signing certificate with MD5, SHA1 or SHA256 and returns the digest as
 * lower-case hex. getSignatureHash looks the signatures up through PackageManager, takes the
 * first, and passes it to digestSignature. Any failure along the way, or an unrecognised hash
 * name, leaves the result as the string "error".
 */
package org.ellalix.toast;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.text.TextUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * <pre>
 * 获取apk签名的SHA1或者MD5
 * 使用:
 *      String sha1 = SignatureUtils.getSignatureHash(context, packageName, "SHA1");
 *      String md5 = SignatureUtils.getSignatureHash(context, packageName, "MD5");
 * </pre>
 */
public class SignatureUtils {

    public static String getSignatureHash(Context context, String packageName, String hash) {
        String msg = "error";

        try {
            Signature[] signs = getSignatures(context, packageName);

            if (signs != null && signs.length >= 1) {
                Signature signature = signs[0];

                // Names must match exactly, case included; "sha1" or "SHA-1" matches no branch and
                // returns "error".
                if (TextUtils.equals("MD5", hash)) {
                    msg = digestSignature(signature, "MD5");
                } else if (TextUtils.equals("SHA1", hash)) {
                    msg = digestSignature(signature, "SHA1");
                } else if (TextUtils.equals("SHA256", hash)) {
                    msg = digestSignature(signature, "SHA256");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return msg;
    }

    public static Signature[] getSignatures(Context context, String packageName) {
        try {
            PackageManager pm = context.getPackageManager();
            // A package that is not installed throws NameNotFoundException and returns null, which
            // getSignatureHash treats as having no signatures.
            PackageInfo pInfo = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            return pInfo.signatures;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }

    }

    public static String digestSignature(Signature sign, String algorithm) {
        byte[] signature = sign.toByteArray();
        MessageDigest digest;
        String msg = "error";
        try {
            // An algorithm name the provider does not know is caught and leaves "error".
            digest = MessageDigest.getInstance(algorithm);
            if (digest != null) {
                byte[] digestBytes = digest.digest(signature);
                StringBuilder sb = new StringBuilder();

                for (byte digestByte : digestBytes) {
                    // Adding 0x100 forces three hex digits, so substring keeps a zero-padded pair:
                    // byte 0x0A becomes "10a", then "0a".
                    sb.append(Integer.toHexString(0x0100 + (digestByte & 0x00FF)).substring(1, 3));
                }

                msg = sb.toString();
            }
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        return msg;
    }
}
