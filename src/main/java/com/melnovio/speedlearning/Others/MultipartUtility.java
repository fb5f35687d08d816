/*
 * Calls must come in order. The constructor opens the connection and its output stream at once,
 * and each addFormField or addFilePart writes its part straight to that stream. finish() must be
 * the last call, since it closes the writer and reads the reply. Text headers go through the
 * PrintWriter in the given charset while file bytes go to the raw stream; each add flushes the
 * writer so the two keep their order.
 */
package com.melnovio.speedlearning.Others;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * A multipart/form-data POST: form fields and files are written as they are added, finish() sends
 * the closing boundary and returns the reply body.
 */
public class MultipartUtility {

    private static final String LINE_FEED = "\r\n";
    private final String boundary;
    private final String charset;
    private final HttpURLConnection httpConn;
    private final OutputStream outputStream;
    private final PrintWriter writer;

    public MultipartUtility(String requestURL, String charset) throws IOException {
        this.charset = charset;
        // The boundary is "===", the current time in milliseconds, then "==="; multipart requires
        // that no part contain this line.
        boundary = "===" + System.currentTimeMillis() + "===";
        httpConn = (HttpURLConnection) new URL(requestURL).openConnection();
        httpConn.setUseCaches(false);
        httpConn.setDoOutput(true);
        httpConn.setDoInput(true);
        httpConn.setRequestMethod("POST");
        httpConn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        outputStream = httpConn.getOutputStream();
        writer = new PrintWriter(new OutputStreamWriter(outputStream, charset), true);
    }

    public void addFormField(String name, String value) {
        writer.append("--").append(boundary).append(LINE_FEED);
        writer.append("Content-Disposition: form-data; name=\"").append(name).append("\"").append(LINE_FEED);
        writer.append("Content-Type: text/plain; charset=").append(charset).append(LINE_FEED);
        writer.append(LINE_FEED);
        writer.append(value).append(LINE_FEED);
        writer.flush();
    }

    public void addFilePart(String fieldName, File uploadFile) throws IOException {
        String fileName = uploadFile.getName();
        writer.append("--").append(boundary).append(LINE_FEED);
        writer.append("Content-Disposition: form-data; name=\"").append(fieldName)
                .append("\"; filename=\"").append(fileName).append("\"").append(LINE_FEED);
        writer.append("Content-Type: ").append(URLConnectionType(fileName)).append(LINE_FEED);
        writer.append("Content-Transfer-Encoding: binary").append(LINE_FEED);
        writer.append(LINE_FEED);
        // Flushing here puts the part header on the stream before the raw file bytes that follow.
        writer.flush();

        FileInputStream inputStream = new FileInputStream(uploadFile);
        byte[] buffer = new byte[4096];
        int bytesRead;
        while ((bytesRead = inputStream.read(buffer)) != -1) {
            outputStream.write(buffer, 0, bytesRead);
        }
        outputStream.flush();
        inputStream.close();

        // This CRLF ends the file part so the next boundary starts on its own line.
        writer.append(LINE_FEED);
        writer.flush();
    }

    private static String URLConnectionType(String fileName) {
        String type = java.net.URLConnection.guessContentTypeFromName(fileName);
        // The type is guessed from the file name's extension alone; a name it does not recognise
        // is sent as application/octet-stream.
        return type == null ? "application/octet-stream" : type;
    }

    public String finish() throws IOException {
        StringBuilder response = new StringBuilder();
        writer.append("--").append(boundary).append("--").append(LINE_FEED);
        // Closing the writer also closes the output stream, which ends the request body;
        // getResponseCode then waits for the server's reply.
        writer.close();

        int status = httpConn.getResponseCode();
        if (status != HttpURLConnection.HTTP_OK) {
            httpConn.disconnect();
            throw new IOException("Server returned non-OK status: " + status);
        }
        BufferedReader reader = new BufferedReader(new InputStreamReader(httpConn.getInputStream(), charset));
        String line;
        while ((line = reader.readLine()) != null) {
            // Lines are joined without their line breaks, so a multi-line reply comes back as one
            // line.
            response.append(line);
        }
        reader.close();
        httpConn.disconnect();
        return response.toString();
    }
}
