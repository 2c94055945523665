package calbenor.bean;

/**
 * 网关通用应答
 */
public class ApiResult {
    private final String code;
    private final String message;

    public ApiResult(String code, String message) {
        this.code = code;
        this.message = message;
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
