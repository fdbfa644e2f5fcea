package com.prirotix.event;

public class SearchEvent extends BaseMsgEvent {

    private String keywords;

    /**
     * Always uses code 160 with empty strings; the keywords are the only payload.
     */
    public SearchEvent(String keywords) {
        super(160, "", "");
        this.keywords = keywords;
    }

    public String getKeywords() {
        return keywords;
    }
}
