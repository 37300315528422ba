/*
 * Callbacks for an HTTP transfer: progress counts, the received bytes, or failure.
 */
package core;

public interface HttpCallback {
    void onProgress(int done, int total);

    void onSuccess(byte[] data);

    void onFail();
}
