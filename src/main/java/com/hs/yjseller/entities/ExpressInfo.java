/*
 * Holds a delivery company's title and code as strings, with a shortcut constructor for the title
 * alone.
 */
package com.hs.yjseller.entities;

public class ExpressInfo extends BaseEntities {
    private String express_title;
    private String express_code;

    /**
     * The no-argument form leaves both fields null.
     */
    public ExpressInfo() {
    }

    /**
     * Sets only the title; express_code stays null until setExpress_code is called.
     */
    public ExpressInfo(String express_title) {
        this.express_title = express_title;
    }

    public String getExpress_title() {
        return express_title;
    }

    public void setExpress_title(String express_title) {
        this.express_title = express_title;
    }

    public String getExpress_code() {
        return express_code;
    }

    public void setExpress_code(String express_code) {
        this.express_code = express_code;
    }
}
