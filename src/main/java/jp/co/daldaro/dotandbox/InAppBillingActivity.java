package jp.co.daldaro.dotandbox;

/**
 * 課金用 (MainActivity の基底)
 */
public class InAppBillingActivity extends UnbAdsActivity {
}
