/*
 * The four states a plugin registration passes through, starting at PENDING.
 */
package app.documents;

public enum RegistrationState {
    PENDING,
    REGISTERING,
    REGISTERED,
    FAILED,
}
