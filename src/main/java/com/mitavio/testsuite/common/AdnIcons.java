/*
 * Maps each ad network's mediation id to its icon drawable, in a static table filled once when the
 * class loads.
 */
package com.mitavio.testsuite.common;

import com.mitavio.testsuite.ResourceIds;

import java.util.HashMap;
import java.util.Map;

/** Each ad network's icon, by its mediation id. */
public class AdnIcons {
    /**
     * An id without an entry gets null from get.
     */
    public static final Map<Integer, Integer> icons = new HashMap<>();

    static {
        icons.put(19, ResourceIds.drawable.adts_adn_mitavio);
        icons.put(2, ResourceIds.drawable.adts_adn_2);
        icons.put(3, ResourceIds.drawable.adts_adn_3);
        icons.put(4, ResourceIds.drawable.adts_adn_4);
    }
}
