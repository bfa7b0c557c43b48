/*
 * Performs blocking HTTP requests on the calling thread and keeps the outcome in its own fields.
 * fetchString and fetchBytes set requestMode and call request, which opens a connection,
 * configures it by mode, reads the body into result as a String, Bitmap or ByteBuffer, and, when
 * handler is set, posts this fetcher with what 0 on HTTP 200 and 1 otherwise. Because requestMode,
 * result and responseCode live on the instance, one instance must not run two requests at once.
 * downloadFile is a separate static path that streams a URL into a file.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.nio.ByteBuffer;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

public final class HttpFetcher {
    private static final Pattern FILENAME_PATTERN = Pattern.compile("attachment\\s*;\\s*filename\\s*=\\s*\"*([^\"]*)\"*");


    /**
     * Chooses the request shape in request: 0 is GET read as text, 1 POST, 2 PUT, 3 keeps the
     * connection's default method, 4 GET decoded as a Bitmap, 5 GET read as raw bytes.
     */
    int requestMode;
    /**
     * Holds the last outcome: the body, null, or the exception that ended the request; a message
     * receiver reads it from the fetcher passed in obj.
     */
    Object result;
    Handler handler = null;
    /**
     * Set from the status line, and also after an exception when the connection can still report
     * it.
     */
    int responseCode;
    String userAgent;
    String referer;
    String accept;
    String contentType;
    /**
     * Only mode 1 applies these, and only when positive; other modes keep the 25 second connect
     * and 30 second read defaults.
     */
    public int connectTimeout;
    public int readTimeout;
    /**
     * When true, HTTPS connections use a socket factory built around
     * PlatformDelegatingTrustManager.
     */
    boolean useDelegatingTrustManager;
    public final String fetchString(String url, boolean forceReload) {
        requestMode = 0;
        // In mode 0 request returns either a String or null, so the cast holds.
        return (String) request(url, "", forceReload);
    }

    public final Object fetchBytes(String url, boolean forceReload) {
        requestMode = 5;
        // Returns a ByteBuffer holding the body, or null when the length is unknown, the status is
        // not 200, or the request failed.
        return request(url, "", forceReload);
    }


    /**
     * Any exception, from SSL setup, URL parsing or opening, is printed and yields null, which
     * request treats as a failure and posts what 1.
     */
    private HttpURLConnection openConnection(String url) {
        HttpURLConnection connection = null;
        SSLSocketFactory socketFactory = null;
        try {
            if ( useDelegatingTrustManager ) {

                TrustManager[] trustManagers =
                        new TrustManager[] {new PlatformDelegatingTrustManager(this)};

                SSLContext sslContext = SSLContext.getInstance("SSL");
                sslContext.init(null, trustManagers, new java.security.SecureRandom());
                // Set on this connection only, below; the process-wide default stays as it is.
                socketFactory = sslContext.getSocketFactory();

            }
            URL parsedUrl = new URL(url);
            connection = (HttpURLConnection)parsedUrl.openConnection();
            // Plain HTTP connections are left untouched even when a factory was built.
            if ( socketFactory != null && connection instanceof HttpsURLConnection ) {
                ((HttpsURLConnection)connection).setSSLSocketFactory(socketFactory);
            }
        }
        catch( Exception e){
            e.printStackTrace();
        }
        return connection;
    }

    private Object request(String url, String body, boolean forceReload) {
        HttpURLConnection connection = null;
        Object returnValue = null;
        try {
            result = null;
            connection = openConnection(url);
            if( connection != null ) {
                // Defaults applied before the mode switch, so mode 1 can override them afterwards.
                connection.setConnectTimeout(25000);
                connection.setReadTimeout(30000);

                if ( userAgent != null && !userAgent.isEmpty() ) {
                    connection.setRequestProperty("User-Agent", userAgent);
                }

                // forceReload asks caches along the way not to serve a stored copy.
                if ( forceReload ) {
                    connection.setRequestProperty("Cache-Control", "no-cache");
                }

                switch (requestMode) {
                    case 0:
                        connection.setRequestMethod("GET");
                        if ( accept != null && accept.length() > 0) {
                            connection.setRequestProperty("Accept", accept);
                        }

                        if ( referer != null && referer.length() > 0) {
                            connection.setRequestProperty("Referer", referer);
                        }

                        break;
                    case 1:
                        connection.setRequestMethod("POST");
                        connection.setDoInput(true);
                        connection.setDoOutput(true);

                        if (contentType != null && contentType.length() > 0) {
                            connection.setRequestProperty("Content-Type", contentType);
                        }
                        if( connectTimeout > 0 ) {
                            connection.setConnectTimeout(connectTimeout);
                        }
                        if( readTimeout > 0 ) {
                            connection.setReadTimeout(readTimeout);
                        }

                        // Writing the body opens the output stream and so connects; the later
                        // connect call is then ignored by HttpURLConnection.
                        HttpFetcher.writeBody(body, connection);
                        break;

                    case 2:
                        connection.setRequestMethod("PUT");
                        if (contentType != null && contentType.length() > 0) {
                            connection.setRequestProperty("Content-Type", contentType);
                        }

                        HttpFetcher.writeBody(body, connection);
                        break;
                    case 3:
                        break;
                    case 4:
                    case 5:
                        connection.setRequestMethod("GET");
                        break;
                }

                connection.connect();

                // Blocks until the status line arrives; the body is read only for HTTP 200.
                responseCode = connection.getResponseCode();
                if( responseCode == HttpURLConnection.HTTP_OK ) {
                    // The image is decoded only when Content-Length is positive; an unknown length
                    // leaves result null while what 0 is still posted.
                    if ( requestMode == 4 ) {
                        int length = connection.getContentLength();
                        Bitmap bmp = null;
                        if ( length > 0 ) {
                            InputStream stream = connection.getInputStream();
                            bmp = BitmapFactory.decodeStream(stream);
                        }

                        result = bmp;
                    } else if( requestMode == 5 ) {
                        InputStream stream = connection.getInputStream();
                        int length = connection.getContentLength();
                        ByteBuffer buffer = null;
                        // A zero or unknown (-1) length gives a null buffer. Example: a length of
                        // 4096 read as 1500, 1500 and 1096 bytes fills the array in three passes;
                        // an early end of stream leaves the remaining bytes zero.
                        if ( length > 0 ) {
                            byte[] bytes = new byte[length];

                            // a single read may return fewer bytes than the content length
                            int offset = 0;
                            while (offset < length) {
                                int count = stream.read(bytes, offset, length - offset);
                                if (count == -1) {
                                    break;
                                }
                                offset += count;
                            }
                            buffer = ByteBuffer.wrap(bytes);
                        }
                        result = buffer;
                    } else {
                        InputStream stream = connection.getInputStream();
                        // With no charset given, InputStreamReader decodes with the platform
                        // default.
                        BufferedReader in = new BufferedReader(new InputStreamReader(stream));

                        // readLine drops line terminators, so a body of "a\nb" becomes "ab"; an
                        // empty body gives a null result.
                        String resultStr = "";
                        String buffer;

                        // Read Server Response
                        while ((buffer = in.readLine()) != null) {
                            // Append server response in string
                            resultStr += buffer;
                        }

                        stream.close();

                        if (resultStr != null && resultStr.length() > 0) {
                            result = resultStr;
                        } else {
                            result = null;
                        }
                    }
                    // Posted before disconnect, with this fetcher as obj so the receiver can read
                    // result.
                    this.postResult(handler, 0);
                } else {
                    this.postResult(handler, 1);
                }



                connection.disconnect();
                // returnValue is set only on this path, so an exception or a null connection makes
                // request return null.
                returnValue = result;
            } else {
                this.postResult(handler, 1);
            }
        } catch (Exception e) {
            // The exception replaces any partial result so a receiver of what 1 can inspect it.
            result = e;
            e.printStackTrace();

            if( connection != null ) {
                try {
                    // Tries to record the status even though the exception may have come before it
                    // was read.
                    responseCode = connection.getResponseCode();
                    Log.d("DebugLog", "response code : " + responseCode);
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }

            this.postResult(handler, 1);
        }

        return returnValue;
    }

    private void postResult(Handler handler, int what) {
        if ( handler != null ) {
            // obj is this fetcher, so the receiver reads result and responseCode from it.
            Message msg = Message.obtain(handler, what, this);
            handler.sendMessage(msg);
        }
    }

    /**
     * Nothing is written when body is null; an empty string still opens the output stream. The
     * body is sent as UTF-8.
     */
    private static void writeBody(String body, HttpURLConnection conn) throws IOException {
        if (conn != null && body != null) {

            OutputStream output = conn.getOutputStream();
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(output, "UTF-8"));

            writer.write(body);
            writer.flush();
            writer.close();
            output.close();
        }
    }


    /**
     * 인터넷에서 이미지를 추출해서 파일로 저장한다.
     * 
     * @param imageURL 이미지 경로
     * @param savePath 저장할 경로
     * @param filename 저장할 파일이름 지정
     */
    public static synchronized long downloadFile(final String imageURL, final String savePath, final String filename)
    {
        // Synchronized on the class, so only one download runs at a time; it returns the number of
        // bytes written, or -1 on any failure.
        File file = null;
        FileOutputStream output = null;
        HttpURLConnection conn = null;
        InputStream input = null;
        long totalRead = 0;


        try
        {
            URL url = new URL(imageURL);
            conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(30000);
            conn.setReadTimeout(30000);

            // The type is guessed from the URL's file extension; an unknown extension adds no
            // header.
            String mimeType = URLConnection.guessContentTypeFromName(imageURL);
            if (mimeType != null) {
                conn.setRequestProperty("content-type", mimeType);
            }


            conn.connect();

            input = conn.getInputStream();
            // A gzip-encoded response is unwrapped so the file holds the decoded bytes.
            if ( conn.getContentEncoding() != null &&
                    "gzip".equalsIgnoreCase(conn.getContentEncoding()) ) {
                input = new GZIPInputStream(input);
            }

            if (input == null) {
                return -1;
            }

            // Missing parent directories are created; a failure here surfaces when the output
            // stream is opened.
            File dir = new File(savePath);
            if( !dir.exists() )
            {
                dir.mkdirs();
            }

            file = new File(savePath, filename);
            // An existing file of the same name is removed before writing.
            if (file.exists())
            {
                file.delete();
            }

            output = new FileOutputStream(file);

            byte[] buf = new byte[1024];
            int read = 0;
            long total = 0;
            int count = 0;
            long length = 0;
            String lengthHeader = conn.getHeaderField("Content-Length");
            // A non-numeric Content-Length throws NumberFormatException, which the catch below
            // turns into -1.
            long headerLength = lengthHeader != null ? Long.parseLong(lengthHeader) : -1;

            if ( headerLength > 0 ) {
                length = headerLength;
            } else {
                length = conn.getContentLength();
            }

            // Copies in 1024-byte chunks until end of stream; total counts the bytes actually
            // written.
            while( (read = input.read(buf)) != -1 )
            {
                Log.d("DebugLog", "write length : " + total);
                output.write(buf, 0, read);
                total += read;

                if ( length > 0 ) {
                    count = (int)(total * 100 / length);
                } else {
                    count += 5;
                    if ( count > 100 ) {
                        count = 100;
                    }
                }

            }

            output.flush();

            totalRead = total;
        }
        catch(Exception e)
        {
            e.printStackTrace();
            // The finally block still closes both streams and disconnects before -1 is returned.
            return -1;
        }
        finally
        {
            // Close errors are ignored so they cannot change the returned count.
            if ( output != null )
            {
                try
                {
                    output.close();
                }
                catch(IOException e)
                {
                    // ignore
                }
            }
            if( input != null )
            {
                try
                {
                    input.close();
                }
                catch(IOException e)
                {
                    // ignore
                }
            }
            if( conn != null )
            {
                conn.disconnect();
            }
        }

        return totalRead;
    }

}
