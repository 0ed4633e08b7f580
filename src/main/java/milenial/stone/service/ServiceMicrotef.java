/*
 * Posts a request object as UTF-8 JSON to the base url plus a fixed path, then maps the JSON body
 * of the answer onto the given response class with Gson. setUrl must be called before either call;
 * while url is null the address becomes "null/..." and URL rejects it as malformed.
 */
package milenial.stone.service;

import com.google.gson.Gson;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import milenial.stone.request.AuthorizeRequest;
import milenial.stone.request.GetOneOrFirstPinpadRequest;
import milenial.stone.response.AuthorizeResponse;
import milenial.stone.response.GetOneOrFirstPinpadResponse;

//CLIENTE HTTP JSON DO MICROTEF DA STONE
public class ServiceMicrotef {
    String  url;
    Gson    gson = new Gson();

    public void setUrl(String value){ url = value; }

    public GetOneOrFirstPinpadResponse getoneorfirstpinpad(GetOneOrFirstPinpadRequest request) throws Exception {
        return post("/getoneorfirstpinpad", request, GetOneOrFirstPinpadResponse.class);
    }

    public AuthorizeResponse authorize(AuthorizeRequest request) throws Exception {
        return post("/authorize", request, AuthorizeResponse.class);
    }

    // The answer is read as ISO-8859-1; callers convert its messages with ServiceUtil.convertFromUTF8.
    private <T> T post(String path, Object request, Class<T> type) throws Exception {
        HttpURLConnection con = (HttpURLConnection) new URL(url + path).openConnection();
        con.setRequestMethod("POST");
        con.setDoOutput(true);
        con.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
        // Closing the stream finishes the request body before the answer is read.
        try (OutputStream out = con.getOutputStream()) {
            out.write(gson.toJson(request).getBytes(StandardCharsets.UTF_8));
        }
        // Decoding as ISO-8859-1 maps each byte to exactly one char, so no UTF-8 byte is lost; for
        // an HTTP error status, getInputStream throws instead of returning a body.
        return gson.fromJson(new String(con.getInputStream().readAllBytes(), StandardCharsets.ISO_8859_1), type);
    }
}
