// Stand-in for the cloud-game SDK's internal ApiException: an HTTP, network or server error.
package cloud.player.sdk.internal.net;

public class ApiException extends Exception {
    public int code;

    public ApiException(int code, String message) {
        super(message);
        this.code = code;
    }
}
