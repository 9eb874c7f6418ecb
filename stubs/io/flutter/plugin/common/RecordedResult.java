// Part of the Flutter stand-in: the result handed to a method handler, keeping the answer for the
// Dart side.
package io.flutter.plugin.common;

public final class RecordedResult implements MethodChannel.Result {
    public boolean answered;
    public boolean notImplemented;
    public Object value;
    public String errorCode;
    public String errorMessage;
    public Object errorDetails;

    @Override
    public void success(Object value) {
        this.value = value;
        this.answered = true;
    }

    @Override
    public void error(String code, String message, Object details) {
        this.errorCode = code;
        this.errorMessage = message;
        this.errorDetails = details;
        this.answered = true;
    }

    @Override
    public void notImplemented() {
        this.notImplemented = true;
        this.answered = true;
    }
}
