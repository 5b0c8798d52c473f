/*
 * Works out the state and the price of the validator subscription and hands both to a callback on
 * the main thread. The subscriptions service is connected first. Only after it reports connected
 * does an AsyncTask build a ValidatorSubscription and read both values in the background. The
 * subscription is built from the user id, the server's features, that service, and a product list
 * converted from the shop data source. The protected fields must be filled before any call, which
 * the APIHelper_ subclass does when it creates its instance.
 */
package com.drabenex.apalabrados;

import android.content.Context;
import android.os.AsyncTask;

import com.drabenex.apalabrados.datasource.ApalabradosDataSource;
import com.drabenex.apalabrados.domain.products.ProductsModel;
import com.drabenex.apalabrados.domain.products.ProductsRepository;
import com.drabenex.apalabrados.domain.subscription.ValidatorSubscription;
import com.drabenex.apalabrados.repo.features.FeaturesAPI;
import com.drabenex.apalabrados.repo.subscriptions.SubscriptionsAPI;
import com.drabenex.apalabrados.repo.util.GsonProvider;
import com.drabenex.gamescommon.datasource.ShopDataSouce;
import com.drabenex.gamescommon.login.datasource.CredentialsManager;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks, off the main thread, the state and the price of the validator subscription
 * (ValidatorSubscription over the game server's features, the Play billing service and the product list).
 */
public class APIHelper {

    protected Context context;
    protected CredentialsManager mCredentialsManager;
    protected ShopDataSouce mShopDataSource;
    protected ApalabradosDataSource mApalabradosDataSource;

    /**
     * Converts the shop's product list into a ProductsModel by writing it to JSON and reading it
     * back with the same Gson, so the two types only need matching field names. A null model or a
     * null product list gives an empty list instead.
     */
    private final ProductsRepository productsRepository = new ProductsRepository() {
        @Override
        public List<ProductsModel.ProductModel> getProducts() {
            Gson gson = GsonProvider.provide();
            ProductsModel model = gson.fromJson(gson.toJson(mShopDataSource.getProductList()), ProductsModel.class);
            return model == null || model.products == null ? new ArrayList<ProductsModel.ProductModel>() : model.products;
        }
    };

    public void getValidatorSubscriptionState(final ValidatorSubscriptionStateCallback callback) {
        final SubscriptionsAPI subscriptionsAPI = SubscriptionsAPI.getInstance();
        subscriptionsAPI.connect(context, new SubscriptionsAPI.Callback() {
            @Override
            public void onServiceConnected() {
                new AsyncTask<Void, Void, Void>() {
                    ValidatorSubscription.STATE state;
                    String price;

                    @Override
                    protected Void doInBackground(Void... params) {
                        Long userId = mCredentialsManager.getUserId();
                        // A null user id is sent as user 0, which also keeps the ternary from
                        // unboxing null and throwing.
                        ValidatorSubscription subscription = new ValidatorSubscription(userId == null ? 0 : userId,
                                new FeaturesAPI(mApalabradosDataSource), subscriptionsAPI, productsRepository);
                        // Both values are read here on the worker thread; onPostExecute then
                        // passes them to the callback on the main thread.
                        state = subscription.getState();
                        price = subscription.getPrice();
                        return null;
                    }

                    @Override
                    protected void onPostExecute(Void result) {
                        callback.validatorSubscriptionStateResponse(state, price);
                    }
                }.execute();
            }
        });
    }

    public interface ValidatorSubscriptionStateCallback {
        void validatorSubscriptionStateResponse(ValidatorSubscription.STATE state, String price);
    }
}
