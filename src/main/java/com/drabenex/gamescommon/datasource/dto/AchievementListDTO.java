/*
 * Wraps the list of achievements returned in a single response.
 */
package com.drabenex.gamescommon.datasource.dto;

import java.io.Serializable;
import java.util.List;

public class AchievementListDTO implements Serializable {

    private List<AchievementDTO> list;

    public List<AchievementDTO> getList() {
        return list;
    }
}
