package calbenor.util;

/**
 * 界面间通知
 */
public class BusEvent {
    private final String message;

    public BusEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
