/*
 * Request parameter pair of strings, filled through the constructors or the setters.
 */
package com.hs.yjseller.entities;

/**
 * Which sort configuration a search page asks for: the page scenario and the exhibit list.
 */
public class SearchSortConfigParam extends BaseEntities {

    private String scenarios;
    private String exhibitList;

    public String getScenarios() {
        return scenarios;
    }

    public void setScenarios(String scenarios) {
        this.scenarios = scenarios;
    }

    public String getExhibitList() {
        return exhibitList;
    }

    public void setExhibitList(String exhibitList) {
        this.exhibitList = exhibitList;
    }

    /**
     * The no-argument form leaves both fields null until the setters run.
     */
    public SearchSortConfigParam() {
    }

    /**
     * Leaves exhibitList null; use the two-argument form or setExhibitList to send both values.
     */
    public SearchSortConfigParam(String scenarios) {
        this.scenarios = scenarios;
    }

    public SearchSortConfigParam(String scenarios, String exhibitList) {
        this.scenarios = scenarios;
        this.exhibitList = exhibitList;
    }
}
