/*
 * Declares the shop operations a client must provide, listing products and confirming a user's
 * purchase, with the base URL and RestTemplate supplied through setters.
 */
package com.drabenex.gamescommon.datasource.client;

import com.drabenex.gamescommon.shop.dto.ConfirmationListDTO;
import com.drabenex.gamescommon.shop.dto.ProductListDTO;
import com.drabenex.gamescommon.shop.dto.TransactionInfo;

import org.springframework.web.client.RestTemplate;

public interface ShopClient {
    void setRootUrl(String rootUrl);
    ProductListDTO getProductList();
    ConfirmationListDTO confirmTransaction(long userId, TransactionInfo transaction);

    void setRestTemplate(RestTemplate restTemplate);
}
