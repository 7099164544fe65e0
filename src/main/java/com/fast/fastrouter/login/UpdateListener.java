/*
 * Callbacks for an update check: one for a newer version, one for every other outcome.
 */
package com.fast.fastrouter.login;

public interface UpdateListener {
	public void onUpdateAvailable();
	public void onUpdateResult(final UpdateStatus result);
}
