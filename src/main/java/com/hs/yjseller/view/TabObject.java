/*
 * Declares an enum type that has no constants, so it has no values.
 */
package com.hs.yjseller.view;

public enum TabObject {
	;
}
