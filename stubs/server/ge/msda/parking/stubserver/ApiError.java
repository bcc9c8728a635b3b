// Replacement for the app's server, for runs and tests: a refused request, answered as an error envelope.
package ge.msda.parking.stubserver;

/**
 * Thrown by handlers; the server answers it with the given HTTP status and
 * {"errors": [{"keyword": ..., "message": ...}]}, the body RetrofitCallback reads and translates
 * by keyword. 401 makes the app sign out, so it is kept for missing or unknown sessions.
 */
public final class ApiError extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public final int status;
    public final String keyword;

    public ApiError(int status, String keyword, String message) {
        super(message);
        this.status = status;
        this.keyword = keyword;
    }

    public static ApiError badRequest(String keyword, String message) {
        return new ApiError(400, keyword, message);
    }

    public static ApiError unauthorized() {
        return new ApiError(401, ServerState.KEY_UNAUTHORIZED, "No valid session");
    }

    public static ApiError notFound(String keyword, String message) {
        return new ApiError(404, keyword, message);
    }
}
