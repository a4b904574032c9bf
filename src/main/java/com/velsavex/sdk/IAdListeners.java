package com.velsavex.sdk;

/**
 * What the ad module tells the game: a failed or a successful ad of a type ("Video", ...), and
 * plain events.
 */
public interface IAdListeners {
	void doFail(String type, String msg);
	void doSuccess(String type, String msg);
	void sendEvent(String name, String value);
}
