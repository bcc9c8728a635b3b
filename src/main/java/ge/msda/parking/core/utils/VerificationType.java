package ge.msda.parking.core.utils;

/**
 * Channel a verification code goes through; the name is sent as the "type"/"target" value.
 */
public enum VerificationType {
    EMAIL_VERIFICATION,
    PHONE_VERIFICATION
}
