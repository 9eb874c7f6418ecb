package app.io;

/**
 * Line separator kinds.
 */
public enum LineEnding {
    /**
     * Declaration order fixes the ordinals: CR is 0, CRLF is 1, LF is 2.
     */
    CR, CRLF, LF;
}
