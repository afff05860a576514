/*
 * Callback contract for an update download, reporting start, progress, completion with size, and
 * failure.
 */
package vellania.health.updateutils;

public interface UpdateDownloadListener {
	public abstract void onStarted();

	public abstract void onProgressChanged(int progress, String downloadUrl);

	public abstract void onFinished(float completeSize, String downloadUrl);

	public abstract void onFailure();
}
