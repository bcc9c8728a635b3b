package ge.msda.parking.core.response;

import ge.msda.parking.ui.utils.uiUtil.Utils;

import java.math.BigDecimal;

/**
 * The parking account of the logged-in user: wallet (abonent) number, balance in lari and the
 * free parkings left today.
 */
public class ParkingUser {

    private Long id;
    private String walletNumber;
    private BigDecimal balanceAmount;
    private int dailyFreeParkingLeft;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getWalletNumber() {
        return walletNumber;
    }

    public void setWalletNumber(String walletNumber) {
        this.walletNumber = walletNumber;
    }

    /**
     * Null when the account carries no balance.
     */
    public Double getBalanceAmount() {
        return balanceAmount == null ? null : balanceAmount.doubleValue();
    }

    public void setBalanceAmount(BigDecimal balanceAmount) {
        this.balanceAmount = balanceAmount;
    }

    /**
     * The balance with two decimals and the lari sign, e.g. "12.50 ₾"; "" without a balance.
     */
    public String getFormattedAmount() {
        return Utils.getFormattedPrice(balanceAmount);
    }

    public int getDailyFreeParkingLeft() {
        return dailyFreeParkingLeft;
    }

    public void setDailyFreeParkingLeft(int dailyFreeParkingLeft) {
        this.dailyFreeParkingLeft = dailyFreeParkingLeft;
    }
}
