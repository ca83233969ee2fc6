// Stand-in for the maker's forked Volley HTTP library: raised while building headers or the body.
package com.android.volley;

public class AuthFailureError extends VolleyError {
}
