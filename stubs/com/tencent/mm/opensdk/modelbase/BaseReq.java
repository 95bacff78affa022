// Stand-in for WeChat's open SDK request base class (a billing service's SDK, not served here).
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseReq {
}
