/*
 * Tests JSONUtil. Dotted paths walk nested objects and map onto a class, with snake_case keys
 * becoming camelCase fields. Missing paths give null, and malformed text parses to null.
 */
package com.solmero.gamehelper.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JSONUtilTest {
    /**
     * The JSON key player_name must land in the camelCase field playerName.
     */
    public static class Player {
        String playerName;
        String city;
    }

    private final JSONObject json =
            JSONUtil.toJSON("{\"game\":{\"player\":{\"player_name\":\"ann\",\"city\":\"oslo\"}}}");

    @Test
    public void dottedPathsWalkNestedObjects() {
        Player player = JSONUtil.getByDot(json, "game.player", Player.class);
        assertEquals("ann", player.playerName);
        assertEquals("oslo", player.city);
        assertNull(JSONUtil.getByDot(json, "game.missing", Player.class));
        assertEquals("oslo", JSONUtil.getJSONObjectByDOT(json, "game.player").optString("city"));
        assertNull(JSONUtil.getJSONObjectByDOT(json, "game.missing"));
    }

    @Test
    public void parsesObjectsAndRejectsMalformedText() throws Exception {
        // A leading underscore is dropped and the next letter raised: _a becomes A, and user_name
        // becomes userName.
        JSONObject converted = JSONUtil.convertKeyUnderlineToUpperCase(new JSONObject("{\"_a\":1,\"user_name\":2}"));
        assertEquals(1, converted.getInt("A"));
        assertEquals(2, converted.getInt("userName"));
        assertEquals("bo", JSONUtil.parseObject("{\"playerName\":\"bo\"}", Player.class).playerName);
        // Malformed text gives null instead of throwing.
        assertNull(JSONUtil.toJSON("{not json"));
    }
}
