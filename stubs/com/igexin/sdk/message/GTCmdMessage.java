// Stand-in for the Getui push SDK (com.igexin.sdk, vendor repo, not served): the command-result
// type of GTIntentService.onReceiveCommandResult. The app reads nothing from it and the stand-in
// sends no commands.
package com.igexin.sdk.message;

public class GTCmdMessage {
}
