/*
 * Reply to the user search: the matching users in list plus a separate total count, each of them
 * null until set.
 */
package com.drabenex.gamescommon.login.datasource.dto;

import java.io.Serializable;
import java.util.List;

public class UserListDTO implements Serializable {

    private List<UserDTO> list;
    private Long total;

    public List<UserDTO> getList() {
        return list;
    }

    public void setList(List<UserDTO> list) {
        this.list = list;
    }

    public Long getTotal() {
        return total;
    }

    public void setTotal(Long total) {
        this.total = total;
    }
}
