// Stand-in for the WeChat SDK's IWXAPI (a sign-in service that can't be had here): it only
// remembers the app id it was registered with.
package com.tencent.mm.sdk.openapi;

public interface IWXAPI {

    boolean registerApp(String appId);
}
