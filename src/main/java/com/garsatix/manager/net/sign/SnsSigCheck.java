package com.garsatix.manager.net.sign;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Request signature: HMAC-SHA1, keyed with the app secret, over the parameters sorted by name and
 * joined as "k1=v1&k2=v2" (a null value counts as empty; any "sig" entry is left out), then
 * Base64 without line breaks. The server rebuilds the same string from the posted form.
 */
public class SnsSigCheck {

    private static final String HMAC_ALGORITHM = "HmacSHA1";

    public static String makeSig(HashMap<String, String> params, String secret) throws OpensnsException {
        try {
            Mac mac = Mac.getInstance(HMAC_ALGORITHM);
            mac.init(new SecretKeySpec(secret.getBytes("UTF-8"), HMAC_ALGORITHM));
            byte[] hash = mac.doFinal(makeSource(params).getBytes("UTF-8"));
            return Base64.encodeToString(hash, Base64.NO_WRAP);
        } catch (NoSuchAlgorithmException e) {
            throw new OpensnsException("sig: " + e.getMessage(), e);
        } catch (InvalidKeyException e) {
            throw new OpensnsException("sig: " + e.getMessage(), e);
        } catch (UnsupportedEncodingException e) {
            throw new OpensnsException("sig: " + e.getMessage(), e);
        }
    }

    private static String makeSource(HashMap<String, String> params) {
        List<String> keys = new ArrayList<>(params.keySet());
        keys.remove("sig");
        Collections.sort(keys);
        StringBuilder source = new StringBuilder();
        for (String key : keys) {
            if (source.length() > 0) {
                source.append('&');
            }
            String value = params.get(key);
            source.append(key).append('=').append(value == null ? "" : value);
        }
        return source.toString();
    }
}
