/*
 * Holds the full record of one fine as private fields: location, status, payment and surcharge
 * figures, signing file ids, discount values, and references to nested car, law, evacuation, zone,
 * file and witness objects. Most fields have a plain get/set pair that stores or returns the
 * reference as given, with no copying or validation, and toString renders the state as text. File,
 * Car, Law, Evacuation, ZoneInfo and Witness have no import, so they resolve to types in this same
 * package; File is therefore not java.io.File.
 */
package ge.msda.parking.core.response;

import java.util.List;
import java.util.Set;

public class FineDetailsData {
    private Long id;
    private String fineNo;
    private Long createDate;
    private String address;
    /**
     * Coordinates and accuracy are kept as Strings, not numbers, so any parsing or range check
     * happens in the caller.
     */
    private String x;
    private String y;
    private String accuracy;
    private Long deadlineDate;
    private Integer status;
    private Long citizenReadDate;
    private Integer evacuationRequired;
    /**
     * The list is stored by reference, so changes a caller makes to it after setFiles show through
     * getFiles.
     */
    private List<File> files;
    /**
     * Car, Law, Evacuation and ZoneInfo references are stored as given, and the getters return the
     * same objects, so a change made through one reference is seen by every holder.
     */
    private Car car;
    private Law law;
    private String commentary;
    private Integer closeTo;
    /**
     * Boxed Integer here while Fine uses int for the same name, so this one reads null when unset
     * instead of 0; the same holds for surcharge and alreadyPayed.
     */
    private Integer payAmount;
    private Long paymentDate;
    private Long paymentId;
    private Long clientId;
    private Long userId;
    private String userName;
    private Long updatedAt;
    private Evacuation evacuation;
    private Integer surcharge;
    private Long surchargeCreateDate;
    private String surchargeDocumentSignedFileId;
    private Integer alreadyPayed;
    private List<String> paymentSources;
    private String enforcementCurrentStatus;
    /**
     * Boxed Boolean, unlike the primitive in Fine, so it has three states: true, false, and null
     * when the value was never set.
     */
    private Boolean isPayable;
    /**
     * Integer flags rather than booleans; the code places no limit on which values isLimited and
     * isSurchargeLimited take.
     */
    private Integer isLimited;
    private Long limitationDate;
    private Long surchargeLimitationDate;
    private Integer isSurchargeLimited;
    private ZoneInfo zoneInfo;
    private Long outrageDate;
    /**
     * A Set, so duplicate entries are decided by Witness's equals and hashCode, and iteration
     * order depends on the Set implementation supplied.
     */
    private Set<Witness> witnesses;
    private String signedFileId;
    private Long signedDate;
    private String creatorSignImageId;
    private String guiltySignImageId;
    private Boolean discount;
    private String discountEndDate;
    private Integer discountPercentage;
    private Integer discountAmount;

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

    public Evacuation getEvacuation() {
        return evacuation;
    }

    @Override
    public String toString() {
        return "FineDetailsData{" +
                "id=" + id +
                ", fineNo='" + fineNo + '\'' +
                ", createDate=" + createDate +
                ", address='" + address + '\'' +
                ", x='" + x + '\'' +
                ", y='" + y + '\'' +
                ", accuracy='" + accuracy + '\'' +
                ", deadlineDate=" + deadlineDate +
                ", status=" + status +
                ", citizenReadDate=" + citizenReadDate +
                ", evacuationRequired=" + evacuationRequired +
                ", files=" + files +
                ", car=" + car +
                ", law=" + law +
                ", commentary='" + commentary + '\'' +
                ", closeTo=" + closeTo +
                ", payAmount=" + payAmount +
                ", paymentDate=" + paymentDate +
                ", paymentId=" + paymentId +
                ", clientId=" + clientId +
                ", userId=" + userId +
                ", userName='" + userName + '\'' +
                ", updatedAt=" + updatedAt +
                ", evacuation=" + evacuation +
                ", surcharge=" + surcharge +
                ", surchargeCreateDate=" + surchargeCreateDate +
                ", surchargeDocumentSignedFileId='" + surchargeDocumentSignedFileId + '\'' +
                ", alreadyPayed=" + alreadyPayed +
                ", paymentSources=" + paymentSources +
                ", enforcementCurrentStatus='" + enforcementCurrentStatus + '\'' +
                ", isPayable=" + isPayable +
                ", isLimited=" + isLimited +
                ", limitationDate=" + limitationDate +
                ", surchargeLimitationDate=" + surchargeLimitationDate +
                ", isSurchargeLimited=" + isSurchargeLimited +
                ", zoneInfo=" + zoneInfo +
                ", outrageDate=" + outrageDate +
                ", witnesses=" + witnesses +
                ", signedFileId='" + signedFileId + '\'' +
                ", signedDate=" + signedDate +
                ", creatorSignImageId='" + creatorSignImageId + '\'' +
                ", guiltySignImageId='" + guiltySignImageId + '\'' +
                '}';
    }

