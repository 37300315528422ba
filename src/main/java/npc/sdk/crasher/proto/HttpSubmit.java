package npc.sdk.crasher.proto;

import org.json.JSONException;
import org.json.JSONObject;

/** One submission to the crash server: an action and its data. */
public class HttpSubmit {
    private String action;
    private String postData;

    public void setAction(String action) {
        this.action = action;
    }

    public void setPostData(String postData) {
        this.postData = postData;
    }

    public JSONObject toJSONObject() throws JSONException {
        return new JSONObject().put("action", action).put("data", postData);
    }
}
