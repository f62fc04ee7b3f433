/*
 * Sends HTTPS requests in four shapes: URL-encoded POST saved to a file with progress, GET or POST
 * copied to a stream or byte array, multipart upload of fields and files, and URL-encoded POST
 * parsed as JSON. Each call opens its own HttpsURLConnection with a new TLS context; when
 * AppConfig.TRUST_ALL_CERTS is set it adds the platform default trust managers and a delegating
 * hostname verifier. The JSON and upload paths catch failures and return null. PostTask and
 * UploadTask run them on the AsyncTask thread pool and hand an ApiResponse to a callback on the
 * main thread.
 */
package app.net;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import app.res.AppConfig;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpClient {

    public static abstract class ProgressListener {
        public abstract void onProgress(int progress);
    }

    // Helper class for file upload
    public static class FormFile {
        public String path;
        public String name;
        public String mimeType;

        public FormFile(String name, String path, String mimeType) {
            this.name = name;
            this.path = path;
            this.mimeType = mimeType;
        }
    }

    /**
     * Reads with the platform default charset and drops the line breaks, so "a\nb" comes back as
     * "ab"; a read error is printed and the text read so far is returned.
     */
    private static String readStream(InputStream inputStream) {
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
        StringBuilder sb = new StringBuilder();
        String line;
        try {
            while ((line = bufferedReader.readLine()) != null) {
                sb.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return sb.toString();
    }

    // Download file
    // Sends the parameters url-encoded as POST and saves the response
    // Url: URL to send the request to
    // PostParams: parameters to send
    // Path: The path to save
    public static void downloadToFile(String url, HashMap<String, String> postParams, String path,
                                      ProgressListener progressListener) throws IOException, NoSuchAlgorithmException, KeyManagementException {
        Log.e("url", url);

        // Unlike the JSON helpers, failures here propagate to the caller, and the target file is
        // only opened after the request body has been sent.
        URL connectUrl = new URL(url);
        HttpsURLConnection conn = (HttpsURLConnection) connectUrl.openConnection();

        // Passing null key managers and, in the else branch, null trust managers makes the TLS
        // context use the provider's defaults.
        SSLContext sslContext = SSLContext.getInstance("TLS");

        if (AppConfig.TRUST_ALL_CERTS) {
            sslContext.init(null, defaultTrustManagers(), new SecureRandom());
            conn.setHostnameVerifier(OpenHostVerifier.INSTANCE); // set custom verifier
        } else {
            sslContext.init(null, null, new SecureRandom());
        }

        conn.setSSLSocketFactory(sslContext.getSocketFactory());

        conn.setReadTimeout(60 * 1000);
        conn.setConnectTimeout(15 * 1000);
        conn.setRequestMethod("POST");
        // Allow Inputs
        conn.setDoInput(true);
        // Allowed outputs
        conn.setDoOutput(true);

        // A null map is treated as no parameters, so the request goes out as a POST with an empty
        // body.
        if (postParams == null) {
            postParams = new HashMap<String, String>();
        }

        String param = "";
        for (String key : postParams.keySet()) {
            Log.d("param", key + " = " + postParams.get(key));
            // Each pair ends with "&", which the trimming step removes: {a=1, b=x y} gives
            // "a=1&b=x+y&" and then "a=1&b=x+y"; pair order follows HashMap iteration, not
            // insertion.
            param += URLEncoder.encode(key, "UTF-8") + "=" + URLEncoder.encode(postParams.get(key), "UTF-8") + "&";
        }

        // With no parameters nothing is written to the output stream and the request is sent when
        // the input stream is first opened.
        if (param.length() > 0) {
            param = param.substring(0, param.length() - 1);
            OutputStreamWriter wr = new OutputStreamWriter(conn.getOutputStream());
            // The URL-encoded contend
            wr.write(param);
            // Send it
            wr.flush();
        }

        // Content length
        int fileLength = conn.getContentLength();

        // download the file
        try (InputStream input = new BufferedInputStream(conn.getInputStream(), 8192);
             OutputStream output = new FileOutputStream(path)) {
            byte data[] = new byte[1024];
            long total = 0;
            int count;

            // Progress starts at 0 before any byte is read, so listeners can reset even when the
            // server sends no length.
            if (progressListener != null) {
                progressListener.onProgress(0);
            }

            while ((count = input.read(data)) != -1) {
                total += count;

                // Progress is a percentage of the Content-Length header: 5120 of 20480 bytes
                // reports (5120*100)/20480 = 25; when the length is unknown (-1) or zero no
                // further updates are sent after the initial 0.
                if (progressListener != null && fileLength > 0) {
                    progressListener.onProgress((int)(total * 100 / fileLength));
                }
                output.write(data, 0, count);
            }

            output.flush();
        }
    }

    // Sends a GET or POST request and writes the response to the outputStream
    public static void requestToStream(String url,
                                       HashMap<String, String> postParams,
                                       OutputStream outputStream,
                                       boolean post) throws IOException, NoSuchAlgorithmException, KeyManagementException {
        // Copies the raw response body into the caller's stream, which the method leaves open;
        // requestBytes uses it with an in-memory buffer.
        Log.e("url", url);
        URL connectUrl = new URL(url);
        HttpsURLConnection conn = (HttpsURLConnection) connectUrl.openConnection();

        SSLContext sslContext = SSLContext.getInstance("TLS");

        if (AppConfig.TRUST_ALL_CERTS) {
            sslContext.init(null, defaultTrustManagers(), new SecureRandom());
            conn.setHostnameVerifier(AllowAllHostsVerifier.INSTANCE); // set custom verifier
        } else {
            sslContext.init(null, null, new SecureRandom());
        }

        conn.setSSLSocketFactory(sslContext.getSocketFactory());

        conn.setReadTimeout(60 * 1000);
        conn.setConnectTimeout(15 * 1000);
        if (post) {
            conn.setRequestMethod("POST");
            // Allowed outputs
            conn.setDoOutput(true);
            // Allow Inputs
            conn.setDoInput(true);
        } else {
            // A GET connects right away and sends no body, so the parameter string built below is
            // discarded when post is false.
            conn.setRequestMethod("GET");
            conn.connect();
        }

        if (postParams == null) {
            postParams = new HashMap<String, String>();
        }

        String param = "";
        for (String key : postParams.keySet()) {
            Log.d("param", key + " - " + postParams.get(key));
            param += URLEncoder.encode(key, "UTF-8") + "=" + URLEncoder.encode(postParams.get(key), "UTF-8") + "&";
        }

        // Parameters are only written for POST; for GET they must already be part of the url.
        if (post && param.length() > 0) {
            param = param.substring(0, param.length() - 1);
            OutputStreamWriter wr = new OutputStreamWriter(conn.getOutputStream());
            // The URL-encoded contend
            wr.write(param);
            // Send it
            wr.flush();
        }

        // Content length
        conn.getContentLength();

        // read the response
        try (InputStream input = new BufferedInputStream(conn.getInputStream(), 8192)) {
            byte data[] = new byte[1024];
            int count;
            // Copies in 1 KiB chunks until end of stream, so memory use is fixed no matter how
            // large the body is.
            while ((count = input.read(data)) != -1) {
                outputStream.write(data, 0, count);
            }
        }
    }

    public static byte[] postForBytes(String url, HashMap<String, String> parameters)
            throws IOException, NoSuchAlgorithmException, KeyManagementException {
        // Shortcut for a POST whose whole response is returned in memory.
        return requestBytes(url, parameters, true);
    }

    // Send POST/GET to a server and returns the result as a byte array
    public static byte[] requestBytes(String url, HashMap<String, String> postParams, boolean post)
            throws IOException, NoSuchAlgorithmException, KeyManagementException {
        // Holds the full body in memory, so it suits small responses; large downloads should use
        // downloadToFile.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        requestToStream(url, postParams, baos, post);
        return baos.toByteArray();
    }

    // the platform's default trust managers
    private static TrustManager[] defaultTrustManagers() throws NoSuchAlgorithmException, KeyManagementException {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory load the platform's default trusted certificates,
            // so these managers validate like the system does.
            factory.init((KeyStore) null);
            return factory.getTrustManagers();
        } catch (KeyStoreException e) {
            // Rethrown as KeyManagementException so callers only handle the exceptions already
            // declared by the request methods.
            throw new KeyManagementException(e);
        }
    }

    /**
     * Gives the same result as the default HttpsURLConnection hostname verifier; the three methods
     * below do the same.
     */
    public static boolean allowHostname(String hostname, SSLSession session) {
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
    }

    public static boolean allowAllHostnames(String hostname, SSLSession session) {
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
    }

    public static boolean acceptHostname(String hostname, SSLSession session) {
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
    }

    public static boolean acceptAllHostnames(String hostname, SSLSession session) {
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
    }


    /**
     * Wraps a single file in a list for uploadFiles and returns its parsed JSON reply, or null on
     * any failure.
     */
    public static JSONObject uploadFile(String url, HashMap<String, String> parameters, FormFile file) {
        ArrayList<FormFile> files = new ArrayList<FormFile>();
        files.add(file);
        return uploadFiles(url, parameters, files);
    }

    // Uploads the parameters and files as multipart form data
    public static JSONObject uploadFiles(String url, HashMap<String, String> parameters, ArrayList<FormFile> files) {
        JSONObject jsonResult = null;
        // The boundary comes from the current time in milliseconds, e.g.
        // "*****1700000000000*****", so each upload gets a separator that file data is unlikely to
        // contain.
        final String boundary = "*****" + Long.toString(System.currentTimeMillis()) + "*****";
        DataOutputStream dos = null;

        try {
            HttpsURLConnection conn = (HttpsURLConnection) new URL(url).openConnection();
            SSLContext sslContext = SSLContext.getInstance("TLS");

            if (AppConfig.TRUST_ALL_CERTS) {
                sslContext.init(null, defaultTrustManagers(), new SecureRandom());
                conn.setHostnameVerifier(PermissiveHostVerifier.INSTANCE); // set custom verifier
            } else {
                sslContext.init(null, null, new SecureRandom());
            }

            conn.setSSLSocketFactory(sslContext.getSocketFactory());

            conn.setDoInput(true);
            // Allowed outputs
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            // Chunk length 0 lets the connection pick its default chunk size, so the whole body
            // does not have to be buffered to compute Content-Length.
            conn.setChunkedStreamingMode(0);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Connection", "Keep-Alive");
            conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            if (parameters == null) {
                parameters = new HashMap<String, String>();
            }

            dos = new DataOutputStream(conn.getOutputStream());
            // Write the form fields
            for (String key : parameters.keySet()) {
                String value = parameters.get(key);
                Log.d("param", key + " = " + value);
                // Parameters whose value is null are skipped entirely and produce no form part.
                if (value != null) {
                    dos.writeBytes("--" + boundary + "\r\n");
                    // Field names and values are written as UTF-8 bytes, while writeBytes is kept
                    // for the pure ASCII boundary and header lines.
                    dos.write(("Content-Disposition: form-data; name=\"" + key + "\"\r\n").getBytes(StandardCharsets.UTF_8));
                    dos.writeBytes("Content-Type: text/plain\r\n");
                    dos.writeBytes("\r\n");
                    dos.write(value.getBytes(StandardCharsets.UTF_8));
                    dos.writeBytes("\r\n");
                }
            }

            // Write every file as its own part
            for (FormFile formFile : files) {
                // The filename sent to the server is the last path segment, e.g.
                // "/sdcard/DCIM/a.jpg" gives "a.jpg"; a path ending in "/" would give an empty
                // name.
                String[] split = formFile.path.split("/");
                String fileName = split[split.length - 1];

                try (FileInputStream fis = new FileInputStream(formFile.path)) {
                    // Rewraps the connection's output stream, so dos refers to the latest wrapper
                    // when the closing boundary is written.
                    dos = new DataOutputStream(conn.getOutputStream());
                    dos.writeBytes("--" + boundary + "\r\n");
                    dos.write(("Content-Disposition: form-data; name=\"" + formFile.name + "\"; filename=\"" + fileName + "\"\r\n").getBytes(StandardCharsets.UTF_8));
                    dos.writeBytes("Content-Type: " + formFile.mimeType + "\r\n");
                    dos.writeBytes("Content-Transfer-Encoding: binary\r\n");
                    dos.writeBytes("\r\n");

                    // Reads in chunks of at most 1 MiB sized by available(): a 2.5 MiB file is
                    // read as 1 MiB, 1 MiB, 0.5 MiB, after which available() is 0, the next read
                    // asks for 0 bytes and returns 0, ending the loop.
                    int bufferSize = Math.min(fis.available(), 1024 * 1024);
                    byte[] buffer = new byte[bufferSize];
                    int read;
                    while ((read = fis.read(buffer, 0, bufferSize)) > 0) {
                        dos.write(buffer, 0, read);
                        bufferSize = Math.min(fis.available(), 1024 * 1024);
                    }
                    dos.writeBytes("\r\n");
                }
            }

            // The final boundary ends with "--" to mark the end of the multipart body; a server
            // would treat the body as incomplete without it.
            dos.writeBytes("--" + boundary + "--\r\n");
            dos.flush();
            dos.close();

            // Any status other than 200, including other 2xx codes, becomes an IOException that
            // the catch below turns into a null result.
            if (200 != conn.getResponseCode()) {
                throw new IOException("Failed to upload code:" + conn.getResponseCode() + " " + conn.getResponseMessage());
            }

            InputStream is = conn.getInputStream();
            String resultStr = readStream(is);
            is.close();

            Log.e("resultStr", resultStr);
            // The body must be a single JSON object; an array or plain text fails parsing and
            // yields null.
            jsonResult = new JSONObject(resultStr);
        } catch (IOException | NoSuchAlgorithmException | KeyManagementException | JSONException e) {
            e.printStackTrace();
        }

        // Closes the stream again for the paths where an exception skipped the close above.
        try {
            if (dos != null) {
                dos.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return jsonResult;
    }

    public static abstract class JsonCallback {
        public abstract void onResult(ApiResponse response);
    }

    public static void postAsync(Context c, String url, HashMap<String, String> params, JsonCallback callback) {
        // Runs on the shared thread pool so several requests can run at once instead of queueing
        // on the serial executor.
        new PostTask(c, url, params, callback).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    // Return the response as a JSONObject and null if it was not possible to parse
    // No problem is there are no parameters
    public static JSONObject postForJson(String url, HashMap<String, String> parameters) {
        // Every failure, from connection to JSON parsing, is printed and ends in null, which
        // ApiResponse treats as a failed reply.
        JSONObject jsonResult = null;
        BufferedReader inStream = null;
        try {
            Log.d("url", url);
            HttpsURLConnection conn = (HttpsURLConnection) new URL(url).openConnection();
            SSLContext sslContext = SSLContext.getInstance("TLS");
            if (AppConfig.TRUST_ALL_CERTS) {
                sslContext.init(null, defaultTrustManagers(), new SecureRandom());
                conn.setHostnameVerifier(LenientHostVerifier.INSTANCE); // set custom verifier
            } else {
                sslContext.init(null, null, new SecureRandom());
            }
            conn.setSSLSocketFactory(sslContext.getSocketFactory());
            conn.setReadTimeout(60 * 1000);
            conn.setConnectTimeout(15 * 1000);
            conn.setRequestMethod("POST");
            // Allow Inputs
            conn.setDoInput(true);
            conn.setDoOutput(true);

            if (parameters == null) {
                parameters = new HashMap<String, String>();
            }

            String param = "";
            for (String key : parameters.keySet()) {
                String value = parameters.get(key);
                // Unlike downloadToFile and requestToStream, null values are skipped here rather
                // than passed to URLEncoder.
                if (value != null) {
                    Log.d("param", key + " = " + parameters.get(key));
                    param += URLEncoder.encode(key, "UTF-8") + "=" + URLEncoder.encode(value, "UTF-8") + "&";
                }
            }

            if (param.length() > 0) {
                param = param.substring(0, param.length() - 1);
                OutputStreamWriter wr = new OutputStreamWriter(conn.getOutputStream());
                // The URL-encoded contend
                wr.write(param);
                // Send it
                wr.flush();
            }

            inStream = new BufferedReader(new InputStreamReader(conn.getInputStream()));
            StringBuilder builder = new StringBuilder();
            String line = null;
            while ((line = inStream.readLine()) != null) {
                // Lines are joined again with "\n" so the JSON text keeps its line structure; the
                // trailing newline does not affect parsing.
                builder.append(line + "\n");
            }

            Log.e("resultStr", builder.toString());
            jsonResult = new JSONObject(builder.toString());
        } catch (IOException | NoSuchAlgorithmException | KeyManagementException | JSONException e) {
            e.printStackTrace();
        }

        try {
            if (inStream != null) {
                inStream.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return jsonResult;
    }

    public static abstract class UploadCallback {
        public abstract void onResult(ApiResponse response);
    }

    // Do POST without showing any progress
    public static void uploadAsync(
        Context c, String url, HashMap<String, String> params, ArrayList<FormFile> files, UploadCallback callback) {
        // The callback gets an ApiResponse built with showMessages on, so server errors and infos
        // are shown automatically.
        new UploadTask(c, url, params, files, callback).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Holds the upload arguments for a background run; the Context is kept so the result can be
     * wrapped and shown on the UI thread.
     */
    public static class UploadTask extends AsyncTask<Void, Void, JSONObject> {
        public Context context;
        public String url;
        public HashMap<String, String> params;
        public ArrayList<FormFile> files;
        public UploadCallback callback;

        public UploadTask(Context c, String url, HashMap<String, String> params, ArrayList<FormFile> files, UploadCallback callback) {
            this.context = c;
            this.url = url;
            this.params = params;
            this.files = files;
            this.callback = callback;
        }

        @Override
        public JSONObject doInBackground(Void ... args) {
            return HttpClient.uploadFiles(url, params, files);
        }

        /**
         * AsyncTask calls this on the main thread, so ApiResponse can start dialogs and the
         * callback can touch views directly.
         */
        @Override
        public void onPostExecute(JSONObject json) {
            super.onPostExecute(json);
            if (callback != null) {
                callback.onResult(new ApiResponse(context, json));
            }
        }
    }

    /**
     * Background runner for postForJson; the shorter constructors leave the parameters and the
     * callback null, so the post still runs but no callback is invoked.
     */
    public static class PostTask extends AsyncTask<Void, Void, JSONObject> {
        public Context context;
        public String url;
        public HashMap<String, String> params;
        public JsonCallback callback;

        public PostTask(Context c, String url) {
            this(c, url, null, null);
        }

        public PostTask(Context c, String url, HashMap<String, String> params) {
            this(c, url, params, null);
        }

        public PostTask(Context c, String url, HashMap<String, String> params, JsonCallback callback) {
            this.context = c;
            this.url = url;
            this.params = params;
            this.callback = callback;
        }

        @Override
        public JSONObject doInBackground(Void ... args) {
            return HttpClient.postForJson(url, params);
        }

        @Override
        public void onPostExecute(JSONObject json) {
            super.onPostExecute(json);
            if (callback != null) {
                // The callback always receives a response object, even when the request failed and
                // json is null.
                callback.onResult(new ApiResponse(context, json));
            }
        }
    }
}
