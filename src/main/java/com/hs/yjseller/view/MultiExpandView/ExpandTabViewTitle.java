package com.hs.yjseller.view.MultiExpandView;

/**
 * A tab title of a MultiExpandTabView.
 */
public class ExpandTabViewTitle extends ExpandTabViewData {

}
