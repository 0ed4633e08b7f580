/*
 * Answer from /authorize; AuthorizationReport stays a raw Gson JsonObject, so its fields pass
 * through unmapped.
 */
package milenial.stone.response;

import com.google.gson.JsonObject;

public class AuthorizeResponse {
    String      RequestKey;
    JsonObject  AuthorizationReport;

    public String getRequestKey(){              return RequestKey;          }
    public JsonObject getAuthorizationReport(){ return AuthorizationReport; }
}
