/*
 * Holds mutable per-request state: a JSON body, a status that stays -1 until set, a message, a
 * retry flag and a tag.
 */
package app.auth;

import com.solretra.zfdcegdky.np.NPStringFog;

import org.json.JSONObject;

public class RequestState {
    public JSONObject json;
    public int status = -1;
    public String message = "";
    public boolean retry = false;
    public String tag = NPStringFog.decode("");
}
