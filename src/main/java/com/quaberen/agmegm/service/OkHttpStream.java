/*
 * Collects strings and input streams, in the order they are added, into an array held by an
 * OkHttpStream; the Builder is the only way to create one, because the constructor is private.
 * BodyStream is a RequestBody that reports a markdown content type.
 */
package com.quaberen.agmegm.service;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.BufferedSink;

public class OkHttpStream {
    private Object[] requestsContent;

    // CONSTRUCTOR
    private OkHttpStream(Object[] requests) {
        requestsContent = requests;
    }

    // NESTED SUB-CLASS: Builder
    public static class Builder {
        private ArrayList<Object> requestList = new ArrayList<>();

        public Builder add(String string) {
            requestList.add(string);
            return this;
        }

        public Builder add(InputStream input) {
            requestList.add(input);
            return this;
        }

        public OkHttpStream build() {
            OkHttpStream okHttpStream =  new OkHttpStream(requestList.toArray());
            // The list is dropped after build, so each Builder makes one object, and calling add
            // afterwards throws NullPointerException.
            requestList = null;
            return okHttpStream;
        }
    }

    // NESTED SUB-CLASS: Content-Body Stream
    private class BodyStream extends RequestBody {
        public final MediaType MEDIA_TYPE_MARKDOWN = MediaType.parse("text/x-markdown; charset=utf-8");

        @Override
        public MediaType contentType() {
            return MEDIA_TYPE_MARKDOWN;
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {

        }
    }
}
