/*
 * Wraps the list of users suggested as opponents; unlike the other list wrappers here, it can also
 * be filled by the caller through setList.
 */
package com.drabenex.gamescommon.datasource.dto;

import com.drabenex.gamescommon.login.datasource.dto.UserDTO;

import java.io.Serializable;
import java.util.List;

/**
 * Resultado de una busqueda de usuarios.
 */
public class SuggestedOpponentDTO implements Serializable {

    private List<UserDTO> list;

    public List<UserDTO> getList() {
        return list;
    }

    public void setList(List<UserDTO> list) {
        this.list = list;
    }
}
