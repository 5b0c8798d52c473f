/*
 * Works out the price text and the state of the monthly validator subscription. Both public
 * methods first find the APP_ITEM product named monthly_validator_item, then query the
 * subscriptions repository with its Google Play id. getState also needs the
 * monthly_validator_subscription flag to be on for the user, and otherwise reports DISABLED. Both
 * methods swallow exceptions and return their default instead.
 */
package com.drabenex.apalabrados.domain.subscription;

import com.drabenex.apalabrados.domain.error.RepositoryException;
import com.drabenex.apalabrados.domain.feature.FeatureFlag;
import com.drabenex.apalabrados.domain.feature.FeaturesRepository;
import com.drabenex.apalabrados.domain.products.ProductsModel.ProductModel;
import com.drabenex.apalabrados.domain.products.ProductsModel.ProductModel.ItemType;
import com.drabenex.apalabrados.domain.products.ProductsRepository;

public class ValidatorSubscription {

    private static String productName = "monthly_validator_item";
    private static String featureName = "monthly_validator_subscription";

    private final ProductsRepository productsRepository;
    private final SubscriptionsRepository subscriptionsRepository;
    private final FeaturesRepository featuresRepository;
    private final long userId;

    public ValidatorSubscription(long userId, FeaturesRepository featureRepository, SubscriptionsRepository subscriptionRepository, ProductsRepository productsRepository){
        this.subscriptionsRepository = subscriptionRepository;
        this.featuresRepository = featureRepository;
        this.productsRepository = productsRepository;
        this.userId = userId;
    }

    /**
     * Returns the first match; when nothing matches it throws a plain Exception, which both public
     * methods catch.
     */
    private ProductModel getProduct() throws Exception{
        for (ProductModel product: productsRepository.getProducts()){
            if(product.getType() == ItemType.APP_ITEM && product.getName().contentEquals(productName)){
                return product;
            }
        }
        throw new Exception("Product is not valid");
    }

    private boolean isFeatureEnabled(){
        // A new FeatureFlag is built on each call, so each getState fetches the feature list
        // again.
        FeatureFlag featureFlag = new FeatureFlag(userId, featuresRepository);
        return featureFlag.hasFeatureFlag(featureName);
    }

    public String getPrice() {
        String priceText = "";
        try{
            ProductModel product = getProduct();
            // Only RepositoryException reaches the inner catch, which uses "$" plus the catalogue
            // float (2.99f gives "$2.99"); any other failure, including no matching product,
            // leaves the empty string.
            try{
                SubscriptionDetailModel detail =  subscriptionsRepository.getSubscriptionDetails(product.getProductId());
                priceText = detail.getPrice();
            }catch (RepositoryException e){
                priceText = "$" + Float.toString(getProduct().getPrice());
            }
        }catch (Exception e){

        }
        return priceText;
    }

    public STATE getState() {
        // DISABLED is kept when the flag is off, the product is missing or the state lookup
        // throws.
        STATE state = STATE.DISABLED;
        if(isFeatureEnabled()){
            try{
                ProductModel product = getProduct();
                state = subscriptionsRepository.getSubscriptionState(product.getProductId());
            }catch (Exception e){
            }
        }
        return state;
    }

    /*
        DISABLED: invalid scenarios like feature flag is disabled
     */
    public enum STATE {
        DISABLED,
        NOT_SUBSCRIBED,
        UNSUBSCRIBED,
        SUBSCRIBED
    }
}
