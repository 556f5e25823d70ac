package sdkserver;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the SDK server's floating-menu service (buoy/...): the game list by page, the
 * header list (the games that have an image or a video), the icon click and the download report,
 * which counts the games each device downloaded. The games come from games.json.
 */
final class Buoy {

    private final JSONArray games;
    private final Map<String, Set<String>> downloads = new HashMap<>(); // deviceId -> gsIds

    Buoy(JSONObject data) {
        games = data.optJSONArray("list");
    }

    void routes(Map<String, SdkServer.Api> r) {
        r.put("buoy/event/click/", p -> SdkServer.ok(null));
        r.put("buoy/data/gameList/", p -> {
            int num = Math.max(1, p.optInt("num", 10)), from = (Math.max(1, p.optInt("page", 1)) - 1) * num;
            JSONArray list = new JSONArray();
            for (int i = from; i < Math.min(games.length(), from + num); i++) list.put(games.get(i));
            return SdkServer.ok(new JSONObject().put("list", list));
        });
        r.put("buoy/data/sideVideoList/", p -> {
            JSONArray list = new JSONArray();
            for (int i = 0; i < games.length(); i++) {
                JSONObject game = games.getJSONObject(i);
                if (!game.optString("img").isEmpty() || !game.optString("video").isEmpty()) list.put(game);
            }
            return SdkServer.ok(new JSONObject().put("list", list));
        });
        r.put("buoy/event/dl/", p -> {
            JSONObject game = game("gsId", p.optString("gs_id"));
            if (game == null || !game.optString("appId").equals(p.optString("dl_appId"))) {
                return SdkServer.fail("游戏不存在");
            }
            Set<String> got = downloads.computeIfAbsent(p.optString("deviceId"), k -> new HashSet<>());
            got.add(game.getString("gsId"));
            return SdkServer.ok(new JSONObject().put("point", String.valueOf(10 * got.size()))
                    .put("xp_game_num", String.valueOf(got.size())));
        });
    }

    JSONObject game(String key, String value) {
        for (int i = 0; i < games.length(); i++) {
            JSONObject game = games.optJSONObject(i);
            if (game.optString(key).equals(value)) return game;
        }
        return null;
    }
}
