package ru.privatix.lifenews.domain.api;

/**
 * What the PIN sheet (PincodeConfirmFragment) tells its host: the six entered digits, or a tap on
 * an alternative confirmation. Hosts that offer no alternative keep the empty defaults.
 */
public interface PhoneAuthManager {
    void onPincodeEntered(String pincode);

    default void onReceiveMagicLinkClicked() {
    }

    default void onReceiveSmskClicked() {
    }

    default void onCancel() {
    }

    default void onBack() {
    }
}
