// Stand-in for the WeChat SDK's request (a sign-in and billing service, not to be had here).
package com.tencent.mm.sdk.modelbase;

public class BaseReq {
}
