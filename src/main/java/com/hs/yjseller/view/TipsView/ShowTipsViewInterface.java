package com.hs.yjseller.view.TipsView;

/**
 * Told which part of a guide tip was tapped (ShowTipsView.TYPE_CLICK_*).
 */
public interface ShowTipsViewInterface {
    void onShowTipsClicked(char which);
}
