/*
 * Wraps each call and, for HTTP 200 responses only, reads the whole body into memory, gunzips it
 * when GzipUtils finds gzip encoding in the headers, and returns a copy of the response carrying
 * those bytes with the original media type; any other status passes through unchanged.
 */
package com.web.ibook.model;

import com.web.ibook.util.GzipUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class ResponseDecodeInterceptor implements Interceptor {
    @Override
    public Response intercept(Interceptor.Chain chain)
            throws IOException {
        Response originalResponse = chain.proceed(chain.request());
        if (originalResponse.code() == 200) {
            MediaType mediaType = originalResponse.body().contentType();
            // bytes() reads and closes the original body, so a new body must be attached below;
            // the full payload is held in memory.
            byte[] content = originalResponse.body().bytes();
            if (GzipUtils.isGzipEncoded(originalResponse.headers())) {
                content = GzipUtils.decompress(content);
            }
            return originalResponse.newBuilder()
                    .body(ResponseBody.create(mediaType, content))
                    .build();
        } else {
            return originalResponse;
        }
    }
}
