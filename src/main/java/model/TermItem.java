/*
 * Holds one term's texts and its required flag, both fixed at construction, plus one mutable
 * agreement flag that changes as the user checks the term.
 */
package model;

/**
 * One term of the sign-up terms list: its texts, the page that shows it in full, whether it must
 * be agreed to, and whether the user has agreed.
 */
public class TermItem {

    private final String title;
    private final String subtitle;
    private final String detail;
    private final String url;
    private final boolean required;
    /**
     * Starts false, because the constructor takes no agreement argument; only setAgreed changes
     * it.
     */
    private boolean agreed;

    public TermItem(String title, String subtitle, String detail, String url, boolean required) {
        this.title = title;
        this.subtitle = subtitle;
        this.detail = detail;
        this.url = url;
        this.required = required;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getDetail() {
        return detail;
    }

    public String getUrl() {
        return url;
    }

    public boolean isRequired() {
        return required;
    }

    public boolean isAgreed() {
        return agreed;
    }

    public void setAgreed(boolean agreed) {
        this.agreed = agreed;
    }
}
