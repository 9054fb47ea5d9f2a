// Stand-in for the RongIM push SDK (not served by any registry): receives vendor push tokens and
// errors (there is no vendor push here; it only keeps the last token per channel).
package io.rong.push;

import android.content.Context;

import java.util.EnumMap;
import java.util.Map;

public class PushManager {
    private static final PushManager INSTANCE = new PushManager();
    private final Map<PushType, String> tokens = new EnumMap<>(PushType.class);

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void onReceiveToken(Context context, PushType type, String token) {
        tokens.put(type, token);
    }

    public void onErrorResponse(Context context, PushType type, String action, long errorCode) {
        tokens.remove(type);
    }
}
