/*
 * Performs one HTTP GET or POST on whichever thread calls run, reading the whole body into a byte
 * array sized by Content-Length. The constructor picks a proxy for the URL, and setParams or
 * setPostData, called before run, decide where the body goes. run reports to the callback:
 * onProgress from zero up to the full size, then onSuccess, or onFail on an exception. disconnect
 * runs in the finally block to release the connection and stream.
 */
package game.socket;

import adapter.AdaHTTP;

import core.HttpCallback;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;

class HttpDownloader
  implements Runnable
{
  private HttpURLConnection connection;
  private String url;
  private InputStream input;
  private boolean usePost;
  private String body;
  private byte[] bodyBytes;
  private HttpCallback callback;
  private Proxy proxy;

  public HttpDownloader(String url, HttpCallback callback)
  {
    this.url = url;
    this.callback = callback;
    this.proxy = AdaHTTP.detectProxy(url);
  }

  /**
   * When usePost is false the body goes into the query string; when it is true the body becomes
   * the POST payload.
   */
  public void setParams(String body, boolean usePost) {
    this.body = body;
    this.usePost = usePost;
  }

  /**
   * The text body is appended to the URL while bodyBytes are posted, because run treats non-null
   * bytes as the payload.
   */
  public void setPostData(String body, byte[] bodyBytes) {
    this.body = body;
    this.bodyBytes = bodyBytes;
    this.usePost = true;
  }

    @Override
  public void run() {
    // the text body goes into the query unless it is the POST payload itself
    if ((!usePost || this.bodyBytes != null) && this.body != null) {
      if (this.url.lastIndexOf("?") == -1)
        this.url += "?" + this.body;
      else {
        this.url += "&" + this.body;
      }
    }

    System.out.println("run():" + this.url);
    try {
      if (this.proxy != null)
        this.connection = ((HttpURLConnection)new URL(this.url).openConnection(this.proxy));
      else {
        this.connection = ((HttpURLConnection)new URL(this.url).openConnection());
      }
      // This flag is static and applies to every HttpURLConnection in the process, not just this
      // one.
      HttpURLConnection.setFollowRedirects(true);

      this.connection.setRequestProperty("ContentType", "multipart/form-data");
      this.connection.setRequestProperty("Accept-Encoding", "identity");

      this.connection.setConnectTimeout(10000);
      this.connection.setReadTimeout(10000);

      this.connection.setUseCaches(false);
      this.connection.setDoInput(true);
      this.connection.setRequestProperty("Connection", "close");

      if (this.usePost) {
        // A POST request with neither a text nor a byte body is sent as a GET.
        if ((this.body != null) || (this.bodyBytes != null)) {
          if (this.bodyBytes == null) this.bodyBytes = this.body.getBytes("utf-8");
          this.connection.setRequestMethod("POST");
          this.connection.setDoOutput(true);

          this.connection.setRequestProperty("Content-Length", String.valueOf(this.bodyBytes.length));

          this.connection.connect();

          OutputStream outs = this.connection.getOutputStream();
          outs.write(this.bodyBytes);
          outs.close();
        } else {
          this.connection.setRequestMethod("GET");
          this.connection.connect();
        }
      }
      else {
        this.connection.setRequestMethod("GET");
        this.connection.connect();
      }

      int responseCode = this.connection.getResponseCode();
      System.out.println("responseCode=" + responseCode);
      if (responseCode != 200) {
        throw new RuntimeException(String.format("Server responses an error:%d msg:%s", responseCode, this.connection.getResponseMessage()));
      }

      // A response without a Content-Length header, which getContentLength reports as -1, ends in
      // onFail.
      int contentSize = this.connection.getContentLength();
      System.out.println("contentSize=" + contentSize);
      if (contentSize == -1) {
        throw new RuntimeException("Cann't get Content-Length from headers");
      }
      this.callback.onProgress(0, contentSize);

      this.input = this.connection.getInputStream();
      byte[] result = new byte[contentSize];
      int offset = 0;
      // read may return fewer bytes than asked for, so the loop accumulates them. For 1000 bytes
      // arriving as 400 then 600, progress goes 0, 400, 1000 before onSuccess.
      while (offset < contentSize)
      {
        int ret = this.input.read(result, offset, contentSize - offset);

        if (ret < 0) {
          throw new RuntimeException("Unexpected end of stream");
        }
        offset += ret;
        this.callback.onProgress(offset, contentSize);
      }

      this.callback.onSuccess(result);
    } catch (Exception e) {
      e.printStackTrace(System.out);
      this.callback.onFail();
    } finally {
      disconnect();
    }
  }

  /**
   * Fields are nulled after release, so a second call does nothing; a failure while closing the
   * stream is ignored.
   */
  public void disconnect() {
    if (this.connection != null) {
      this.connection.disconnect();
      this.connection = null;
    }
    if (this.input != null) {
      try {
        this.input.close();
      } catch (Exception ignored) {
      }
      this.input = null;
    }
  }
}
