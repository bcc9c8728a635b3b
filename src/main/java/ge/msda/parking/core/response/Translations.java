/*
 * Holds one text in three slots named en, ge and ru, with no fallback, so a missing slot simply
 * reads as null.
 */
package ge.msda.parking.core.response;

public class Translations {
    private String en;
    private String ge;
    private String ru;

    public Translations() {
    }

    public Translations(String en, String ge, String ru) {
        this.en = en;
        this.ge = ge;
        this.ru = ru;
    }

    public String getEn() {
        return en;
    }

    public void setEn(String en) {
        this.en = en;
    }

    public String getGe() {
        return ge;
    }

    public void setGe(String ge) {
        this.ge = ge;
    }

    public String getRu() {
        return ru;
    }

    public void setRu(String ru) {
        this.ru = ru;
    }
}
