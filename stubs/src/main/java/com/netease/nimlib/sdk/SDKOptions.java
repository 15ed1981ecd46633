// Stand-in for the NetEase IM SDK (not served): SDK options (nothing in the stand-in reads them).
package com.netease.nimlib.sdk;

public class SDKOptions {
    public String appKey;
    public String sdkStorageRootPath;
}
