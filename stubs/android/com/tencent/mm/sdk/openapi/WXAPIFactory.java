// Stand-in for the WeChat SDK's WXAPIFactory (a sign-in service that can't be had here): it hands
// out an IWXAPI that accepts the registration and talks to nothing.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

public class WXAPIFactory {

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            private String mRegisteredAppId;

            @Override
            public boolean registerApp(String id) {
                mRegisteredAppId = id;
                return mRegisteredAppId != null;
            }
        };
    }
}
