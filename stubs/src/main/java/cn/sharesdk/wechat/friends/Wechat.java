// Stand-in for ShareSDK's Wechat platform (share/sign-in service, not served): its platform name.
package cn.sharesdk.wechat.friends;

public class Wechat {
    public static final String NAME = "Wechat";
}
