/*
 * A tap on Buy asks the billing helper to purchase the remove-ads item, then checks ownership
 * straight after, in the same click. If the item is owned, the purchase flag is stored both in
 * Settings and through AdSettings_local, and the screen closes. Otherwise a toast says the
 * purchase did not complete and the screen stays open.
 */
package com.dorsalia.mergevideoeditor;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.dorsalia.billing.BillingStandIn;
import com.dorsalia.showad.AdFlags;
import com.dorsalia.showad.AdSettings_local;

/**
 * Offers to remove the ads by buying the remove-ads item. The purchase flag is set only when the
 * billing service says the item is owned.
 */
public class InAppActivity extends Activity {
	static final String REMOVE_ADS = "remove_ads";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_in_app);
		((Button) findViewById(R.id.btnBuy)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				BillingStandIn.purchase(InAppActivity.this, REMOVE_ADS);
				// Ownership, not the purchase call, decides the outcome.
				if (BillingStandIn.isOwned(REMOVE_ADS)) {
					Settings.getSettings(InAppActivity.this).setPurchaseFlag(true);
					AdSettings_local.setPreferencesCustom(InAppActivity.this, AdFlags.purchaseFlag, "true", "InApp");
					Toast.makeText(InAppActivity.this, "Ads removed", Toast.LENGTH_SHORT).show();
					finish();
				} else {
					Toast.makeText(InAppActivity.this, "Purchase not completed", Toast.LENGTH_SHORT).show();
				}
			}
		});
		((Button) findViewById(R.id.btnCancel)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
