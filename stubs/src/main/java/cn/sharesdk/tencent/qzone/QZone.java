// Stand-in for ShareSDK's QZone platform (share/sign-in service, not served): its platform name.
package cn.sharesdk.tencent.qzone;

public class QZone {
    public static final String NAME = "QZone";
}
