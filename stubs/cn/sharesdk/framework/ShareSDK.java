/*
 * Stand-in for MobTech ShareSDK (cn.sharesdk, not served by Maven): gives the Platform of a name (Wechat.NAME, QQ.NAME, ...).
 */
package cn.sharesdk.framework;

public class ShareSDK {
    public static Platform getPlatform(String name) {
        return new Platform(name);
    }
}
