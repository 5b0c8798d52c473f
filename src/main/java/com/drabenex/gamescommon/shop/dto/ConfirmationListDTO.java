package com.drabenex.gamescommon.shop.dto;

import java.io.Serializable;
import java.util.List;

/**
 * Productos acreditados por el servidor al confirmar una compra.
 */
public class ConfirmationListDTO implements Serializable {

    private List<String> list;

    public List<String> getList() {
        return list;
    }
}
