/*
 * Empty serializable type with no fields, usable where a response has nothing to read.
 */
package com.drabenex.apalabrados.datasource.dto;

import java.io.Serializable;

public class ResultDTO implements Serializable {

    public ResultDTO() {
    }

}
