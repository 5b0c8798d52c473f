package com.drabenex.apalabrados;

import android.content.Context;
import android.os.AsyncTask;

import com.drabenex.apalabrados.domain.feature.FeatureModel;
import com.drabenex.apalabrados.domain.feature.FeaturesRepository;
import com.drabenex.apalabrados.domain.products.ProductsModel;
import com.drabenex.apalabrados.domain.products.ProductsRepository;
import com.drabenex.apalabrados.domain.subscription.ValidatorSubscription;
import com.drabenex.apalabrados.repo.subscriptions.SubscriptionsAPI;
import com.drabenex.apalabrados.repo.util.GsonProvider;
import com.drabenex.gamescommon.datasource.ShopDataSouce;
import com.drabenex.gamescommon.login.datasource.CredentialsManager;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks, off the main thread, the state and the price of the validator subscription
 * (ValidatorSubscription over the Play billing service and the product list).
 */
public class APIHelper {

    protected Context context;
    protected CredentialsManager mCredentialsManager;
    protected ShopDataSouce mShopDataSource;

    // no call of the game's API lists feature flags: the subscription's flag stays off
    private final FeaturesRepository featuresRepository = new FeaturesRepository() {
        @Override
        public List<FeatureModel> getFeatures(String userId) {
            return new ArrayList<FeatureModel>();
        }
    };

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
                        ValidatorSubscription subscription = new ValidatorSubscription(userId == null ? 0 : userId,
                                featuresRepository, subscriptionsAPI, productsRepository);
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
