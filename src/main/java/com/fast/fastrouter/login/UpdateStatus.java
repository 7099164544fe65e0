/*
 * Outcomes of an update check. NOT_ALLOWED is reported when no network is connected at start.
 */
package com.fast.fastrouter.login;

public enum UpdateStatus {
	AVAILABLE, NOT_AVAILABLE, NOT_ALLOWED, CONNECTION_FAIL;
}
