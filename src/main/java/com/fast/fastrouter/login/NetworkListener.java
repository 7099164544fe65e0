/*
 * Callbacks NetworkReceiver makes for filtered Wi-Fi connect and disconnect transitions.
 */
package com.fast.fastrouter.login;

public interface NetworkListener {
    void onNetworkConnected();

    void onNetworkDisconnected();
}
