/*
 * Sends shop requests through a ShopClient: it reads the product list and confirms store purchases
 * for the signed-in user. Purchase confirmations go through the base class's
 * doAuthenticatedRequest, while the product list is requested directly. afterInject must run after
 * shopClient is assigned, because it hands the client the base class's REST template.
 */
package com.drabenex.gamescommon.datasource;

import com.drabenex.gamescommon.DrabenexGamesDataSource;
import com.drabenex.gamescommon.datasource.client.ShopClient;
import com.drabenex.gamescommon.datasource.errorhandler.CommonErrorHandler;
import com.drabenex.gamescommon.shop.dto.ConfirmationListDTO;
import com.drabenex.gamescommon.shop.dto.ProductListDTO;
import com.drabenex.gamescommon.shop.dto.TransactionInfo;
import com.drabenex.tools.api.datasource.APIDataSource;
import com.drabenex.tools.api.datasource.URLManager;
import com.drabenex.tools.api.errorhandler.APIErrorHandler;

public class ShopDataSouce extends DrabenexGamesDataSource {

    protected ShopClient shopClient;

    protected URLManager urlManager;

    public void afterInject() {
        shopClient.setRestTemplate(getRestTemplate());
    }

    @Override
    protected APIErrorHandler getErrorHandler() {
        // Returns a new CommonErrorHandler on every call.
        return new CommonErrorHandler();
    }

    /**
     * Sets the client's root URL to the URL manager's base URL.
     */
    public void refreshBaseURL() {
        shopClient.setRootUrl(urlManager.getBaseURL());
    }

    public ProductListDTO getProductList() {
        return shopClient.getProductList();
    }

    public ConfirmationListDTO confirmTransaction(final String store, final String transactionId) {
        final TransactionInfo transactionInfo = new TransactionInfo(store, transactionId);
        // The transaction body is built once before the request, and the user id is read inside
        // run, when the request executes, not when confirmTransaction is called.
        return doAuthenticatedRequest(new APIDataSource.IAuthRequestRunnable<ConfirmationListDTO>() {

            @Override
            public ConfirmationListDTO run() {
                return shopClient.confirmTransaction(mCredentialsManager.getUserId(), transactionInfo);
            }
        });
    }

    public void confirmAmazonTransaction(final String userId, final String purchaseToken) {
        // Here the userId argument goes into the transaction body with a fixed store tag, while
        // the id sent with the request comes from the credentials manager. The response is
        // discarded and run returns null.
        final TransactionInfo transactionInfo = new TransactionInfo("AMAZONV2", userId, purchaseToken);
        doAuthenticatedRequest(new APIDataSource.IAuthRequestRunnable<Void>() {

            @Override
            public Void run() {
                shopClient.confirmTransaction(mCredentialsManager.getUserId(), transactionInfo);
                return null;
            }
        });
    }
}
