/*
 * Sends two Rong IM match invitations to a started main screen and looks for a banner among the
 * direct children of its root view. The first invitation carries a send time ten minutes in the
 * past and must leave no banner. The second carries the current time and must add one.
 * invitation() builds both messages with the same host and room fields, so the send time is the
 * only difference between them.
 */
package com.lanvelor.push.manager.rong.message;

import android.view.ViewGroup;

import com.lanvelor.AppTestBase;
import com.lanvelor.AppTestSupport;
import com.lanvelor.module.main.MainActivity;
import com.garsatix.manager.im.message.MatchMessage;
import com.google.gson.JsonObject;
import com.melrivel.match.livewidget.invitation.MatchInvitationView;

import org.junit.Test;

import java.nio.charset.StandardCharsets;

import io.rong.imlib.RongIMClient;

import static org.junit.Assert.assertFalse;

/** A live-match invitation (Rong MatchMessage) shows a banner on the main screen; one older than 5 minutes is dropped. */
public class MatchInvitationTest extends AppTestBase {

    @Test
    public void freshInvitationShowsBannerOldOneIsDropped() throws Exception {
        MainActivity main = AppTestSupport.startMain(server, "13800000001");
        ViewGroup root = main.getRootParentView();

        // 10 * 60 * 1000 = 600000 ms, so this send time is ten minutes before now, outside the
        // five-minute window.
        RongIMClient.receiveMessage("girl_1", invitation(System.currentTimeMillis() - 10 * 60 * 1000));
        // The condition is true at once; what this step checks is the assertion that follows, that
        // the old invitation added no banner.
        AppTestSupport.waitFor("the old invitation to be handled", () -> true);
        assertFalse(hasBanner(root));

        // A send time of now falls inside the window, so the banner is expected this time.
        RongIMClient.receiveMessage("girl_1", invitation(System.currentTimeMillis()));
        AppTestSupport.waitFor("invitation banner", () -> hasBanner(root));
    }

    private static MatchMessage invitation(long sendTime) {
        JsonObject extra = new JsonObject();
        extra.addProperty("hostId", "girl_1");
        extra.addProperty("hostName", "小雅");
        extra.addProperty("roomId", "1");
        extra.addProperty("roomName", "相亲直播间");
        extra.addProperty("channelName", "pair_1");
        extra.addProperty("sendTime", String.valueOf(sendTime));
        JsonObject json = new JsonObject();
        json.addProperty("content", "相亲邀请");
        // extra is serialized to text and stored as a string property, so "extra" holds a
        // JSON-encoded string, not a nested object; sendTime is likewise a decimal string of epoch
        // milliseconds.
        json.addProperty("extra", extra.toString());
        return new MatchMessage(json.toString().getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Only direct children of root are checked; a MatchInvitationView nested deeper would not
     * count.
     */
    private static boolean hasBanner(ViewGroup root) {
        for (int i = 0; i < root.getChildCount(); i++) {
            if (root.getChildAt(i) instanceof MatchInvitationView) {
                return true;
            }
        }
        return false;
    }
}
