/*
 * Carries one fine's summary values as private fields behind get/set pairs, with no logic beyond
 * storing and returning them. Callers fill it through setters after the implicit no-argument
 * constructor and read it back through getters. Nothing checks ranges or consistency between
 * fields, such as the discount amount against the pay amount. The primitive int fields (pay
 * amount, evacuation price, surcharge, already payed) read as 0 when never set, while the boxed
 * fields read as null, so a reader cannot tell an unset int from a real zero.
 */
package ge.msda.parking.core.response;

public class Fine {

    private Long id;
    private String fineNo;
    private Long createDate;
    private Long citizenReadDate;
    /**
     * Primitive, so it defaults to 0 rather than null; the same holds for evacuationPrice,
     * surcharge and alreadyPayed.
     */
    private int payAmount;
    private Integer status;
    private Long deadlineDate;
    private String address;
    private Integer evacuationRequired;
    private Integer evacuationStatus;
    private int evacuationPrice;
    private String icon;
    private String userName;
    private String lawTitle;
    private int surcharge;
    private int alreadyPayed;
    private Boolean discount;
    private String discountEndDate;
    private Integer discountPercentage;
    private Integer discountAmount;
    /**
     * Has an is prefix but is exposed through isPayable and setPayable, so by JavaBeans naming the
     * property is payable; renaming either method changes that property name.
     */
    private boolean isPayable;
    /**
     * Typed as Object, so it can hold any value and callers must cast or inspect it;
     * FineDetailsData keeps the same name as a String.
     */
    private Object enforcementCurrentStatus;

    private String signedFileId;

    /**
     * One of two setters for the same int field; this one takes a primitive, so a call with an int
     * argument binds here without boxing.
     */
    public void setEvacuationPrice(int evacuationPrice) {
        this.evacuationPrice = evacuationPrice;
    }

    public Boolean getDiscount() {
        return discount;
    }

    public void setDiscount(Boolean discount) {
        this.discount = discount;
    }

    public String getDiscountEndDate() {
        return discountEndDate;
    }

    public void setDiscountEndDate(String discountEndDate) {
        this.discountEndDate = discountEndDate;
    }

    public Integer getDiscountPercentage() {
        return discountPercentage;
    }

    public void setDiscountPercentage(Integer discountPercentage) {
        this.discountPercentage = discountPercentage;
    }

    public Integer getDiscountAmount() {
        return discountAmount;
    }

    public void setDiscountAmount(Integer discountAmount) {
        this.discountAmount = discountAmount;
    }

    public int getAlreadyPayed() {
        return alreadyPayed;
    }

    public void setAlreadyPayed(int alreadyPayed) {
        this.alreadyPayed = alreadyPayed;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getFineNo() {
        return fineNo;
    }

    public void setFineNo(String fineNo) {
        this.fineNo = fineNo;
    }

    public Long getCreateDate() {
        return createDate;
    }

    public void setCreateDate(Long createDate) {
        this.createDate = createDate;
    }

    public Long getCitizenReadDate() {
        return citizenReadDate;
    }

    public void setCitizenReadDate(Long citizenReadDate) {
        this.citizenReadDate = citizenReadDate;
    }

    public int getPayAmount() {
        return payAmount;
    }

    public void setPayAmount(int payAmount) {
        this.payAmount = payAmount;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Long getDeadlineDate() {
        return deadlineDate;
    }

    public void setDeadlineDate(Long deadlineDate) {
        this.deadlineDate = deadlineDate;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public Integer getEvacuationRequired() {
        return evacuationRequired;
    }

    public void setEvacuationRequired(Integer evacuationRequired) {
        this.evacuationRequired = evacuationRequired;
    }

    public Integer getEvacuationStatus() {
        return evacuationStatus;
    }

    public void setEvacuationStatus(Integer evacuationStatus) {
        this.evacuationStatus = evacuationStatus;
    }

    /**
     * Boxes the stored int, so it returns 0 rather than null when the price was never set.
     */
    public Integer getEvacuationPrice() {
        return evacuationPrice;
    }

    /**
     * Unboxes into the primitive field, so passing null throws NullPointerException; a non-null
     * argument stores the same value as the int overload.
     */
    public void setEvacuationPrice(Integer evacuationPrice) {
        this.evacuationPrice = evacuationPrice;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getLawTitle() {
        return lawTitle;
    }

    public void setLawTitle(String lawTitle) {
        this.lawTitle = lawTitle;
    }

    public int getSurcharge() {
        return surcharge;
    }

    public void setSurcharge(int surcharge) {
        this.surcharge = surcharge;
    }

    public boolean isPayable() {
        return isPayable;
    }

    public void setPayable(boolean payable) {
        isPayable = payable;
    }

    public Object getEnforcementCurrentStatus() {
        return enforcementCurrentStatus;
    }

    public void setEnforcementCurrentStatus(Object enforcementCurrentStatus) {
        this.enforcementCurrentStatus = enforcementCurrentStatus;
    }

    public String getSignedFileId() {
        return signedFileId;
    }

    public void setSignedFileId(String signedFileId) {
        this.signedFileId = signedFileId;
    }
}
