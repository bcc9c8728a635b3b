package ge.msda.parking.core.response;

/**
 * Page request sent inside ActivePassCardRequest: page number from 0 and page size.
 */
public class Paging {

    public int page;
    public int size;

    public Paging(int page, int size) {
        this.page = page;
        this.size = size;
    }

    public int getPage() {
        return page;
    }

    public int getSize() {
        return size;
    }
}
