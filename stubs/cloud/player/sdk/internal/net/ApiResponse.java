// Stand-in for the cloud-game SDK's internal ApiResponse: the reply's data.
package cloud.player.sdk.internal.net;

public class ApiResponse<T> {
    public T data;
}
