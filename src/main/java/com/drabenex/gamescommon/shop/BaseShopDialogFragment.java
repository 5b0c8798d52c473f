/*
 * Base shop dialog that passes purchase requests to a ShopManager and answers its billing
 * callbacks with toasts or an error dialog. On each resume it registers itself as the listener and
 * requests a billing-support check. On pause it unregisters, so it listens only while resumed. A
 * successful purchase, or accepting the unsupported-billing dialog, closes the shop.
 */
package com.drabenex.gamescommon.shop;

import android.os.Bundle;
import android.widget.Toast;

import com.drabenex.R;
import com.drabenex.gamescommon.IBillingListener;
import com.drabenex.gamescommon.helper.ProductBillingResult;
import com.drabenex.tools.widget.dialog.AcceptDialogFragment;
import com.drabenex.tools.widget.dialog.AcceptDialogFragment.IDialogOnAcceptListener;
import com.drabenex.tools.widget.dialog.BaseDialogFragment;

public class BaseShopDialogFragment extends BaseDialogFragment implements IBillingListener, AcceptDialogFragment.IDialogOnAcceptListener {
	/**
	 * Never assigned here; a subclass must set it before onResume, since resume, pause and buy use
	 * it directly.
	 */
	protected ShopManager mShopManager;

	private Bundle getUnsupportedDialogBundle() {
		Bundle d = new Bundle();
		d.putString("unsuported_dialog", "");
		return d;
	}
	
	@Override
	public void onAccept(Bundle billingErrorDialogResult) {
		dismiss();
	}
	
	@Override
	public void onApiVerificationException(Exception exception) {
		Toast.makeText(getActivity(), getString(R.string.purchase_verification_error), Toast.LENGTH_SHORT).show();
	}
	
	@Override
	public void onBillingUnsupported() {
		showUnsupportedDialog();
	}

	public void onBuyClicked(String id) {
		mShopManager.purchaseProduct(id);
	}
	
	@Override
	public void onPause() {
		mShopManager.unRegisterListener(this);
		super.onPause();
	}

	/**
	 * Response 3 opens the unsupported dialog and 6 shows a toast; any other code gives the user
	 * no feedback.
	 */
	@Override
	public void onPurchaseError(ProductBillingResult pr) {
		// 3: billing unavailable, 6: generic billing error
		if (pr.getResponse() == 3) {
			showUnsupportedDialog();
		} else if (pr.getResponse() == 6) {
			Toast.makeText(getActivity(), getString(R.string.error_purchase), Toast.LENGTH_SHORT).show();
		}
	}
	
	@Override
	public void onPurchaseSucceded(String productId) {
    	Toast.makeText(getActivity(), getString(R.string.purchase_success), Toast.LENGTH_SHORT).show();
  
		dismiss();
	}
	
	@Override
	public void onResume() {
		mShopManager.registerListener(this);
		// Runs after registering so that an unsupported result is delivered to this fragment.
		mShopManager.checkBillingSupported();
		
		super.onResume();
	}
	
	@Override
	public void onStart() {
		super.onStart();
	}
	
	protected void showUnsupportedDialog() {
		AcceptDialogFragment dialog = AcceptDialogFragment.newFragment(
				getString(R.string.shop), 
				getString(R.string.error_account_purchase),
				getString(R.string.accept),
				getUnsupportedDialogBundle());
		// Making this fragment the target lets the accept dialog report back through onAccept,
		// which then dismisses the shop.
		dialog.setTargetFragment(this, 0);
		dialog.show(getChildFragmentManager(), "unsuported_dialog");
	}
}
