// Stand-in for ShareSDK's FakeActivity (share/sign-in service, not served): only used as a base class; it adds nothing.
package cn.sharesdk.framework;

public class FakeActivity {
}
