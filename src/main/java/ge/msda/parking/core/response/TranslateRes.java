/*
 * Pairs an id and a keyword with their Translations object through plain getters and setters.
 * Nothing is checked, so each field stays null until it is set.
 */
package ge.msda.parking.core.response;

/**
 * One server translation: the keyword error replies use, and its texts.
 */
public class TranslateRes {

    private String id;
    private String keyword;
    private Translations translations;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public Translations getTranslations() {
        return translations;
    }

    public void setTranslations(Translations translations) {
        this.translations = translations;
    }
}
