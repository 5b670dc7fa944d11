/*
 * Immutable holder that bundles an ApiCall with the client id and the API client it is meant to
 * run against.
 */
package app.gms.client;

public final class ApiCallRequest {
    public final ApiCall apiCall;
    public final int clientId;
    public final com.google.android.gms.common.api.e_2 apiClient;

    public ApiCallRequest(ApiCall apiCall, int clientId, com.google.android.gms.common.api.e_2 apiClient) {
        this.apiCall = apiCall;
        this.clientId = clientId;
        this.apiClient = apiClient;
    }
}
