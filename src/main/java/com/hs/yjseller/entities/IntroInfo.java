/*
 * Read-only holder pairing a text with an ActionInfo; neither field has a setter or constructor.
 */
package com.hs.yjseller.entities;

public class IntroInfo extends BaseEntities {

    private String text;
    private ActionInfo action;

    public String getText() {
        return text;
    }

    public ActionInfo getAction() {
        return action;
    }
}
