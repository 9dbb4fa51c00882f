package com.hs.yjseller.view.UIComponent.sortbean;

/**
 * What a menu item shows: icon and text, text only, or icon only.
 */
public enum MenuMode {
    DEFAULT, ONLY_TXT, ONLY_ICON
}
