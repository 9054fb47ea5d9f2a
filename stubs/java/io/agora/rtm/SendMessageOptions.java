// Stand-in for the Agora RTM SDK (not served by any registry): options of a sent message (history and offline delivery are not kept here).
package io.agora.rtm;

public class SendMessageOptions {
    public boolean enableOfflineMessaging;
    public boolean enableHistoricalMessaging;
}
