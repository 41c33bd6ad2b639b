/*
 * Unchecked exception type, so callers need not declare it; its four constructors pass message and
 * cause straight to RuntimeException.
 */
package com.android.tiku.architect.net;

public class EduHttpException extends RuntimeException {

    public EduHttpException() {
    }

    public EduHttpException(String detailMessage) {
        super(detailMessage);
    }

    public EduHttpException(Throwable throwable) {
        super(throwable);
    }

    public EduHttpException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }
}
