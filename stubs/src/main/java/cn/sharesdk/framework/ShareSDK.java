// Stand-in for ShareSDK's ShareSDK (share/sign-in service, not served): gives a Platform by name.
package cn.sharesdk.framework;

public class ShareSDK {

    public static Platform getPlatform(String name) {
        return new Platform(name);
    }
}