    public void setEvacuation(Evacuation evacuation) {
        this.evacuation = evacuation;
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

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getX() {
        return x;
    }

    public void setX(String x) {
        this.x = x;
    }

    public String getY() {
        return y;
    }

    public void setY(String y) {
        this.y = y;
    }

    public String getAccuracy() {
        return accuracy;
    }

    public void setAccuracy(String accuracy) {
        this.accuracy = accuracy;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Integer getEvacuationRequired() {
        return evacuationRequired;
    }

    public void setEvacuationRequired(Integer evacuationRequired) {
        this.evacuationRequired = evacuationRequired;
    }

    public List<File> getFiles() {
        return files;
    }

    public void setFiles(List<File> files) {
        this.files = files;
    }

    public Car getCar() {
        return car;
    }

    public void setCar(Car car) {
        this.car = car;
    }

    public Law getLaw() {
        return law;
    }

    public void setLaw(Law law) {
        this.law = law;
    }

    public String getCommentary() {
        return commentary;
    }

    public void setCommentary(String commentary) {
        this.commentary = commentary;
    }

    public Integer getCloseTo() {
        return closeTo;
    }

    public void setCloseTo(Integer closeTo) {
        this.closeTo = closeTo;
    }

    public Integer getPayAmount() {
        return payAmount;
    }

    public void setPayAmount(Integer payAmount) {
        this.payAmount = payAmount;
    }

    public Long getPaymentId() {
        return paymentId;
    }

    public void setPaymentId(Long paymentId) {
        this.paymentId = paymentId;
    }

    public Long getClientId() {
        return clientId;
    }

    public void setClientId(Long clientId) {
        this.clientId = clientId;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public Integer getSurcharge() {
        return surcharge;
    }

    public void setSurcharge(Integer surcharge) {
        this.surcharge = surcharge;
    }

    public String getSurchargeDocumentSignedFileId() {
        return surchargeDocumentSignedFileId;
    }

    public void setSurchargeDocumentSignedFileId(String surchargeDocumentSignedFileId) {
        this.surchargeDocumentSignedFileId = surchargeDocumentSignedFileId;
    }

    public Integer getAlreadyPayed() {
        return alreadyPayed;
    }

    public void setAlreadyPayed(Integer alreadyPayed) {
        this.alreadyPayed = alreadyPayed;
    }

    public List<String> getPaymentSources() {
        return paymentSources;
    }

    /**
     * Stored by reference like files; null and an empty list remain distinct states, since nothing
     * replaces null with an empty list.
     */
    public void setPaymentSources(List<String> paymentSources) {
        this.paymentSources = paymentSources;
    }

    /**
     * Same name as Fine's Object field but typed String here, so copying between the two classes
     * needs a conversion.
     */
    public String getEnforcementCurrentStatus() {
        return enforcementCurrentStatus;
    }

    public void setEnforcementCurrentStatus(String enforcementCurrentStatus) {
        this.enforcementCurrentStatus = enforcementCurrentStatus;
    }

    /**
     * Returns the boxed field, which may be null, and unboxing that result into a boolean throws
     * NullPointerException. By JavaBeans naming, a Boolean getter with the get prefix gives the
     * property payable.
     */
    public Boolean getPayable() {
        return isPayable;
    }

    /**
     * Assigns without this because the parameter name payable differs from the field name
     * isPayable.
     */
    public void setPayable(Boolean payable) {
        isPayable = payable;
    }

    /**
     * Named getIsLimited rather than isLimited, so the bean property is isLimited; the same holds
     * for getIsSurchargeLimited.
     */
    public Integer getIsLimited() {
        return isLimited;
    }

    public void setIsLimited(Integer isLimited) {
        this.isLimited = isLimited;
    }

    public Integer getIsSurchargeLimited() {
        return isSurchargeLimited;
    }

    public void setIsSurchargeLimited(Integer isSurchargeLimited) {
        this.isSurchargeLimited = isSurchargeLimited;
    }

    public ZoneInfo getZoneInfo() {
        return zoneInfo;
    }

    public void setZoneInfo(ZoneInfo zoneInfo) {
        this.zoneInfo = zoneInfo;
    }

    /**
     * Returns the stored Set itself, so the caller shares the same Set with this object.
     */
    public Set<Witness> getWitnesses() {
        return witnesses;
    }

    public void setWitnesses(Set<Witness> witnesses) {
        this.witnesses = witnesses;
    }

    public String getSignedFileId() {
        return signedFileId;
    }

    public void setSignedFileId(String signedFileId) {
        this.signedFileId = signedFileId;
    }

    public String getCreatorSignImageId() {
        return creatorSignImageId;
    }

    public void setCreatorSignImageId(String creatorSignImageId) {
        this.creatorSignImageId = creatorSignImageId;
    }

    public String getGuiltySignImageId() {
        return guiltySignImageId;
    }

    public void setGuiltySignImageId(String guiltySignImageId) {
        this.guiltySignImageId = guiltySignImageId;
    }

}
