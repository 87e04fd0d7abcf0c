// Stand-in for the cloud-game SDK's internal ApiTask: a running call's cancel flag and worker thread.
package cloud.player.sdk.internal.net.http;

import java.util.concurrent.atomic.AtomicBoolean;

public class ApiTask {
    public final AtomicBoolean cancelled = new AtomicBoolean();
    public Thread thread;
}
