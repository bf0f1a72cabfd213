package com.selrorel.wx;

/**
 * Owner type named by TrustAllManager's constructor; no member of it is used.
 */
final class SslHelper {
}
