// Stand-in for the cloud-game SDK's internal PlayGameResult: setPlayCloudGame's reply (nobody reads it).
package cloud.player.sdk.internal.net.api;

public class PlayGameResult {
}
