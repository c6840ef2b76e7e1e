/*
 * Generic Gson envelope holding either an error message or a typed response payload. create wraps
 * the requested class in an AceResponseType that reports AceResponse as the raw type and that
 * class as its single type argument. Gson can then fill the generic response field with the
 * concrete class instead of an erased T. The Throwable constructor builds an error-only envelope
 * from the cause's message.
 */
package com.dramemex.acestream.models;

import android.support.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class AceResponse<T> {

    // region Static

    private static final Gson gson = new Gson();

    @NonNull
    public static <T> AceResponse<T> create(@NonNull String json, @NonNull Class<T> typeOf) {
        // Without this runtime parameterized type, Gson would see only the erased T and would not
        // produce a typeOf instance for response.
        ParameterizedType type = new AceResponseType(typeOf);
        return gson.fromJson(json, type);
    }

    // endregion

    // region Attributes

    @SerializedName("error")
    public String error;

    @SerializedName("response")
    public T response;

    // endregion

    // region Constructor

    public AceResponse() {

    }

    public AceResponse(@NonNull Throwable cause) {
        // error stays null when the cause carries no message.
        error = cause.getMessage();
    }

    // endregion

    // region Internal classes

    public static class AceResponseType implements ParameterizedType {

        // region Attributes

        private Type mArgumentType;

        // endregion

        // region Constructor

        public AceResponseType(@NonNull Type argumentType) {
            mArgumentType = argumentType;
        }

        // endregion

        @Override
        public Type[] getActualTypeArguments() {
            return new Type[]{mArgumentType};
        }

        @Override
        public Type getOwnerType() {
            // A null owner marks AceResponse as a top-level type.
            return null;
        }

        @Override
        public Type getRawType() {
            return AceResponse.class;
        }
    }

    // endregion
}
