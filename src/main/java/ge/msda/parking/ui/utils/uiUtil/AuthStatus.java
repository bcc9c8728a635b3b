/*
 * Three authentication states, each naming a further requirement.
 */
package ge.msda.parking.ui.utils.uiUtil;

public enum AuthStatus {
    REQUIRES_TWO_FA, REQUIRES_FILL, REQUIRES_TMP_PASSWORD_CHANGE
}
