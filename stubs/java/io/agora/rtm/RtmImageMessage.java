// Stand-in for the Agora RTM SDK (not served by any registry): an image message (never sent here; only the listener signatures name it).
package io.agora.rtm;

public class RtmImageMessage extends RtmMessage {
    RtmImageMessage() {
        super("");
    }
}
