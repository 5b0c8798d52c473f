package com.drabenex.gamescommon.shop;

import android.support.annotation.NonNull;

import com.drabenex.gamescommon.shop.dto.ProductListDTO;

/**
 * Interface to convert dto to model and vice versa
 *
 * @param <T> The desired model to convert to a DTO
 */
public interface ProductListDTOAdapter<T> {

    /**
     * Given an ProductListDTO return a model of class T
     *
     * @param dto ProductListDTO object to be converted
     * @return The model
     */
    T convertToModel(@NonNull ProductListDTO dto);

    /**
     * Given an T return a ProductListDTO
     *
     * @param model Desired model to convert to DTO
     * @return The dto
     */
    ProductListDTO convertToDto(@NonNull T model);

}
