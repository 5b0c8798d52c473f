/*
 * Implements ShopClient with Spring's RestTemplate. It sends a GET on rootUrl + "/products" for
 * the catalog and a POST of the TransactionInfo body to confirm a purchase, and both return the
 * deserialized response body. rootUrl and the RestTemplate start as defaults, and the setters
 * replace them.
 */
package com.drabenex.gamescommon.datasource.client;

import android.content.Context;

import com.drabenex.gamescommon.shop.dto.ConfirmationListDTO;
import com.drabenex.gamescommon.shop.dto.ProductListDTO;
import com.drabenex.gamescommon.shop.dto.TransactionInfo;

import java.util.HashMap;
import java.util.Map;

import org.springframework.http.HttpEntity;
import org.springframework.http.HttpMethod;
import org.springframework.http.ResponseEntity;
import org.springframework.web.client.RestTemplate;

public final class ShopClient_ implements ShopClient {

    {
        // Runs before the constructor body, and the fields below have no initializers, so these
        // values stand.
        restTemplate = new RestTemplate();
        rootUrl = "";
    }

    public ShopClient_(Context context) {
    }

    private RestTemplate restTemplate;

    private String rootUrl;

    @Override
    public ConfirmationListDTO confirmTransaction(long userId, TransactionInfo transaction) {
        HttpEntity<?> requestEntity_ = new HttpEntity(transaction);
        Map<String, Object> urlVariables = new HashMap<String, Object>();
        urlVariables.put("userId", userId);
        // urlVariables fills {userId}, so userId 42 requests rootUrl + "/users/42/post-purchase";
        // under the default error handler a 4xx or 5xx status throws.
        ResponseEntity<ConfirmationListDTO> responseEntity_ = restTemplate.exchange((rootUrl + "/users/{userId}/post-purchase"), HttpMethod.POST, requestEntity_, ConfirmationListDTO.class, urlVariables);
        // getBody may be null if the response carries no body.
        ConfirmationListDTO result_ = responseEntity_.getBody();
        return result_;
    }

    @Override
    public ProductListDTO getProductList() {
        ResponseEntity<ProductListDTO> responseEntity_ = restTemplate.exchange((rootUrl + "/products"), HttpMethod.GET, null, ProductListDTO.class);
        ProductListDTO result_ = responseEntity_.getBody();
        return result_;
    }

    @Override
    public void setRestTemplate(RestTemplate restTemplate) {
        this.restTemplate = restTemplate;
    }

    @Override
    public void setRootUrl(String rootUrl) {
        this.rootUrl = rootUrl;
    }

}
