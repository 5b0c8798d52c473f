/*
 * The shop screen. It loads the product list from ShopDataSouce in a task, registers it with
 * ShopManager and then passes it to the subclass. While resumed, it is ShopManager's billing
 * listener and asks it to check billing support. An unsupported answer shows one accept dialog,
 * and accepting it reports onBillingUnsupported to the host through mCallbacks. A buy click
 * forwards the product id to ShopManager.
 */
package com.drabenex.gamescommon.shop;

import android.os.Bundle;

import com.drabenex.R;
import com.drabenex.gamescommon.IBillingListener;
import com.drabenex.gamescommon.datasource.ShopDataSouce;
import com.drabenex.gamescommon.shop.dto.ProductListDTO;
import com.drabenex.tools.taskv2.AuthDialogErrorManagedAsyncTask;
import com.drabenex.tools.widget.dialog.AcceptDialogFragment;

/**
 * The shop screen: loads the API's products, buys them through the ShopManager and listens to the purchases.
 */
public abstract class BaseShopFragment extends GenericShopFragment implements IBillingListener,
        AcceptDialogFragment.IDialogOnAcceptListener {

    private static final String UNSUPPORTED_DIALOG = "unsuported_dialog";

    protected ShopManager mShopManager;

    protected ShopDataSouce shopDataSouce;

    protected abstract void onProductsLoaded(ProductListDTO productsList);

    protected void initFields() {
        // the list comes from the server the app points at now
        shopDataSouce.refreshBaseURL();
    }

    protected void loadProducts() {
        new AuthDialogErrorManagedAsyncTask<BaseShopFragment, ProductListDTO>(getString(R.string.loading)) {

            @Override
            public ProductListDTO doInBackground() throws Exception {
                return shopDataSouce.getProductList();
            }

            @Override
            protected void onPostExecute(BaseShopFragment fragment, ProductListDTO productList) {
                super.onPostExecute(fragment, productList);
                // ShopManager gets the products before the subclass does, so purchases started
                // from onProductsLoaded find them registered.
                mShopManager.registerProducts(productList);
                fragment.onProductsLoaded(productList);
            }
        }.execute(this);
    }

    public void onBuyClicked(String productId) {
        mShopManager.purchaseProduct(productId);
    }

    @Override
    public void onBillingUnsupported() {
        showUnsupportedDialog();
    }

    @Override
    public void onAccept(Bundle bundle) {
        // Only the unsupported dialog's bundle carries this key. Dialogs from the public
        // showAcceptDialog pass null info, so accepting them does nothing here.
        if (bundle != null && bundle.containsKey(UNSUPPORTED_DIALOG)) {
            mCallbacks.onBillingUnsupported();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered in onResume and removed in onPause, so billing callbacks arrive only while
        // the screen is in the foreground. The check runs after registering, so its answer reaches
        // this fragment.
        mShopManager.registerListener(this);
        mShopManager.checkBillingSupported();
    }

    @Override
    public void onPause() {
        mShopManager.unRegisterListener(this);
        super.onPause();
    }

    public void showAcceptDialog(String message, String tag) {
        showAcceptDialog(message, tag, null);
    }

    protected void showUnsupportedDialog() {
        // The tag lookup stops a second dialog from appearing when a later resume repeats the
        // check.
        if (getActivity().getSupportFragmentManager().findFragmentByTag(UNSUPPORTED_DIALOG) == null) {
            Bundle info = new Bundle();
            // The value is empty; onAccept only checks whether the key is present.
            info.putString(UNSUPPORTED_DIALOG, "");
            showAcceptDialog(getString(R.string.error_account_purchase), UNSUPPORTED_DIALOG, info);
        }
    }

    private void showAcceptDialog(String message, String tag, Bundle info) {
        AcceptDialogFragment dialog = AcceptDialogFragment.newFragment(getString(R.string.shop), message,
                getString(R.string.accept), info);
        // The target makes the dialog's accept reach this fragment's onAccept.
        dialog.setTargetFragment(this, 0);
        dialog.show(getActivity().getSupportFragmentManager(), tag);
    }
}
