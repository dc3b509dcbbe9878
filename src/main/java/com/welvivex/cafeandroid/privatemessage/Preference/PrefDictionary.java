/*
 * Pairs each preference key name with a default constant: active and notification default to true,
 * password to an empty string, notification option to 3.
 */
package com.welvivex.cafeandroid.privatemessage.Preference;

public interface PrefDictionary {
	static final String ACTIVE = "active";
	static final boolean ACTIVE_DEFAULT = true;

	static final String PASSWORD = "password";
	static final String PASSWORD_DEFAULT = "";

	static final String NOTIFICATION = "notification";
	static final boolean NOTIFICATION_DEFAULT = true;

	static final String NOTIFICATION_OPTION = "notification_option";
	static final int NOTIFICATION_OPTION_DEFAULT = 3;

}
