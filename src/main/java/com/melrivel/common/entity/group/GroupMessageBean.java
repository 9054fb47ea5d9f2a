/*
 * Holds a list of String ids, readable only through getIds and null until set.
 */
package com.melrivel.common.entity.group;

import java.io.Serializable;
import java.util.List;

public class GroupMessageBean implements Serializable {
    private List<String> ids;

    public List<String> getIds() {
        return ids;
    }
}
