// Stand-in for Alibaba HttpDNS's HttpDnsService: host to IP lookups that never block the caller.
package com.alibaba.sdk.android.httpdns;

import java.util.ArrayList;

public interface HttpDnsService {
    void setPreResolveHosts(ArrayList<String> hosts);

    void setCachedIPEnabled(boolean enabled);

    void setExpiredIPEnabled(boolean enabled);

    /** The IP known for host, or null while it is being resolved. */
    String getIpByHostAsync(String host);
}
