/*
 * What BaseHttpTask hands to onPostExecute: whether it succeeded, the server's or the exception's
 * message, and the entity the data callback built, null when it failed.
 */
package com.selmelia.weike.android.entity;

public class Results {
    private boolean success;
    private String message;
    private Object object;

    public Results(boolean success, String message, Object object) {
        this.success = success;
        this.message = message;
        this.object = object;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public Object getObject() {
        return object;
    }
}
