/*
 * Sends POST and GET requests that carry Token, MAC and Serial headers, and returns the response
 * body as a String with its line breaks removed. A non-200 status returns the server's error body
 * instead. Exceptions never reach the caller: they become a small JSON object with status false
 * and a message, so callers can parse failures the same way as server replies.
 * convertInputStreamToString is the stream reader the error and GET paths share.
 */
package in.ac.solnotix.core;

import org.json.JSONObject;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class Connection {

    /**
     * Writes json as the request body and returns the joined body on 200 or the raw error body
     * otherwise. If the status is not 200 and there is no error stream, the builder is still
     * empty, so the result is "".
     */
    static String postAPIResponse(String webUrl, String json, String token, String mac, String serial) {

        HttpURLConnection connection = null;
        StringBuilder jsonResults = new StringBuilder();

        try {

            URL url = new URL(webUrl);

            connection = (HttpURLConnection) url.openConnection();

            // Only the connect phase is limited to 5000 ms; no read timeout is set here.
            connection.setConnectTimeout(5000);

            connection.setRequestMethod("POST");

            connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            connection.setRequestProperty("Token", token);
            connection.setRequestProperty("MAC", mac);
            connection.setRequestProperty("Serial", serial);

            connection.setUseCaches(false);
            connection.setDoInput(true);
            // setDoOutput(true) must come before getOutputStream(), which opens the request body
            // for writing.
            connection.setDoOutput(true);

            //Send request
            DataOutputStream wr = new DataOutputStream(connection.getOutputStream());
            wr.write(json.getBytes());
            wr.flush();
            wr.close();

            // Asking for the response code sends the request and reads the status line, so the
            // body must be fully written and closed before this point.
            if (connection.getResponseCode() == 200) {

                InputStream in = connection.getInputStream();
                BufferedReader reader = new BufferedReader(new InputStreamReader(in));

                String inputLine;

                // readLine strips line terminators, so a body of "a\nb" comes back as "ab".
                while ((inputLine = reader.readLine()) != null) {
                    jsonResults.append(inputLine);
                }

                reader.close();

            } else {
                if (connection.getErrorStream() != null) {
                    // The error body is passed through unchanged, and it may not be JSON. A read
                    // failure here falls into the catch below.
                    return convertInputStreamToString(new BufferedInputStream(connection.getErrorStream()));
                }
            }
        } catch (Exception e) {

            // Failures are sorted by the lower-cased message text. "failed to connect" and
            // "timeout" get fixed user messages. Any other message is quoted into the message
            // value.
            if (String.valueOf(e.getMessage()).toLowerCase().contains("failed to connect")) {
                jsonResults.append("{\"status\":false,\"message\":\"")
                        .append("Technical issue, try after sometime.").append("\"}");
            } else if (String.valueOf(e.getMessage()).toLowerCase().contains("timeout")) {

                jsonResults.append("{\"status\":false,\"message\":\"")
                        .append("Unable to process request in given time," +
                                " If you get this message repeatedly, Contact Administration.")
                        .append("\"}");

            } else {
                // JSONObject.quote escapes quotes, backslashes and control characters, which keeps
                // the built object valid JSON. A null message is quoted as an empty string.
                jsonResults.append("{\"status\":false,\"message\":")
                        .append(JSONObject.quote(e.getMessage())).append("}");
            }

        } finally {
            if (connection != null) {
                // Disconnect runs on success, on error and on an early return from the error
                // branch.
                connection.disconnect();
            }
        }
        return jsonResults.toString();
    }

    /**
     * No request method is set, so HttpURLConnection uses its default, GET. Every branch below
     * assigns response, so the method always returns a String.
     */
    public static String getAPIResponse(String url, String token, String mac, String serial) {
        String response;

        HttpURLConnection connection = null;
        try {

            URL urlObj = new URL(url);
            connection = (HttpURLConnection) urlObj.openConnection();

            connection.setConnectTimeout(5000);

            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            connection.setRequestProperty("Token", token);
            connection.setRequestProperty("MAC", mac);
            connection.setRequestProperty("Serial", serial);


            int HttpResult = connection.getResponseCode();

            if (HttpResult == 200) {
                response = convertInputStreamToString(new BufferedInputStream(connection.getInputStream()));
            } else {
                // getErrorStream can be null. The read then fails with an IOException, and the
                // catch turns that into a status-false JSON object.
                response = convertInputStreamToString(new BufferedInputStream(connection.getErrorStream()));
            }

        } catch (Exception e) {
            // Same message mapping as in postAPIResponse, built here as one concatenated string.
            if (String.valueOf(e.getMessage()).toLowerCase().contains("failed to connect")) {
                response = "{\"status\":false,\"message\":\"Technical issue, try after sometime.\"}";
            } else if (String.valueOf(e.getMessage()).toLowerCase().contains("timeout")) {

                response = "{\"status\":false,\"message\":" +
                        "\"Unable to process request in given time," +
                        " If you get this message repeatedly, Contact Administration.\"}";

            } else {
                response = "{\"status\":false,\"message\":" +
                        JSONObject.quote(e.getMessage()) + "}";
            }

        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }

        return response;
    }

    /**
     * Reads the whole stream and joins its lines with no separator, then closes the stream it was
     * given. Decoding uses the platform default charset, and IOExceptions go to the caller.
     */
    static String convertInputStreamToString(InputStream inputStream) throws IOException {
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
        String line;
        StringBuilder result = new StringBuilder();

        while ((line = bufferedReader.readLine()) != null) {
            result.append(line);
        }
        inputStream.close();
        return result.toString();
    }
}
