// Stand-in for Alibaba HttpDNS (com.alibaba.sdk.android.httpdns.HttpDns): resolves hosts with the system resolver on a background thread and keeps the answers.
package com.alibaba.sdk.android.httpdns;

import android.content.Context;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HttpDns {
    private static final Map<String, HttpDnsService> services = new ConcurrentHashMap<>();

    public static HttpDnsService getService(Context context, String accountId) {
        HttpDnsService service = services.get(accountId);
        if (service == null) {
            service = new Service();
            services.put(accountId, service);
        }
        return service;
    }

    private static class Service implements HttpDnsService {
        /**
         * A fixed 60-second lifetime stands in for the TTL that the HTTPDNS server returns with
         * each answer.
         */
        private static final long TTL_MILLIS = 60_000;
        private final Map<String, String> ips = new ConcurrentHashMap<>();
        private final Map<String, Long> resolvedAt = new ConcurrentHashMap<>();
        private final ExecutorService executor = Executors.newSingleThreadExecutor();
        private boolean expiredIPEnabled;

        /** Hosts are resolved on their first lookup. */
        public void setPreResolveHosts(ArrayList<String> hosts) {
        }

        /** The answers are kept in memory only. */
        public void setCachedIPEnabled(boolean enabled) {
        }

        public void setExpiredIPEnabled(boolean enabled) {
            expiredIPEnabled = enabled;
        }

        public String getIpByHostAsync(final String host) {
            Long at = resolvedAt.get(host);
            boolean fresh = at != null && System.currentTimeMillis() - at < TTL_MILLIS;
            if (!fresh) {
                executor.execute(new Runnable() {
                    public void run() {
                        try {
                            ips.put(host, InetAddress.getByName(host).getHostAddress());
                            resolvedAt.put(host, System.currentTimeMillis());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
            return fresh || expiredIPEnabled ? ips.get(host) : null;
        }
    }
}
