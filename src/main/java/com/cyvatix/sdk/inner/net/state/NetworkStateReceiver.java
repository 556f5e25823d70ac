package com.cyvatix.sdk.inner.net.state;

/**
 * Built by NetworkHelper's constructor, which keeps no reference to it and registers it nowhere,
 * so it has no member beyond its constructor.
 */
public class NetworkStateReceiver {
}
