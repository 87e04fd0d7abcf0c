// Stand-in for the cloud-game SDK's internal ApiCallback: the result of an ApiClient call.
package cloud.player.sdk.internal.net;

import androidx.annotation.NonNull;

public interface ApiCallback<T> {
    void onFailure(@NonNull ApiException e);

    void onSuccess(@NonNull ApiResponse<T> response);
}
