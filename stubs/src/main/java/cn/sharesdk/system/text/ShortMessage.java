// Stand-in for ShareSDK's ShortMessage platform (share/sign-in service, not served): its platform name.
package cn.sharesdk.system.text;

public class ShortMessage {
    public static final String NAME = "ShortMessage";
}
