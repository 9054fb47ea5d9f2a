// Stand-in for the Agora RTC SDK (not served by any registry): the process-wide register of which
// engine is in which media channel, so engines in one channel hear each other join and leave.
package io.agora.rtc;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class RtcHub {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final Map<String, List<RtcEngine>> channels = new HashMap<>();

    private RtcHub() {
    }

    static void post(Runnable runnable) {
        MAIN.post(runnable);
    }

    /** Adds the engine; returns the engines already in the channel. */
    static synchronized List<RtcEngine> join(String channel, RtcEngine engine) {
        List<RtcEngine> members = channels.get(channel);
        if (members == null) {
            members = new ArrayList<>();
            channels.put(channel, members);
        }
        List<RtcEngine> others = new ArrayList<>(members);
        members.add(engine);
        return others;
    }

    /** Removes the engine; returns the engines left in the channel. */
    static synchronized List<RtcEngine> leave(String channel, RtcEngine engine) {
        List<RtcEngine> members = channels.get(channel);
        if (members == null) {
            return new ArrayList<>();
        }
        members.remove(engine);
        if (members.isEmpty()) {
            channels.remove(channel);
        }
        return new ArrayList<>(members);
    }

    static synchronized List<RtcEngine> others(String channel, RtcEngine engine) {
        List<RtcEngine> list = new ArrayList<>();
        List<RtcEngine> members = channels.get(channel);
        if (members != null) {
            for (RtcEngine member : members) {
                if (member != engine) {
                    list.add(member);
                }
            }
        }
        return list;
    }
}
