/*
 * The three startup policies a plugin registration can carry.
 */
package app.documents;

public enum StartupPolicy {
    EAGER,
    AFTER_FIRST_FRAME,
    ON_DEMAND,
}
