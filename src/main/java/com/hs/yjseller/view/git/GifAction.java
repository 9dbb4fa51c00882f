/*
 * A callback interface whose one method reports a boolean result together with an int index.
 */
package com.hs.yjseller.view.git;

public interface GifAction {
	public void parseOk(boolean result, int decodeIx);
}
