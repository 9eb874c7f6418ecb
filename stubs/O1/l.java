// Stand-in for the result Flutter hands to a method handler: keeps the answer for the Dart side.
package O1;

public final class l implements P1.o_2 {
    public boolean answered;
    public boolean notImplemented;
    public Object value;
    public String errorCode;
    public String errorMessage;
    public Object errorDetails;

    public void success(Object value) {
        this.value = value;
        this.answered = true;
    }

    public void error(String code, String message, Object details) {
        this.errorCode = code;
        this.errorMessage = message;
        this.errorDetails = details;
        this.answered = true;
    }

    public void notImplemented() {
        this.notImplemented = true;
        this.answered = true;
    }
}
