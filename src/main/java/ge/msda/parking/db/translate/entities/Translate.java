/*
 * Plain data holder for one stored translation: a numeric uid, a string id, a keyword and one text
 * for each of three languages. Values come from the constructors or the setters, and toString
 * lists every field.
 */
package ge.msda.parking.db.translate.entities;

import ge.msda.parking.core.response.TranslateRes;

/**
 * Translation entity, that is stored in database
 */
public class Translate {

    /**
     * Stays 0 unless set through the six-argument constructor or setUid; every other constructor
     * leaves it at its default.
     */
    private long uid;
    private String id;
    private String keyword;
    private String ka;
    private String en;
    private String ru;

    public Translate() {
    }

    public Translate(String id, String keyword, String ka, String en, String ru) {
        this.id = id;
        this.keyword = keyword;
        this.ka = ka;
        this.en = en;
        this.ru = ru;
    }

    public Translate(long uid, String id, String keyword, String ka, String en, String ru) {
        this.uid = uid;
        this.id = id;
        this.keyword = keyword;
        this.ka = ka;
        this.en = en;
        this.ru = ru;
    }

    /**
     * Copies the id and keyword from the response, then the three texts from its translations,
     * putting the response's ge text into ka. getTranslations() must not return null, because it
     * is dereferenced three times without a check.
     */
    public Translate(TranslateRes translateRes) {
        this.setId(translateRes.getId());
        this.setKeyword(translateRes.getKeyword());
        this.setRu(translateRes.getTranslations().getRu());
        this.setKa(translateRes.getTranslations().getGe());
        this.setEn(translateRes.getTranslations().getEn());
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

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

    public String getKa() {
        return ka;
    }

    public void setKa(String ka) {
        this.ka = ka;
    }

    public String getEn() {
        return en;
    }

    public void setEn(String en) {
        this.en = en;
    }

    public String getRu() {
        return ru;
    }

    public void setRu(String ru) {
        this.ru = ru;
    }

    @Override
    public String toString() {
        return "Translate{" +
                "uid=" + uid +
                ", id='" + id + '\'' +
                ", keyword='" + keyword + '\'' +
                ", ka='" + ka + '\'' +
                ", en='" + en + '\'' +
                ", ru='" + ru + '\'' +
                '}';
    }
}
