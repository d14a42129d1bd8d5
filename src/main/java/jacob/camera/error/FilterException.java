/*
 * Checked error for the filter code that carries a numeric code and a settable message.
 */
package jacob.camera.error;

public class FilterException extends Exception {
    @Override
    public String getMessage() {
        // Returns only the message set through setMessage, or null if it was never set.
        return message;
    }

    private int code;
    private String message;

    public void setCode(int code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
