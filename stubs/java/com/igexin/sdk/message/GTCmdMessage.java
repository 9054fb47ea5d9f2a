// Stand-in for the Getui push SDK (com.getui, not served by any registry):
// the result of a command.
package com.igexin.sdk.message;

public class GTCmdMessage {
}
