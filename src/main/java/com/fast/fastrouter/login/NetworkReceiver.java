/*
 * Listens for Wi-Fi network state broadcasts and reports only real changes between connected and
 * disconnected to a NetworkListener. register seeds wasConnected from AppUtils.isWifiConnected and
 * stamps the event time. Broadcasts arriving within 1 ms of that stamp, or of a later markEvent
 * call, are dropped before any state is read. translateState turns a repeat of the last known
 * state into UNKNOWN. It runs before the suppression check, so wasConnected keeps following
 * broadcasts while suppressFor mutes delivery.
 */
package com.fast.fastrouter.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;
import android.net.wifi.WifiManager;
import android.os.Parcelable;

public class NetworkReceiver extends BroadcastReceiver {
    private NetworkListener listener;
    private boolean wasConnected;

    private long lastEventNanos;
    private boolean registered;

    private long suppressStartMillis;
    private long suppressDurationMillis;
    private boolean suppressed;

    /**
     * Example: with wasConnected true, CONNECTED becomes UNKNOWN, while DISCONNECTED passes and
     * clears the flag; other states pass unchanged.
     */
    private State translateState(Intent intent) {
        State state = extractState(intent);

        switch (state) {
            case CONNECTED:
                if (wasConnected) {
                    state = State.UNKNOWN;
                } else {
                    wasConnected = true;
                }
                break;
            case DISCONNECTED:
                if (!wasConnected) {
                    state = State.UNKNOWN;
                } else {
                    wasConnected = false;
                }
                break;
            default:
                break;
        }
        return state;
    }

    /**
     * Returns UNKNOWN for any other action, or when the intent carries no network info extra.
     */
    private State extractState(Intent intent) {
        String action = intent.getAction();
        if (action.equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)) {
            Parcelable parcelableExtra = intent
                    .getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
            if (null != parcelableExtra) {
                return ((NetworkInfo) parcelableExtra).getState();
            }
        }
        return State.UNKNOWN;
    }

    // Ignores events arriving within 1 ms of markEvent()
    private boolean isDebounced() {
        return System.nanoTime() - lastEventNanos < 1000 * 1000;
    }

    /**
     * True while fewer than suppressDurationMillis have passed since suppressFor; for example,
     * suppressFor(3000) mutes delivery for 3 s. The duration starts at zero, so nothing is muted
     * before the first call.
     */
    private boolean isSuppressed() {
        return suppressed
                || System.currentTimeMillis() - suppressStartMillis < suppressDurationMillis;
    }

    public void markEvent() {
        lastEventNanos = System.nanoTime();
    }

    public void suppressFor(int millis) {
        suppressDurationMillis = millis;
        suppressStartMillis = System.currentTimeMillis();
        suppressed = false;
    }

    /**
     * Does nothing for a null context or when the receiver is already registered.
     */
    public void register(Context context) {
        if (context == null || registered) return;
        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        wasConnected = AppUtils.isWifiConnected(context);
        markEvent();
        context.registerReceiver(this, filter);
        registered = true;
    }

    public void setListener(NetworkListener listener) {
        this.listener = listener;
    }

    public void unregister(Context context) {
        if (!registered) return;
        context.unregisterReceiver(this);
        registered = false;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (isDebounced()) return;

        State state = translateState(intent);

        if (isSuppressed()) {
            return;
        }

        switch (state) {
            case CONNECTED:
                listener.onNetworkConnected();
                break;
            case DISCONNECTED:
                listener.onNetworkDisconnected();
                break;
            default:
                break;
        }
    }
}
