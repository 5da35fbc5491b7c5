/*
 * Response envelope of code and msg; isOK is true only when code is 200.
 */
package common.model.response;

public class BaseResponse {

    int code;
    String msg;

    public boolean isOK() {
        return 200 == code;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
