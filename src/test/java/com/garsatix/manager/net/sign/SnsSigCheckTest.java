/*
 * Pins makeSig to a known digest for two parameters inserted out of order, which shows that they
 * are sorted by key before signing. Adding a sig entry leaves the result unchanged, so that field
 * is left out of the signed string.
 */
package com.garsatix.manager.net.sign;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class SnsSigCheckTest {

    @Test
    public void hmacSha1OverTheSortedParamsInBase64() throws Exception {
        HashMap<String, String> params = new HashMap<>();
        params.put("b", "2");
        params.put("a", "1");
        // Base64(HMAC-SHA1("YOUR_APP_KEY&", "a=1&b=2")), computed outside the app.
        assertEquals("rOED3bKNYT2+KwNJw0qvJYr50xn=", SnsSigCheck.makeSig(params, "YOUR_APP_KEY&"));

        params.put("sig", "anything");
        assertEquals("rOED3bKNYT2+KwNJw0qvJYr50xn=", SnsSigCheck.makeSig(params, "YOUR_APP_KEY&"));
    }
}
