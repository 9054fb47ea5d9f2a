// Stand-in for the Agora RTM SDK (not served by any registry): upload/download progress of media messages (none here).
package io.agora.rtm;

public class RtmMediaOperationProgress {
}
