// Stand-in for the maker's forked Volley HTTP library: a GET whose answer is decoded to a Bitmap,
// scaled down to the given bounds (CENTER_CROP covers them, other scale types fit inside).
package com.android.volley.toolbox;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

public class ImageRequest extends Request<Bitmap> {
    private final Response.Listener<Bitmap> listener;
    private final int maxWidth;
    private final int maxHeight;
    private final ImageView.ScaleType scaleType;
    private final Bitmap.Config decodeConfig;

    public ImageRequest(String url, Response.Listener<Bitmap> listener, int maxWidth, int maxHeight,
                        ImageView.ScaleType scaleType, Bitmap.Config decodeConfig,
                        Response.ErrorListener errorListener) {
        // Keeps the default retry policy, unlike Volley's ImageRequest, which sets its own image
        // policy of a 1000 ms timeout, two retries and a backoff multiplier of 2.
        super(Method.GET, url, errorListener);
        this.listener = listener;
        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;
        this.scaleType = scaleType;
        this.decodeConfig = decodeConfig;
    }

    @Override
    protected void deliverResponse(Bitmap response) {
        if (listener != null) {
            listener.onResponse(response);
        }
    }

    @Override
    protected Response<Bitmap> parseNetworkResponse(NetworkResponse response) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = decodeConfig;
        Bitmap bitmap = BitmapFactory.decodeByteArray(response.data, 0, response.data.length, options);
        if (bitmap == null) {
            // A plain VolleyError here, where Volley's ImageRequest answers an undecodable image
            // with a ParseError.
            return Response.error(new VolleyError("Image could not be decoded: " + getUrl()));
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        if ((maxWidth > 0 || maxHeight > 0) && w > 0 && h > 0) {
            double sx = maxWidth > 0 ? (double) maxWidth / w : 0;
            double sy = maxHeight > 0 ? (double) maxHeight / h : 0;
            if (sx == 0) sx = sy;
            if (sy == 0) sy = sx;
            double scale = scaleType == ImageView.ScaleType.CENTER_CROP ? Math.max(sx, sy) : Math.min(sx, sy);
            if (scale < 1) {
                bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) Math.round(w * scale)),
                        Math.max(1, (int) Math.round(h * scale)), true);
            }
        }
        return Response.success(bitmap, HttpHeaderParser.parseCacheHeaders(response));
    }
}
