/*
 * Five package-private constants naming search models; the enum has no fields or behaviour.
 */
package com.hs.yjseller.home.message;

enum CurrentModel {
	GLOBAL_MESSAGE, CONTACTS, CHAT_GROUP_USER, GROUP_MESSAGE, UNKNOWN;
}
