/*
 * Holds a list of skins and a group type string as public fields, with no accessors.
 */
package com.drabenex.apalabrados.datasource.dto;

import java.io.Serializable;
import java.util.ArrayList;

public class AvailableSkinsDTO implements Serializable {

    public ArrayList<SkinDTO> skins;
    public String group_type;

}
