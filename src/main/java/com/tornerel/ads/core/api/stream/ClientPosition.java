package com.tornerel.ads.core.api.stream;

import org.json.JSONObject;

/**
 * The ad positions of an ad unit ("positions"), kept as the server gave them.
 */
public class ClientPosition {
    private JSONObject positions;

    public static ClientPosition fromJson(JSONObject json) {
        if (json == null) return null;
        ClientPosition clientPosition = new ClientPosition();
        // Keeps the given object itself, not a copy, so later changes to it show here and in
        // toString().
        clientPosition.positions = json;
        return clientPosition;
    }

    @Override
    public String toString() {
        return String.valueOf(positions);
    }
}
