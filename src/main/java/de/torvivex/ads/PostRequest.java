/*
 * Sends a Volley POST whose body is one form field, postData, holding the constructor's string;
 * the reply reaches the listener as a String. Both constructors set the tag and a single-attempt
 * retry policy.
 */
package de.torvivex.ads;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

public class PostRequest extends StringRequest {
    private static final String ARGUMENT_POSTDATA = "postData";
    private static final int TIMEOUT = 60000;
    private static final int RETRIES = 0;

    /**
     * Waits 60000 ms for the one attempt; a POST is not resent. Each request keeps its own policy,
     * since the policy counts the attempts and grows the timeout.
     */
    private final RetryPolicy retryPolicy = new DefaultRetryPolicy(TIMEOUT, RETRIES, 1.0f);

    private String postData;

    public PostRequest(String url, Response.Listener<String> listener,
                       Response.ErrorListener errorListener, String postData) {
        // Passes a null tag; BaseAdManager sets its cancel tag after construction.
        this(url, listener, errorListener, postData, null);
    }

    public PostRequest(String url, Response.Listener<String> listener,
                       Response.ErrorListener errorListener, String postData, Object tag) {

        super(Request.Method.POST, url, listener, errorListener);
        this.postData = postData;

        setTag(tag);
        setRetryPolicy(retryPolicy);
    }

    /**
     * StringRequest form-encodes these params into the body, so the JSON travels URL-encoded as
     * the postData field, not as a raw JSON body.
     */
    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        Map<String, String> params = new HashMap<String,String>();
        params.put(ARGUMENT_POSTDATA, postData);
        return params;
    }
}
