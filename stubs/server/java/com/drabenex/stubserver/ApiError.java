// Stand-in for the Apalabrados game server's error answers: 4xx with {"code", "message"}, the codes the app's
// error handlers react to (403 alone means no session).
package com.drabenex.stubserver;

/** An API error: HTTP status and the {"code", "message"} body the app's error handlers read. */
final class ApiError extends RuntimeException {
    private static final long serialVersionUID = 1L;

    final int status;
    final int code;

    ApiError(int status, int code, String message) {
        super(message);
        this.status = status;
        this.code = code;
    }
}
