/*
 * A list of store products as deserialized from the API.
 */
package com.drabenex.gamescommon.shop.dto;

import java.io.Serializable;
import java.util.List;

public class ProductListDTO implements Serializable {

    private List<ProductDTO> list;

    public List<ProductDTO> getList() {
        return list;
    }
}
