/*
 * Supplies the catalogue that ValidatorSubscription searches by type and name.
 */
package com.drabenex.apalabrados.domain.products;

import java.util.List;

public interface ProductsRepository {
    List<ProductsModel.ProductModel> getProducts();
}
