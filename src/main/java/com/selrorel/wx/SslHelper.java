package com.selrorel.wx;

/**
 * Owner type named by PlatformTrustManager's constructor; no member of it is used.
 */
final class SslHelper {
}
