// Stand-in for the Agora RTM SDK (not served by any registry): a file message (never sent here; only the listener signatures name it).
package io.agora.rtm;

public class RtmFileMessage extends RtmMessage {
    RtmFileMessage() {
        super("");
    }
}
